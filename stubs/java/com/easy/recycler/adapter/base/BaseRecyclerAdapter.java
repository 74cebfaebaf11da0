package com.easy.recycler.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the easy-recycler library's base adapter: a RecyclerView adapter over a list that
 * binds each row through convert and reports row clicks.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> data;
    protected Context context;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    /** Fills one row's views from its item. */
    protected abstract void convert(BaseViewHolder holder, Object item);

    public List<T> getData() {
        return data;
    }

    /** Listener for taps on a whole row. */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        convert(holder, data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position counts every row of the RecyclerView, header rows included.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }
}
