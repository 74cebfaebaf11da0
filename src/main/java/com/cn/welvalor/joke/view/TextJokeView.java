/*
 * Fills in BaseJokeView for text jokes with a ClassicRefreshHeaderView, the API type "text" and a
 * private TextAdapter that shows each joke's content in the adp_text_joke row. The adapter gets
 * the base class's items list, so its rows follow what onPageLoaded puts there.
 */
package com.cn.welvalor.joke.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cn.melrolio.view.header.ClassicRefreshHeaderView;
import com.cn.welvalor.joke.ViewIds;
import com.cn.welvalor.joke.bean.RandomBean;
import com.easy.recycler.adapter.base.BaseItemAdapter;
import com.easy.recycler.adapter.base.BaseViewHolder;
import com.easy.recycler.adapter.base.entity.ListItem;

import java.util.List;

/**
 * The list of text jokes.
 */
public class TextJokeView extends BaseJokeView {

    public TextJokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshHeader(Context context) {
        return new ClassicRefreshHeaderView(context);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Activity activity, List<ListItem> items) {
        return new TextAdapter(items);
    }

    @Override
    protected String getJokeType() {
        return "text";
    }

    /**
     * One row per joke, showing its text.
     */
    private static class TextAdapter extends BaseItemAdapter<ListItem, BaseViewHolder> {

        TextAdapter(List<ListItem> items) {
            super(items);
            // The row layout is registered under item type 0.
            addItemType(0, ViewIds.layout.adp_text_joke);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            // Every item is cast to RandomBean.ResultBean; BaseJokeView adds only parsed jokes to
            // the list.
            holder.setText(ViewIds.id.content, ((RandomBean.ResultBean) item).content);
        }
    }
}
