/*
 * Robolectric tests for the LED screen: LEDActivity opened from the main screen's LED button, its
 * settings and phrase popups, and the scrolling LED views tried on their own. open() captures the
 * launch intent once and rebuilds the activity from it, so a test can reopen the screen and check
 * that choices were kept. close() runs after every test to stop the shared CNLedView and end the
 * current activity. Scrolling is checked by running the main looper one task at a time and
 * collecting each change of scroll offset, and state is read from private fields through
 * reflection.
 */
package com.cn.welvalor.ledshow;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.welvalor.ledshow.activity.LEDActivity;
import com.cn.welvalor.ledshow.activity.MainActivity;
import com.cn.welvalor.ledshow.bean.ColorInfo;
import com.cn.welvalor.ledshow.bean.DanmuTempletInfo;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.velnozo.ezledview.CNLedView;
import com.velnozo.ezledview.EZLedView;
import com.velnozo.ezledview.ScrollLedViewHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LedScreenTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own laid-out view with 26
     * letters and dot spacing 2; only the marquee tests start it.
     */
    private final CNLedView cn = laidOut(new CNLedView(getApplication()), "ABCDEFGHIJKLMNOPQRSTUVWXYZ", 2);
    /**
     * Null until the first open() in a test; after that, open() reuses it and skips the main
     * screen.
     */
    private Intent entry;
    private ActivityController<LEDActivity> ctl;
    private LEDActivity led;
    private EZLedView ledView;

    @After
    public void close() {
        // Runs after every test, including those that never started cn.
        cn.stopMarquee();
        if (ctl != null) {
            // Ends the previous LEDActivity's lifecycle; open() calls close() first, so only one
            // LEDActivity is alive at a time.
            ctl.pause().stop().destroy();
        }
    }

    /** Opens LEDActivity from MainFragment's LED entry, closing the one open. */
    private void open() {
        // Only the first call goes through MainActivity and its LED button; the intent that button
        // starts is kept for later calls.
        if (entry == null) {
            MainActivity main = Host.startToMain();
            main.findViewById(R.id.btnLed).performClick();
            entry = shadowOf(main).getNextStartedActivity();
        }
        // Closing before building means a reopen can only show state the earlier activity left
        // behind, not state still held in memory by it.
        close();
        ctl = Robolectric.buildActivity(LEDActivity.class, entry).setup().visible();
        led = ctl.get();
        ledView = led.findViewById(R.id.ledView);
        Host.idle(1);
    }

    /** The LED's text size, dot spacing, dot type, speed, colour, direction, background. */
    private List<Object> shown() {
        // Speed and direction are held by the activity's ledHandler, not by the view, so they are
        // read from there. ledType is compared with strings such as "1", while the other fields
        // are compared with ints.
        Object h = getField(led, "ledHandler");
        return Arrays.<Object>asList(getField(ledView, "ledTextSize"), getField(ledView, "ledSpace"),
                getField(ledView, "ledType"), getField(h, "speed"), getField(ledView, "ledColor"), getField(h, "direction"),
                ((ColorDrawable) led.findViewById(R.id.rltLedBg).getBackground()).getColor());
    }

    /**
     * Clicks the button with this id and returns the content view of the newest popup window,
     * which that click is expected to have opened.
     */
    private View popup(int id) {
        led.findViewById(id).performClick();
        Host.idle(1);
        return shadowOf(getApplication()).getLatestPopupWindow().getContentView();
    }

    private static Object item(View popup, int listId, int pos) {
        return ((BaseQuickAdapter) ((RecyclerView) popup.findViewById(listId)).getAdapter()).getItem(pos);
    }

    /** Types the text in the latest dialog and confirms; true if it stays open. */
    private static boolean confirm(String text) {
        // The EditText is the first child of basePopupContent. A true result means the input was
        // refused, as happens with " " in the first test.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.<ViewGroup>findViewById(R.id.basePopupContent).getChildAt(0)).setText(text);
        d.findViewById(R.id.basePopupPositive).performClick();
        Host.idle(1);
        return d.isShowing();
    }

    /**
     * Taps the phrase row at pos, then picks entry item in the dialog list that opens. In the
     * tests, 0 puts the phrase on the LED, 1 edits it and 2 deletes it.
     */
    private static void menu(View words, int pos, int item) {
        Host.row(words, R.id.recyclerViewTemplet, pos).performClick();
        ShadowDialog.getLatestDialog().<ListView>findViewById(R.id.basePopupList).performItemClick(null, item, item);
        Host.idle(1);
    }

    private static List<String> phrases(View words) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) words.findViewById(R.id.recyclerViewTemplet)).getAdapter().getItemCount(); i++) {
            out.add(((DanmuTempletInfo) item(words, R.id.recyclerViewTemplet, i)).getContent());
        }
        return out;
    }

    /**
     * Width and height specs of 0 are UNSPECIFIED, so the view picks its own size from the text
     * and spacing; the layout at that size makes getWidth report it.
     */
    private static <V extends EZLedView> V laidOut(V v, String text, int space) {
        v.setText(text);
        v.setLedSpace(space);
        v.measure(0, 0);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    /** Runs the main looper task by task until v's scroll offset has changed n times; the offsets. */
    private static List<Integer> offsets(View v, int n) throws InterruptedException {
        // Each step records the offset, runs one task and compares. The 20000-step cap ends the
        // loop even if nothing moves, so the returned list can be shorter than n and the caller's
        // assertion fails.
        List<Integer> seen = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int t = 0; seen.size() < n && t < 20000; t++) {
            int x = v.getScrollX();
            // When no task is queued, the short sleep gives other threads, such as cn's
            // marqueeThread, time to post the next step.
            if (looper.isIdle()) Thread.sleep(1); else looper.runOneTask();
            if (v.getScrollX() != x) seen.add(v.getScrollX());
        }
        return seen;
    }

    /**
     * Returns the offset once nothing is left to move it; calling it twice and comparing shows the
     * view has come to rest.
     */
    private int drained() throws InterruptedException {
        // The thread is joined only when cn reports it is not started. After
        // setScrollDirection(STOP), isStart stays true, so only the sleep and idle run.
        if (!cn.isStart()) ((Thread) getField(cn, "marqueeThread")).join(2000);
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
        return cn.getScrollX();
    }

    @Test
    public void ledScrollsTogglesControlsAndKeepsTypedText() throws Exception {
        // The expected defaults are text size 260 dp, spacing 2, type "1", speed 4, the first LED
        // colour, direction 0 and a black background.
        open();
        assertEquals("欢迎使用LED显示屏", ledView.getLedText());
        assertEquals(asList(AppUtils.dpToPx(260), 2, "1", 4, led.getResources().getColor(R.color.led_txt_color_0), 0,
                Color.BLACK), shown());
        assertEquals(2, offsets(led.findViewById(R.id.scrollView), 2).size());
        // Two taps on lltLed first hide the bottom controls, then show them again.
        for (int shown : new int[] {View.GONE, View.VISIBLE}) {
            led.findViewById(R.id.lltLed).performClick();
            assertEquals(shown, led.findViewById(R.id.rltBottomCtrl).getVisibility());
        }

        led.findViewById(R.id.txtContent).performClick();
        // A blank entry keeps the dialog open and shows a toast; the next entry is accepted and
        // closes it.
        assertTrue(confirm(" "));
        assertEquals("请输入LED内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm("你好LED"));
        assertEquals("你好LED", ledView.getLedText());
        // The text has to survive a new activity built from the same intent.
        open();
        assertEquals("你好LED", ledView.getLedText());
    }

    @Test
    public void settingsApplyAtOnceAndShowCheckedOnReopen() {
        open();
        View p = popup(R.id.btnSetting);
        // These are the non-default radio choices; the same ids are checked again after the
        // reopen.
        int[] ids = {R.id.radioBtnBig, R.id.radioBtnFast, R.id.radioBtnRight, R.id.radioBtnStar, R.id.radioBtnSpaceBig};
        for (int id : ids) {
            p.findViewById(id).performClick();
        }
        p.findViewById(R.id.txtAdvancedSetting).performClick();
        // Opening the advanced settings hides the text size row.
        assertEquals(View.GONE, p.findViewById(R.id.lltTxtSize).getVisibility());
        Host.row(p, R.id.recyclerViewTxtColor, 2).performClick();
        Host.row(p, R.id.recyclerViewBgColor, 1).performClick();
        int txt = led.getResources().getIntArray(R.array.led_colors)[2];
        int bg = led.getResources().getIntArray(R.array.led_bg_colors)[1];
        // Expected after the clicks: 300 dp, spacing 8, type "3", speed 2, the third text colour,
        // direction 1 and the second background colour.
        List<Object> chosen = asList(AppUtils.dpToPx(300), 8, "3", 2, txt, 1, bg);
        assertEquals(chosen, shown());
        // The chosen values must be applied right away and again after the reopen, and the popup
        // must show them as checked.
        open();
        assertEquals(chosen, shown());
        p = popup(R.id.btnSetting);
        for (int id : ids) {
            assertTrue(p.<RadioButton>findViewById(id).isChecked());
        }
        assertTrue(((ColorInfo) item(p, R.id.recyclerViewTxtColor, 2)).isChecked());
        assertTrue(((ColorInfo) item(p, R.id.recyclerViewBgColor, 1)).isChecked());
    }

    @Test
    public void phrasesDeleteAddToTenEditAndProject() {
        open();
        View words = popup(R.id.txtWords);
        // The six default phrases, shown in order.
        assertEquals(asList("我喜欢你", "我为你打Call", "我爱你", "小姐姐，可以加个微信吗？", "加油", "生日快乐"), phrases(words));
        // Deletes row 4, "加油", leaving five, so five additions reach the limit of ten.
        menu(words, 4, 2);
        for (int i = 0; i < 5; i++) {
            words.findViewById(R.id.txtAddTemplet).performClick();
            confirm("词" + i);
        }
        // An eleventh addition is refused with a toast.
        words.findViewById(R.id.txtAddTemplet).performClick();
        assertEquals("最多增加 10 个LED常用词！", ShadowToast.getTextOfLatestToast());
        menu(words, 0, 1);
        confirm("改");
        // Row 9 is the last of the ten; the list after the reopen shows that it holds "生日快乐".
        menu(words, 9, 0);
        assertEquals("生日快乐", ledView.getLedText());

        open();
        assertEquals(asList("改", "词3", "词2", "词1", "我喜欢你", "我为你打Call", "我爱你", "小姐姐，可以加个微信吗？",
                "词0", "生日快乐"), phrases(popup(R.id.txtWords)));
    }

    @Test
    public void levelsMapToSizeSpeedSpacingAndType() {
        open();
        // Each row is size in dp, dot spacing and speed for levels 1 to 4. Level 5 uses the row
        // for level 4 because of Math.min. For example, level 5 expects 360 dp, spacing 12, speed
        // 1 and type "3".
        int[][] sizeSpaceSpeed = {{200, 2, 10}, {260, 4, 4}, {300, 8, 2}, {360, 12, 1}};
        for (int level = 1; level <= 5; level++) {
            led.setTextSize(level);
            led.setLedSpace(level);
            led.setLedType(level - 1);
            led.setScrollSpeed(level);
            int[] e = sizeSpaceSpeed[Math.min(level, 4) - 1];
            // setLedType(level - 1) should show "1" for level 1 and "2" for level 2, and stay at
            // "3" for every higher level.
            assertEquals(asList(AppUtils.dpToPx(e[0]), e[1], level > 2 ? "3" : "" + level, e[2]), shown().subList(0, 4));
        }
    }

    @Test
    public void ledWidthGrowsWithTextAndDotSpacing() {
        int[] w = new int[3];
        for (int i = 0; i < 3; i++) {
            // The widths come from "A" with spacing 2, then "AB" with spacing 2, then "AB" with
            // spacing 12; each must be wider than the one before.
            w[i] = laidOut(new EZLedView(getApplication()), i > 0 ? "AB" : "A", i > 1 ? 12 : 2).getWidth();
        }
        assertTrue(0 < w[0] && w[0] < w[1] && w[1] < w[2]);
    }

    @Test
    public void cnMarqueeStartsStopsResumesAndTurns() throws Exception {
        cn.startMarquee();
        // At the default speed the offset moves by 2 px per step.
        assertEquals(asList(2, 4, 6), offsets(cn, 3));
        cn.stopMarquee();
        int held = drained();
        assertEquals(held, drained());
        cn.resumeMarquee();
        // Resuming continues from the held offset instead of starting again.
        assertEquals(asList(held + 2, held + 4), offsets(cn, 2));
        cn.setScrollDirection(CNLedView.RIGHT);
        // Turning right reverses the direction at once: held + 4 becomes held + 2, then held.
        assertEquals(asList(held + 2, held), offsets(cn, 2));
        cn.setScrollDirection(CNLedView.STOP);
        held = drained();
        // STOP freezes the offset while isStart stays true.
        assertEquals(asList(held, true), asList(drained(), cn.isStart()));
    }

    @Test
    public void cnMarqueeWrapsBothWays() throws Exception {
        // text 208 px, screen 320 px
        cn.setSpeed(100);
        cn.startMarquee();
        // Moving left in steps of 100 from 0 gives 100, then 200. The next step would pass the 208
        // px text, so the offset jumps to -320, the negative screen width, and carries on.
        assertEquals(asList(100, 200, -320, -220, -120), offsets(cn, 5));
        cn.setScrollDirection(CNLedView.RIGHT);
        // Moving right from -120 gives -220. The step after that lands at 208, the text width, and
        // then counts down again.
        assertEquals(asList(-220, 208, 108, 8), offsets(cn, 4));
    }

    @Test
    public void scrollHandlerWrapsBothWaysAndStopsAtLeftEdge() throws Exception {
        View root = LayoutInflater.from(getApplication()).inflate(R.layout.activity_led_new, null);
        ScrollLedViewHandler h = new ScrollLedViewHandler(root);
        // Runs twice so that the second measure, layout and initView happen with the text "AB"
        // already set.
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), 0);
            root.layout(0, 0, 320, root.getMeasuredHeight());
            h.initView();
            h.getLedView().setText("AB");
        }
        View scroll = root.findViewById(R.id.scrollView);
        h.setSpeed(1);
        h.startMarquee();
        try {
            // LED 16 px, margin 320 px
            List<Integer> left = offsets(scroll, 170);
            // Moving left, the offsets climb to at most 334, and the value right before 0 is 334,
            // so the view wraps from 334 back to 0.
            assertEquals(asList(334, 334), asList(Collections.max(left), left.get(left.indexOf(0) - 1)));
            h.setDirection(ScrollLedViewHandler.RIGHT);
            List<Integer> right = offsets(scroll, 170);
            // Moving right, the offsets fall no lower than 2 and then jump to 336, which is the 16
            // px LED plus the 320 px margin.
            assertEquals(asList(2, 336, 2), asList(Collections.min(right), Collections.max(right),
                    right.get(right.indexOf(336) - 1)));
            h.setDirection(ScrollLedViewHandler.STOP);
            offsets(scroll, 1);
            // STOP ends the handler's run and leaves the offset at 320, the margin.
            assertEquals(asList(false, 320), asList(h.isStart(), scroll.getScrollX()));
        } finally {
            // Runs in finally so the handler is torn down even when an assertion fails.
            h.onDestroy();
        }
    }
}
