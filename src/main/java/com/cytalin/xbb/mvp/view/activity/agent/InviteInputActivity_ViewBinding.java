/*
 * Connects InviteInputActivity's etInvite field and its onViewClicked handler to views found under
 * a root view, and undoes that in unbind. The one-argument constructor uses the window decor view
 * as the root. Each clickable view gets a DebouncingOnClickListener that forwards to
 * onViewClicked, and is kept in a field so unbind can clear its listener. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class InviteInputActivity_ViewBinding implements Unbinder {
  private InviteInputActivity target;

  private View flBack;

  private View tvConfirm;

  private View tvSkip;

  @UiThread
  public InviteInputActivity_ViewBinding(InviteInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteInputActivity_ViewBinding(final InviteInputActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the
    // description string names the field in that error.
    target.etInvite = Utils.findRequiredViewAsType(source, R.id.et_invite, "field 'etInvite'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    flBack = view;
    // The debouncing listener filters clicks that arrive in quick succession, which limits
    // repeated submits from the confirm button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onViewClicked'");
    tvSkip = view;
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
    // target is cleared before anything else, so any later call to unbind sees null and throws.
    InviteInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInvite = null;

    flBack.setOnClickListener(null);
    flBack = null;
    tvConfirm.setOnClickListener(null);
    tvConfirm = null;
    tvSkip.setOnClickListener(null);
    tvSkip = null;
  }
}
