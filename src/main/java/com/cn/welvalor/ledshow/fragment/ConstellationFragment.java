/*
 * Shows one constellation's fortune for one period. newInstance stores the period and name as
 * arguments; initData reads them and calls onNetRetry, which shows the loading state, queries the
 * API with consName and type, and on success fills the text views through showFortune before
 * showing the content. initView must have run before an answer arrives, since showFortune writes
 * to its views. Any failure, unparsable JSON included, shows the net error state, from which
 * onNetRetry can run again.
 */
package com.cn.welvalor.ledshow.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.welvalor.ledshow.BaseFragment;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.dream.DreamQuery;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 星座运势：一个星座在一个时段（today、tomorrow、week、nextweek、month、year）的运势
 */
public class ConstellationFragment extends BaseFragment {

    /** 星座运势接口地址，测试时指向本地服务 */
    public static String apiUrl = "https://web.juhe.cn/constellation/getAll";

    /**
     * Both are read back from the arguments in initData and sent unchanged as the request's type
     * and consName fields.
     */
    private String type;
    private String consName;

    private TextView nameText;
    private TextView dateText;
    private TextView summaryText;
    private TextView loveText;
    private TextView workText;
    private TextView moneyText;
    private TextView healthText;
    private TextView colorText;
    private TextView numberText;

    public static ConstellationFragment newInstance(String type, String consName) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("consName", consName);
        return createInstance(ConstellationFragment.class, args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_constellation;
    }

    @Override
    public boolean isToolbarVisible() {
        // The detail activity already shows the title and the period tabs.
        return false;
    }

    @Override
    protected void initView() {
        nameText = (TextView) findView(R.id.txtConsName);
        dateText = (TextView) findView(R.id.txtConsDate);
        summaryText = (TextView) findView(R.id.txtConsSummary);
        loveText = (TextView) findView(R.id.txtConsLove);
        workText = (TextView) findView(R.id.txtConsWork);
        moneyText = (TextView) findView(R.id.txtConsMoney);
        healthText = (TextView) findView(R.id.txtConsHealth);
        colorText = (TextView) findView(R.id.txtConsColor);
        numberText = (TextView) findView(R.id.txtConsNumber);
    }

    @Override
    protected void initData() {
        type = getArguments().getString("type");
        consName = getArguments().getString("consName");
        // The first load goes through the same method the error view's retry calls, with isCreate
        // set to true.
        onNetRetry(true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onNetRetry(boolean isCreate) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("consName", consName);
        params.put("type", type);
        // Tagged with getPageName, so the request belongs to this page.
        DreamQuery.query(apiUrl, params, getPageName(), new DreamQuery.Callback() {
            @Override
            public void onSuccess(String url, String result) {
                try {
                    showFortune(new JSONObject(result));
                    showContent(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetError(true);
                }
            }

            @Override
            public void onError(String url, int errCode) {
                showNetError(true);
            }
        });
    }

    private void showFortune(JSONObject fortune) {
        // Falls back to the requested consName when the answer carries no name.
        nameText.setText(fortune.optString("name", consName));
        // optString returns an empty string for a missing key, so setField hides that line; for
        // example, an answer without number hides numberText.
        setField(dateText, R.string.cons_date, fortune.optString("date"));
        setField(summaryText, R.string.cons_summary, fortune.optString("summary"));
        setField(loveText, R.string.cons_love, fortune.optString("love"));
        setField(workText, R.string.cons_work, fortune.optString("work"));
        setField(moneyText, R.string.cons_money, fortune.optString("money"));
        setField(healthText, R.string.cons_health, fortune.optString("health"));
        setField(colorText, R.string.cons_color, fortune.optString("color"));
        setField(numberText, R.string.cons_number, fortune.optString("number"));
    }

    /**
     * Periods answer with different fields, so a field the answer lacks hides its line.
     */
    private void setField(TextView view, int labelRes, String value) {
        if (value.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            // The label resource is a format string that takes the value as its only argument.
            view.setText(getString(labelRes, value));
            view.setVisibility(View.VISIBLE);
        }
    }
}
