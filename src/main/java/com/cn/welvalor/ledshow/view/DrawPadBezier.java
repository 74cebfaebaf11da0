/*
 * Collects every stroke in one Path that only grows: touch down starts a subpath, each move
 * appends a curve segment, and lifting adds a straight line to the last point. Each event redraws
 * the whole path with one white, round-capped stroke. lastX and lastY carry the previous touch
 * point from one event to the next and are the only state besides the path. Nothing clears the
 * path, so earlier strokes stay as new ones are added.
 */
package com.cn.welvalor.ledshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The light's pad: finger strokes are drawn on top of the background colour, smoothed by
 * quadratic Bezier curves through the midpoints of the touch points.
 */
public class DrawPadBezier extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public DrawPadBezier(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 8 dp wide; density turns dp into px, e.g. 16 px on a screen of density 2.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            // E.g. a previous point of (10, 10) and a new point of (20, 30) give a curve
            // controlled at (10, 10) that ends at (15, 20), where the next segment starts.
            case MotionEvent.ACTION_MOVE:
                // The last touch point is the control point, the midpoint the curve's end.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // Up adds a straight segment from the last midpoint to the lift point, so the
                // stroke ends where the finger left.
                path.lineTo(x, y);
                break;
        }
        // Stored after every action so the next move uses this event as its control point; on down
        // this is the stroke's start.
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true claims the gesture, so the move and up events also reach this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
