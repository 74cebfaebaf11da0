/*
 * Robolectric tests that check single widgets and helpers on their own: the load-more footer's
 * status views and retry tap, two pull-to-refresh headers, the scale/drag gesture detector and the
 * picture adapter's view types. Each test builds its widget on the application context, drives it
 * directly, and collects what it shows or reports in the shared heard list. It then compares that
 * list whole, so the order of entries matters. Touch events come from JokeTabsTest.touch.
 */
package com.cn.welvalor.joke;

import static android.view.MotionEvent.*;
import static com.cn.welvalor.joke.JokeTabsTest.touch;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;

import com.cn.melrolio.R;
import com.cn.melrolio.view.footer.LoadMoreFooterView;
import com.cn.melrolio.view.footer.LoadMoreFooterView.Status;
import com.cn.melrolio.view.header.BatVsSupperHeaderView;
import com.cn.melrolio.view.header.ClassicRefreshHeaderView;
import com.cn.welvalor.joke.adapter.PictureAdapter;
import com.cn.welvalor.joke.bean.NativeADModel;
import com.cn.welvalor.joke.bean.RandomBean;
import com.cn.welvalor.joke.view.photodraweeview.OnGestureListener;
import com.cn.welvalor.joke.view.photodraweeview.ScaleDragGestureDetector;
import com.cn.welvalor.ledshow.Host;
import com.easy.recycler.adapter.base.entity.ListItem;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JokeRulesTest {
    /**
     * Views in these tests are built on the application context, not on an activity, so no
     * activity lifecycle runs.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so this list always starts empty; tests
     * that check twice clear it in between.
     */
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void footerShowsOneStatusViewAndErrorTapRetries() {
        LoadMoreFooterView footer = new LoadMoreFooterView(context);
        // Status.values() runs in declaration order, so the expected list below lines up by index:
        // the first status shows no text and each later one shows exactly one.
        for (Status status : Status.values()) {
            footer.setStatus(status);
            heard.add(Host.texts(footer));
        }
        assertEquals(Arrays.asList(Collections.emptyList(), Arrays.asList("正在加载…"),
                Arrays.asList("加载失败，点击重试"), Arrays.asList("没有更多了")), heard);
        heard.clear();
        footer.setStatus(Status.ERROR);
        View error = footer.findViewById(R.id.errorView);
        // No retry listener is set yet, so the tap must leave the footer in ERROR; only the tap
        // after the listener is added is expected to change it.
        error.performClick();
        assertEquals(Status.ERROR, footer.getStatus());
        // The listener records the status at call time, and the expected LOADING shows that the
        // footer switches to LOADING before it notifies the listener.
        footer.setOnRetryListener(f -> heard.add(f.getStatus()));
        error.performClick();
        assertEquals(Arrays.asList(Status.LOADING), heard);
    }

    @Test
    public void classicHeaderSaysReleaseOnlyPastItsHeight() {
        ClassicRefreshHeaderView header = new ClassicRefreshHeaderView(context);
        // Starts a pull with 100 for both size arguments, so the moves below test the threshold
        // right at that value.
        header.onStart(false, 100, 100);
        // At 100 the pull text shows, at 101 the release text, and back at 100 the pull text
        // again, so the switch needs a distance strictly greater than the height.
        for (int moved : new int[]{100, 101, 100}) {
            header.onMove(false, false, moved);
            heard.addAll(Host.texts(header));
        }
        assertEquals(Arrays.asList("下拉刷新", "释放立即刷新", "下拉刷新"), heard);
    }

    @Test
    public void batVsSupperHeaderTurnsOnceAHeaderHeightAndResets() {
        BatVsSupperHeaderView header = new BatVsSupperHeaderView(context, null);
        View turning = header.findViewById(R.id.imageView);
        // With 200 as the height, a move of 100 is half a header height; the expected 180 degrees
        // means a whole height gives one 360-degree turn.
        header.onStart(false, 200, 200);
        header.onMove(false, false, 100);
        assertEquals(180f, turning.getRotationY(), 0.01f);
        // Reset must put the image back to 0 degrees, whatever rotation the last move left.
        header.onReset();
        assertEquals(0f, turning.getRotationY(), 0f);
    }

    @Test
    public void dragStartsAtTheSlopAndOnlyFastReleasesFling() {
        ScaleDragGestureDetector detector = new ScaleDragGestureDetector(context, new OnGestureListener() {
            public void onDrag(float dx, float dy) {
                heard.add(dx);
            }

            public void onFling(float startX, float startY, float velocityX, float velocityY) {
                heard.add(velocityX < 0 ? "fling right" : "fling left");
            }

            public void onScale(float scaleFactor, float focusX, float focusY) {
            }

            public void onScaleEnd() {
            }
        });
        // The slop comes from the platform configuration, so the moves below stay relative to it
        // on any device profile.
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector.onTouchEvent(touch(0, ACTION_DOWN, 0, 0));
        // This move is one pixel short of the slop, so the detector must report nothing.
        detector.onTouchEvent(touch(10, ACTION_MOVE, slop - 1, 0));
        // Reaching the slop starts the drag, and the first onDrag reports the whole distance from
        // the down point, which is slop.
        detector.onTouchEvent(touch(20, ACTION_MOVE, slop, 0));
        detector.onTouchEvent(touch(30, ACTION_MOVE, slop + 100, 0));
        // The finger moves 100 px in 10 ms before lifting, which is fast enough for a fling; the
        // expected entry shows the velocity reaches the listener negative for this rightward
        // motion.
        detector.onTouchEvent(touch(40, ACTION_UP, slop + 200, 0));
        detector.onTouchEvent(touch(100, ACTION_DOWN, 0, 0));
        // The second gesture takes 1000 ms to cover the slop, so it still drags by slop but lifts
        // too slowly to fling.
        detector.onTouchEvent(touch(1100, ACTION_MOVE, slop, 0));
        detector.onTouchEvent(touch(2100, ACTION_UP, slop, 0));
        assertEquals(Arrays.asList((float) slop, 100f, "fling right", (float) slop), heard);
    }

    @Test
    public void nativeAdAdapterTypesFollowTheItems() {
        // One entry of each kind: a plain result bean, an ad model holding an ad view, and an ad
        // model built from an empty list.
        List<ListItem> items = Arrays.asList(new RandomBean.ResultBean(),
                new NativeADModel(new NativeExpressADView(context)), new NativeADModel(Collections.emptyList()));
        // Only the items list is passed in; getItemViewType needs nothing else, so the other
        // arguments can be null.
        PictureAdapter adapter = new PictureAdapter(null, items, null);
        // The view type depends on the item's class and content, 1000 to 1002, not on its
        // position.
        assertEquals(Arrays.asList(1000, 1001, 1002), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(2)));
    }
}
