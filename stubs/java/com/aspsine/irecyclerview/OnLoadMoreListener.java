package com.aspsine.irecyclerview;

/**
 * Stand-in for the IRecyclerView library's load-more listener.
 */
public interface OnLoadMoreListener {

    /** The last row came into sight: load the next page. */
    void onLoadMore();
}
