/*
 * Binds DiscountCouponActivity's tab strip and pager into tlCoupons and vpCoupons, and routes
 * debounced clicks on the back frame to onViewClicked with the clicked view. The one-argument
 * constructor searches the decor view, so the layout must already be set. unbind nulls both
 * fields, detaches the back listener and rejects a second call.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class DiscountCouponActivity_ViewBinding implements Unbinder {
    private DiscountCouponActivity target;

    /**
     * Kept so unbind can remove the back frame's click listener.
     */
    private View view2131230834;

    @UiThread
    public DiscountCouponActivity_ViewBinding(DiscountCouponActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiscountCouponActivity_ViewBinding(final DiscountCouponActivity target, View source) {
        this.target = target;

        View view;
        target.tlCoupons = Utils.findRequiredViewAsType(source, R.id.tl_coupons, "field 'tlCoupons'", TabLayout.class);
        target.vpCoupons = Utils.findRequiredViewAsType(source, R.id.vp_coupons, "field 'vpCoupons'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
        view2131230834 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscountCouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlCoupons = null;
        target.vpCoupons = null;

        view2131230834.setOnClickListener(null);
        view2131230834 = null;
    }
}
