package com.hanks.htextview.typer;

import android.content.Context;
import android.util.AttributeSet;

import com.hanks.htextview.base.HTextView;

/**
 * Stand-in for the HTextView library's TyperTextView: the text appears one character at a time,
 * like typing, and the listener is told when the last one is shown.
 */
public class TyperTextView extends HTextView {

    private static final int CHAR_MS = 150;

    private CharSequence target = "";
    private int shown;

    private final Runnable typer = new Runnable() {
        @Override
        public void run() {
            if (shown < target.length()) {
                shown++;
                setText(target.subSequence(0, shown));
                postDelayed(this, CHAR_MS);
            } else if (animationListener != null) {
                animationListener.onAnimationEnd(TyperTextView.this);
            }
        }
    };

    public TyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the view and types the text in from its first character. */
    @Override
    public void animateText(CharSequence text) {
        removeCallbacks(typer);
        target = text;
        shown = 0;
        setText("");
        post(typer);
    }
}
