/*
 * Connects PromoteActivity to its layout. iv_code is looked up into the activity's field, and
 * fl_back, tv_confirm and tv_rules get debounced click listeners that call target.onViewClicked.
 * unbind() clears the field, removes the three listeners and marks the binding cleared, so a
 * second call throws.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class PromoteActivity_ViewBinding implements Unbinder {
  private PromoteActivity target;

  private View view2131230834;

  private View view2131231172;

  private View view2131231263;

  @UiThread
  public PromoteActivity_ViewBinding(PromoteActivity target) {
    // Searching from the decor view covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromoteActivity_ViewBinding(final PromoteActivity target, View source) {
    this.target = target;

    View view;
    // iv_code must exist in the layout as an ImageView, or the lookup throws. getInviteCodeSus
    // later draws the QR bitmap into it.
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_confirm leads to the share branch in onViewClicked; the debouncing listener suppresses
    // near-simultaneous repeat taps, which limits duplicate share requests.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view2131231172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rules, "method 'onViewClicked'");
    view2131231263 = view;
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
    PromoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the remaining steps, so the binding counts as finished even if a
    // later step fails.
    this.target = null;

    target.iv_code = null;

    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131231172.setOnClickListener(null);
    view2131231172 = null;
    view2131231263.setOnClickListener(null);
    view2131231263 = null;
  }
}
