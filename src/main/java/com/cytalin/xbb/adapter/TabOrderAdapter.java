/*
 * Serves a tab pager's order pages from a caller-supplied fragment list, with tab titles taken
 * from a fixed array of seven labels by position. The page count comes from the fragment list, so
 * with more than seven fragments getPageTitle throws ArrayIndexOutOfBoundsException for positions
 * above 6.
 */
package com.cytalin.xbb.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cytalin.xbb.mvp.view.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

public class TabOrderAdapter extends FragmentStatePagerAdapter {
    private List<OrderFragment> fragments = new ArrayList<>();
    private String[] titles = {"全部", "待支付", "未配送", "配送中", "已完成", "退款中", "退款成功"};

    public TabOrderAdapter(FragmentManager fm, List<OrderFragment> fragments) {
        super(fm);
        // Uses the caller's list directly, replacing the empty list created at the field.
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
