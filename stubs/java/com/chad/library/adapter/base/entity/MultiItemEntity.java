package com.chad.library.adapter.base.entity;

/**
 * Stand-in for the multi-type item interface of the BaseRecyclerViewAdapterHelper library: an item
 * that tells which kind of view shows it.
 */
public interface MultiItemEntity {

    /** The item's view type code. */
    int getItemType();
}
