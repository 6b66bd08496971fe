/*
 * Connects CouponsDialog's @BindView fields and its @OnClick method to the views of an inflated
 * layout, and undoes that in unbind. The constructor runs on the UI thread with the dialog's root
 * view, and unbind may be called only once.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class CouponsDialog_ViewBinding implements Unbinder {
  private CouponsDialog target;

  private View ivCouponsBgView;

  private View flCloseView;

  @UiThread
  public CouponsDialog_ViewBinding(CouponsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field if the layout lacks this
    // id, so a layout change shows up at bind time.
    view = Utils.findRequiredView(source, R.id.iv_coupons_bg, "field 'ivCouponsBg' and method 'onViewClicked'");
    target.ivCouponsBg = Utils.castView(view, R.id.iv_coupons_bg, "field 'ivCouponsBg'", ImageView.class);
    // Kept so unbind can remove the click listener later.
    ivCouponsBgView = view;
    // The debouncing listener drops clicks that come in quick succession. Both clickable views go
    // to the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
    target.rlHolder = Utils.findRequiredViewAsType(source, R.id.rl_holder, "field 'rlHolder'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'onViewClicked'");
    target.flClose = Utils.castView(view, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    flCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPassTime = Utils.findRequiredViewAsType(source, R.id.tv_pass_time, "field 'tvPassTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsDialog target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCouponsBg = null;
    target.tvCount = null;
    target.tvDetail = null;
    target.tvCondition = null;
    target.rlHolder = null;
    target.flClose = null;
    target.tvPassTime = null;

    // Clearing the listeners drops their captured reference to the dialog.
    ivCouponsBgView.setOnClickListener(null);
    ivCouponsBgView = null;
    flCloseView.setOnClickListener(null);
    flCloseView = null;
  }
}
