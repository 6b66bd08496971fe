/*
 * Connects a MyInviteCodeActivity to its layout. The constructor copies three views into the
 * activity's fields and gives four views debounced click listeners, each of which calls
 * target.onViewClicked. Each clickable view is also kept in its own View field so that unbind()
 * can later detach its listener. The binding needs the activity's content view to be set already,
 * and unbind() may run only once, because a second call throws IllegalStateException.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class MyInviteCodeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null marks the bindings as cleared, so a repeated
   * unbind() fails.
   */
  private MyInviteCodeActivity target;

  private View view2131231156;

  private View view2131230834;

  private View view2131231172;

  private View view2131231263;

  @UiThread
  public MyInviteCodeActivity_ViewBinding(MyInviteCodeActivity target) {
    // The window's decor view is the search root, so each id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInviteCodeActivity_ViewBinding(final MyInviteCodeActivity target, View source) {
    this.target = target;

    View view;
    // tv_back_to_main is both a field and a click target, so one lookup serves the cast and the
    // listener. findRequiredView throws if the id is missing, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_back_to_main, "field 'tv_back_to_main' and method 'onViewClicked'");
    target.tv_back_to_main = Utils.castView(view, R.id.tv_back_to_main, "field 'tv_back_to_main'", TextView.class);
    view2131231156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    // fl_back, tv_confirm and tv_rules only take clicks and set no activity field, but each view
    // is still stored so unbind() can drop its listener.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    MyInviteCodeActivity target = this.target;
    // Copying target to a local lets the check and the clearing run before the field writes below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back_to_main = null;
    target.iv_code = null;
    target.tv_code = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that point at the activity.
    view2131231156.setOnClickListener(null);
    view2131231156 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131231172.setOnClickListener(null);
    view2131231172 = null;
    view2131231263.setOnClickListener(null);
    view2131231263 = null;
  }
}
