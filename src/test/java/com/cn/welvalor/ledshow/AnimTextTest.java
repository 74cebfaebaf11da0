/*
 * Tests for the second tab, where typed text is stored and shown animated. A button trims the text
 * and stores it under txt_content in the txt_show_data preferences, then opens
 * AnimTextShowActivity with an AnimType extra. The tests then check either the neon rainbow view
 * or the typer view. Animation time is moved forward by idling the main looper in fixed steps, so
 * the results do not depend on real time.
 */
package com.cn.welvalor.ledshow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.welvalor.ledshow.activity.AnimTextShowActivity;
import com.cn.welvalor.ledshow.activity.MainActivity;
import com.cn.welvalor.ledshow.dream.AnimType;
import com.cn.welvalor.ledshow.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimTextTest {

    /**
     * The same preferences file and key that the tab reads and writes, so tests can seed text and
     * check what the buttons stored.
     */
    private final SharedPrefs prefs = new SharedPrefs("txt_show_data");
    private MainActivity main;
    private EditText edit;

    @Before
    public void secondTab() {
        // Seeded before MainActivity starts, so the tab can show it as the restored text.
        prefs.putString("txt_content", "你好");
        main = Host.startToMain();
        ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(1).performClick();
        // Lets the page change finish before the pager's current item is checked.
        Host.idle(1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        edit = main.findViewById(R.id.edtTxtContent);
    }

    /** Types text, taps the button and returns the screen it opens, or null. */
    private AnimTextShowActivity tap(String text, int button) {
        edit.setText(text);
        main.findViewById(button).performClick();
        // Null here means the button started no activity, which blank input is expected to cause.
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        AnimTextShowActivity show = Robolectric.buildActivity(AnimTextShowActivity.class, next).setup().visible().get();
        // The show screen posts its animation to the main looper; idling once runs the first frame
        // before tests read views.
        shadowOf(getMainLooper()).idle();
        return show;
    }

    /** The texts the typer view shows, change by change, over the next millis. */
    private static List<String> typed(TextView view, int millis) {
        List<String> out = new ArrayList<>();
        // Samples the text every 10 ms of looper time and records it only when it changes. For
        // example, 400 ms of typing "LED" gives L, LE, LED, whatever the step delay.
        for (int t = 0; t < millis; t += 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            String s = view.getText().toString();
            if (out.isEmpty() || !out.get(out.size() - 1).equals(s)) {
                out.add(s);
            }
        }
        return out;
    }

    @Test
    public void tabRestoresTextAndButtonsStoreTrimmedTextAndOpenTheirType() {
        assertEquals("你好", edit.getText().toString());
        // The restored text has two characters, so the cursor is expected at its end, at index 2.
        assertEquals(2, edit.getSelectionStart());
        AnimTextShowActivity show = tap("  LED  ", R.id.btnNeon);
        // Leading and trailing spaces are removed before storing, so "  LED  " is kept as LED.
        assertEquals("LED", prefs.getStringOrEmpty("txt_content"));
        assertEquals(AnimType.NEON, show.getIntent().getSerializableExtra("AnimType"));
        show = tap(" 打字 ", R.id.btnInput);
        assertEquals("打字", prefs.getStringOrEmpty("txt_content"));
        assertEquals(AnimType.INPUT, show.getIntent().getSerializableExtra("AnimType"));
    }

    @Test
    public void blankInputToastsAndOpensNothing() {
        // Spaces only count as blank: nothing opens and a toast asks for text.
        assertNull(tap("   ", R.id.btnNeon));
        assertEquals("请输入文字内容！", ShadowToast.getTextOfLatestToast());
        assertNull(tap("", R.id.btnInput));
        // Neither rejected tap overwrote the seeded text.
        assertEquals("你好", prefs.getStringOrEmpty("txt_content"));
    }

    @Test
    public void neonShowsStoredTextInMovingRainbow() {
        TextView rainbow = tap("LED", R.id.btnNeon).findViewById(R.id.rainbowTextView);
        assertEquals(View.VISIBLE, rainbow.getVisibility());
        assertEquals("LED", rainbow.getText().toString());
        assertEquals(0xFFFFFFFF, rainbow.getCurrentTextColor());
        float shift = shift(rainbow);
        // Each draw moves the gradient, so two draws in a row must give different x shifts.
        assertNotEquals(shift, shift(rainbow), 0.1f);
    }

    /** Draws a frame and returns how far the gradient is shifted. */
    private static float shift(TextView view) {
        // Drawing is what updates the shader matrix; the bitmap needs the view's laid-out size,
        // which the visible() setup provides.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        Matrix m = new Matrix();
        view.getPaint().getShader().getLocalMatrix(m);
        float[] v = new float[9];
        m.getValues(v);
        // The x translation of the shader's local matrix is the gradient's shift.
        return v[Matrix.MTRANS_X];
    }

    @Test
    public void inputTypesCharByCharThenReplaysTheTextStoredThen() {
        TextView typer = tap("LED", R.id.btnInput).findViewById(R.id.typerTextView);
        assertEquals(View.VISIBLE, typer.getVisibility());
        assertEquals(Arrays.asList("L", "LE", "LED"), typed(typer, 400));
        prefs.putString("txt_content", "OK");
        // The text stored while typing is read when the next round starts: the first sample still
        // shows LED, then O and OK are typed, and the round starts over with O.
        assertEquals(Arrays.asList("LED", "O", "OK", "O"), typed(typer, 400));
    }

    @Test
    public void noAnimTypeClosesThePage() {
        AnimTextShowActivity show = Robolectric.buildActivity(AnimTextShowActivity.class,
                new Intent(main, AnimTextShowActivity.class)).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(show.isFinishing());
    }
}
