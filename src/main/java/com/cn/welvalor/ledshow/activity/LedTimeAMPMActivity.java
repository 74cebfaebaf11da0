/*
 * Shows a LedTimeAM_PM clock that is refreshed once a second, holding a wake lock and keeping
 * immersive mode until the activity is destroyed.
 */
package com.cn.welvalor.ledshow.activity;

import android.os.Handler;
import android.os.Message;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.util.WakeLockHelper;
import com.cn.welvalor.ledshow.view.time.LedTimeAM_PM;

public class LedTimeAMPMActivity extends BaseActivity {

    private LedTimeAM_PM clock;
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_led_time_am_pm;
    }

    @Override
    protected void initView() {
        clock = (LedTimeAM_PM) findViewById(R.id.ledTime);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        WakeLockHelper.acquireWakeLock(this);
        AppUtils.keepImmersiveMode(this, new Handler());
        // A tick that reschedules itself: each message updates the clock and posts the next one
        // 1000 ms later. The first message is sent at once below, and onDestroy removes the
        // pending one to end the loop.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                clock.updateTime();
                handler.sendEmptyMessageDelayed(0, 1000);
                return false;
            }
        });

        handler.sendEmptyMessage(0);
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
        if (handler != null) {
            handler.removeMessages(0);
        }
        WakeLockHelper.releaseWakeLock();
    }
}
