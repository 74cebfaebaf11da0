package com.a.a.a.a.b;

/**
 * Stand-in for the multi-type item interface of the BaseRecyclerViewAdapterHelper library: an item
 * that tells which kind of view shows it.
 */
public interface a_2 {

    /** The item's view type code. */
    int getItemType();
}
