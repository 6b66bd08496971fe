/*
 * ViewPager whose touch handling can be switched off. When it is off, both touch entry points
 * return false and the superclass never sees the events.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的ViewPager，关闭后只能通过setCurrentItem切换页面
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts as true, so the view acts as a normal ViewPager until it is disabled.
     */
    private boolean isCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isCanScroll false时禁止左右滑动
     */
    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when disabled, the superclass is not consulted, and returning false
        // leaves touches to the child views.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled the pager consumes no touch, so dragging does not move the pages.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
