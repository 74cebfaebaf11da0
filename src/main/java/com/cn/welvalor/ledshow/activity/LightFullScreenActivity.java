/*
 * Full-screen colored light page that opens and closes with a circular reveal on a DrawPadBezier.
 * The caller passes the reveal origin, starting radius and color as intent extras. initListener
 * reads them, colors the pad, posts the opening reveal and, if the "setting_light" preference
 * "screen_high_light" is set, raises the window to full brightness. The close button and the back
 * key both run the reverse reveal, whose listener finishes the activity. A wake lock is held from
 * initListener to onDestroy.
 */
package com.cn.welvalor.ledshow.activity;

import android.animation.Animator;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.util.SharedPrefs;
import com.cn.welvalor.ledshow.util.WakeLockHelper;
import com.cn.welvalor.ledshow.view.DrawPadBezier;

public class LightFullScreenActivity extends BaseActivity {

    DrawPadBezier drawPad;
    FloatingActionButton closeButton;
    RelativeLayout rootView;
    /**
     * Reveal origin read from the extras "x" and "Y"; the circle's center is these values plus
     * revealRadius.
     */
    int cornerX, cornerY;
    /**
     * 背景色
     */
    private int bgColor;
    private SharedPrefs prefs;
    /**
     * Attached only to the closing reveal. When it ends, the pad is hidden, the activity finishes
     * and overridePendingTransition(0, 0) suppresses the exit animation.
     */
    Animator.AnimatorListener revealListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            drawPad.setVisibility(View.INVISIBLE);
            finish();
            overridePendingTransition(0, 0);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * 圆形背景的半径
     */
    int revealRadius;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_light;
    }

    @Override
    protected void initView() {
        closeButton = (FloatingActionButton) findViewById(R.id.close_btn);
        drawPad = (DrawPadBezier) findViewById(R.id.second_view);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
    }

    @Override
    protected void initData() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playReveal(true);
            }
        });
    }

    @Override
    protected void initListener() {
        this.prefs = new SharedPrefs("setting_light");

        cornerX = getIntent().getIntExtra("x", 0);
        // The y extra uses the capital key "Y" while x uses lowercase "x", and callers must match
        // both exactly.
        cornerY = getIntent().getIntExtra("Y", 0);
        revealRadius = getIntent().getIntExtra("ro", 0);
        bgColor = getIntent().getIntExtra("color", 0);
        drawPad.setBackgroundColor(bgColor);
        // Posting delays the reveal until the pad has been laid out, so getWidth and getHeight in
        // createRevealAnimator are not zero.
        drawPad.post(new Runnable() {
            @Override
            public void run() {
                playReveal(false);
            }
        });

        if (prefs.getBoolean("screen_high_light")) {
            setScreenBrightness(255.0F);
        }

        WakeLockHelper.acquireWakeLock(this);
    }

    @Override
    protected void onNetRetry(boolean isNetworkConnected) {

    }

    /**
     * screenBrightness takes 0 to 1, so the value is divided by 255; passing 255 gives 1.0, full
     * brightness for this window only.
     */
    private void setScreenBrightness(float value) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = value / 255.0F;
        window.setAttributes(layoutParams);
    }

    /**
     * Circular reveal exists from Lollipop on. Older devices skip the opening effect and, when
     * closing, finish at once without animation.
     */
    private void playReveal(boolean isBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator animator = createRevealAnimator(isBack, cornerX, cornerY);
            animator.start();
        } else {
            if (isBack) {
                finish();
            }
        }
    }


    @Override
    public void onBackPressed() {
        playReveal(true);
    }

    /**
     * The opening reveal grows from revealRadius to the pad's diagonal, and the closing one
     * shrinks the other way. The diagonal covers the whole pad from any center inside it; a 1080
     * by 1920 pad, for example, gives about 2203 px. Both run for 800 ms with
     * accelerate-decelerate easing, centered at (x + revealRadius, y + revealRadius).
     */
    private Animator createRevealAnimator(boolean isBack, int x, int y) {
        float finalRadius = (float) Math.hypot(drawPad.getHeight(), drawPad.getWidth());
        float startRadius = isBack ? finalRadius : revealRadius;
        float endRadius = isBack ? revealRadius : finalRadius;
        Animator revealAnimator = ViewAnimationUtils.createCircularReveal(drawPad, revealRadius + x, revealRadius + y, startRadius, endRadius);
        revealAnimator.setDuration(800);
        revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (isBack) {
            revealAnimator.addListener(revealListener);
        }
        return revealAnimator;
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
