/*
 * End-to-end tests of the joke and picture tabs of MainActivity, run against a local ApiServer
 * that Host.serve starts before each test and tearDown stops. A test taps a tab, gets that tab's
 * IRecyclerView, and polls with Host.await until the loads made on other threads reach the
 * expected adapter counts. The first page gives 8 rows and a load-more brings the total to 12, and
 * each count adds 3 adapter rows that are not jokes. The footer is read by reflection. Gestures
 * are fed through the static touch builder, which JokeRulesTest also uses.
 */
package com.cn.welvalor.joke;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.cn.welvalor.joke.bean.RandomBean.ResultBean;
import com.cn.welvalor.ledshow.Host;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.activity.MainActivity;
import com.cn.welvalor.ledshow.server.ApiServer;
import com.cn.welvalor.ledshow.view.BasePopup;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JokeTabsTest {
    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server must run before MainActivity starts, because opening a tab fetches from it
        // straight away.
        server = Host.serve();
        main = Host.startToMain();
    }

    @After
    public void tearDown() {
        // Tests that restart the server store the new one in this field, so only the last instance
        // needs stopping here.
        server.stop();
    }

    /**
     * Tab indices follow the child order of tabBar; the list sits inside the joke view whose id is
     * passed in.
     */
    private IRecyclerView open(int tab, int jokeView) {
        ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(tab).performClick();
        return main.findViewById(jokeView).findViewById(R.id.recyclerView);
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Host.await runs the condition against the main looper until it holds or gives up; a
        // false result fails the test here.
        assertTrue(Host.await(condition));
    }

    /** The container of the load-more footer row. */
    private static View footerView(IRecyclerView list) {
        // Reads a private field of IRecyclerView by name, so renaming that field inside the
        // library breaks these tests at run time.
        return ReflectionHelpers.getField(list, "loadMoreFooterContainer");
    }

    private static List<String> footer(IRecyclerView list) {
        return Host.texts(footerView(list));
    }

    private static void toBottom(IRecyclerView list) {
        // Scrolling to the last adapter position is what makes the list ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void textTabLoadsPagesToTheEndAndPullRefreshes() throws Exception {
        IRecyclerView list = open(2, R.id.textJokeView);
        // The first page gives 8 jokes, plus the 3 extra adapter rows.
        until(() -> list.getAdapter().getItemCount() == 8 + 3);
        // A BasePopup dialog has been created by the time the page loads, but it must not be on
        // screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BasePopup);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.texts(list).contains("同事说他从不熬夜，只是早睡失败了而已。"));
        toBottom(list);
        // The second page brings the total to 12 jokes; scrolling down once more finds no more
        // pages, and the footer shows its end text.
        until(() -> list.getAdapter().getItemCount() == 12 + 3);
        toBottom(list);
        until(() -> footer(list).equals(Arrays.asList("没有更多了")));

        list.scrollToPosition(0);
        // Lets the scroll to the top settle; otherwise the drag below would not start a pull.
        Host.idle(1);
        list.dispatchTouchEvent(touch(0, ACTION_DOWN, 100, 10));
        // Ten moves from y 50 to 410 pull 400 px below the down point at y 10, which is far enough
        // for the header to show its release text.
        for (int y = 50; y <= 410; y += 40) {
            list.dispatchTouchEvent(touch(0, ACTION_MOVE, 100, y));
        }
        assertTrue(Host.texts(list).contains("释放立即刷新"));
        list.dispatchTouchEvent(touch(0, ACTION_UP, 100, 410));
        // The refresh reloads only the first page, so the count drops back to 8 + 3 and the footer
        // shows nothing.
        until(() -> list.getAdapter().getItemCount() == 8 + 3 && footer(list).isEmpty());
    }

    @Test
    public void failuresShowErrorViewsWhoseTapLoadsAgain() throws Exception {
        // Stopping the server before the tab opens makes the first load fail.
        server.stop();
        IRecyclerView list = open(2, R.id.textJokeView);
        // The network error view is not inside the list; it is found three parents up from the
        // recycler view.
        View netError = ((View) list.getParent().getParent().getParent()).findViewById(R.id.viewNetError);
        until(() -> netError.getVisibility() == View.VISIBLE);
        server = Host.serve();
        // A new server is up before the tap, so the retried load succeeds and the error view is
        // hidden again.
        netError.performClick();
        until(() -> list.getAdapter().getItemCount() == 8 + 3 && netError.getVisibility() == View.GONE);

        // With the server down again, the load-more request fails and the footer shows its error
        // text instead of the list.
        server.stop();
        toBottom(list);
        until(() -> footer(list).equals(Arrays.asList("加载失败，点击重试")));
        server = Host.serve();
        // The error view id belongs to the footer library's R, not to the app's R.
        footerView(list).findViewById(com.cn.melrolio.R.id.errorView).performClick();
        until(() -> list.getAdapter().getItemCount() == 12 + 3);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureTapOpensDetailWhichZoomsAndDrags() throws Exception {
        IRecyclerView list = open(3, R.id.pictureJokeView);
        until(() -> list.getAdapter().getItemCount() == 8 + 3);
        // The row at adapter position 3 is expected to show the joke whose picture the local
        // server serves at pic/1.png.
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(Arrays.asList("下雨天的狗"), Host.texts(row));
        String url = server.url("/joke/pic/1.png");
        SimpleDraweeView picture = row.findViewById(R.id.sdv_image_view);
        assertTrue(picture.getController().toString().contains(url));
        assertTrue(Host.pictured(picture));
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The detail screen gets the whole ResultBean as a serializable extra under the key uri,
        // and its url field must be the served address.
        assertEquals(url, ((ResultBean) next.getSerializableExtra("uri")).url);

        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, next).setup().get();
        SimpleDraweeView image = detail.findViewById(R.id.sdvImageDetail);
        assertTrue(image.getController().toString().contains(url));
        assertTrue(Host.pictured(image));
        View frame = detail.findViewById(R.id.rltImageDetail);
        // Puts pointer index 1 into the action bits, so the POINTER_DOWN and POINTER_UP events
        // below refer to the second finger.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        frame.dispatchTouchEvent(touch(0, ACTION_DOWN, 10, 200));
        // The two fingers start 120 px apart, move to 200 and then 300 apart, and then lift.
        frame.dispatchTouchEvent(touch(0, ACTION_POINTER_DOWN | second, 10, 200, 130, 200));
        frame.dispatchTouchEvent(touch(10, ACTION_MOVE, 10, 200, 210, 200));
        frame.dispatchTouchEvent(touch(20, ACTION_MOVE, 10, 200, 310, 200));
        frame.dispatchTouchEvent(touch(30, ACTION_POINTER_UP | second, 10, 200, 310, 200));
        frame.dispatchTouchEvent(touch(30, ACTION_UP, 10, 200));
        // 1.5 equals 300 / 200, the ratio of the last step only; the step from 120 to 200 leaves
        // no trace in the final scale.
        assertEquals(1.5f, image.getScaleX(), 0.01f);
        frame.dispatchTouchEvent(touch(100, ACTION_DOWN, 100, 200));
        // A 40 px move over 2000 ms is too slow to fling, so the image only follows the drag, by
        // 40 px.
        frame.dispatchTouchEvent(touch(2100, ACTION_MOVE, 140, 200));
        frame.dispatchTouchEvent(touch(2100, ACTION_UP, 140, 200));
        // Runs pending main-thread work so the translation is applied before it is read.
        Host.idle(1);
        assertEquals(40f, image.getTranslationX(), 1f);
    }

    @Test
    public void bannerPictureTapOpensDetail() {
        main.findViewById(R.id.banner).findViewById(R.id.sdv_image_view).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), next.getComponent().getClassName());
        // The banner passes its local drawable as a resource URI string in the same ResultBean
        // extra the list rows use.
        assertEquals(UriUtil.getUriForResourceId(R.drawable.banner_led).toString(), ((ResultBean) next.getSerializableExtra("uri")).url);
    }

    /**
     * Builds an event with one pointer for each x, y pair in xy, with pointer ids 0, 1, … in that
     * order; an odd last value is dropped by the integer division. The down time is always 0 and
     * ms is the event time, so gesture speeds come from the ms values the tests pass.
     */
    static MotionEvent touch(long ms, int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] ids = new PointerProperties[n];
        PointerCoords[] at = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new PointerProperties();
            ids[i].id = i;
            at[i] = new PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return obtain(0, ms, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0x1002, 0);
    }
}
