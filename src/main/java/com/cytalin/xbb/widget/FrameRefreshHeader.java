/*
 * Refresh header holding one centered 36dp frame-animation icon with 12dp of space above and below
 * it. While the user pulls, onPull scales the icon by how far the pull has gone toward the refresh
 * distance. onRefreshing restores full size and starts the frames, and onRefreshCompleted stops
 * them on the first frame. Whether the animation is running is the shared signal: pull updates are
 * ignored while it plays.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blcodes.views.refresh.header.BaseHeaderView;
import com.cytalin.xbb.R;

/**
 * 逐帧动画刷新头：下拉时图标随距离放大，刷新中播放帧动画，完成后停止
 */
public class FrameRefreshHeader extends BaseHeaderView {
    private final ImageView ivFrame;
    private final AnimationDrawable frameAnimation;

    public FrameRefreshHeader(Context context) {
        super(context);
        ivFrame = new ImageView(context);
        ivFrame.setImageResource(R.drawable.refresh_frame_anim);
        // The cast holds only if refresh_frame_anim inflates to an AnimationDrawable; this same
        // instance is started and stopped later.
        frameAnimation = (AnimationDrawable) ivFrame.getDrawable();
        int size = SizeUtils.dp2px(36);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER);
        params.topMargin = SizeUtils.dp2px(12);
        params.bottomMargin = SizeUtils.dp2px(12);
        addView(ivFrame, params);
    }

    @Override
    public void onPull(float offset) {
        if (frameAnimation.isRunning()) {
            return;
        }
        int distance = getRefreshDistance();
        // Scale is the pull fraction capped at 1, e.g. offset 60 over a distance of 120 gives 0.5.
        // A zero or negative distance falls back to full size rather than dividing by it.
        float scale = distance <= 0 ? 1f : Math.min(1f, offset / distance);
        ivFrame.setScaleX(scale);
        ivFrame.setScaleY(scale);
    }

    @Override
    public void onRefreshing() {
        ivFrame.setScaleX(1f);
        ivFrame.setScaleY(1f);
        frameAnimation.start();
    }

    @Override
    public void onRefreshCompleted() {
        frameAnimation.stop();
        // Going back to frame 0 makes the next refresh start from the beginning; the icon keeps
        // scale 1 until the next pull rescales it.
        frameAnimation.selectDrawable(0);
    }
}
