/*
 * Home screen that hosts four fragments in a ViewPager bound to a JPTabBar. The tab bar takes its
 * titles and icons from the annotated static arrays, whose order must match the fragment list
 * built in initListener: LED, animated text, joke text, joke pictures. Leaving with the back key
 * needs two presses within 2 seconds, tracked by a flag that a Timer resets.
 */
package com.cn.welvalor.ledshow.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.BaseFragment;
import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.adapter.FragmentListAdapter;
import com.cn.welvalor.ledshow.fragment.AnimTextFragment;
import com.cn.welvalor.ledshow.fragment.JokePictureFragment;
import com.cn.welvalor.ledshow.fragment.JokeTextFragment;
import com.cn.welvalor.ledshow.fragment.MainFragment;
import com.cn.welvalor.ledshow.util.ToastUtils;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The static tab arrays are built when the class loads and call MyApp.getInstance(), so the
 * application object must exist by then. Each array must keep four entries in the same order as
 * the fragments.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    // 首先定义标题和图标数组
    @Titles
    private static final String[] tabTitles = {
            MyApp.getInstance().getString(R.string.txt_led),
            MyApp.getInstance().getString(R.string.txt_anim_txt),
            MyApp.getInstance().getString(R.string.txt_joke_txt),
            MyApp.getInstance().getString(R.string.txt_joke_pic)
    };

    @SeleIcons
    private static final int[] selectedIcons = {
            R.mipmap.ic_led_c,
            R.mipmap.ic_txt_c,
            R.mipmap.ic_joke_txt_c,
            R.mipmap.ic_joke_pic_c
    };

    @NorIcons
    private static final int[] normalIcons = {
            R.mipmap.ic_led_n,
            R.mipmap.ic_txt_n,
            R.mipmap.ic_joke_txt_n,
            R.mipmap.ic_joke_pic_n
    };
    private ViewPager viewPager;
    private JPTabBar tabBar;
    private List<BaseFragment> fragments;
    /**
     * volatile because the TimerTask clears it on the Timer's background thread while
     * onBackPressed reads it on the main thread.
     */
    private volatile boolean exitPending;
    /**
     * One Timer for the whole activity; cancelling it in onDestroy also drops any pending reset.
     */
    private Timer exitTimer = new Timer();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabBar = (JPTabBar) findViewById(R.id.tabBar);


    }

    @Override
    protected void initData() {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initListener() {
        fragments = new ArrayList<>();
        fragments.add(BaseFragment.createInstance(MainFragment.class));
        fragments.add(BaseFragment.createInstance(AnimTextFragment.class));
        fragments.add(BaseFragment.createInstance(JokeTextFragment.class));
        fragments.add(BaseFragment.createInstance(JokePictureFragment.class));

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        tabBar.setContainer(viewPager);
        tabBar.setPageAnimateEnable(true);
        // A limit of 5 exceeds the four pages, so all four fragments stay alive once created.
        viewPager.setOffscreenPageLimit(5);
        tabBar.setGradientEnable(true);

        viewPager.setCurrentItem(0);
        // onPageStart is called by hand for the first page. onPageSelected has no body, so other
        // pages get no such call from this activity.
        fragments.get(0).onPageStart();
    }

    public void showLastTab() {
        // Index 3 is the joke-picture fragment, the last of the four; passing false jumps there
        // without a scroll animation.
        viewPager.setCurrentItem(3, false);
    }

    @Override
    protected void onNetRetry(boolean isNetworkConnected) {

    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The first press sets the flag and schedules its reset 2000 ms later. A second press
        // before then falls through to super and exits.
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showToast("再按一次退出应用！");
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            };
            exitTimer.schedule(task, 2000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitTimer.cancel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Returning without calling super means neither this activity nor its superclasses write
        // anything into outState.
        return;
    }
}
