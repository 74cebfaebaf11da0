package com.aspsine.irecyclerview;

/**
 * Stand-in for the IRecyclerView library's refresh header contract: the header view is told each
 * step of a pull-to-refresh.
 */
public interface RefreshTrigger {

    /** A pull (or an automatic refresh) starts; headerHeight is the pull needed to refresh. */
    void onStart(boolean automatic, int headerHeight, int finalHeight);

    /** The header is now shown `moved` pixels tall; finished is true once the finger is up. */
    void onMove(boolean finished, boolean automatic, int moved);

    /** The refresh runs. */
    void onRefresh();

    /** The finger left the screen. */
    void onRelease();

    /** The refresh ended. */
    void onComplete();

    /** The header is hidden again. */
    void onReset();
}
