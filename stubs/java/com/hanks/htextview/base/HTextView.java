package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the HTextView library's base class: a TextView that shows new text through an
 * animation and tells its listener when the animation ends.
 */
public abstract class HTextView extends TextView {

    protected AnimationListener animationListener;

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text with this view's animation. */
    public abstract void animateText(CharSequence text);

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }
}
