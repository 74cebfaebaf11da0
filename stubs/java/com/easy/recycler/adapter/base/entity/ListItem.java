package com.easy.recycler.adapter.base.entity;

/**
 * Stand-in for the easy-recycler library's list entry type: the marker of anything a
 * BaseItemAdapter can show as a row.
 */
public interface ListItem {
}
