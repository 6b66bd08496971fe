// Stand-in for the pull-to-refresh library's DefaultHeader: a plain text refresh header.
package com.blcodes.views.refresh.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultHeader extends BaseHeaderView {

    private final TextView tvState;
    private boolean refreshing;

    public DefaultHeader(Context context) {
        super(context);
        tvState = new TextView(context);
        tvState.setGravity(Gravity.CENTER);
        tvState.setTextColor(Color.DKGRAY);
        tvState.setText("下拉刷新");
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        addView(tvState, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void onPull(float offset) {
        if (!refreshing) {
            tvState.setText(offset >= getRefreshDistance() ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    public void onRefreshing() {
        refreshing = true;
        tvState.setText("正在刷新...");
    }

    @Override
    public void onRefreshCompleted() {
        refreshing = false;
        tvState.setText("刷新完成");
    }
}
