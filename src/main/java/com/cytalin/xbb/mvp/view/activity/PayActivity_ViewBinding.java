/*
 * Connects PayActivity's layout to the activity. The constructor fills the activity's list and two
 * text fields, then sends clicks on three views to the one onViewClicked method, which has to
 * branch on the clicked view's id. Those three views are also kept in this object's own fields, so
 * unbind can remove their listeners. unbind undoes the constructor and can run only once.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View flBackView;

  private View rlPayAddressView;

  private View tvCountView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // The one-argument form searches the whole decor view, so every id has to exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.tvPayAddress = Utils.findRequiredViewAsType(source, R.id.tv_pay_address, "field 'tvPayAddress'", TextView.class);
    target.tvPayLastTotal = Utils.findRequiredViewAsType(source, R.id.tv_pay_last_total, "field 'tvPayLastTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    flBackView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives while an earlier click
    // is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pay_address, "method 'onViewClicked'");
    rlPayAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_count, "method 'onViewClicked'");
    tvCountView = view;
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
    PayActivity target = this.target;
    // Clearing target first makes a second unbind fail here, before it can touch view fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.tvPayAddress = null;
    target.tvPayLastTotal = null;

    flBackView.setOnClickListener(null);
    flBackView = null;
    rlPayAddressView.setOnClickListener(null);
    rlPayAddressView = null;
    tvCountView.setOnClickListener(null);
    tvCountView = null;
  }
}
