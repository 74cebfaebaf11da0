/*
 * Footer for a list's load-more row that shows at most one of three inflated child views (loading,
 * error or end), chosen by a status value. setStatus stores the status and immediately re-applies
 * visibility, so the field and the screen stay in step. Tapping the error view switches to LOADING
 * before calling the retry listener, and does nothing when no listener is set. The constructor
 * inflates the layout and finishes in GONE, which hides all three views and means getStatus
 * returns GONE rather than null after construction.
 */
package com.cn.melrolio.view.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cn.melrolio.R;

public class LoadMoreFooterView extends FrameLayout {
    /**
     * Called from the error view's click; while null, taps on the error view are ignored.
     */
    private OnRetryListener retryListener;
    private Status status;
    private View loadingView;
    private View errorView;
    private View theEndView;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_irecyclerview_load_more_footer_view, this, true);
        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.errorView);
        theEndView = findViewById(R.id.theEndView);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    // The status changes before the callback, so a listener that sets a new status
                    // itself (for example ERROR again on failure) is not overwritten afterwards.
                    setStatus(Status.LOADING);
                    retryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });
        setStatus(Status.GONE);
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The status must not be null, because switching on a null enum in updateViewVisibility throws
     * NullPointerException.
     */
    public void setStatus(Status status) {
        this.status = status;
        updateViewVisibility();
    }

    private void updateViewVisibility() {
        switch (status) {
            case GONE:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;
            case ERROR:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                theEndView.setVisibility(View.GONE);
                break;
            case THE_END:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView footerView);
    }

    /**
     * GONE hides all three child views; each other constant shows only its matching view and hides
     * the other two.
     */
    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }
}
