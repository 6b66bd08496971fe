/*
 * Invisible refresh header that relays each pull offset and the finger-up event to an optional
 * OffsetListener, while refresh start and completion do nothing here.
 */
package com.cytalin.xbb.widget;

import android.content.Context;

import com.blankj.utilcode.util.SizeUtils;
import com.blcodes.views.refresh.header.BaseHeaderView;

/**
 * 不显示任何内容的刷新头：只把下拉距离和松手事件交给OffsetListener，由页面自己做拉伸和回弹
 */
public class HiddenHeader extends BaseHeaderView {
    private OffsetListener listener;

    public HiddenHeader(Context context) {
        super(context);
    }

    /**
     * The listener may be null or replaced at any time; events that arrive with no listener are
     * dropped.
     */
    public void setListener(OffsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPull(float offset) {
        if (listener != null) {
            listener.offsetCallBack(offset);
        }
    }

    @Override
    public void onPointerUp() {
        if (listener != null) {
            listener.pointerUp();
        }
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onRefreshCompleted() {

    }

    /**
     * 自身高度为0，刷新距离固定
     */
    @Override
    public int getRefreshDistance() {
        // The value is converted from dp on every call, so the pull threshold follows screen
        // density.
        return SizeUtils.dp2px(40);
    }

    public interface OffsetListener {
        void offsetCallBack(float offset);

        void pointerUp();
    }
}
