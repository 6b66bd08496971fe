/*
 * Horizontal row of five 22dp star ImageViews, 6dp apart, whose images all follow one star count.
 * setStar clamps the count and repaints without notifying anyone. Touches map the finger's x to a
 * star, then repaint and notify the listener only when the count actually changes. The bar keeps
 * its parent from intercepting from down until up.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.cytalin.xbb.R;

/**
 * 五星评分条：点击或滑动到第n颗星即评n星（最少1星）
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    /**
     * Starts at five, so a new bar shows every star filled.
     */
    private int star = STAR_COUNT;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = SizeUtils.dp2px(22);
        int gap = SizeUtils.dp2px(6);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView imageView = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = gap;
            }
            addView(imageView, params);
        }
        updateStars();
    }

    public void setStar(int star) {
        // Clamped to 0..5, so setStar(7) shows five stars and setStar(-1) shows none. Unlike touch
        // input, this allows zero and never calls the listener.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        updateStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private void updateStars() {
        // Child i is filled when i < star, so star 3 fills children 0 to 2 and empties 3 and 4.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < star ? R.drawable.star_full : R.drawable.star_empty);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Blocking the parent's interception keeps a horizontal drag across the stars from
                // being taken as a scroll. No break follows, so the down event itself also sets
                // the rating below.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Picks the last star whose left edge is at or left of the finger. An x before the
                // first star still gives 1, which is why the minimum is one. With left edges at 0,
                // 28, 56, 84 and 112, an x of 60 gives 3.
                int touched = 1;
                for (int i = 0; i < getChildCount(); i++) {
                    if (event.getX() >= getChildAt(i).getLeft()) {
                        touched = i + 1;
                    }
                }
                if (touched != star) {
                    star = touched;
                    updateStars();
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(star);
                    }
                }
                // Interception is handed back only on up, so the parent can take later gestures
                // again.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnRatingChangeListener {
        /**
         * The new count arrives as a float.
         */
        void onRatingChange(float ratingCount);
    }
}
