/*
 * Shows a paged list of jokes in an IRecyclerView and fetches each page from the joke API through
 * DreamQuery. The constructor wires the refresh header, the footer and the listeners. loadData
 * must be called with an Activity to create the subclass's adapter before any page arrives, since
 * onPageLoaded notifies it. Refresh, load-more and retry all end in loadPage, and onPageLoaded
 * updates the shared items, nextPage and the footer status, then reports to the optional
 * OnLoadListener. Subclasses choose only the header, the adapter and the joke type.
 */
package com.cn.welvalor.joke.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.cn.melrolio.view.footer.LoadMoreFooterView;
import com.cn.welvalor.joke.ViewIds;
import com.cn.welvalor.joke.bean.RandomBean;
import com.cn.welvalor.ledshow.BaseFragment;
import com.cn.welvalor.ledshow.dream.DreamQuery;
import com.cn.welvalor.ledshow.util.IRecyclerViewUtil;
import com.easy.recycler.adapter.base.entity.ListItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A joke list loaded page by page from the joke API: pull to refresh, load more at the bottom,
 * retry by tapping the footer's error view.
 */
public abstract class BaseJokeView extends FrameLayout implements OnRefreshListener, OnLoadMoreListener, LoadMoreFooterView.OnRetryListener {
    /**
     * The joke API; pages are asked with the fields type (text or pic) and page.
     */
    public static String apiUrl = "https://api.welvalor.cn/joke/list";

    /**
     * Implemented by the hosting page; when that page is a BaseFragment, its page name also tags
     * the requests.
     */
    public interface OnLoadListener {
        void onFirstPageLoaded();

        void onLoadFinished(boolean isSuccess);
    }

    /**
     * The single list handed to the adapter; it is changed in place and never replaced, so the
     * adapter keeps seeing the current jokes.
     */
    private final List<ListItem> items = new ArrayList<>();
    private IRecyclerView recyclerView;
    private LoadMoreFooterView loadMoreFooterView;
    private RecyclerView.Adapter adapter;
    private OnLoadListener onLoadListener;
    /**
     * Page asked for by load-more and retry; it becomes page + 1 only after a successful page, so
     * 2 after the first.
     */
    private int nextPage = 1;

    public BaseJokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, ViewIds.layout.view_joke_list, this);
        recyclerView = (IRecyclerView) findViewById(ViewIds.id.recyclerView);
        IRecyclerViewUtil.setupVerticalList(context, recyclerView, android.R.color.darker_gray, 1);
        recyclerView.setRefreshHeaderView(createRefreshHeader(context));
        loadMoreFooterView = new LoadMoreFooterView(context);
        loadMoreFooterView.setOnRetryListener(this);
        recyclerView.setLoadMoreFooterView(loadMoreFooterView);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    /** The pull-to-refresh header shown above the list. */
    protected abstract View createRefreshHeader(Context context);

    /** The adapter showing items. */
    protected abstract RecyclerView.Adapter createAdapter(Activity activity, List<ListItem> items);

    /** The API's type of joke: "text" or "pic". */
    protected abstract String getJokeType();

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** Loads the first page; the listener hears onFirstPageLoaded and onLoadFinished. */
    public void loadData(Activity activity) {
        // A second call keeps the existing adapter and items and just reloads page 1.
        if (adapter == null) {
            adapter = createAdapter(activity, items);
            recyclerView.setIAdapter(adapter);
        }
        loadPage(1);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onLoadMore() {
        // Only a GONE footer starts a load: LOADING blocks a second request while one runs,
        // THE_END stops asking after an empty page, and ERROR waits for onRetry.
        if (loadMoreFooterView.getStatus() == LoadMoreFooterView.Status.GONE) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadPage(nextPage);
        }
    }

    @Override
    public void onRetry(LoadMoreFooterView footerView) {
        // Asks again for the page that failed, since nextPage moves only on success.
        loadPage(nextPage);
    }

    private void loadPage(final int page) {
        // Tagged with the listening fragment's page name, the tag its onDestroyView cancels with.
        String tag = onLoadListener instanceof BaseFragment ? ((BaseFragment) onLoadListener).getPageName() : null;
        Map<String, String> params = new HashMap<>();
        params.put("type", getJokeType());
        params.put("page", String.valueOf(page));
        DreamQuery.query(apiUrl, params, tag, new DreamQuery.Callback() {
            @Override
            public void onSuccess(String url, String result) {
                // The answer must be a JSON array of objects with content and url fields.
                onPageLoaded(page, Arrays.asList(new Gson().fromJson(result, RandomBean.ResultBean[].class)));
            }

            @Override
            public void onError(String url, int errCode) {
                onPageLoaded(page, null);
            }
        }, false);
    }

    /**
     * result null means the page failed; an empty page means there is no more. A failed refresh
     * over jokes already shown keeps them and only ends the refresh.
     */
    private void onPageLoaded(int page, List<RandomBean.ResultBean> result) {
        // Ends the pull-to-refresh spinner on both success and failure.
        recyclerView.setRefreshing(false);
        if (result == null) {
            if (page == 1) {
                // A failed page 1 is reported only while nothing is shown, that is, when the very
                // first load fails.
                if (onLoadListener != null && items.isEmpty()) {
                    onLoadListener.onLoadFinished(false);
                }
            } else {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
            }
            return;
        }
        if (page == 1) {
            // A successful refresh replaces the list instead of appending to it.
            items.clear();
        }
        items.addAll(result);
        nextPage = page + 1;
        // Example: page 3 returning no jokes sets nextPage to 4 and the footer to THE_END, so
        // load-more stops until a non-empty refresh sets it back to GONE.
        loadMoreFooterView.setStatus(result.isEmpty() ? LoadMoreFooterView.Status.THE_END : LoadMoreFooterView.Status.GONE);
        adapter.notifyDataSetChanged();
        if (onLoadListener != null) {
            if (page == 1) {
                // Follows every successful page 1, refreshes included, not only the first load.
                onLoadListener.onFirstPageLoaded();
            }
            onLoadListener.onLoadFinished(true);
        }
    }
}
