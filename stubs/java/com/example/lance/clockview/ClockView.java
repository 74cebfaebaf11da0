package com.example.lance.clockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the lance ClockView library: an analog clock (dial, hour marks, hour, minute and
 * second hands) that, once started, moves on by one second every second.
 */
public class ClockView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Seconds since midnight. */
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds = (seconds + 1) % (24 * 3600);
            invalidate();
            postDelayed(this, 1000);
        }
    };

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the time shown (hour 0-23, minute, second). */
    public void setTime(int hour, int minute, int second) {
        seconds = hour * 3600 + minute * 60 + second;
        invalidate();
    }

    /** Starts the clock ticking every second. */
    public void start() {
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(r / 30);
        canvas.drawCircle(cx, cy, r, paint);
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(i * 30);
            canvas.drawLine(cx + (float) Math.sin(angle) * r * 0.85f, cy - (float) Math.cos(angle) * r * 0.85f,
                    cx + (float) Math.sin(angle) * r, cy - (float) Math.cos(angle) * r, paint);
        }
        int s = seconds % 60;
        float m = (seconds / 60) % 60 + s / 60f;
        float h = (seconds / 3600) % 12 + m / 60f;
        drawHand(canvas, cx, cy, h * 30, r * 0.5f, r / 15, Color.WHITE);
        drawHand(canvas, cx, cy, m * 6, r * 0.75f, r / 25, Color.WHITE);
        drawHand(canvas, cx, cy, s * 6, r * 0.85f, r / 60, Color.RED);
    }

    /** Draws one hand from the centre at the given angle (degrees clockwise from 12). */
    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float length, float width, int color) {
        double angle = Math.toRadians(degrees);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * length, cy - (float) Math.cos(angle) * length, paint);
    }
}
