/*
 * Classic pull-to-refresh header that switches between an arrow, a progress bar and a success
 * icon, and updates a status label as a refresh moves through its stages. onStart stores the
 * header height, which serves as the pull threshold. While the drag is unfinished, onMove flips
 * the arrow up once the pull passes that threshold and back down below it, with the label changing
 * to match. onRefresh shows the progress bar, and onComplete shows the success icon. onReset hides
 * all three and clears the flipped flag, so the next pull starts with the arrow pointing down.
 */
package com.cn.melrolio.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.RefreshTrigger;
import com.cn.melrolio.R;

public class ClassicRefreshHeaderView extends RelativeLayout implements RefreshTrigger {
    private ImageView arrowView;
    private ImageView successView;
    private ProgressBar progressBar;
    private TextView statusText;
    /**
     * True while the arrow is shown rotated up. Each flip animation then starts only once per
     * threshold crossing instead of restarting on every move event.
     */
    private boolean flipped = false;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    /**
     * Header height from onStart; a pull beyond this distance shows the release label.
     */
    private int triggerOffset;

    public ClassicRefreshHeaderView(Context context) {
        this(context, null);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_irecyclerview_classic_refresh_header_view, this);
        statusText = (TextView) findViewById(R.id.tvRefresh);
        arrowView = (ImageView) findViewById(R.id.ivArrow);
        successView = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }


    @Override
    public void onStart(boolean automatic, int headerHeight, int finalHeight) {
        this.triggerOffset = headerHeight;
        progressBar.setIndeterminate(false);
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {
        // Moves reported after the drag has finished leave the views and label as they are.
        if (!finished) {
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            successView.setVisibility(View.GONE);

            // Example: with triggerOffset 150, a move of 150 still counts as pulling, while 151
            // switches to the release label and runs the up rotation if the arrow is not yet
            // flipped.
            if (moved <= triggerOffset) {
                if (flipped) {
                    // clearAnimation cancels any running rotation before the opposite one starts.
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateDownAnimation);
                    flipped = false;
                }
                statusText.setText(getContext().getString(R.string.pull_to_refresh_pull_label));
            } else {
                statusText.setText(getContext().getString(R.string.pull_to_refresh_release_label));
                if (!flipped) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnimation);
                    flipped = true;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        successView.setVisibility(GONE);
        // The arrow's animation is cleared before hiding it, so the refresh stage shows only the
        // progress bar and the label.
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        statusText.setText(getContext().getString(R.string.pull_to_refresh_refreshing_label));
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        // Clearing the flag here too means a new pull after completion does not first play a down
        // rotation.
        flipped = false;
        successView.setVisibility(VISIBLE);
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        statusText.setText(getContext().getString(R.string.pull_to_refresh_done_label));
    }

    @Override
    public void onReset() {
        flipped = false;
        successView.setVisibility(GONE);
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }
}
