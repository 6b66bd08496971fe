/*
 * Connects LoginActivity to its layout: the constructor looks up each view by id, stores it in the
 * activity's fields, and gives the seven clickable views a debouncing listener that forwards to
 * onViewClicked. It keeps its own reference to each clickable view so unbind can detach those
 * listeners and null every field. After that the target is cleared, and a second unbind throws.
 * Lookups use findRequiredView, which fails when a view is absent, so this must run after the
 * activity's content view is set.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released.
   */
  private LoginActivity target;

  /**
   * Each view field below holds one clickable view (this one fl_confirm_get) only so unbind can
   * remove its listener.
   */
  private View view2131230839;

  private View view2131231034;

  private View view2131230834;

  private View view2131230959;

  private View view2131230950;

  private View view2131231216;

  private View view2131230846;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.ivLoginBg = Utils.findRequiredViewAsType(source, R.id.iv_login_bg, "field 'ivLoginBg'", ImageView.class);
    target.tlLogin = Utils.findRequiredViewAsType(source, R.id.tl_login, "field 'tlLogin'", TabLayout.class);
    target.flEditArea = Utils.findRequiredViewAsType(source, R.id.fl_edit_area, "field 'flEditArea'", FrameLayout.class);
    target.rlPass = Utils.findRequiredViewAsType(source, R.id.rl_pass, "field 'rlPass'", RelativeLayout.class);
    target.rlConfirm = Utils.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    target.ivChange = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'ivChange'", ImageView.class);
    target.etConfirmCode = Utils.findRequiredViewAsType(source, R.id.et_confirm_code, "field 'etConfirmCode'", EditText.class);
    // fl_confirm_get and rl_login_agent are both fields and click targets, so each view is found
    // once, cast for the field and then given a listener.
    view = Utils.findRequiredView(source, R.id.fl_confirm_get, "field 'flConfirmGet' and method 'onViewClicked'");
    target.flConfirmGet = Utils.castView(view, R.id.fl_confirm_get, "field 'flConfirmGet'", FrameLayout.class);
    view2131230839 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGetConfirm = Utils.findRequiredViewAsType(source, R.id.tv_get_confirm, "field 'tvGetConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_login_agent, "field 'rlLoginAgent' and method 'onViewClicked'");
    target.rlLoginAgent = Utils.castView(view, R.id.rl_login_agent, "field 'rlLoginAgent'", RelativeLayout.class);
    view2131231034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining click targets have no field in the activity, so only a listener is attached.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_register, "method 'onViewClicked'");
    view2131230959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_forget_pass, "method 'onViewClicked'");
    view2131230950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    view2131231216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_hidden, "method 'onViewClicked'");
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the activity's fields first, then detaches and forgets each listener view; the null
   * check at the start makes a second call throw instead of repeating this.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoginBg = null;
    target.tlLogin = null;
    target.flEditArea = null;
    target.rlPass = null;
    target.rlConfirm = null;
    target.etPhone = null;
    target.etPass = null;
    target.ivChange = null;
    target.etConfirmCode = null;
    target.flConfirmGet = null;
    target.tvGetConfirm = null;
    target.rlLoginAgent = null;

    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131231034.setOnClickListener(null);
    view2131231034 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131230959.setOnClickListener(null);
    view2131230959 = null;
    view2131230950.setOnClickListener(null);
    view2131230950 = null;
    view2131231216.setOnClickListener(null);
    view2131231216 = null;
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
  }
}
