/*
 * Connects RegulationActivity's fl_back and tv_confirm to debounced listeners that call
 * target.onViewClicked; no fields on the activity are filled. unbind() detaches both listeners and
 * clears the target, and it throws if called again after that.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class RegulationActivity_ViewBinding implements Unbinder {
  private RegulationActivity target;

  private View view2131230834;

  private View view2131231172;

  @UiThread
  public RegulationActivity_ViewBinding(RegulationActivity target) {
    // Searching from the decor view covers the whole window, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegulationActivity_ViewBinding(final RegulationActivity target, View source) {
    this.target = target;

    View view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // There are no activity fields to null, so the check and the clearing work on the field
    // directly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Only the listeners are removed; the views stay in the activity's view hierarchy.
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131231172.setOnClickListener(null);
    view2131231172 = null;
  }
}
