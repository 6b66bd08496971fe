/*
 * Pages through a fixed list of prebuilt layouts and uses each layout itself as the page key, so
 * isViewFromObject is a plain identity check.
 */
package com.cytalin.xbb.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends PagerAdapter {
    private List<LinearLayout> views = new ArrayList<>();

    public ClassifyAdapter(List<LinearLayout> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Attaches the stored layout itself. A layout that still has another parent makes addView
        // throw, so destroyItem must have removed it first.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
