/*
 * Binds BalanceActivity's views and click handling: the constructor looks up each view by id in
 * source, stores it in the activity's field, and attaches a debouncing listener to four views
 * whose clicks all go to target.onViewClicked. unbind reverses this by nulling every field and
 * removing those listeners, and it may run only once per binding. This binding keeps its own
 * references to the four clickable views, including fl_back and tv_pay, which have no field in the
 * activity, so unbind can still reach them.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blcodes.views.refresh.BounceLayout;
import com.cytalin.xbb.R;

public class BalanceActivity_ViewBinding implements Unbinder {
  private BalanceActivity target;

  private View rlWeinxinPayView;

  private View rlAlipayView;

  private View flBackView;

  private View tvPayView;

  @UiThread
  public BalanceActivity_ViewBinding(BalanceActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws IllegalStateException here, and the quoted
    // text names the field in that message, so the layout and the field types must stay in step.
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", RelativeLayout.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    target.bl = Utils.findRequiredViewAsType(source, R.id.bl, "field 'bl'", BounceLayout.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    target.flBalanceHolder = Utils.findRequiredViewAsType(source, R.id.fl_balance_holder, "field 'flBalanceHolder'", FrameLayout.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.pbActing = Utils.findRequiredViewAsType(source, R.id.pb_acting, "field 'pbActing'", ProgressBar.class);
    target.llRechargeHolder = Utils.findRequiredViewAsType(source, R.id.ll_recharge_holder, "field 'llRechargeHolder'", LinearLayout.class);
    target.llDataHolder = Utils.findRequiredViewAsType(source, R.id.ll_data_holder, "field 'llDataHolder'", LinearLayout.class);
    // One lookup serves both the field and the listener: findRequiredView fetches the view, and
    // castView checks its type for the field.
    view = Utils.findRequiredView(source, R.id.rl_weinxin_pay, "field 'rlWeinxinPay' and method 'onViewClicked'");
    target.rlWeinxinPay = Utils.castView(view, R.id.rl_weinxin_pay, "field 'rlWeinxinPay'", RelativeLayout.class);
    rlWeinxinPayView = view;
    // ButterKnife's DebouncingOnClickListener shares one enable flag across all its instances, so
    // after a click every bound view ignores clicks until the flag resets on the next main-thread
    // pass, which keeps a double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method, so onViewClicked must tell the views apart by
        // the id of p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onViewClicked'");
    target.rlAlipay = Utils.castView(view, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    rlAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'rlBalance'", LinearLayout.class);
    target.ivTipWeixin = Utils.findRequiredViewAsType(source, R.id.iv_tip_weixin, "field 'ivTipWeixin'", ImageView.class);
    target.ivTipAlipay = Utils.findRequiredViewAsType(source, R.id.iv_tip_alipay, "field 'ivTipAlipay'", ImageView.class);
    // fl_back has no activity field; flBackView is the only reference unbind has for removing its
    // listener.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClicked'");
    tvPayView = view;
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
    BalanceActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTitle = null;
    target.rlHeader = null;
    target.svContent = null;
    target.bl = null;
    target.flRoot = null;
    target.flBalanceHolder = null;
    target.tvBalance = null;
    target.pbActing = null;
    target.llRechargeHolder = null;
    target.llDataHolder = null;
    target.rlWeinxinPay = null;
    target.rlAlipay = null;
    target.rlBalance = null;
    target.ivTipWeixin = null;
    target.ivTipAlipay = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable after unbind.
    rlWeinxinPayView.setOnClickListener(null);
    rlWeinxinPayView = null;
    rlAlipayView.setOnClickListener(null);
    rlAlipayView = null;
    flBackView.setOnClickListener(null);
    flBackView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
