/*
 * Robolectric tests for the flashlight page: the torch toggle, SOS blinking, the stored
 * light-source choice, and the full-screen colour light that a swatch opens. setUp registers two
 * shadow cameras, and only camera "1" reports a flash unit, so every torch check reads camera "1".
 * open walks from the launcher through Host.startToMain and taps the flashlight button. page keeps
 * the ActivityController so tests can drive pause, stop and destroy, while flash is the activity
 * it holds.
 */
package com.cn.welvalor.ledshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.cn.welvalor.ledshow.activity.FlashLightActivity;
import com.cn.welvalor.ledshow.activity.LightFullScreenActivity;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

@RunWith(RobolectricTestRunner.class)
public class FlashLightTest {
    /**
     * Shadow of the application's CameraManager; the torch state of each camera is read through
     * it.
     */
    private ShadowCameraManager cameras;
    private ActivityController<FlashLightActivity> page;
    private FlashLightActivity flash;

    @Before
    public void setUp() {
        cameras = shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class));
        CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera 0 has no flash, so the checks on camera "1" hold only if the page picks the
        // flash-capable camera rather than simply the first one.
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        cameras.addCamera("1", withFlash);
        open();
    }

    private void open() {
        Activity main = Host.startToMain();
        main.findViewById(R.id.btnFlashLight).performClick();
        // Built from the intent that main started. It is not made visible, and later lifecycle
        // steps run through page.
        page = Robolectric.buildActivity(FlashLightActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        flash = page.get();
        Host.idle(1);
    }

    private int icon(int id) {
        // The resource id the background was inflated from, which tells a pressed mipmap apart
        // from the plain one.
        return shadowOf(flash.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Samples camera 1's torch every 20 ms of real time for ms milliseconds and records only
     * changes. For example, samples of on, on, off, off, on give "101", so a blink pattern reads
     * as a short string.
     */
    private String torchStates(long ms) throws InterruptedException {
        StringBuilder states = new StringBuilder();
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // idle(0) runs only main-looper tasks that are already due and does not advance the
            // looper clock.
            Host.idle(0);
            String state = cameras.getTorchMode("1") ? "1" : "0";
            if (!states.toString().endsWith(state)) {
                states.append(state);
            }
        }
        return states.toString();
    }

    private LightFullScreenActivity light(int swatch) {
        // Taps the swatch and builds the full-screen light from the intent it starts, then idles
        // one second so posted work runs.
        flash.findViewById(swatch).performClick();
        Intent next = shadowOf(flash).getNextStartedActivity();
        LightFullScreenActivity light = Robolectric.buildActivity(LightFullScreenActivity.class, next).setup().get();
        Host.idle(1);
        return light;
    }

    @Test
    public void torchSwitchesOnAndOffAndLeavingReleasesIt() {
        flash.findViewById(R.id.open_light).performClick();
        assertTrue(cameras.getTorchMode("1"));
        assertEquals(R.mipmap.light_p, icon(R.id.open_light));
        flash.findViewById(R.id.open_light).performClick();
        assertFalse(cameras.getTorchMode("1"));
        assertEquals(R.mipmap.light, icon(R.id.open_light));
        // The torch is left on here so that destroying the page must switch it off.
        flash.findViewById(R.id.open_light).performClick();
        page.pause().stop().destroy();
        assertFalse(cameras.getTorchMode("1"));
    }

    @Test
    public void sosBlinksEvery500msUntilTappedAgain() throws Exception {
        flash.findViewById(R.id.SOS).performClick();
        assertEquals(R.mipmap.sos_p, icon(R.id.SOS));
        // Over 1450 ms at 500 ms per phase the torch goes on, off, on. A leading "0" is dropped
        // because sampling may begin before the first switch-on.
        assertEquals("101", torchStates(1450).replaceFirst("^0", ""));
        flash.findViewById(R.id.SOS).performClick();
        // After the second tap the torch must stay off for a full phase and more.
        assertEquals("0", torchStates(600));
        assertEquals(R.mipmap.sos, icon(R.id.SOS));
        // Restarts SOS and waits for it to light, so that destroying the page has to stop active
        // blinking; 1200 ms covers more than two phases.
        flash.findViewById(R.id.SOS).performClick();
        assertTrue(Host.await(() -> cameras.getTorchMode("1")));
        page.pause().stop().destroy();
        assertEquals("0", torchStates(1200));
    }

    @Test
    public void lightSourceIsStoredAndShownOnReturn() {
        // The choice is written to the setting_light preferences at once, not when the page
        // closes.
        flash.findViewById(R.id.radioBtnHighLight).performClick();
        assertTrue(new SharedPrefs("setting_light").getBoolean("screen_high_light"));
        page.pause().stop().destroy();
        // A fresh page must read the stored choice back into the radio group.
        open();
        assertTrue(((RadioButton) flash.findViewById(R.id.radioBtnHighLight)).isChecked());
        flash.findViewById(R.id.radioBtnPhone).performClick();
        assertFalse(new SharedPrefs("setting_light").getBoolean("screen_high_light"));
    }

    @Test
    public void swatchOpensFullBrightLightThatClosesWithReverseReveal() {
        // High light is chosen first, so the light page must raise the window brightness to full.
        flash.findViewById(R.id.radioBtnHighLight).performClick();
        LightFullScreenActivity light = light(R.id.red);
        assertEquals(Color.rgb(255, 102, 102), ((ColorDrawable) light.findViewById(R.id.second_view).getBackground()).getColor());
        assertEquals(1f, light.getWindow().getAttributes().screenBrightness, 0f);
        // Closing is animated: the page is not finishing right after the tap, only after a second
        // of looper time.
        light.findViewById(R.id.close_btn).performClick();
        assertFalse(light.isFinishing());
        Host.idle(1);
        assertTrue(light.isFinishing());
    }

    @Test
    public void revealStartsFromTheScreenCentreAndBackClosesWithoutChangingBrightness() {
        View swatch = flash.findViewById(R.id.green);
        swatch.performClick();
        Intent next = shadowOf(flash).getNextStartedActivity();
        // The intent carries a starting radius "ro" of half the swatch width, and offsets "x" and
        // "Y" (capital key) such that x + ro and Y + ro give the screen centre. For example, a
        // swatch 100 px wide on a 1080 by 1920 screen gives ro 50, x 490 and Y 910.
        int r = next.getIntExtra("ro", 0);
        assertEquals(swatch.getWidth() / 2, r);
        assertTrue(r > 0);
        assertEquals(AppUtils.getScreenWidth() / 2, next.getIntExtra("x", 0) + r);
        assertEquals(AppUtils.getScreenHeight() / 2, next.getIntExtra("Y", 0) + r);
        LightFullScreenActivity light = Robolectric.buildActivity(LightFullScreenActivity.class, next).setup().get();
        Host.idle(1);
        // Without high light, brightness stays negative, which means the window follows the system
        // setting.
        assertTrue(light.getWindow().getAttributes().screenBrightness < 0);
        // Back is animated just like the close button.
        light.onBackPressed();
        assertFalse(light.isFinishing());
        Host.idle(1);
        assertTrue(light.isFinishing());
    }

    @Test
    public void strokeIsSmoothedThroughTheMidpoints() {
        // An L-shaped stroke: down at (100,100), right to (300,100), down to (300,300), then up
        // there. The last Path drawn is captured through a stub Canvas.
        View pad = light(R.id.blue).findViewById(R.id.second_view);
        float[][] touches = {{100, 100}, {300, 100}, {300, 300}, {300, 300}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            long now = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], touches[i][0], touches[i][1], 0));
        }
        final Path[] drawn = new Path[1];
        pad.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                drawn[0] = path;
            }
        });
        // approximate returns triples of fraction, x and y, so x and y sit at i+1 and i+2.
        float[] points = drawn[0].approximate(0.5f);
        float nearCorner = Float.MAX_VALUE;
        float nearCurve = Float.MAX_VALUE;
        for (int i = 0; i < points.length; i += 3) {
            // When smoothing goes through midpoints, the corner acts as a control point. From
            // midpoint (200,100) via (300,100) to (300,200), the curve at t = 0.5 passes
            // (275,125), about 35 px from the corner. A sharp corner would fail the check below.
            nearCorner = Math.min(nearCorner, (float) Math.hypot(points[i + 1] - 300, points[i + 2] - 100));
            nearCurve = Math.min(nearCurve, (float) Math.hypot(points[i + 1] - 275, points[i + 2] - 125));
        }
        assertTrue(nearCurve < 2 && nearCorner > 30);
        // The last value is the final y, 300; index 2 is the first y, 100.
        assertEquals(300, points[points.length - 1], 0.01);
        assertEquals(100, points[2], 0.01);
    }
}
