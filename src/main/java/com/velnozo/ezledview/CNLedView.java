/*
 * A view that scrolls its own content sideways like a marquee. startMarquee takes the view's
 * current width as the text length and starts a thread that, while isStart is true, sleeps
 * mDuration milliseconds and then posts START_MOVE to mHandler. The handler moves scrollOffset by
 * mSpeed in the chosen direction, wraps it, and calls scrollTo. stopMarquee clears the flag and
 * interrupts the thread. resumeMarquee starts a new thread and keeps the offset. screenWidth is
 * read once, at construction.
 */
package com.velnozo.ezledview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;

public class CNLedView extends EZLedView {
    //Scroll direction
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int STOP = 3;

    private static final int START_MOVE = 1001;
    private int screenWidth;    // screen width
    private int mTextWidth;  // text length
    private int mSpeed = 2; // move speed
    private int mDuration = 1; // duration
    private int scrollOffset = 0;
    private boolean isStart = false;
    private Thread marqueeThread;
    private int direction = LEFT;

    /**
     * A Handler built without a Looper uses the looper of the thread that constructs the view, so
     * scrollTo runs there and not on the timer thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case START_MOVE:
                    if (direction == LEFT) {
                        // scroll from last to first
                        scrollOffset += mSpeed;
                        // Past the text's end, jump to one screen to the left so the text enters
                        // again. Example: width 500, screen 1080, speed 2 gives scrollOffset = 0, 2,
                        // …, 502, then -1080.
                        if (scrollOffset > mTextWidth) {
                            scrollOffset = -screenWidth;
                        }
                    } else if (direction == RIGHT) {
                        // scroll from first to last
                        scrollOffset -= mSpeed;
                        // Once the content has moved a full screen to the right, the offset
                        // restarts at mTextWidth, which puts the content just past the left edge.
                        // With width 500, screen 1080 and speed 2, the offset runs 0, -2, …,
                        // -1080, then 500.
                        if (scrollOffset <= -screenWidth) {
                            scrollOffset = mTextWidth;
                        }
                    } else {
                        // For STOP or any other value, scrollTo is skipped and the view stays
                        // where it is, while the thread keeps posting messages.
                        break;
                    }
                    scrollTo(scrollOffset, 0);
                    break;
            }
            return true;
        }
    });

    public CNLedView(Context context) {
        super(context);
        init();
    }

    public CNLedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CNLedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenWidth = getScreenWidth();
    }

    /**
     * 获取滚动的方向
     *
     * @return 0为向左滚动，1为向右滚动，3为停止滚动
     */
    public int getScrollDirection() {
        return direction;
    }

    /**
     * 设置滚动的方向
     */
    public void setScrollDirection(int direction) {
        // The new direction takes effect on the handler's next tick.
        this.direction = direction;
    }

    /**
     * 设置滚动速度
     */
    public void setSpeed(int speed) {
        this.mSpeed = speed;
    }

    /**
     * 滚动开始
     */
    public void startMarquee() {
        isStart = true;
        // This must be called after layout, since getWidth is 0 before then. With a width of 0,
        // LEFT wraps as soon as the offset passes 0.
        mTextWidth = getWidth();
        Log.v("CN", "mTextWidth:" + mTextWidth);
        marqueeThread = new Thread() {
            @Override
            public void run() {
                while (isStart) {
                    try {
                        // With mDuration at 1, a message is posted about every millisecond, so the
                        // speed is in pixels per tick.
                        Thread.sleep(mDuration);
                        mHandler.sendEmptyMessage(START_MOVE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        marqueeThread.start();
    }

    /**
     * 暂停滚动
     */
    public void stopMarquee() {
        isStart = false;
        if (marqueeThread != null) {
            try {
                // The interrupt wakes the thread from its sleep, so it stops without finishing its
                // wait.
                marqueeThread.interrupt();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 重新开始滚动
     */
    public void resumeMarquee() {
        // scrollOffset and mTextWidth are kept, so scrolling continues from where it stopped.
        isStart = true;

        marqueeThread = new Thread() {
            @Override
            public void run() {
                while (isStart) {
                    try {
                        Thread.sleep(mDuration);
                        mHandler.sendEmptyMessage(START_MOVE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        marqueeThread.start();
    }

    /**
     * 返回滚动状态
     */
    public boolean isStart() {
        return isStart;
    }

    /**
     * 获取屏幕的宽度
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The display width in pixels; init stores it, and the wrap limits in the handler use it.
        return wm.getDefaultDisplay().getWidth();
    }
}
