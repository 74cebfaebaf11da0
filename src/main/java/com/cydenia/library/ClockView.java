/*
 * Draws the whole clock on each onDraw from the stored hour, minute and second. Nothing ticks
 * inside the view, so the clock moves only when setTime is called. All sizes scale from one radius
 * r taken from the view's smaller side. drawHand draws every mark, foot and hand as a line along
 * an angle measured clockwise from 12 o'clock, and drawAt places the bells the same way. One Paint
 * is shared and set up again before each group, so the order of style, colour and width calls in
 * onDraw decides how each part looks.
 */
package com.cydenia.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "lovely" analog clock: an alarm clock face with two bells (ears), a knob (head) and two
 * feet, a ring of scale marks with the hour numbers, and hour, minute and second hands. Colours
 * and sizes come from the ClockView attributes of ClockAttrs.
 */
public class ClockView extends View {
    private int earColor;
    private int footColor;
    private int headColor;
    private int edgeColor;
    private int scaleColor;
    private int centerPointColor;
    private int hourHandColor;
    private int minuteHandColor;
    private int secondHandColor;
    private int bgColor;
    private float borderSize;
    private float numTxtSize;
    private int hour;
    private int minute;
    private int second;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed for the defaults below, which are given in dp: an 8 dp border and 16 dp numbers.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, ClockAttrs.Attr.ClockView);
        earColor = a.getColor(ClockAttrs.Attr.ClockView_ear_color, 0xFFFFC107);
        footColor = a.getColor(ClockAttrs.Attr.ClockView_foot_color, 0xFF795548);
        headColor = a.getColor(ClockAttrs.Attr.ClockView_head_color, 0xFFFF5722);
        edgeColor = a.getColor(ClockAttrs.Attr.ClockView_edge_color, 0xFFE91E63);
        scaleColor = a.getColor(ClockAttrs.Attr.ClockView_scale_color, Color.DKGRAY);
        centerPointColor = a.getColor(ClockAttrs.Attr.ClockView_center_point_color, 0xFFE91E63);
        hourHandColor = a.getColor(ClockAttrs.Attr.ClockView_hour_hand_color, Color.BLACK);
        minuteHandColor = a.getColor(ClockAttrs.Attr.ClockView_minute_hand_color, Color.DKGRAY);
        secondHandColor = a.getColor(ClockAttrs.Attr.ClockView_second_hand_color, Color.RED);
        bgColor = a.getColor(ClockAttrs.Attr.ClockView_bgColor, Color.WHITE);
        borderSize = a.getDimension(ClockAttrs.Attr.ClockView_borderSize, 8 * density);
        numTxtSize = a.getDimension(ClockAttrs.Attr.ClockView_numTxtSize, 16 * density);
        a.recycle();
    }

    /**
     * Shows the given time; callable from any thread (ClockTicker calls it from its timer).
     */
    public void setTime(int h, int m, int s) {
        hour = h;
        minute = m;
        second = s;
        // postInvalidate rather than invalidate, because invalidate may only be called on the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // E.g. a 500 × 400 view has its centre at (250, 200) and gets r = 400 × 0.36 = 144 below.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The face leaves room around it for the bells, the knob and the feet.
        float r = Math.min(getWidth(), getHeight()) * 0.36f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(earColor);
        // The bells sit 45° either side of 12, at 0.95 r from the centre with radius 0.32 r. They
        // are drawn before the face, so the face covers their inner part.
        drawAt(canvas, cx, cy, -45, r * 0.95f, r * 0.32f);
        drawAt(canvas, cx, cy, 45, r * 0.95f, r * 0.32f);
        paint.setColor(headColor);
        // The knob is a bar 0.2 r wide reaching from the face's top edge up to 1.2 r.
        canvas.drawRect(cx - r * 0.1f, cy - r * 1.2f, cx + r * 0.1f, cy - r, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(borderSize);
        paint.setColor(footColor);
        // The feet are thick round-capped lines at 135° and -135° (lower right and lower left)
        // from 0.9 r to 1.3 r. They are drawn before the face, so they seem to come from under it.
        drawHand(canvas, cx, cy, 135, r * 0.9f, r * 1.3f);
        drawHand(canvas, cx, cy, -135, r * 0.9f, r * 1.3f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // The filled face comes first, then its outline at the border width set for the feet.
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(edgeColor);
        canvas.drawCircle(cx, cy, r, paint);

        // Scale marks every minute, longer and thicker every five.
        paint.setColor(scaleColor);
        for (int i = 0; i < 60; i++) {
            boolean five = i % 5 == 0;
            // E.g. an 8 px border gives 4 px five-minute marks and 2 px minute marks; the
            // five-minute marks also start further in, at 0.8 r.
            paint.setStrokeWidth(five ? borderSize / 2 : borderSize / 4);
            // At 6° per mark, 60 marks fill 360°.
            drawHand(canvas, cx, cy, i * 6, r * (five ? 0.8f : 0.86f), r * 0.92f);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(numTxtSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int n = 1; n <= 12; n++) {
            // n * 30 puts 12 at 360°, the same as 0.
            double angle = Math.toRadians(n * 30);
            // drawText places text on its baseline, so adding a third of the text size moves each
            // digit down to sit roughly centred on its point.
            canvas.drawText(String.valueOf(n), cx + (float) Math.sin(angle) * r * 0.66f,
                    cy - (float) Math.cos(angle) * r * 0.66f + numTxtSize / 3, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(hourHandColor);
        paint.setStrokeWidth(borderSize * 0.8f);
        // The hour hand also moves with the minutes, e.g. 14:30 gives (2 + 0.5) * 30 = 75°.
        drawHand(canvas, cx, cy, (hour % 12 + minute / 60f) * 30, 0, r * 0.45f);
        paint.setColor(minuteHandColor);
        paint.setStrokeWidth(borderSize * 0.5f);
        // E.g. 30 min 15 s gives (30 + 0.25) * 6 = 181.5°.
        drawHand(canvas, cx, cy, (minute + second / 60f) * 6, 0, r * 0.65f);
        paint.setColor(secondHandColor);
        paint.setStrokeWidth(borderSize * 0.25f);
        // The second hand jumps in whole 6° steps and starts at -0.15 r, leaving a short tail past
        // the centre.
        drawHand(canvas, cx, cy, second * 6, -r * 0.15f, r * 0.75f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerPointColor);
        // The centre dot is drawn last so it covers the point where the hands meet.
        canvas.drawCircle(cx, cy, borderSize * 0.6f, paint);
    }

    /**
     * A line along the given angle (degrees clockwise from 12 o'clock) from distance from to to.
     */
    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float from, float to) {
        double angle = Math.toRadians(degrees);
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);
        // y uses minus cos because screen y grows downwards; e.g. 90° gives sin 1 and cos 0, a
        // line to the right.
        canvas.drawLine(cx + sin * from, cy - cos * from, cx + sin * to, cy - cos * to, paint);
    }

    /**
     * Draws a circle of the given radius, centred distance away from the centre along degrees,
     * with the paint's current style.
     */
    private void drawAt(Canvas canvas, float cx, float cy, float degrees, float distance, float radius) {
        double angle = Math.toRadians(degrees);
        canvas.drawCircle(cx + (float) Math.sin(angle) * distance, cy - (float) Math.cos(angle) * distance, radius, paint);
    }
}
