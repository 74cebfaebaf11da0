/*
 * Supplies a grid of ten fixed dream categories, where each position maps directly to the label at
 * that index of the static array.
 */
package com.cn.welvalor.ledshow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.welvalor.ledshow.R;

public class DreamCategoryAdapter extends BaseAdapter {
    /**
     * Order matters: getItem returns the label at a position and getItemId returns the position
     * itself, so reordering changes which id each label gets.
     */
    public static final String[] categories = new String[]{
            "人物", "动物", "植物", "物品", "运动", "生活", "打雷", "噩梦", "建筑", "情感"
    };

    public DreamCategoryAdapter() {}

    @Override
    public int getCount() {
        return categories.length;
    }

    @Override
    public Object getItem(int position) {
        return categories[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A fresh view is inflated on every call and the recycled view is ignored. With a null
        // root, the layout_ attributes on the XML root are not applied.
        View itemView = inflater.inflate(R.layout.dream_grid_item_layout, null, false);
        TextView textView = (TextView) itemView.findViewById(R.id.dream_item_text);
        textView.setText(categories[position]);
        return itemView;
    }
}
