/*
 * Wires PassSetActivity to its layout by looking up the two password fields and the confirm view
 * by id, then routing clicks on the confirm and back views to onViewClicked. unbind undoes all of
 * this once, clearing the activity's fields and removing both listeners.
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

public class PassSetActivity_ViewBinding implements Unbinder {
  private PassSetActivity target;

  private View view2131231172;

  private View view2131230834;

  @UiThread
  public PassSetActivity_ViewBinding(PassSetActivity target) {
    // With no root given, lookups start from the window's decor view, so the whole activity layout
    // is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassSetActivity_ViewBinding(final PassSetActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the id is missing or the view has another type, instead
    // of leaving a null field.
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    target.etPassConfirm = Utils.findRequiredViewAsType(source, R.id.et_pass_confirm, "field 'etPassConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131231172 = view;
    // The debouncing listener ignores further clicks that arrive before the first one has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view gets only a click listener and no field; view2131230834 keeps it so unbind can
    // remove that listener.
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
    PassSetActivity target = this.target;
    // target doubles as the bound flag: it is nulled right after this check, so a second unbind
    // call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPass = null;
    target.etPassConfirm = null;
    target.tvConfirm = null;

    // Removing the listeners stops them from keeping the activity reachable through its old views.
    view2131231172.setOnClickListener(null);
    view2131231172 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
  }
}
