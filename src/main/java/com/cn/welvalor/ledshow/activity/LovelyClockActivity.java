/*
 * Shows a ClockView driven by a ClockTicker that starts in initListener, with a back button that
 * finishes the activity and a wake lock held until onDestroy.
 */
package com.cn.welvalor.ledshow.activity;

import android.view.View;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.util.WakeLockHelper;
import com.cydenia.library.ClockView;
import com.cydenia.library.ClockTicker;

public class LovelyClockActivity extends BaseActivity {

    private ClockView clockView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lovely_clock;
    }

    @Override
    protected void initView() {
        clockView = (ClockView) findViewById(R.id.clockView);

    }

    @Override
    protected void initData() {
        // The imgBack listener is set here, while showBackButton in initListener makes the button
        // visible.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        showBackButton();
        WakeLockHelper.acquireWakeLock(this);
        // The ticker gets the clock view and starts at once, so the clock runs as soon as the
        // screen opens.
        ClockTicker clockTicker = new ClockTicker(clockView);
        // The ClockTicker instance is not kept in a field.
        clockTicker.start();
    }

    @Override
    protected void onNetRetry(boolean isNetworkConnected) {

    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WakeLockHelper.releaseWakeLock();
    }

}
