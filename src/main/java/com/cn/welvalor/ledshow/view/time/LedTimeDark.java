/*
 * A custom View that draws a 12-hour clock in white on a black scheme. It shows four seven-segment
 * digits, a blinking two-dot colon and an AM/PM label. Every size is a multiple of width/22, and
 * the view is 6 units tall. SevenSegmentPaths supplies the segment paths and the lit-bit test.
 * updateTime takes the current hour and minute, flips the colon state, stores the AM/PM value and
 * calls postInvalidate, so onDraw repaints from these fields.
 */
package com.cn.welvalor.ledshow.view.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class LedTimeDark extends View {
    private int foregroundColor = getContext().getResources().getColor(android.R.color.white);
    private int backgroundColor = getContext().getResources().getColor(android.R.color.black);
    /**
     * Digit values from 0 to 9 that index the segment-code table. The initial 8s are shown until
     * updateTime first runs.
     */
    private int[] digitStates = {8, 8, 8, 8};
    private boolean colonOn = true;
    // neither AM nor PM yet: both labels are drawn
    private int amPmState = 2;
    /**
     * Switches the unlit segments and the hidden colon from not drawn to drawn as outlines.
     */
    private boolean outlined = false;

    public LedTimeDark(Context context) {
        super(context);
    }

    public LedTimeDark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LedTimeDark(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LedTimeDark(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 1：根据控件的宽度，确定高度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is fixed at 6/22 of the measured width, whatever height the parent offers. A
        // width of 220 gives a height of 60.
        int height = (int) (width * 6f / 22f);
        // 2：通过确定的宽和高，设置控件的尺寸
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3f);

        // One layout unit is width/22, truncated. The digit anchors, the colon and the label
        // positions below are all multiples of it.
        int unit = getWidth() / 22;
        drawDigits(canvas, paint, unit);
        drawAmPmLabel(canvas, paint, unit);
        drawColonDots(canvas, paint, unit);
    }

    private void drawAmPmLabel(Canvas canvas, Paint paint, int unit) {
        paint.setTextSize(unit);
        paint.setColor(foregroundColor);

        // The AM baseline is unit/2 + unit in integer arithmetic, and the PM baseline is 5 units.
        // A unit of 10 puts them at y = 15 and y = 50.
        if(amPmState == Calendar.AM) {
            canvas.drawText("AM", (float)(unit*0.5), unit/2+unit, paint);
        }else if(amPmState == Calendar.PM){
            canvas.drawText("PM", (float)(unit*0.5), unit*4+unit, paint);
        }else{
            canvas.drawText("PM", (float)(unit*0.5), unit*4+unit, paint);
            canvas.drawText("AM", (float)(unit*0.5), unit/2+unit, paint);
        }
    }

    private void drawColonDots(Canvas canvas, Paint paint, int unit) {
        // The filled dots appear only on calls where colonOn is true. Otherwise they are outlined
        // when outlined is set, or not drawn at all.
        if(colonOn){
            paint.setColor(foregroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(unit*13, (float)(unit*1.5), (float)(unit*0.5), paint);
            canvas.drawCircle(unit*13, (float)(unit*4.5), (float)(unit*0.5), paint);
        }else if(outlined){
            paint.setColor(foregroundColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(unit*13, (float)(unit*1.5), (float)(unit*0.5), paint);
            canvas.drawCircle(unit*13, (float)(unit*4.5), (float)(unit*0.5), paint);
        }
    }

    private void drawDigits(Canvas canvas, Paint paint, int unit) {
        // 点位设置
        Point[] points = new Point[]{
                new Point(unit*4, (int)(unit*0.4)),
                new Point((int)(unit*8.5), (int)(unit*0.4)),
                new Point((int)(unit*14.5), (int)(unit*0.4)),
                new Point(unit*19, (int)(unit*0.4))
        };

        for(int i = 0; i < 4; i++) {
            Point point = points[i];
            // The paths are rebuilt for every digit on every draw. They are anchored at the
            // digit's point and sized from the full view width.
            Path[] segments = SevenSegmentPaths.buildDigitPaths(getWidth(), point.x, point.y);
            for (int j = 0; j < 7; j++) {
                Path path = segments[j];
                byte code = SevenSegmentPaths.segmentCode(digitStates[i]);
                // A segment is filled when its bit is set, and outlined or skipped when it is not.
                if (!SevenSegmentPaths.isSegmentLit(code,j)) {
                    if (outlined) {	// draw unlit segments as outlines
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(foregroundColor);
                        canvas.drawPath(path, paint);
                    }
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(foregroundColor);
                    canvas.drawPath(path, paint);
                }
            }
        }
    }

    public void updateTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The HOUR field is the 12-hour value from 0 to 11, split into tens and ones. For example,
        // hour 11 gives 1 and 1.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        colonOn = !colonOn;
        digitStates[0] = hour/10;
        digitStates[1] = hour % 10;
        digitStates[2] = minute/10;
        digitStates[3] = minute % 10;
        amPmState = calendar.get(Calendar.AM_PM);
        postInvalidate();
    }
}
