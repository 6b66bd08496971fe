/*
 * Connects PersonalUpdateActivity's layout to the activity. Four views are both fields and click
 * targets: each is found once, cast to its field type, stored here, and given a listener that
 * calls onViewClicked. The header image and the two text inputs are only assigned as fields.
 * unbind clears every field and listener and throws if it is called a second time.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.RoundImageView;

public class PersonalUpdateActivity_ViewBinding implements Unbinder {
  private PersonalUpdateActivity target;

  private View flBackView;

  private View flHeaderView;

  private View tvSaveView;

  private View tvUserSexView;

  @UiThread
  public PersonalUpdateActivity_ViewBinding(PersonalUpdateActivity target) {
    // Without an explicit root, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalUpdateActivity_ViewBinding(final PersonalUpdateActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id produces an error that
    // mentions both uses.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    // castView checks the view found above against the field's type, so one lookup serves both the
    // field and the listener.
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rivHeader = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'rivHeader'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_header, "field 'flHeader' and method 'onViewClicked'");
    target.flHeader = Utils.castView(view, R.id.fl_header, "field 'flHeader'", FrameLayout.class);
    flHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_user_sex, "field 'tvUserSex' and method 'onViewClicked'");
    target.tvUserSex = Utils.castView(view, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
    tvUserSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPersonalSign = Utils.findRequiredViewAsType(source, R.id.et_personal_sign, "field 'etPersonalSign'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalUpdateActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.rivHeader = null;
    target.flHeader = null;
    target.tvSave = null;
    target.etUserName = null;
    target.tvUserSex = null;
    target.etPersonalSign = null;

    // Removing the listeners drops their references to the activity, since each one captured
    // target.
    flBackView.setOnClickListener(null);
    flBackView = null;
    flHeaderView.setOnClickListener(null);
    flHeaderView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvUserSexView.setOnClickListener(null);
    tvUserSexView = null;
  }
}
