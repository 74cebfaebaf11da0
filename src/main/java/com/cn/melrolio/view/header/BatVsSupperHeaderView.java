/*
 * Pull-to-refresh header that spins an image around its vertical axis in proportion to how far the
 * header has moved. onStart records the header height that every later onMove divides by, so
 * onStart must come first in a refresh cycle. onReset sets the spin back to zero.
 */
package com.cn.melrolio.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aspsine.irecyclerview.RefreshTrigger;
import com.cn.melrolio.R;

public class BatVsSupperHeaderView extends FrameLayout implements RefreshTrigger {

    private ImageView batManView;
    private ImageView superManView;
    private ImageView rotatingView;

    /**
     * Header height from onStart; the image turns once fully for each this many pixels moved. A
     * value of zero makes the float ratio infinite or NaN.
     */
    private int refreshHeight;


    public BatVsSupperHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatVsSupperHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_irecyclerview_bat_vs_supper_refresh_header_view, this);
        batManView = (ImageView) findViewById(R.id.ivBatMan);
        superManView = (ImageView) findViewById(R.id.ivSuperMan);
        rotatingView = (ImageView) findViewById(R.id.imageView);

    }

    @Override
    public void onStart(boolean automatic, int headerHeight, int finalHeight) {
        refreshHeight = headerHeight;
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {
        // Both branches apply the same rotation, so the image keeps following the offset while the
        // header settles back after release.
        if (!finished) {
            // Example: with refreshHeight 200 and moved 100, the rotation is 100 / 200 * 360 = 180
            // degrees. The float cast keeps the fraction, where integer division would give 0.
            rotatingView.setRotationY(moved / (float) refreshHeight * 360f);
        } else {
            rotatingView.setRotationY(moved / (float) refreshHeight * 360f);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {
        rotatingView.setRotationY(0);
    }
}
