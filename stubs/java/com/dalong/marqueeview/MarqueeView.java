package com.dalong.marqueeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the dalong MarqueeView library: one line of text that scrolls across the view,
 * re-entering from the other side once it has left it.
 */
public class MarqueeView extends View {

    private static final int FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    /** Pixels moved per frame. */
    private int speed = 5;
    /** 0 scrolls to the left, 1 to the right. */
    private int direction;
    /** Left edge of the text. */
    private float x;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            float textWidth = paint.measureText(text);
            if (direction == 0) {
                x -= speed;
                if (x < -textWidth) {
                    x = getWidth();
                }
            } else {
                x += speed;
                if (x > getWidth()) {
                    x = -textWidth;
                }
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** The text being scrolled. */
    public String getMargueeString() {
        return text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(float px) {
        paint.setTextSize(px);
        invalidate();
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /** 0 left, 1 right. */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** Starts scrolling (no-op while already scrolling). */
    public void startScroll() {
        if (!running) {
            running = true;
            post(step);
        }
    }

    /** Stops scrolling; the text stays where it is. */
    public void stopScroll() {
        running = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, x, baseline, paint);
    }
}
