/*
 * Binds the five view fields of DealTotalActivity from its layout and routes clicks on tv_submit
 * and fl_back into onViewClicked; unbind reverses both. tv_submit is looked up once and serves as
 * both the field and the click source. The two View fields hold the clickable views so that unbind
 * can detach their listeners.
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

public class DealTotalActivity_ViewBinding implements Unbinder {
  private DealTotalActivity target;

  private View view2131231282;

  private View view2131230834;

  @UiThread
  public DealTotalActivity_ViewBinding(DealTotalActivity target) {
    // Binds against the decor view, so it must be called after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealTotalActivity_ViewBinding(final DealTotalActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing, and a typed lookup also throws when the view has
    // another type; the message names the field.
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    target.bl = Utils.findRequiredViewAsType(source, R.id.bl, "field 'bl'", BounceLayout.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    target.tv_total_earnings = Utils.findRequiredViewAsType(source, R.id.tv_total_earnings, "field 'tv_total_earnings'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onViewClicked'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view2131231282 = view;
    // Debouncing drops a click that follows another before the posted re-enable has run, so a
    // quick double tap opens BankPayActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    DealTotalActivity target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDetail = null;
    target.bl = null;
    target.flRoot = null;
    target.tv_total_earnings = null;
    target.tv_submit = null;

    view2131231282.setOnClickListener(null);
    view2131231282 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
  }
}
