/*
 * Turns raw touch events into pinch-scale, single-pointer drag and fling callbacks on an
 * OnGestureListener. onTouchEvent passes each event first to the platform ScaleGestureDetector,
 * which calls back into onScale and onScaleEnd. It then updates which pointer is tracked and runs
 * the drag and fling logic against that pointer. The tracked pointer id, its index, the last touch
 * point and a VelocityTracker carry over from one event to the next, so a gesture must arrive as
 * one ordered stream that starts with ACTION_DOWN.
 */
package com.cn.welvalor.joke.view.photodraweeview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ScaleDragGestureDetector implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureDetector mDetector;
    private final OnGestureListener mListener;
    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;

    float mLastTouchX;
    float mLastTouchY;
    private final float mTouchSlop;
    private final float mMinimumVelocity;

    public ScaleDragGestureDetector(Context context, OnGestureListener listener) {
        mDetector = new ScaleGestureDetector(context, this);
        mListener = listener;

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        // A NaN or infinite factor is not forwarded, and returning false lets the platform
        // detector keep accumulating span change until a usable event arrives.
        final float scaleFactor = detector.getScaleFactor();
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
            return false;
        mListener.onScale(scaleFactor, detector.getFocusX(),
                detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the platform detector go on to deliver onScale calls for this
        // gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mListener.onScaleEnd();
    }

    public boolean isScaling() {
        return mDetector.isInProgress();
    }

    public boolean isDragging() {
        return mIsDragging;
    }

    /**
     * MotionEventCompat.getX throws when mActivePointerIndex is out of range, for example -1 when
     * the tracked id is absent from the event; the fallback then reads the first pointer instead.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return MotionEventCompat.getX(ev, mActivePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return MotionEventCompat.getY(ev, mActivePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    /**
     * -1 means no pointer is tracked. The index is recomputed from the id after every event
     * because pointer indices shift as fingers go down or up.
     */
    private int mActivePointerId = -1;
    private int mActivePointerIndex = 0;

    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event before the drag logic. Pointer tracking runs before
        // touch handling so that getActiveX and getActiveY read the updated index.
        mDetector.onTouchEvent(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        handlePointerAction(action, ev);
        handleTouchAction(action, ev);
        return true;
    }

    private void handlePointerAction(int action, MotionEvent ev) {
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mActivePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

                // The active pointer went up: continue tracking with the other pointer
                if (pointerId == mActivePointerId) {
                    // Only the first two pointers are considered: lifting index 0 switches to
                    // index 1, and lifting any other index switches to index 0. Resetting the last
                    // touch point to the new pointer keeps the next move delta from jumping by the
                    // distance between the fingers.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                    mLastTouchX = MotionEventCompat.getX(ev, newPointerIndex);
                    mLastTouchY = MotionEventCompat.getY(ev, newPointerIndex);
                }
                break;
            }
        }

        // With no tracked pointer, pointer id 0 is looked up instead.
        mActivePointerIndex = MotionEventCompat.findPointerIndex(ev,
                mActivePointerId != -1 ? mActivePointerId : 0);
    }

    private void handleTouchAction(int action, MotionEvent ev) {
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new tracker is obtained for each gesture and released on UP or CANCEL.
                mVelocityTracker = VelocityTracker.obtain();
                if (null != mVelocityTracker) {
                    mVelocityTracker.addMovement(ev);
                }

                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                mIsDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);

                // The last touch point does not advance until dragging starts, so until then the
                // delta is measured from the down position. With a slop of 8, a move of (3, 4)
                // gives distance 5 and no drag. A later move totalling (6, 8) gives 10, which
                // starts the drag and passes the whole (6, 8) to onDrag.
                final float dx = x - mLastTouchX, dy = y - mLastTouchY;

                if (!mIsDragging) {
                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }

                if (mIsDragging) {
                    mListener.onDrag(dx, dy);
                    mLastTouchX = x;
                    mLastTouchY = y;

                    // Movement is recorded only while dragging, so the fling velocity reflects
                    // drag motion alone.
                    if (null != mVelocityTracker) {
                        mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (null != mVelocityTracker) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mIsDragging) {
                    if (null != mVelocityTracker) {
                        // The final position is read from the UP event and becomes the fling start
                        // point.
                        mLastTouchX = getActiveX(ev);
                        mLastTouchY = getActiveY(ev);

                        mVelocityTracker.addMovement(ev);
                        // A units value of 1000 gives velocities in pixels per second, the same
                        // unit as the scaled minimum fling velocity.
                        mVelocityTracker.computeCurrentVelocity(1000);

                        final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker
                                .getYVelocity();

                        // Either axis reaching the minimum is enough. The velocities are passed
                        // negated, so they point opposite to the finger's motion.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                            mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                        }
                    }
                }

                if (null != mVelocityTracker) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
        }
    }
}
