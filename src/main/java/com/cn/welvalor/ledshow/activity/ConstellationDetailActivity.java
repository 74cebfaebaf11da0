/*
 * Shows horoscope readings for one constellation, with one fragment per period tab. initListener
 * takes the name from the "consName" extra as the title, styles the tabs, creates the fragment
 * cache and adds six tabs tagged today through year. Selecting a tab calls showTab. On first use
 * showTab creates that period's ConstellationFragment and keeps it in the cache; it then shows
 * that fragment and hides the others in one transaction.
 */
package com.cn.welvalor.ledshow.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.BaseFragment;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.fragment.ConstellationFragment;

import java.util.HashMap;
import java.util.Map;

public class ConstellationDetailActivity extends BaseActivity {

    private TabLayout tabLayout;
    private String constellationName;
    /**
     * Keyed by tab tag, the cache holds at most one fragment per period, so switching back to a
     * tab reuses its fragment.
     */
    private Map<String, BaseFragment> fragmentCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_constellation_detail;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    protected void initData() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the period key set in addTabs, such as "today". It is passed to the
                // fragment as its type.
                String strType = (String) tab.getTag();
                showTab(strType);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initListener() {
        // The intent must carry extras containing "consName"; without extras, getExtras() returns
        // null.
        constellationName = getIntent().getExtras().getString("consName");
        setTitleText(constellationName);
        showBackButton();

        tabLayout.setTabTextColors(getResources().getColor(R.color.white_trans60), getResources().getColor(R.color.white));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

        // The cache must exist before addTabs, because the first tab added can be selected and
        // reach showTab at once.
        fragmentCache = new HashMap<String, BaseFragment>();

        addTabs();
    }

    @Override
    protected void onNetRetry(boolean isAvailable) {
    }

    /**
     * super is not called, so nothing, including fragment state, is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void showTab(String type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ConstellationFragment fragment = (ConstellationFragment) fragmentCache.get(type);
        if (fragment == null) {
            fragment = ConstellationFragment.newInstance(type, constellationName);
            fragmentCache.put(type, fragment);
        }
        // A cached fragment is added to the manager only once and is only shown or hidden
        // afterwards.
        if (!fragment.isAdded()) {
            transaction.add(R.id.frameLayout, fragment);
        }

        // Every cached fragment is hidden, including the target, and then the target is shown.
        // show must come after the loop, or the target would be hidden again.
        for (String key : fragmentCache.keySet()) {
            transaction.hide(fragmentCache.get(key));
        }
        transaction.show(fragment);
        transaction.commit();

    }

    private void addTabs() {
        // TabLayout selects the first tab added, so "today" is the period shown at start when the
        // selection listener is already registered.
        tabLayout.addTab(tabLayout.newTab().setText("今日").setTag("today"));
        tabLayout.addTab(tabLayout.newTab().setText("明日").setTag("tomorrow"));
        tabLayout.addTab(tabLayout.newTab().setText("本周").setTag("week"));
        tabLayout.addTab(tabLayout.newTab().setText("下周").setTag("nextweek"));
        tabLayout.addTab(tabLayout.newTab().setText("本月").setTag("month"));
        tabLayout.addTab(tabLayout.newTab().setText("今年").setTag("year"));
    }

}
