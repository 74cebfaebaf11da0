package com.hanks.htextview.base;

/**
 * Stand-in for the HTextView library's animation listener.
 */
public interface AnimationListener {

    /** Called when the text view's animation has finished. */
    void onAnimationEnd(HTextView textView);
}
