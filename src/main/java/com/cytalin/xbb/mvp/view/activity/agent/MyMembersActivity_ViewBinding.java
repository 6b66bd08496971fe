/*
 * Connects MyMembersActivity to its layout. rv_members, tv_agent and tv_user are looked up into
 * the activity's fields, and tv_agent, tv_user and fl_back get debounced click listeners that call
 * target.onViewClicked. The three clickable views are held in their own fields so that unbind()
 * can strip their listeners and drop the references. A second unbind() throws
 * IllegalStateException.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class MyMembersActivity_ViewBinding implements Unbinder {
  private MyMembersActivity target;

  private View view2131231155;

  private View view2131231292;

  private View view2131230834;

  @UiThread
  public MyMembersActivity_ViewBinding(MyMembersActivity target) {
    // Searching from the decor view covers the whole window, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMembersActivity_ViewBinding(final MyMembersActivity target, View source) {
    this.target = target;

    View view;
    // rvMembers only fills a field and gets no listener, so there is no View field to keep for it.
    target.rvMembers = Utils.findRequiredViewAsType(source, R.id.rv_members, "field 'rvMembers'", RecyclerView.class);
    // These ids match the @OnClick list in MyMembersActivity; a click on any of them reaches its
    // switch on getId().
    view = Utils.findRequiredView(source, R.id.tv_agent, "field 'tv_agent' and method 'onViewClicked'");
    target.tv_agent = Utils.castView(view, R.id.tv_agent, "field 'tv_agent'", TextView.class);
    view2131231155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'tv_user' and method 'onViewClicked'");
    target.tv_user = Utils.castView(view, R.id.tv_user, "field 'tv_user'", TextView.class);
    view2131231292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // fl_back is bound for clicks only, and the activity has no field for it.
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
    MyMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first, then the listeners are detached, so neither side
    // keeps a reference to the other.
    target.rvMembers = null;
    target.tv_agent = null;
    target.tv_user = null;

    view2131231155.setOnClickListener(null);
    view2131231155 = null;
    view2131231292.setOnClickListener(null);
    view2131231292 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
  }
}
