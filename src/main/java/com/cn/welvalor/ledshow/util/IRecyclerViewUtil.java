/*
 * Sets up a RecyclerView as a vertical or horizontal linear list with solid-color dividers. Each
 * setup call installs a WrapContentLinearLayoutManager and adds a DividerItemDecoration with the
 * same orientation. getItemOffsets reserves a gap on the trailing side of each item, and onDraw
 * paints the color into that gap. Calling a setup method twice on one view adds a second
 * decoration.
 */
package com.cn.welvalor.ledshow.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class IRecyclerViewUtil {
    /**
     * colorRes is a color resource ID, read through getColor; divider is the thickness in pixels.
     */
    public static void setupVerticalList(Context ctx, RecyclerView recyclerView, int colorRes, int divider) {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(ctx));
        recyclerView.addItemDecoration(new IRecyclerViewUtil.DividerItemDecoration(ctx.getResources().getColor(colorRes), divider, LinearLayoutManager.VERTICAL));
    }

    public static void setupHorizontalList(Context ctx, RecyclerView recyclerView, int colorRes, int divider) {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new IRecyclerViewUtil.DividerItemDecoration(ctx.getResources().getColor(colorRes), divider, LinearLayoutManager.HORIZONTAL));
    }

    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private final Drawable divider;
        private final int dividerSize;
        private final int orientation;

        public DividerItemDecoration(int color, int dividerSize, int orientation) {
            this.divider = new ColorDrawable(color);
            this.dividerSize = dividerSize;
            this.orientation = orientation;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int childCount = parent.getChildCount();
                // Stops before the last attached child, so five children get four dividers, while
                // getItemOffsets still reserves a gap after the last one.
                for (int i = 0; i < childCount - 1; ++i) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The bar starts at the child's right edge plus its right margin, is
                    // dividerSize pixels wide, and spans the parent's height inside its padding.
                    int left = params.rightMargin + child.getRight();
                    int right = dividerSize + left;
                    this.divider.setBounds(left, top, right, bottom);
                    this.divider.draw(canvas);
                }
            } else {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; ++i) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The bar starts below the child's bottom margin, is dividerSize pixels tall,
                    // and spans the parent's width inside its padding.
                    int top = params.bottomMargin + child.getBottom();
                    int bottom = dividerSize + top;
                    this.divider.setBounds(left, top, right, bottom);
                    this.divider.draw(canvas);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The gap goes on the right for horizontal lists and at the bottom for vertical
                // lists, for every item including the last.
                outRect.set(0, 0, dividerSize, 0);
            } else {
                outRect.set(0, 0, 0, dividerSize);
            }
        }
    }

    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }


        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Any exception from the base layout pass is caught and dropped, so that pass ends
            // without rethrowing.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
            }
        }
    }
}
