package com.easy.recycler.adapter.base;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the easy-recycler library's multi-type adapter: each view type registered with
 * addItemType is inflated from its own layout.
 */
public abstract class BaseItemAdapter<T, VH extends BaseViewHolder> extends BaseRecyclerAdapter<T, VH> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseItemAdapter(List<T> data) {
        super(data);
    }

    /** Registers the layout inflated for rows of this view type. */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(layouts.get(viewType), parent, false);
        return (VH) new BaseViewHolder(view);
    }
}
