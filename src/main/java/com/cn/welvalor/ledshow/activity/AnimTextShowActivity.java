/*
 * Shows the text saved under "txt_content" in the "txt_show_data" preferences as an animated
 * effect chosen by the AnimType passed in the intent. initListener reads that type and closes the
 * page when it is missing; otherwise it holds the wake lock and starts the animation, and
 * onDestroy releases the lock. NEON runs the rainbow animation once. INPUT attaches a listener
 * that restarts the typing animation each time it ends, so the text repeats until the page closes.
 */
package com.cn.welvalor.ledshow.activity;

import android.view.View;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.dream.AnimType;
import com.cn.welvalor.ledshow.util.SharedPrefs;
import com.cn.welvalor.ledshow.util.ValidationUtils;
import com.cn.welvalor.ledshow.util.WakeLockHelper;
import com.hanks.htextview.base.AnimationListener;
import com.hanks.htextview.base.HTextView;
import com.hanks.htextview.rainbow.RainbowTextView;
import com.hanks.htextview.typer.TyperTextView;
import com.umeng.analytics.MobclickAgent;

public class AnimTextShowActivity extends BaseActivity {

    private AnimType showType;
    private SharedPrefs prefs;

    private RainbowTextView rainbowText;
    private TyperTextView typerText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anim_text_show;
    }

    @Override
    protected void initView() {
        rainbowText = (RainbowTextView) findViewById(R.id.rainbowTextView);
        typerText = (TyperTextView) findViewById(R.id.typerTextView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        prefs = new SharedPrefs("txt_show_data");
        // The extra is keyed by the enum's simple class name, so a sender must put the value under
        // "AnimType".
        showType = (AnimType) getIntent().getSerializableExtra(AnimType.class.getSimpleName());
        if (showType == null) {
            finish();
        } else {
            WakeLockHelper.acquireWakeLock(this);
            showSavedText();
        }
    }

    private void showSavedText() {
        String content = prefs.getStringOrEmpty("txt_content");
        // Blank or missing text leaves both views at their layout visibility and sends no
        // analytics event.
        if (ValidationUtils.isNotBlank(content)) {
            MobclickAgent.onEvent(this, "anim_txt_content", content);

            // Any AnimType other than NEON and INPUT shows nothing.
            switch (showType) {
                case NEON:
                    rainbowText.setVisibility(View.VISIBLE);
                    rainbowText.animateText(prefs.getStringOrEmpty("txt_content"));
                    break;
                case INPUT:
                    typerText.setVisibility(View.VISIBLE);
                    typerText.setAnimationListener(createAnimListener());
                    typerText.animateText(prefs.getStringOrEmpty("txt_content"));
                    break;
            }
        }
    }

    /** 动画结束后重新播放同一段文字 */
    private AnimationListener createAnimListener() {
        // The preference is read again on each end, so the loop replays whatever is saved at that
        // moment.
        return new AnimationListener() {
            @Override
            public void onAnimationEnd(HTextView textView) {
                textView.animateText(prefs.getStringOrEmpty("txt_content"));
            }
        };
    }

    @Override
    protected void onNetRetry(boolean isAvailable) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WakeLockHelper.releaseWakeLock();
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }
}
