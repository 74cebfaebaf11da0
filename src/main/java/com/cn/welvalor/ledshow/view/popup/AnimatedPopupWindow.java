package com.cn.welvalor.ledshow.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.cn.welvalor.ledshow.MyApp;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

/**
 * Base class for a PopupWindow that has its own layout and is animated.
 */
public abstract class AnimatedPopupWindow extends RelativePopupWindow {

    /** The activity. */
    protected Activity activity;
    /** Whether the activity window is dimmed while the popup is shown. */
    private boolean dimBackground;
    /** The window params */
    private WindowManager.LayoutParams windowParams;
    /**
     * Set once the popup has been animated with {@link #animateScale(boolean)}; selects the
     * matching dismiss animation.
     */
    protected boolean showing;
    /** A reference to the anchor view. */
    private View anchorView;
    /** The dismiss callback. */
    private DismissCallback dismissCallback;

    /**
     * Constructor.
     *
     * @param activity      the activity.
     * @param layoutId      the layoutId.
     * @param dimBackground if the background must be dimmed.
     * @param fullScreen    if the popup fills the whole height.
     */
    public AnimatedPopupWindow(Activity activity, int layoutId, boolean dimBackground, boolean fullScreen) {
        // Width always matches the parent and the popup is focusable; only the height depends on
        // fullScreen. The layout is inflated with no parent, so the popup window is its only
        // container.
        super(LayoutInflater.from(activity).inflate(layoutId, null), WindowManager.LayoutParams.MATCH_PARENT,
                fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.dimBackground = dimBackground;

        setBackgroundDrawable(new ColorDrawable(MyApp.getInstance().getResources().getColor(android.R.color.transparent)));
        // Turns off the window's own enter/exit animation so only the scale animations below are
        // seen.
        setAnimationStyle(0);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // windowParams was captured when the popup was shown with dimming; setting alpha
                // back to 1 undoes the 0.5 dim.
                if (dimBackground) {
                    // Restore the background
                    windowParams.alpha = 1f;
                    activity.getWindow().setAttributes(windowParams);
                }

                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to the content view, so a touch outside it is negative
                // or at least its width or height.
                int x = (int) event.getX();
                int y = (int) event.getY();

                // A press outside the content dismisses with the animation rather than at once;
                // returning true consumes it.
                if (getContentView() != null && event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= getContentView().getWidth() || y < 0 || y >= getContentView().getHeight())) {
                    dismissAnimated();
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismissAnimated();
                } else {
                    // Touches inside the content pass through to normal dispatch.
                    return false;
                }

                return true;
            }
        });
    }

    /**
     * Shows the popup on the anchor and opens it with the bottom-anchored scale animation.
     */
    public void showAt(View anchor, int xOff, int yOff) {
        super.showOnAnchor(anchor, xOff, yOff);
        this.anchorView = anchor;

        if (dimBackground) {
            // Dim the background
            windowParams = activity.getWindow().getAttributes();
            windowParams.alpha = 0.5f;
            activity.getWindow().setAttributes(windowParams);
        }

        // Opens with the bottom-anchored animation, which also sets showing, so a later
        // dismissAnimated closes with the matching animation.
        animateScale(true);
    }

    /**
     * Opens the popup window with animation.
     *
     * @param show if should show in or out.
     */
    public void animateScale(final boolean show) {

        // Set for both directions and never cleared, so every dismissAnimated after this uses this
        // bottom-anchored path.
        showing = true;
        final View content = getContentView();

        // Run after the content view has been laid out
        content.post(new Runnable() {

            @Override
            public void run() {

                Animation a = null;

                if (show) {
                    // Animation where the popup window scales vertically from nothing to full size,
                    // anchored at the bottom edge of its content
                    a = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                            1f);
                } else {
                    // Inverted animation where the popup window scales vertically from full size to nothing,
                    // anchored at the bottom edge of its content
                    a = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                            1f);
                    a.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Real dismiss only after the closing animation ends; this fires the
                            // dismiss listener, which undoes the dim and notifies the callback.
                            AnimatedPopupWindow.this.dismiss();
                        }
                    });
                }

                // Both directions run for 200 ms.
                a.setDuration(200);

                // Replace any running animation
                content.clearAnimation();
                content.setAnimation(a);
                a.start();
            }
        });
    }

    /**
     * Unlike showAt, this leaves showing untouched, so it opens and later closes with the
     * top-anchored animation.
     */
    @Override
    public void showOnAnchor(View anchor, int x, int y) {
        super.showOnAnchor(anchor, x, y);
        this.anchorView = anchor;

        if (dimBackground) {
            // Dim the background
            windowParams = activity.getWindow().getAttributes();
            windowParams.alpha = 0.5f;
            activity.getWindow().setAttributes(windowParams);
        }

        animateScaleCompat(true);
    }

    /**
     * Opens the popup window with animation.
     *
     * @param show if should show in or out.
     */
    public void animateScaleCompat(final boolean show) {

        final View content = getContentView();

        // Run after the content view has been laid out
        content.post(new Runnable() {

            @Override
            public void run() {

                Animation a = null;

                if (show) {
                    // Animation where the popup window scales vertically from nothing to full size,
                    // anchored at the top edge of its content
                    a = new ScaleAnimation(1f, 1f, 0f, 1f);
                } else {
                    // Inverted animation where the popup window scales vertically from full size to nothing,
                    // anchored at the top edge of its content
                    a = new ScaleAnimation(1f, 1f, 1f, 0f);
                    a.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AnimatedPopupWindow.this.dismiss();
                        }
                    });
                }

                a.setDuration(200);

                // Replace any running animation
                content.clearAnimation();
                content.setAnimation(a);
                a.start();
            }
        });
    }

    /**
     * Dismisses the popup window with animation.
     */
    public void dismissAnimated() {
        // Picks the closing animation that matches the one used to open.
        if (showing) {
            animateScale(false);
        } else {
            animateScaleCompat(false);
        }
    }

    /**
     * Sets the dismiss callback.
     *
     * @param callback the callback.
     */
    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * Interface for callbacks when dismissing.
     */
    public static interface DismissCallback {

        /**
         * callback invoked when dismissed.
         */
        public void onDismiss();

    }

}
