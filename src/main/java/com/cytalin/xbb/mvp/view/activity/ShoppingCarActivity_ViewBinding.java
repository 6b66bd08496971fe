/*
 * Looks up by id, in the given source view, each view the activity needs and stores it in the
 * activity's fields. It also wires the back and count views to onViewClicked through click
 * listeners that ignore rapid repeat clicks. The two clickable views are kept so that unbind can
 * detach their listeners, and unbind clears every field and can run only once.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blcodes.views.refresh.BounceLayout;
import com.cytalin.xbb.R;

public class ShoppingCarActivity_ViewBinding implements Unbinder {
    private ShoppingCarActivity target;

    private View flBackView;
    private View tvCountView;

    @UiThread
    public ShoppingCarActivity_ViewBinding(ShoppingCarActivity activity) {
        // The activity form uses the window's decor view as the root for every lookup.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ShoppingCarActivity_ViewBinding(final ShoppingCarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found, and its message names the field and
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        flBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onViewClicked'");
        target.tvCount = Utils.castView(view, R.id.tv_count, "field 'tvCount'", TextView.class);
        tvCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vsCarEmpty = Utils.findRequiredViewAsType(source, R.id.vs_car_empty, "field 'vsCarEmpty'", ViewStub.class);
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.bl = Utils.findRequiredViewAsType(source, R.id.bl, "field 'bl'", BounceLayout.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingCarActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flBack = null;
        target.tvCount = null;
        target.vsCarEmpty = null;
        target.rvGoods = null;
        target.tvTotal = null;
        target.bl = null;
        target.flRoot = null;

        // Removing the listeners drops their references to the activity.
        flBackView.setOnClickListener(null);
        flBackView = null;
        tvCountView.setOnClickListener(null);
        tvCountView = null;
    }
}
