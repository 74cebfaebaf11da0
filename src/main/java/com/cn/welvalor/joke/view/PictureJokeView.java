/*
 * Fills in BaseJokeView for picture jokes: a BatVsSupperHeaderView refresh header, a
 * PictureAdapter over the shared items and the API type "pic". Loading, paging and errors are all
 * handled by the base class.
 */
package com.cn.welvalor.joke.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.cn.melrolio.view.header.BatVsSupperHeaderView;
import com.cn.welvalor.joke.adapter.PictureAdapter;
import com.easy.recycler.adapter.base.entity.ListItem;

import java.util.List;

/**
 * The list of picture jokes; a tap on a picture opens it full screen.
 */
public class PictureJokeView extends BaseJokeView {

    public PictureJokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshHeader(Context context) {
        return new BatVsSupperHeaderView(context, null);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(Activity activity, List<ListItem> items) {
        // No ads are loaded into the list, so there is no ad click to hear.
        return new PictureAdapter(activity, items, null);
    }

    @Override
    protected String getJokeType() {
        // Sent as the API's type field on every page request.
        return "pic";
    }
}
