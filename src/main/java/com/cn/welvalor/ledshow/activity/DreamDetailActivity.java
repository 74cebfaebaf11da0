/*
 * Loads the full entries for one dream keyword and lists each as a title followed by its body
 * text. initData reads the keyword from the "q" extra and reuses onNetworkChanged as the load
 * routine. On success the JSON array is parsed into DreamInfo objects, and two white TextViews per
 * entry are built and appended to a vertical layout. On a request error, the network error view is
 * shown.
 */
package com.cn.welvalor.ledshow.activity;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.dream.DreamConfig;
import com.cn.welvalor.ledshow.dream.DreamQuery;
import com.cn.welvalor.ledshow.bean.DreamInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DreamDetailActivity extends BaseNoTitleActivity {

    private LinearLayout dreamContentLayout;
    /**
     * This is null when the launching intent has no "q" extra.
     */
    private String dreamQuery;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dream_detail;
    }

    @Override
    protected void initView() {

        dreamContentLayout = (LinearLayout) findViewById(R.id.dreamContentLayout);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        dreamQuery = getIntent().getStringExtra("q");
        // The argument is not read by onNetworkChanged, so false only triggers the first load.
        onNetworkChanged(false);
    }

    @Override
    protected void onNetworkChanged(boolean isAvailable) {
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("q", dreamQuery);
        // The search result screen sends only "q", so this extra parameter is what sets this
        // request apart.
        param.put("full", "1");
        // 请求梦境 API
        DreamQuery.query(DreamConfig.apiUrl, param, getPageName(),
                new DreamQuery.HttpCallback() {
                    @Override
                    public void onError(String url, int code) {
                        showNetError(true);
                    }

                    @Override
                    public void onSuccess(String url, String result) {
                        showContent(true);
                        // 请求成功返回数据
                        Type type = new TypeToken<List<DreamInfo>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<DreamInfo> datas = gson.fromJson(result, type);
                        TextView questionText, desText;
                        for (int i = 0; i < datas.size(); i++) {
                            final DreamInfo dreamInfo = datas.get(i);
                            // 添加标题
                            questionText = new TextView(getApplicationContext());
                            // The top padding separates each title from the previous entry's body.
                            questionText.setPadding(0,
                                    getResources().getDimensionPixelOffset(R.dimen.marginBig), 0, 0);
                            questionText.setText(dreamInfo.getTitle());
                            questionText.setTextColor(Color.WHITE);
                            questionText.setTextSize(18);
                            // Views are appended without clearing the layout, so each successful
                            // load adds its entries after those already shown.
                            dreamContentLayout.addView(questionText);
                            // 添加详情 de 文本
                            desText = new TextView(getApplicationContext());
                            desText.setLineSpacing(getResources()
                                    .getDimension(R.dimen.marginTiny), 1f);
                            int padding = getResources().getDimensionPixelOffset(
                                    R.dimen.marginSmall);
                            desText.setPadding(padding, padding, padding, padding);
                            String[] list = dreamInfo.getList();
                            // 普通数据情况
                            if (list == null || list.length == 0) {
                                desText.setText("　　" + dreamInfo.getDes() + "\n");
                            } else {
                                for (int j = 0; j < list.length; j++) {
                                    desText.append("　　" + list[j] + "\n");
                                }
                            }
                            desText.setTextColor(Color.WHITE);
                            desText.setTextSize(16);
                            dreamContentLayout.addView(desText);
                        }
                    }

                    @Override
                    public void onResult(String url, int code, String result, String data) {
                        hideLoading();
                        finish();
                    }
                });
    }

}
