/*
 * A horizontal scroll view that ignores touch and fling, so it moves only when scrolled from code.
 */
package com.velnozo.ezledview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HNoTouchScrollView extends HorizontalScrollView {
    public HNoTouchScrollView(Context context) {
        super(context);
    }

    public HNoTouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HNoTouchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void fling(int velocityX) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the touch stream, so the events go to the parent views.
        return false;
    }
}
