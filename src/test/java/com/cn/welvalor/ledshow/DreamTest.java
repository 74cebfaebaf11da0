/*
 * Robolectric tests for the dream search flow: searching from the category grid or from a typed
 * word, listing results, handling empty and network-error answers, and opening a detail page. Each
 * test gets a fresh ApiServer from Host.serve before it runs and stops that server afterwards, so
 * the app's dream URL points at the local server. The helpers chain pages together: results builds
 * the search page and triggers a search, next builds the activity that a page started from the
 * same intent, and back taps the labelled back control. Answers arrive off the main thread, so
 * checks on loaded content go through Host.await.
 */
package com.cn.welvalor.ledshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.cn.welvalor.ledshow.activity.DreamDetailActivity;
import com.cn.welvalor.ledshow.activity.DreamSearchActivity;
import com.cn.welvalor.ledshow.activity.DreamSearchResultActivity;
import com.cn.welvalor.ledshow.dream.DreamConfig;
import com.cn.welvalor.ledshow.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DreamTest {
    /**
     * Started fresh before each test and stopped after it, so the dream URL set by serve is reset
     * for every test.
     */
    private ApiServer server;

    @Before
    public void serve() throws Exception {
        server = Host.serve();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Takes the intent the from page last started and checks that it targets type. It then builds
     * and shows that activity from the same intent so the extras reach it. A second call sees the
     * next start, because Robolectric consumes the intent when it is read.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If the page started nothing, intent is null and this line throws instead of failing an
        // assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(type, intent).setup().visible().get();
        Host.idle(1);
        return page;
    }

    private static void back(Activity page) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the back control by its content description rather than by id; get(0) throws if no
        // view carries the txt_back text.
        page.getWindow().getDecorView().findViewsWithText(found, page.getString(R.string.txt_back), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertTrue(page.isFinishing());
    }

    /** The result page reached by tapping the category at position, or by searching word if given. */
    private static DreamSearchResultActivity results(int position, String word) {
        DreamSearchActivity search = Robolectric.buildActivity(DreamSearchActivity.class).setup().visible().get();
        Host.idle(1);
        GridView grid = search.findViewById(R.id.gridViewDream);
        // A null word means a category tap. When a word is given, position is ignored and the
        // search button is used instead.
        if (word == null) {
            grid.performItemClick(grid.getChildAt(position), position, position);
        } else {
            ((EditText) search.findViewById(R.id.edtTxtSearch)).setText(word);
            search.findViewById(R.id.imgSearch).performClick();
        }
        return next(search, DreamSearchResultActivity.class);
    }

    private static boolean shows(Activity page, String text) {
        // The match is against the whole text of any shown TextView, not a substring.
        return Host.texts(page.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void searchFromMainByCategoryAndWord() {
        Activity main = Host.startToMain();
        main.findViewById(R.id.btnDream).performClick();
        DreamSearchActivity search = next(main, DreamSearchActivity.class);
        GridView grid = search.findViewById(R.id.gridViewDream);
        // Child 1 of the grid must carry this label, and tapping it must send the same label as
        // the q extra.
        assertEquals("动物", Host.texts(grid.getChildAt(1)).get(0));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("动物", shadowOf(search).getNextStartedActivity().getStringExtra("q"));

        search.findViewById(R.id.imgSearch).performClick();
        // With the field empty, the search button only shows the input_empty toast and starts
        // nothing.
        assertEquals(search.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.edtTxtSearch)).setText("钥匙");
        search.findViewById(R.id.imgSearch).performClick();
        assertEquals("钥匙", shadowOf(search).getNextStartedActivity().getStringExtra("q"));
        ((EditText) search.findViewById(R.id.edtTxtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("钥匙", shadowOf(search).getNextStartedActivity().getStringExtra("q"));
        back(search);
    }

    @Test
    public void resultsListEmptyAndNetErrorRetry() throws Exception {
        DreamSearchResultActivity result = results(1, null);
        // Category 1 is answered by the local server; await waits until both entries are shown.
        assertTrue(Host.await(() -> shows(result, "梦见狗")));
        assertTrue(shows(result, "梦见鱼"));
        back(result);

        // Saves the server's URL so the retry below can reach it again. If the test fails before
        // the restore, the next test's serve resets the URL anyway.
        String live = DreamConfig.apiUrl;
        // A loopback address where the test expects the connection to be refused, so the request
        // fails and the net-error view appears.
        DreamConfig.apiUrl = "http://127.0.0.1:1/dream";
        DreamSearchResultActivity down = results(9, null);
        View netError = down.findViewById(R.id.viewNetError);
        assertTrue(Host.await(() -> netError.getVisibility() == View.VISIBLE));
        // Restoring the URL before tapping the error view makes the retry reach the server. The
        // server then fills the list and the error view must be gone.
        DreamConfig.apiUrl = live;
        netError.performClick();
        assertTrue(Host.await(() -> shows(down, "梦见恋人")));
        assertEquals(View.GONE, netError.getVisibility());

        // Position 0 is ignored because a word is given; a word with no matches must show the
        // empty view together with its message.
        DreamSearchResultActivity empty = results(0, "火星");
        View emptyView = empty.findViewById(R.id.viewEmpty);
        assertTrue(Host.await(() -> emptyView.getVisibility() == View.VISIBLE));
        assertTrue(shows(empty, empty.getString(R.string.error_empty_search_dream)));
    }

    @Test
    public void detailShowsTitleAndListLines() throws Exception {
        DreamSearchResultActivity result = results(1, null);
        assertTrue(Host.await(() -> shows(result, "梦见狗")));
        ((GridView) result.findViewById(R.id.gridViewDream)).getChildAt(0).performClick();
        DreamDetailActivity detail = next(result, DreamDetailActivity.class);
        assertTrue(Host.await(() -> shows(detail, "梦见狗")));
        // The content layout must show exactly two texts: the title, and one text that joins every
        // content line, each line opening with two full-width spaces and ending in a newline.
        assertEquals(Arrays.asList("梦见狗", "　　梦见小狗，会交到新朋友。\n　　梦见狗叫，要留意口舌是非。\n"),
                Host.texts(detail.findViewById(R.id.dreamContentLayout)));
        back(detail);
    }
}
