/*
 * Analog clock page that keeps the screen awake while it is open. initListener acquires the wake
 * lock, seeds the ClockView with the current hour, minute and second, and starts it. onDestroy
 * releases the lock, and the back image closes the page.
 */
package com.cn.welvalor.ledshow.activity;

import android.view.View;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.util.WakeLockHelper;
import com.example.lance.clockview.ClockView;

import java.util.Calendar;

public class ClassicClockActivity extends BaseActivity {

    private ClockView clockView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classic_clock;
    }

    @Override
    protected void initView() {
        clockView = (ClockView) findViewById(R.id.clockView);
    }

    @Override
    protected void initData() {
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        WakeLockHelper.acquireWakeLock(this);

        // The local time is read once, with the hour taken from HOUR_OF_DAY (0–23). For example,
        // 2:05:09 PM gives setTime(14, 5, 9). After start(), the view keeps the time itself.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        clockView.setTime(hour, minute, second);
        clockView.start();
    }

    @Override
    protected void onNetRetry(boolean isAvailable) {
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
