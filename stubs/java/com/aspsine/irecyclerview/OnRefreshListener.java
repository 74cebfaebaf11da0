package com.aspsine.irecyclerview;

/**
 * Stand-in for the IRecyclerView library's pull-to-refresh listener.
 */
public interface OnRefreshListener {

    /** The user pulled the list far enough (or a refresh was started): reload it. */
    void onRefresh();
}
