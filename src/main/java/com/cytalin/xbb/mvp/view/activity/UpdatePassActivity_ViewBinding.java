/*
 * Links UpdatePassActivity's annotated fields to views in its layout and sends clicks on four
 * views to onViewClicked; unbind undoes both. Each view is looked up by id under the source view,
 * and a missing id or wrong view type makes construction fail. unbind may run only once.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class UpdatePassActivity_ViewBinding implements Unbinder {
  private UpdatePassActivity target;

  private View flBackView;
  private View flConfirmGetView;
  private View tvConfirmView;
  private View flHiddenView;

  @UiThread
  public UpdatePassActivity_ViewBinding(UpdatePassActivity target) {
    // Uses the activity's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePassActivity_ViewBinding(final UpdatePassActivity target, View source) {
    this.target = target;

    View view;
    target.ivLoginBg = Utils.findRequiredViewAsType(source, R.id.iv_login_bg, "field 'ivLoginBg'", ImageView.class);
    target.flEditArea = Utils.findRequiredViewAsType(source, R.id.fl_edit_area, "field 'flEditArea'", FrameLayout.class);
    target.rlPass = Utils.findRequiredViewAsType(source, R.id.rl_pass, "field 'rlPass'", RelativeLayout.class);
    target.rlConfirm = Utils.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    // Views that carry both a field and a click handler are looked up once, cast for the field,
    // and kept in a private field so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    flBackView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // cannot send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPhoneTip = Utils.findRequiredViewAsType(source, R.id.iv_phone_tip, "field 'ivPhoneTip'", ImageView.class);
    // The divider lines are bound as plain View, so no type check is done on them.
    target.vLinePhone = Utils.findRequiredView(source, R.id.v_line_phone, "field 'vLinePhone'");
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivConfirmTip = Utils.findRequiredViewAsType(source, R.id.iv_confirm_tip, "field 'ivConfirmTip'", ImageView.class);
    target.vLineConfirm = Utils.findRequiredView(source, R.id.v_line_confirm, "field 'vLineConfirm'");
    target.etConfirmCode = Utils.findRequiredViewAsType(source, R.id.et_confirm_code, "field 'etConfirmCode'", EditText.class);
    target.tvGetConfirm = Utils.findRequiredViewAsType(source, R.id.tv_get_confirm, "field 'tvGetConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_confirm_get, "field 'flConfirmGet' and method 'onViewClicked'");
    target.flConfirmGet = Utils.castView(view, R.id.fl_confirm_get, "field 'flConfirmGet'", FrameLayout.class);
    flConfirmGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPassTip = Utils.findRequiredViewAsType(source, R.id.iv_pass_tip, "field 'ivPassTip'", ImageView.class);
    target.vLinePass = Utils.findRequiredView(source, R.id.v_line_pass, "field 'vLinePass'");
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivChange = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'ivChange'", ImageView.class);
    // This view has only a click handler and no field in the activity, so it is kept only for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.fl_hidden, "method 'onViewClicked'");
    flHiddenView = view;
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
    UpdatePassActivity target = this.target;
    // A second unbind call fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity fields and detaching the listeners lets the views be released. After
    // this, the activity must not use any bound field.
    target.ivLoginBg = null;
    target.flEditArea = null;
    target.rlPass = null;
    target.rlConfirm = null;
    target.flBack = null;
    target.ivPhoneTip = null;
    target.vLinePhone = null;
    target.etPhone = null;
    target.ivConfirmTip = null;
    target.vLineConfirm = null;
    target.etConfirmCode = null;
    target.tvGetConfirm = null;
    target.flConfirmGet = null;
    target.ivPassTip = null;
    target.vLinePass = null;
    target.etPass = null;
    target.tvConfirm = null;
    target.ivChange = null;

    flBackView.setOnClickListener(null);
    flBackView = null;
    flConfirmGetView.setOnClickListener(null);
    flConfirmGetView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    flHiddenView.setOnClickListener(null);
    flHiddenView = null;
  }
}
