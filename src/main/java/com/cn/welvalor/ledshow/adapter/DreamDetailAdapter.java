/*
 * Shows a list of dream questions as text rows. Tapping a row starts DreamDetailActivity, with the
 * row's text passed in a Bundle under key "q".
 */
package com.cn.welvalor.ledshow.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.activity.DreamDetailActivity;

import java.util.List;

public class DreamDetailAdapter extends BaseAdapter {
    private List<String> items;

    /**
     * The list is kept by reference, so callers must pass a non-null list and call
     * notifyDataSetChanged after changing it.
     */
    public DreamDetailAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // As in the category grid, each call inflates a new row, and the passed-in view is not
        // reused.
        View itemView = inflater.inflate(R.layout.dream_detail_item_layout, null, false);
        final TextView textView = (TextView) itemView.findViewById(R.id.dream_detail_item_text);
        textView.setText(this.items.get(position));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read back from the view at tap time; it equals items.get(position)
                // as of this bind.
                String question = textView.getText().toString();
                // The screen is started from the parent list's context, so the adapter holds no
                // Activity of its own.
                Intent intent = new Intent(parent.getContext(), DreamDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("q", question);
                intent.putExtras(bundle);
                parent.getContext().startActivity(intent);
            }
        });
        return itemView;
    }
}
