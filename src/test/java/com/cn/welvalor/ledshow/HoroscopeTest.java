/*
 * Robolectric tests for the sign detail page. The main page's sign grid opens it with the sign as
 * consName, and the page shows a title, a back arrow and six period tabs, each with its own
 * fragment loaded from the local ApiServer. open builds the page straight from an intent. shown
 * polls until the selected fragment shows either text under a visible txtConsName or its net-error
 * view, and every test waits on loads that way. A test that stops the server replaces it, and
 * tearDown stops whichever server is current.
 */
package com.cn.welvalor.ledshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.cn.welvalor.ledshow.activity.ConstellationDetailActivity;
import com.cn.welvalor.ledshow.fragment.ConstellationFragment;
import com.cn.welvalor.ledshow.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
    private ApiServer server;
    /**
     * Set by open; shown and tabs read from it.
     */
    private ConstellationDetailActivity page;

    @Before
    public void setUp() throws Exception {
        server = Host.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(String sign) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConstellationDetailActivity.class).putExtra("consName", sign);
        page = Robolectric.buildActivity(ConstellationDetailActivity.class, intent).setup().visible().get();
    }

    /** The shown period's fragment once it shows its answer or its net-error view. */
    private ConstellationFragment shown() throws InterruptedException {
        // Up to 100 rounds of one looper second plus 50 ms of real sleep, about 5 s of wall time,
        // because answers arrive off the main thread.
        for (int i = 0; i < 100; i++) {
            Host.idle(1);
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                View root = f.getView();
                // Hidden fragments, and those without a view yet, are skipped. The visibility and
                // non-empty checks are joined by && before the ||.
                if (!f.isHidden() && root != null && (netError(f).getVisibility() == View.VISIBLE
                        || root.findViewById(R.id.txtConsName).getVisibility() == View.VISIBLE && !Host.texts(root).isEmpty())) {
                    return (ConstellationFragment) f;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no period shown");
    }

    private static View netError(Fragment f) {
        return f.getView().findViewById(R.id.viewNetError);
    }

    private TabLayout tabs() {
        return (TabLayout) page.findViewById(R.id.tabLayout);
    }

    @Test
    public void mainFragmentOpensTheSignsPage() {
        ViewGroup grid = (ViewGroup) Host.startToMain().findViewById(R.id.gridCons);
        // The grid's texts must equal the constellation_names array in order.
        assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.constellation_names)), Host.texts(grid));
        grid.getChildAt(4).performClick();
        // Read from the application's shadow, which records starts made through any context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConstellationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("狮子座", next.getStringExtra("consName"));
    }

    @Test
    public void signPageShowsTitleBackSixTabsAndTodaysFields() throws Exception {
        open("狮子座");
        View root = shown().getView();
        assertEquals("狮子座", Host.texts(page.findViewById(R.id.txtTitle)).get(0));
        // Tab labels in order, from the nearest period to the longest.
        assertEquals(Arrays.asList("今日", "明日", "本周", "下周", "本月", "今年"), Host.texts(tabs()));
        List<String> lines = Host.texts(root);
        assertEquals("狮子座", lines.get(0));
        assertEquals("日期：" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), lines.get(1));
        String[] labels = {"运势：", "爱情：", "工作：", "财运：", "健康：", "幸运色：", "幸运数字："};
        for (int i = 0; i < labels.length; i++) {
            // Each of the next seven lines must start with its label and carry a value after it.
            assertTrue(lines.get(i + 2), lines.get(i + 2).startsWith(labels[i]) && lines.get(i + 2).length() > labels[i].length());
        }
        assertTrue(page.findViewById(R.id.imgLeft).isShown());
        page.findViewById(R.id.imgLeft).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachTabShowsItsPeriodInAFragmentMadeOnceThenReused() throws Exception {
        open("双鱼座");
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        LocalDate today = LocalDate.now();
        // with(MONDAY) gives the Monday of the current week, so this week runs from monday to
        // monday+6 and next week from monday+7 to monday+13. The month text uses getMonthValue,
        // which is not zero-padded, unlike the day pattern.
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        List<String> expected = Arrays.asList(today.format(day), today.plusDays(1).format(day),
                monday.format(day) + "-" + monday.plusDays(6).format(day),
                monday.plusWeeks(1).format(day) + "-" + monday.plusDays(13).format(day),
                today.getYear() + "年" + today.getMonthValue() + "月", today.getYear() + "年");
        // The label that the final line of each tab must start with; longer periods show fewer
        // fields.
        String[] last = {"幸运数字：", "幸运数字：", "健康：", "健康：", "健康：", "财运："};
        List<ConstellationFragment> made = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            tabs().getTabAt(i).select();
            made.add(shown());
            List<String> lines = Host.texts(made.get(i).getView());
            assertEquals("日期：" + expected.get(i), lines.get(1));
            assertTrue(lines.get(lines.size() - 1).startsWith(last[i]));
        }
        // Selecting a tab again must show the same fragment instance, and the manager must hold
        // six fragments in total, one per tab.
        tabs().getTabAt(2).select();
        assertSame(made.get(2), shown());
        tabs().getTabAt(0).select();
        assertSame(made.get(0), shown());
        assertEquals(6, page.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void serverDownShowsNetErrorWhoseTapLoadsAgain() throws Exception {
        // Stopping the server before open makes today's first request fail.
        server.stop();
        open("白羊座");
        ConstellationFragment today = shown();
        assertEquals(View.VISIBLE, netError(today).getVisibility());
        // A new serve points the static URLs at the new server before the retry tap.
        server = Host.serve();
        netError(today).performClick();
        assertTrue(Host.await(() -> netError(today).getVisibility() == View.GONE));
        assertEquals("白羊座", Host.texts(today.getView()).get(0));
    }

    @Test
    public void unknownSignAnswersAnErrorShownAsNetError() throws Exception {
        // A sign the server does not know must still end in the net-error view; shown also returns
        // when only that view is visible.
        open("蛇夫座");
        assertEquals(View.VISIBLE, netError(shown()).getVisibility());
    }
}
