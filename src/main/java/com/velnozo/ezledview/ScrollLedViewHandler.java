/*
 * Scrolls an LED view sideways as a marquee inside a scroll view framed by two blank spacers.
 * initView must run after the container is laid out, to find the children and size the spacers.
 * startMarquee then starts a thread that posts an empty message every speed milliseconds, and the
 * handler steps scrollX by scrollUnit in the set direction, wrapping at each end. Clearing the
 * shared isStart flag ends both.
 */
package com.velnozo.ezledview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ScrollLedViewHandler {
    public static final int LEFT   = 0;
    public static final int RIGHT  = 1;
    public static final int STOP   = 3;
    private HNoTouchScrollView scrollView;
    private EZLedView ledView;
    private View viewLeft;
    private View viewRight;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isStart) {
                scrollView.scrollTo(scrollX, 0);
                switch (ScrollLedViewHandler.this.direction) {
                    case LEFT:
                        scrollX += scrollUnit;
                        // With a 300 px container and a 1000 px LED view, scrollX climbs 0, 2, 4
                        // and so on until it reaches 1300, where the LED has fully left the view;
                        // it then restarts at 0 with only the left spacer showing.
                        if (scrollX >= ledView.getWidth() + viewWidth) {
                            scrollX = 0;
                        }
                        break;
                    case RIGHT:
                        scrollX -= scrollUnit;
                        if (scrollX <= 0) {
                            scrollX = ledView.getWidth() + viewWidth;
                        }
                        break;
                    // STOP ends the loop and parks scrollX at the container width, where the LED's
                    // left edge meets the container's left edge.
                    case STOP:
                        stopMarquee();
                        scrollX=viewWidth;
                        scrollView.scrollTo(scrollX,0);
                        break;
                }
            }
        }
    };
    private int speed = 10;
    private int scrollX = 0;
    private int scrollUnit = 2;
    private int direction = LEFT;
    private View view;
    private Thread marqueeThread;
    private boolean isStart;
    private int viewWidth;

    public ScrollLedViewHandler(View view){
        this.view=view;
    }

    public void initView(){
        initView(0);
    }

    /**
     * 查找子视图并按容器宽度设置左右留白
     * @param width 右侧留白额外增加的宽度
     */
    public void initView(int width){
        scrollView=(HNoTouchScrollView)view.findViewById(R.id.scrollView);
        viewLeft=view.findViewById(R.id.viewLedMarginLeft);
        viewRight=view.findViewById(R.id.viewLedMarginRight);
        ledView=(EZLedView) view.findViewById(R.id.ledView);
        // getWidth is 0 before layout, which would give both spacers no width.
        viewWidth=view.getWidth();
        viewLeft.getLayoutParams().width = viewWidth;
        viewRight.getLayoutParams().width = viewWidth+width;
    }




    public void startMarquee(){
        isStart = true;
        marqueeThread = new Thread() {
            @Override
            public void run() {
                while (isStart) {
                    try {
                        Thread.sleep(speed);
                        handler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        marqueeThread.start();
    }

    /**
     * 停止滚动
     */
    public void noneMarquee(){
        stopMarquee();
        scrollX=viewWidth;
        scrollView.scrollTo(scrollX,0);
    }


    public void stopMarquee(){
        isStart = false;
        if(handler!=null){
            try {
                // Dropping every pending message keeps ticks that are already queued from
                // scrolling after the stop.
                handler.removeCallbacksAndMessages(null);
            }catch (Exception e){}
        }
        if(marqueeThread!=null) {
            try {
                marqueeThread.interrupt();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        marqueeThread=null;
    }

    public boolean isStart(){
        return isStart;
    }

    public void setSpeed(int speed){
        this.speed=speed;
    }

    public void setDirection(int direction){
        this.direction=direction;
    }

    public EZLedView getLedView(){
        return  ledView;
    }

    public void onDestroy(){
        stopMarquee();
    }
}
