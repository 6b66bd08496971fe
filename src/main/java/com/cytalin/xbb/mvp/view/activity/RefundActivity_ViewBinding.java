/*
 * Binds the refund screen's six display and input views into the activity's fields, and sends taps
 * on three other views to the activity's one onViewClicked handler. The constructor looks each
 * view up once under a root view and fails if one is missing or has the wrong type. It keeps the
 * three clickable views in its own fields. unbind may run only once: it drops the activity's view
 * references and detaches the three listeners, so those views no longer call into the activity.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.RoundImageView;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  private View view2131230834;

  private View view2131231282;

  private View view2131231044;

  @UiThread
  public RefundActivity_ViewBinding(RefundActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundActivity_ViewBinding(final RefundActivity target, View source) {
    this.target = target;

    View view;
    target.ivShoper = Utils.findRequiredViewAsType(source, R.id.iv_shoper, "field 'ivShoper'", RoundImageView.class);
    target.tvShoper = Utils.findRequiredViewAsType(source, R.id.tv_shoper, "field 'tvShoper'", TextView.class);
    target.tvSelecting = Utils.findRequiredViewAsType(source, R.id.tv_selecting, "field 'tvSelecting'", TextView.class);
    target.etvRefundNote = Utils.findRequiredViewAsType(source, R.id.et_refund_note, "field 'etvRefundNote'", EditText.class);
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
    target.tvRefundTip = Utils.findRequiredViewAsType(source, R.id.tv_refund_tip, "field 'tvRefundTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    view2131230834 = view;
    // Each listener passes on the tapped view itself, so onViewClicked tells the three sources
    // apart by id; the debouncing base ignores a tap that closely follows an earlier one.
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
    view = Utils.findRequiredView(source, R.id.rl_refund_reason, "method 'onViewClicked'");
    view2131231044 = view;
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
    RefundActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of reaching views that
    // are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShoper = null;
    target.tvShoper = null;
    target.tvSelecting = null;
    target.etvRefundNote = null;
    target.tvRefundMoney = null;
    target.tvRefundTip = null;

    // The anonymous listeners hold the activity through the captured target, so removing them
    // stops these views from calling into it after unbinding.
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131231282.setOnClickListener(null);
    view2131231282 = null;
    view2131231044.setOnClickListener(null);
    view2131231044 = null;
  }
}
