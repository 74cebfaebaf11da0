/*
 * Dark clock screen that drives two views from one Handler loop. Once a second, the LedTextView
 * gets the current time with a blinking colon and the LedTimeDark view is told to update. The loop
 * starts in initListener. onDestroy removes its pending message and releases the wake lock.
 */
package com.cn.welvalor.ledshow.activity;

import android.os.Handler;
import android.os.Message;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.util.WakeLockHelper;
import com.cn.welvalor.ledshow.view.LedTextView;
import com.cn.welvalor.ledshow.view.time.LedTimeDark;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LedTimeDarkActivity extends BaseActivity {

    private LedTextView timeText;
    private boolean colonVisible = false; // 标记冒号是否可见
    private Handler handler;
    private LedTimeDark darkClock;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_led_time_dark;
    }

    @Override
    protected void initView() {
        timeText = (LedTextView) findViewById(R.id.time_led);
        darkClock = (LedTimeDark) findViewById(R.id.ledTime);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        WakeLockHelper.acquireWakeLock(this);
        AppUtils.keepImmersiveMode(this, new Handler());

        // Placeholder shown until the first tick, which is sent immediately below.
        timeText.setText("00:00");
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                timeText.setText(nextTimeText());
                darkClock.updateTime();
                // Posting the next message with a 1000 ms delay keeps the loop going until
                // onDestroy removes it.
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
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
        WakeLockHelper.releaseWakeLock();

    }

    // 返回当前时间文本，冒号交替显示
    public String nextTimeText() {
        // Alternates the format on each call using colonVisible, so consecutive ticks give, for
        // example, "09:05" then "09 05". The flag starts false, so the first call shows the colon.
        Date currentTime = new Date();

        // 使用间隙来表示冒号
        SimpleDateFormat timeFormat = colonVisible
                ? new SimpleDateFormat("HH mm")  // 冒号位置是空格
                : new SimpleDateFormat("HH:mm");  // 冒号正常显示

        colonVisible = !colonVisible;
        return timeFormat.format(currentTime);
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

}
