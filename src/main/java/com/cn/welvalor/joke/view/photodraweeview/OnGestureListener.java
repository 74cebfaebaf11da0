/*
 * Callbacks from ScaleDragGestureDetector: drag offsets, fling velocities, a pinch's factor and
 * focus point, and the end of a pinch.
 */
package com.cn.welvalor.joke.view.photodraweeview;

/**
 * What ScaleDragGestureDetector reports: drags, flings and pinch scaling.
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd();
}
