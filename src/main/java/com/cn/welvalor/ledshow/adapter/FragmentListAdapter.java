/*
 * Pages a fixed list of fragments through FragmentPagerAdapter. The count is zero when
 * ValidationUtils says the list is empty, and every page title is blank.
 */
package com.cn.welvalor.ledshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cn.welvalor.ledshow.util.ValidationUtils;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        // The list is kept by reference; getItem indexes it directly, so positions must stay
        // within its size.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return ValidationUtils.isNotEmpty(fragments) ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every position returns an empty string, so an attached tab strip shows no title text.
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is in the manager
        // yet, so later changes to the list do not replace pages already created.
        return fragments.get(position);
    }
}
