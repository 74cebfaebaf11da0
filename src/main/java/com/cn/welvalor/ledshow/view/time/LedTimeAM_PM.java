/*
 * A custom View that draws a 12-hour clock as four seven-segment digits, a two-dot colon and an
 * AM/PM label, all in one foreground colour. Sizes are measured in units of one twenty-second of
 * the width, and the height is 6 units. The segment shapes and lit-bit tests come from
 * SevenSegmentPaths. updateTime reads the clock, stores the digits, the AM/PM value and a toggled
 * colon state, then requests a redraw with postInvalidate, which Android allows from a background
 * thread.
 */
package com.cn.welvalor.ledshow.view.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.cn.welvalor.ledshow.R;

import java.util.Calendar;
import java.util.Date;

public class LedTimeAM_PM extends View {
    private int foregroundColor = getContext().getResources().getColor(R.color.bcd_color);
    private int backgroundColor = getContext().getResources().getColor(R.color.bcd_backcolor);
    /**
     * Each entry is a digit value, 0 to 9, used as an index into SevenSegmentPaths.SEGMENT_CODES.
     * All four show 8 until the first updateTime call.
     */
    private int[] digitStates = {8, 8, 8, 8};
    private boolean colonOn = true;
    // neither AM nor PM yet: both labels are drawn
    private int amPmState = 2;
    /**
     * When true, unlit segments and the colon in its off state are drawn as outlines instead of
     * being left blank.
     */
    private boolean outlined = false;

    public LedTimeAM_PM(Context context) {
        super(context);
    }

    public LedTimeAM_PM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LedTimeAM_PM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LedTimeAM_PM(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 1：根据控件的宽度，确定高度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is 6 of 22 width units. For example, a width of 440 gives a height of 120.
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

        // Integer division drops any remainder. A width of 450 gives a unit of 20, while
        // SevenSegmentPaths sizes the segments from the full width on its own.
        int unit = getWidth() / 22;
        drawDigits(canvas, paint, unit);
        drawAmPmLabel(canvas, paint, unit);
        drawColonDots(canvas, paint, unit);
    }

    private void drawAmPmLabel(Canvas canvas, Paint paint, int unit) {
        paint.setTextSize(unit);
        paint.setColor(foregroundColor);

        // The label sits in the left column at x = 0.5 unit, ahead of the first digit at 4 units.
        // AM has its baseline at about 1.5 units and PM at 5 units. With a unit of 20, that is y =
        // 30 and y = 100.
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
        // With colonOn false and outlined false, no dots are drawn. Because updateTime flips
        // colonOn on every call, calls at a steady rate make the colon blink.
        if(colonOn){
            paint.setColor(foregroundColor);
            paint.setStyle(Paint.Style.FILL);
            // The dots are centred at x = 13 units, between the second digit at 8.5 units and the
            // third at 14.5 units. Each has a radius of half a unit.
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
            Path[] segments = SevenSegmentPaths.buildDigitPaths(getWidth(), point.x, point.y);
            for (int j = 0; j < 7; j++) {
                Path path = segments[j];
                byte code = SevenSegmentPaths.segmentCode(digitStates[i]);
                // Bit j of the digit's code decides whether path j is filled, so the path order
                // from buildDigitPaths must match the bit order of the code table.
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
        // Calendar.HOUR runs from 0 to 11. For example, 9:47 gives the digits 0, 9, 4, 7, and the
        // AM/PM field picks the label.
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
