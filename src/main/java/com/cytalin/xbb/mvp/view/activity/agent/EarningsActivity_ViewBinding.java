/*
 * Binds the six view fields of EarningsActivity from its layout and routes clicks on tv_type,
 * fl_back and tv_submit into onViewClicked, which tells them apart by id. tv_type is looked up
 * once and serves as both the field and the click source. tv_submit is only a click source, since
 * the activity keeps no field for it. unbind nulls the fields and detaches the three listeners
 * held in the View fields.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blcodes.views.refresh.BounceLayout;
import com.cytalin.xbb.R;

public class EarningsActivity_ViewBinding implements Unbinder {
  private EarningsActivity target;

  private View view2131231291;

  private View view2131230834;

  private View view2131231282;

  @UiThread
  public EarningsActivity_ViewBinding(EarningsActivity target) {
    // The decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarningsActivity_ViewBinding(final EarningsActivity target, View source) {
    this.target = target;

    View view;
    // Any missing id throws at bind time, with the field or method named in the message.
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    target.bl = Utils.findRequiredViewAsType(source, R.id.bl, "field 'bl'", BounceLayout.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'onViewClicked'");
    target.tv_type = Utils.castView(view, R.id.tv_type, "field 'tv_type'", TextView.class);
    view2131231291 = view;
    // Debounced, so a fast double tap on tv_type toggles the list once instead of flipping it
    // back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.tv_total_earnings = Utils.findRequiredViewAsType(source, R.id.tv_total_earnings, "field 'tv_total_earnings'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view2131231282 = view;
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
    EarningsActivity target = this.target;
    // Throws on a second call, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDetail = null;
    target.bl = null;
    target.flRoot = null;
    target.tv_type = null;
    target.tv_tip = null;
    target.tv_total_earnings = null;

    view2131231291.setOnClickListener(null);
    view2131231291 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    // Listeners are removed so that the views no longer reach onViewClicked on the released
    // activity.
    view2131231282.setOnClickListener(null);
    view2131231282 = null;
  }
}
