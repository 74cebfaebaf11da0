/*
 * Date clock page that keeps the screen awake while it is open. initListener acquires the wake
 * lock, onDestroy releases it, and the back image, wired in initView, closes the page.
 */
package com.cn.welvalor.ledshow.activity;

import android.view.View;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.util.WakeLockHelper;

public class DateClockActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_date_clock;
    }

    @Override
    protected void initView() {
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        WakeLockHelper.acquireWakeLock(this);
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
