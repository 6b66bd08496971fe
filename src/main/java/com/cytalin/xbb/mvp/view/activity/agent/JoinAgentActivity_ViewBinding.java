/*
 * Connects JoinAgentActivity's list, BounceLayout and root FrameLayout fields, plus its
 * back-button handler, to views under a root view. The one-argument constructor uses the window
 * decor view. unbind nulls those fields, which is why the activity's callbacks check bl for null.
 * It also clears the back listener, and a second call throws IllegalStateException.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blcodes.views.refresh.BounceLayout;
import com.cytalin.xbb.R;

public class JoinAgentActivity_ViewBinding implements Unbinder {
  private JoinAgentActivity target;

  private View flBack;

  @UiThread
  public JoinAgentActivity_ViewBinding(JoinAgentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinAgentActivity_ViewBinding(final JoinAgentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, naming the field in
    // the message.
    target.rvJoin = Utils.findRequiredViewAsType(source, R.id.rv_join, "field 'rvJoin'", RecyclerView.class);
    target.bl = Utils.findRequiredViewAsType(source, R.id.bl, "field 'bl'", BounceLayout.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    // Only fl_back is bound as a click target, matching the single id in the @OnClick on
    // onViewClicked.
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
    JoinAgentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvJoin = null;
    target.bl = null;
    target.flRoot = null;

    flBack.setOnClickListener(null);
    flBack = null;
  }
}
