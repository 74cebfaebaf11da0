/*
 * Shows the date once and the current time refreshed every second on LED-style views, blinking the
 * colon by alternating two formats. initListener holds a wake lock, fills the date view and starts
 * a handler loop that redraws the time and reposts itself. onDestroy releases both views, drops
 * the pending tick and releases the wake lock.
 */
package com.cn.welvalor.ledshow.activity;

import android.os.Handler;
import android.os.Message;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.util.WakeLockHelper;
import com.cn.welvalor.ledshow.view.LedTextView;
import com.cn.welvalor.ledshow.view.time.DateLedTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Desc: 日期时间LED显示
 */
public class DateTimeLedActivity extends BaseActivity {

    private DateLedTextView dateLedView;
    private LedTextView timeLedView;
    private Handler handler;
    /**
     * When false, the next text uses "HH:mm"; nextTimeText flips it on each call, so the colon
     * shows on every other tick.
     */
    private boolean showColon = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_led_date_time;
    }

    @Override
    protected void initView() {
        dateLedView = (DateLedTextView) findViewById(R.id.dateLed);
        timeLedView = (LedTextView) findViewById(R.id.timeLed);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        WakeLockHelper.acquireWakeLock(this);
        //保存沉浸式
        AppUtils.keepImmersiveMode(this, new Handler());
        dateLedView.setLedText(dateLedView.buildDateText());
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                timeLedView.setLedText(nextTimeText());
                // Reposting from inside the callback keeps the one-second loop running until
                // onDestroy removes message 0.
                handler.sendEmptyMessageDelayed(0, 1000);
                return false;
            }
        });
        // The first tick runs at once, so the time shows without waiting a second.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onNetRetry(boolean isRetry) {

    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    public String nextTimeText() {
        Date date = new Date();
        // At 09:05 the calls alternate between "09:05" and "09 05", one per tick.
        SimpleDateFormat sf = new SimpleDateFormat(showColon ? "HH mm" : "HH:mm");
        showColon = !showColon;
        return sf.format(date);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dateLedView != null) {
            dateLedView.release();
        }
        if (timeLedView != null) {
            timeLedView.release();
        }
        if (handler != null) {
            // Without this, a queued tick would keep redrawing and reposting after the activity is
            // gone.
            handler.removeMessages(0);
        }
        WakeLockHelper.releaseWakeLock();
    }

}
