/*
 * Horizontal search bar that inflates view_search into itself and adds only an entry animation.
 * The code that holds the bar looks up its child views and wires their listeners.
 */
package com.cytalin.xbb.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.cytalin.xbb.R;

/**
 * 搜索栏：输入框et_search（EnterEditText）、清除fl_clear、搜索fl_go、取消tv_cancel，
 * 由使用者通过findViewById取出并设置监听
 */
public class SearchView extends LinearLayout {
    private ObjectAnimator bounceAnimator;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the inflated content goes under this LinearLayout at once and
        // its ids can be found through this view.
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
    }

    /**
     * 弹出时的回弹动画：从窄到宽，略微超出后回到原大小
     */
    public void startBounceAnimation() {
        // A bounce that is still running is cancelled first, so two animators never fight over
        // scaleX and alpha.
        if (bounceAnimator != null && bounceAnimator.isRunning()) {
            bounceAnimator.cancel();
        }
        // Only width scales, around the view's pivot, while alpha fades in from 0.3. The overshoot
        // interpolator with tension 2 carries the values past 1 before they settle at 1 after
        // 400ms.
        bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 0.3f, 1f));
        bounceAnimator.setDuration(400);
        bounceAnimator.setInterpolator(new OvershootInterpolator(2f));
        bounceAnimator.start();
    }
}
