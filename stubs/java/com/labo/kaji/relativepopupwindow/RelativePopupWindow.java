package com.labo.kaji.relativepopupwindow;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for the RelativePopupWindow library: a PopupWindow placed relative to an anchor view.
 */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Shows the popup next to the anchor. vertPos: 0 centred, 1 above, 2 below, 3 top edges
     * aligned, 4 bottom edges aligned. horizPos: 0 centred, 1 left of it, 2 right of it, 3 left
     * edges aligned, 4 right edges aligned.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View root = anchor.getRootView();
        View content = getContentView();
        content.measure(spec(getWidth(), root.getWidth()), spec(getHeight(), root.getHeight()));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int[] xs = {loc[0] + (anchor.getWidth() - w) / 2, loc[0] - w, loc[0] + anchor.getWidth(),
                loc[0], loc[0] + anchor.getWidth() - w};
        int[] ys = {loc[1] + (anchor.getHeight() - h) / 2, loc[1] - h, loc[1] + anchor.getHeight(),
                loc[1], loc[1] + anchor.getHeight() - h};
        showAtLocation(anchor, Gravity.START | Gravity.TOP, xs[horizPos], ys[vertPos]);
    }

    /** Measure spec for a popup size: fixed, the whole window (MATCH_PARENT) or at most it. */
    private static int spec(int size, int max) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(max, size == ViewGroup.LayoutParams.MATCH_PARENT
                ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }
}
