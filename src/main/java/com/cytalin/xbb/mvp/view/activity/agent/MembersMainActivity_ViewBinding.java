/*
 * Connects MembersMainActivity's rvMembers field and its back-button handler to views under a root
 * view, defaulting to the window decor view. unbind clears the field and the listener, and throws
 * IllegalStateException if it is called a second time.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class MembersMainActivity_ViewBinding implements Unbinder {
  private MembersMainActivity target;

  private View flBack;

  @UiThread
  public MembersMainActivity_ViewBinding(MembersMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MembersMainActivity_ViewBinding(final MembersMainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if rv_members is missing or is not a RecyclerView, naming the field.
    target.rvMembers = Utils.findRequiredViewAsType(source, R.id.rv_members, "field 'rvMembers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    flBack = view;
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
    // target is cleared first, so a repeated unbind sees null and throws.
    MembersMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMembers = null;

    flBack.setOnClickListener(null);
    flBack = null;
  }
}
