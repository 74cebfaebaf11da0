/*
 * Menu page that lists the clock and time display screens. initListener shows the back button and
 * the title. onClick maps each known button id to one display activity and opens it through
 * openActivity with no extras.
 */
package com.cn.welvalor.ledshow.activity;

import android.view.View;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.R;

public class ClockTimeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clock_time;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        showBackButton();
        setTitleText(R.string.txt_clock);
    }

    @Override
    protected void onNetRetry(boolean isAvailable) {
    }

    @Override
    public void onClick(View v) {
        // An id not listed here is ignored, so a new button needs its own case before it opens
        // anything.
        switch (v.getId()) {
            case R.id.btnLedTimeAMPM:
                openActivity(LedTimeAMPMActivity.class, null, false);
                break;
            case R.id.btnLedTimeDark:
                openActivity(LedTimeDarkActivity.class, null, false);
                break;
            case R.id.btnLedDateTime:
                openActivity(DateTimeLedActivity.class, null, false);
                break;
            case R.id.btnClassicClock:
                openActivity(ClassicClockActivity.class, null, false);
                break;
            case R.id.btnLovelyClock:
                openActivity(LovelyClockActivity.class, null, false);
                break;
            case R.id.btnDateClock:
                openActivity(DateClockActivity.class, null, false);
                break;
        }
    }
}
