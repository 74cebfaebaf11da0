/*
 * Starting the app through Host.startToMain must reach MainActivity with its four labelled tabs, a
 * four-page pager, only the first fragment marked visible to the user, and the home page's feature
 * and sign labels on screen.
 */
package com.cn.welvalor.ledshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.cn.welvalor.ledshow.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesMainActivityWithItsFourTabs() {
        MainActivity main = Host.startToMain();
        assertEquals(Arrays.asList("LED显示屏", "动感文字", "笑话", "趣图"), Host.texts(main.findViewById(R.id.tabBar)));
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The fragment list is a private field of MainActivity, read by reflection; its order
        // matches the tabs.
        List<BaseFragment> pages = ReflectionHelpers.getField(main, "fragments");
        assertEquals(Arrays.asList(true, false, false, false), pages.stream().map(BaseFragment::getUserVisibleHint).collect(Collectors.toList()));
        List<String> shown = Host.texts(main.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("手持弹幕", "手电筒", "时钟", "周公解梦", "白羊座")));
    }
}
