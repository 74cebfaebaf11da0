/*
 * Tests for the clock menu and its six clock screens, and for the seven-segment, AM/PM and
 * analogue clock views on their own. Each screen test opens the menu and calls at to move the
 * default time zone so that local time reads 10:08:02. It then opens the screen and moves the main
 * looper forward in virtual time to check blinking and ticking. Views keep their state in private
 * fields, which are read by reflection. The @After hook puts back the JVM-wide default zone that
 * at changes.
 */
package com.cn.welvalor.ledshow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import com.cn.welvalor.ledshow.activity.ClassicClockActivity;
import com.cn.welvalor.ledshow.activity.ClockTimeActivity;
import com.cn.welvalor.ledshow.activity.DateClockActivity;
import com.cn.welvalor.ledshow.activity.DateTimeLedActivity;
import com.cn.welvalor.ledshow.activity.LedTimeAMPMActivity;
import com.cn.welvalor.ledshow.activity.LedTimeDarkActivity;
import com.cn.welvalor.ledshow.activity.LovelyClockActivity;
import com.cn.welvalor.ledshow.view.time.LedTimeAM_PM;
import com.cn.welvalor.ledshow.view.time.SevenSegmentPaths;
import com.cydenia.library.ClockTicker;
import com.cydenia.library.ClockView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    /**
     * Saved once when the instance is built, so every test can put back the zone it started with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ClockTimeActivity menu;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Sets the default zone so that the local time is now h:m:02. */
    static void at(int h, int m) {
        // Finds the zone offset that makes local time h:m:02 right now. The +day keeps the sum
        // positive before %, and offsets over half a day are moved into the negative range. For
        // example, at 03:00:00 UTC, 10:08:02 is 36482000 ms; 36482000 - 10800000 = 25682000 ms,
        // about +7:08. Two seconds past the minute leaves time for the test to run before the
        // minute changes.
        long day = 86400000L;
        long offset = ((h * 60 + m) * 60000L + 2000 - System.currentTimeMillis() % day + day) % day;
        int millis = (int) (offset > day / 2 ? offset - day : offset);
        // The id comes from the offset in whole seconds; ZoneOffset throws beyond ±18 h, which the
        // half-day range keeps away from.
        TimeZone.setDefault(new SimpleTimeZone(millis, ZoneOffset.ofTotalSeconds(millis / 1000).getId()));
    }

    private static void tick(long millis) {
        // Moves the main looper's virtual clock forward and runs whatever falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The 500 ms tick lets each screen run the first updates it posted before tests read its
        // state.
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup().visible();
        tick(500);
        return c;
    }

    private void openMenu() {
        Activity main = Host.startToMain();
        main.findViewById(R.id.btnClock).performClick();
        menu = follow(main, ClockTimeActivity.class).get();
    }

    private <T extends Activity> ActivityController<T> screen(int button, Class<T> cls) {
        openMenu();
        // The zone is moved after the menu is open and before the screen starts, so the screen
        // reads 10:08 when it first updates.
        at(10, 8);
        menu.findViewById(button).performClick();
        return follow(menu, cls);
    }

    /** The two texts the view shows over one tick. */
    private static Set<String> blink(TextView view) {
        String first = view.getText().toString();
        tick(1000);
        // A set, so the check does not depend on which of the two blink states comes first.
        return new HashSet<>(Arrays.asList(first, view.getText().toString()));
    }

    private static String today() {
        // Uses the default locale and the zone set by at; the leading and trailing spaces are part
        // of the text the screens show.
        return String.format(" %1$tY年%1$tm月%1$td日 %1$tA ", Calendar.getInstance());
    }

    private static void back(Activity screen) {
        screen.findViewById(R.id.imgBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void menuOpensTheSixClocksAndStaysUnder() {
        openMenu();
        assertEquals("时钟", ((TextView) menu.findViewById(R.id.txtTitle)).getText().toString());
        int[] buttons = {R.id.btnLedTimeAMPM, R.id.btnLedTimeDark, R.id.btnLedDateTime,
                R.id.btnClassicClock, R.id.btnLovelyClock, R.id.btnDateClock};
        Class<?>[] screens = {LedTimeAMPMActivity.class, LedTimeDarkActivity.class, DateTimeLedActivity.class,
                ClassicClockActivity.class, LovelyClockActivity.class, DateClockActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Each tap only queues an activity start; the menu stays open, and only the left image
            // closes it.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.imgLeft).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void ledTimeAmPmShowsTheTimeWithABlinkingColon() {
        View clock = screen(R.id.btnLedTimeAMPM, LedTimeAMPMActivity.class).get().findViewById(R.id.ledTime);
        // For 10:08 the four digit slots hold 1, 0, 0, 8.
        assertArrayEquals(new int[]{1, 0, 0, 8}, (int[]) getField(clock, "digitStates"));
        assertEquals(Calendar.AM, (int) getField(clock, "amPmState"));
        boolean colon = getField(clock, "colonOn");
        tick(1000);
        assertNotEquals(colon, getField(clock, "colonOn"));
    }

    @Test
    public void ledTimeDarkShowsDigitsAndLedTextWithABlinkingColon() {
        Activity a = screen(R.id.btnLedTimeDark, LedTimeDarkActivity.class).get();
        assertArrayEquals(new int[]{1, 0, 0, 8}, (int[]) getField(a.findViewById(R.id.ledTime), "digitStates"));
        // The colon is shown in one second and blanked in the next, so over one tick the text
        // takes both forms.
        assertEquals(new HashSet<>(Arrays.asList("10:08", "10 08")), blink((TextView) a.findViewById(R.id.time_led)));
    }

    @Test
    public void dateTimeLedShowsDateAndTimeAndLeavingReleasesBoth() {
        ActivityController<DateTimeLedActivity> c = screen(R.id.btnLedDateTime, DateTimeLedActivity.class);
        TextView date = c.get().findViewById(R.id.dateLed);
        TextView time = c.get().findViewById(R.id.timeLed);
        assertEquals(today(), date.getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("10:08", "10 08")), blink(time));
        c.pause().stop().destroy();
        // Destroying the screen must set the released flag on both LED text views.
        assertTrue((boolean) getField(date, "released") && (boolean) getField(time, "released"));
    }

    @Test
    public void classicClockStartsAtNowAndTicks() {
        Activity a = screen(R.id.btnClassicClock, ClassicClockActivity.class).get();
        View clock = a.findViewById(R.id.clockView);
        int seconds = getField(clock, "seconds");
        // The field counts seconds of the day: 10 * 60 + 8 = 608 minutes, with the 02 seconds
        // dropped by integer division.
        assertEquals(10 * 60 + 8, seconds / 60);
        tick(2000);
        assertEquals(seconds + 2, (int) getField(clock, "seconds"));
        back(a);
    }

    @Test
    public void lovelyClockFollowsTheWallClock() throws InterruptedException {
        Activity a = screen(R.id.btnLovelyClock, LovelyClockActivity.class).get();
        View clock = a.findViewById(R.id.clockView);
        // This clock is updated away from the main looper, so the test sleeps in real time: up to
        // 2 s for the first update, then up to 5 s for the second to change.
        for (int i = 0; i < 40 && (int) getField(clock, "hour") == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList(10, 8), Arrays.asList(getField(clock, "hour"), getField(clock, "minute")));
        int second = getField(clock, "second");
        for (int i = 0; i < 100 && second == (int) getField(clock, "second"); i++) {
            Thread.sleep(50);
        }
        assertNotEquals(second, (int) getField(clock, "second"));
        back(a);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void dateClockShowsTodayFromItsLayout() {
        Activity a = screen(R.id.btnDateClock, DateClockActivity.class).get();
        assertTrue(Host.texts(((BaseActivity) a).contentView).contains(today()));
        // The time view is the first child of the first child of the screen's content view, so
        // changing the layout tree breaks this lookup.
        TextClock time = (TextClock) ((ViewGroup) ((ViewGroup) ((BaseActivity) a).contentView).getChildAt(0)).getChildAt(0);
        // The zone puts local time at 10:08:02, so the seconds start with 0 during the short test.
        assertTrue(time.getText().toString().startsWith("10:08:0"));
        assertEquals(1, time.getLineCount());
        back(a);
    }

    @Test
    public void sevenSegmentCodesLightTheirSegments() {
        // For each digit 0 to 9, the indices among segments 0 to 6 that isSegmentLit reports as
        // lit for that digit's code.
        String[] lit = {"012345", "12", "01346", "01236", "1256", "02356", "023456", "012", "0123456", "012356"};
        for (int d = 0; d < 10; d++) {
            StringBuilder s = new StringBuilder();
            for (int j = 0; j < 7; j++) {
                if (SevenSegmentPaths.isSegmentLit(SevenSegmentPaths.segmentCode(d), j)) {
                    s.append(j);
                }
            }
            assertEquals("digit " + d, lit[d], s.toString());
        }
    }

    @Test
    public void ledTimeAmPmDrawsTwelveHourDigitsAmPmAndAlternatingColon() {
        LedTimeAM_PM clock = new LedTimeAM_PM(RuntimeEnvironment.getApplication());
        // Gives the view its size, which drawing below needs.
        clock.layout(0, 0, 440, 120);
        // Each row is hour, minute, then the four expected digit slots. The hour is shown modulo
        // 12 with two digits: 0:30 gives 0 0 3 0, 12:07 gives 0 0 0 7, and 23:59 gives 11, so 1 1
        // 5 9.
        int[][] cases = {{0, 30, 0, 0, 3, 0}, {9, 41, 0, 9, 4, 1}, {12, 7, 0, 0, 0, 7}, {23, 59, 1, 1, 5, 9}};
        List<Integer> dots = new ArrayList<>();
        for (int[] t : cases) {
            at(t[0], t[1]);
            // updateTime is called directly, without any looper, so each call is exactly one
            // update.
            clock.updateTime();
            assertArrayEquals(Arrays.copyOfRange(t, 2, 6), (int[]) getField(clock, "digitStates"));
            Record r = new Record();
            clock.draw(r);
            assertEquals(Arrays.asList(t[0] < 12 ? "AM" : "PM"), r.texts);
            dots.add(r.circles);
        }
        // The colon flips on every update, and it is drawn as two dots only when it is on, so four
        // updates give 0, 2, 0, 2.
        assertEquals(Arrays.asList(0, 2, 0, 2), dots);
    }

    @Test
    public void clockTickerSetsTheTwentyFourHourTime() {
        ClockView clock = new ClockView(RuntimeEnvironment.getApplication(), null);
        at(21, 15);
        // One run sets the hour in 24-hour form, 21 rather than 9; the seconds are at least the 02
        // that at sets.
        new ClockTicker(clock).run();
        assertEquals(Arrays.asList(21, 15), Arrays.asList(getField(clock, "hour"), getField(clock, "minute")));
        assertTrue((int) getField(clock, "second") >= 2);
        ClockTicker ticker = new ClockTicker(clock);
        // Starting again after a stop must work, and a second stop must not throw.
        ticker.start();
        ticker.stop();
        ticker.start();
        ticker.stop();
    }

    @Test
    public void clockViewReadsItsAttributes() {
        // headColor is not set here, so the expected 0xFFFF5722 is the view's own default; the px
        // sizes are read as floats.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.ear_color, "#ff102030")
                .addAttribute(R.attr.second_hand_color, "#ff405060").addAttribute(R.attr.bgColor, "#ff708090")
                .addAttribute(R.attr.borderSize, "10px").addAttribute(R.attr.numTxtSize, "20px").build();
        ClockView clock = new ClockView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(Arrays.asList(0xff102030, 0xff405060, 0xff708090, 0xFFFF5722, 10f, 20f),
                Arrays.asList(getField(clock, "earColor"), getField(clock, "secondHandColor"),
                        getField(clock, "bgColor"), getField(clock, "headColor"),
                        getField(clock, "borderSize"), getField(clock, "numTxtSize")));
    }

    /** Records the labels and dots drawn. */
    private static class Record extends Canvas {
        final List<String> texts = new ArrayList<>();
        int circles;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles++;
        }
    }
}
