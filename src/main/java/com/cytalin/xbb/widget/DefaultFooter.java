/*
 * Text-only load-more footer for the refresh library's BaseFooterView. It shows one of three
 * messages based on the base class's canLoading flag and its own loading flag. onLoading sets the
 * loading text and holds it; pulls, setCanLoading and onLoadingCompleted recompute the message
 * from canLoading.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blcodes.views.refresh.footer.BaseFooterView;
import com.cytalin.xbb.R;

/**
 * 加载更多的尾部：setCanLoading(false)时不再触发加载，只提示没有更多
 */
public class DefaultFooter extends BaseFooterView {
    private final TextView tvState;
    /**
     * True from onLoading until onLoadingCompleted; while it is true, pulls leave the loading text
     * in place.
     */
    private boolean loading;

    public DefaultFooter(Context context) {
        super(context);
        tvState = new TextView(context);
        tvState.setGravity(Gravity.CENTER);
        tvState.setTextColor(getResources().getColor(R.color.color_8080));
        tvState.setTextSize(13);
        // Full width and 50 dp tall; SizeUtils converts the height to pixels for the device
        // density.
        addView(tvState, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50)));
        // Sets the first message from the base class's current canLoading value.
        updateText();
    }

    @Override
    public void setCanLoading(boolean canLoading) {
        super.setCanLoading(canLoading);
        // The text is refreshed as soon as the flag changes, so "no more" shows without waiting
        // for another pull.
        updateText();
    }

    @Override
    public void onPull(float offset) {
        // Pulls while idle re-sync the text with canLoading.
        if (!loading) {
            updateText();
        }
    }

    @Override
    public void onLoading() {
        loading = true;
        tvState.setText("正在加载...");
    }

    @Override
    public void onLoadingCompleted() {
        loading = false;
        updateText();
    }

    private void updateText() {
        tvState.setText(isCanLoading() ? "上拉加载更多" : "没有更多了");
    }
}
