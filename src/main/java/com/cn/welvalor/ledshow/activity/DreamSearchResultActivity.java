/*
 * Searches dream entries for the "q" keyword and lists the titles of the results in a grid.
 * initData binds the adapter to the shared titles list and starts the request through
 * onNetworkChanged. On success, titles are collected and appended. When none come back, or the
 * parsed list is null, the empty view shows a search-specific message.
 */
package com.cn.welvalor.ledshow.activity;

import android.widget.GridView;

import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.adapter.DreamDetailAdapter;
import com.cn.welvalor.ledshow.dream.DreamConfig;
import com.cn.welvalor.ledshow.dream.DreamQuery;
import com.cn.welvalor.ledshow.bean.DreamInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DreamSearchResultActivity extends BaseNoTitleActivity {

    private GridView resultGrid;
    private DreamDetailAdapter adapter;
    private String query;
    /**
     * The adapter holds this same list instance, so it must be changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.dream_search_result;
    }

    @Override
    protected void initView() {
        resultGrid = (GridView) findViewById(R.id.gridViewDream);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        query = getIntent().getStringExtra("q");
        adapter = new DreamDetailAdapter(titles);
        resultGrid.setAdapter(adapter);
        // The argument is not read by onNetworkChanged, so false only triggers the first load.
        onNetworkChanged(false);
    }

    @Override
    protected void onNetworkChanged(boolean isAvailable) {
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("q", query);
        // 请求梦境 API
        DreamQuery.query(DreamConfig.apiUrl, param,getPageName(),
                new DreamQuery.HttpCallback() {
                    @Override
                    public void onError(String url, int code) {
                        showNetError(true);
                    }

                    @Override
                    public void onSuccess(String url, String result) {
                        showContent(true);

                        Type type = new TypeToken<List<DreamInfo>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Gson returns null for an empty response body, which is why the null
                        // branch below exists.
                        List<DreamInfo> list = gson.fromJson(result, type);
                        if (list != null) {
                            // Collecting titles first lets the empty case be detected before the
                            // shared list or the adapter is touched.
                            List<String> temp = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                DreamInfo dreamInfo = list.get(i);
                                temp.add(dreamInfo.getTitle());
                            }
                            // With two results, titles gains two entries and the grid refreshes;
                            // with zero, the empty message is shown instead.
                            if (temp.size() > 0) {
                                titles.addAll(temp);
                                adapter.notifyDataSetChanged();
                            } else {
                                setEmptyMessage(R.string.error_empty_search_dream);
                                showEmpty(true);
                            }
                        } else {
                            setEmptyMessage(R.string.error_empty_search_dream);
                            showEmpty(true);
                        }
                    }

                    @Override
                    public void onResult(String url, int code, String result, String data) {
                        hideLoading();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
