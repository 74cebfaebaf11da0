package com.aspsine.irecyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the IRecyclerView library: a RecyclerView with a pull-to-refresh header and a
 * load-more footer. The adapter given to setIAdapter is wrapped: row 0 is the refresh header, row 1
 * the header container, then the items, then the load-more footer.
 */
public class IRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 2;

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_PULLING = 1;
    private static final int STATUS_REFRESHING = 2;

    private final FrameLayout refreshHeaderContainer;
    private final LinearLayout headerContainer;
    private final FrameLayout loadMoreFooterContainer;
    private View refreshHeaderView;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private Adapter innerAdapter;
    private int status = STATUS_DEFAULT;
    private float lastY;
    private ValueAnimator heightAnimator;

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeaderContainer = new FrameLayout(context);
        refreshHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadMoreFooterContainer = new FrameLayout(context);
        loadMoreFooterContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The footer row in sight below at least one item asks for the next page.
                if (onLoadMoreListener != null && status == STATUS_DEFAULT && innerAdapter != null
                        && innerAdapter.getItemCount() > 0 && getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /** The view shown above the list while pulling; it must be a RefreshTrigger. */
    public void setRefreshHeaderView(View view) {
        refreshHeaderContainer.removeAllViews();
        refreshHeaderView = view;
        refreshHeaderContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The view shown below the last item. */
    public void setLoadMoreFooterView(View view) {
        loadMoreFooterContainer.removeAllViews();
        loadMoreFooterContainer.addView(view);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Shows this adapter's items between the header rows and the footer row. */
    public void setIAdapter(Adapter adapter) {
        innerAdapter = adapter;
        // Only a full onChanged reaches the wrapper here, whereas the library's wrapper also
        // passes on item-range notifications shifted past the two header rows; notifyItemInserted
        // and the like on the inner adapter leave this list unchanged.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                getAdapter().notifyDataSetChanged();
            }
        });
        setAdapter(new WrapperAdapter());
    }

    /** false ends the running refresh and hides the header (the app never starts one this way). */
    public void setRefreshing(boolean refreshing) {
        // true is ignored here, while the library then starts an automatic refresh and calls the
        // listener's onRefresh.
        if (!refreshing && status == STATUS_REFRESHING) {
            trigger().onComplete();
            animateHeaderTo(0, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (refreshHeaderView == null || onRefreshListener == null || status == STATUS_REFRESHING) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getY() - lastY;
                lastY = e.getY();
                int pulled = headerHeight();
                // At the top of the list a downward move grows the header by half the finger's way.
                if (!canScrollVertically(-1) && (dy > 0 || pulled > 0)) {
                    if (status == STATUS_DEFAULT) {
                        status = STATUS_PULLING;
                        int height = measureHeader();
                        trigger().onStart(false, height, height);
                    }
                    int moved = Math.max(0, pulled + (int) (dy / 2));
                    setHeaderHeight(moved);
                    trigger().onMove(false, false, moved);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status == STATUS_PULLING && headerHeight() == 0) {
                    status = STATUS_DEFAULT;
                    trigger().onReset();
                } else if (status == STATUS_PULLING) {
                    trigger().onRelease();
                    int height = measureHeader();
                    // Pulled past the header's own height: refresh; otherwise fold it away.
                    if (headerHeight() > height) {
                        startRefresh(height);
                    } else {
                        animateHeaderTo(0, false);
                    }
                    // The rows under the finger get a cancel, not a click.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void startRefresh(int height) {
        status = STATUS_REFRESHING;
        animateHeaderTo(height, false);
        trigger().onRefresh();
        onRefreshListener.onRefresh();
    }

    /** Animates the header row to this height; at 0 the header is reset and pulling is possible again. */
    private void animateHeaderTo(final int target, final boolean automatic) {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        heightAnimator = ValueAnimator.ofInt(headerHeight(), target);
        heightAnimator.setDuration(300);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setHeaderHeight(value);
                trigger().onMove(true, automatic, value);
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target == 0) {
                    status = STATUS_DEFAULT;
                    trigger().onReset();
                }
            }
        });
        heightAnimator.start();
    }

    private RefreshTrigger trigger() {
        return (RefreshTrigger) refreshHeaderView;
    }

    private int measureHeader() {
        int width = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        refreshHeaderView.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return refreshHeaderView.getMeasuredHeight();
    }

    private int headerHeight() {
        return refreshHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        refreshHeaderContainer.getLayoutParams().height = height;
        refreshHeaderContainer.requestLayout();
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return innerAdapter.getItemCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return innerAdapter.getItemViewType(position - 2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = refreshHeaderContainer;
            } else if (viewType == TYPE_HEADER) {
                view = headerContainer;
            } else if (viewType == TYPE_LOAD_MORE_FOOTER) {
                view = loadMoreFooterContainer;
            } else {
                return innerAdapter.onCreateViewHolder(parent, viewType);
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 1 && position < getItemCount() - 1) {
                innerAdapter.onBindViewHolder(holder, position - 2);
            }
        }
    }
}
