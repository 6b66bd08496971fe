/*
 * Connects an AddressSettingActivity to its views. The constructor looks up each required view in
 * a source view and stores it in the activity's fields, and it attaches click listeners to the
 * back and new-address views that forward to onViewClicked. unbind later clears those fields and
 * listeners. The binding keeps the activity and the two clickable views so unbind can undo what
 * the constructor set, and it can run only once.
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

public class AddressSettingActivity_ViewBinding implements Unbinder {

    private AddressSettingActivity target;
    /**
     * The two clickable views are kept here so unbind can still remove their listeners after the
     * activity's own fields have been nulled.
     */
    private View view2131230834;
    private View view2131231226;

    @UiThread
    public AddressSettingActivity_ViewBinding(AddressSettingActivity target) {
        // With no source given, lookups search the window's decor view, so every bound id must be
        // somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressSettingActivity_ViewBinding(final AddressSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method if the id is absent,
        // instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
        target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        view2131230834 = view;
        // The debouncing listener drops rapid repeated taps, so a burst of clicks reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_new_address, "field 'tvNewAddress' and method 'onViewClicked'");
        target.tvNewAddress = Utils.castView(view, R.id.tv_new_address, "field 'tvNewAddress'", TextView.class);
        view2131231226 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
        target.bl = Utils.findRequiredViewAsType(source, R.id.bl, "field 'bl'", BounceLayout.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
        target.vsEmptyAddress = Utils.findRequiredViewAsType(source, R.id.vs_empty_address, "field 'vsEmptyAddress'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressSettingActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws; callers must unbind
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flBack = null;
        target.tvNewAddress = null;
        target.rvAddress = null;
        target.bl = null;
        target.flRoot = null;
        target.vsEmptyAddress = null;

        // The listeners capture the activity, so removing them stops the views from keeping it
        // reachable.
        view2131230834.setOnClickListener(null);
        view2131230834 = null;
        view2131231226.setOnClickListener(null);
        view2131231226 = null;

    }
}
