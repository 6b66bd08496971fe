/*
 * Supplies the coupon screen's pager with one page per given fragment and a fixed title per
 * position; FragmentStatePagerAdapter gets pages through getItem and may destroy and restore their
 * state as the user swipes.
 */
package com.cytalin.xbb.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券的两个标签页：可用的、未开始或已过期的
 */
public class TabCouponsAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed by the same position as the fragments, so only positions 0 and 1 have a title;
     * position 2 or beyond throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {"可用", "未开始或已过期"};

    public TabCouponsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept by reference in place of the empty initial list, so later
        // changes to it change getCount once notifyDataSetChanged is called.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
