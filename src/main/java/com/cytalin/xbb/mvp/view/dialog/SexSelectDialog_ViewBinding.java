/*
 * Binds three TextViews in the SexSelectDialog layout to the dialog's fields and sends clicks on
 * each of them to the dialog's single onViewClicked method through a debouncing listener. The
 * constructor looks up each required view by id and stores it both in the target field and in a
 * private field here, so that unbind can later detach its listener. unbind clears the target's
 * fields, removes the three click listeners and drops its own references, and a second call
 * throws.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class SexSelectDialog_ViewBinding implements Unbinder {
  private SexSelectDialog target;

  private View tvManView;

  private View tvWumanView;

  private View tvCancelView;

  @UiThread
  public SexSelectDialog_ViewBinding(SexSelectDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from source, so any
    // layout used with this dialog must contain tv_man, tv_wuman and tv_cancel.
    view = Utils.findRequiredView(source, R.id.tv_man, "field 'tvMan' and method 'onViewClicked'");
    target.tvMan = Utils.castView(view, R.id.tv_man, "field 'tvMan'", TextView.class);
    tvManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method, and the clicked view passed in is the only
        // thing that tells the three calls apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wuman, "field 'tvWuman' and method 'onViewClicked'");
    target.tvWuman = Utils.castView(view, R.id.tv_wuman, "field 'tvWuman'", TextView.class);
    tvWumanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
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
    SexSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMan = null;
    target.tvWuman = null;
    target.tvCancel = null;

    // Removing the listener keeps a click on a still-attached view from reaching the target after
    // its fields have been nulled.
    tvManView.setOnClickListener(null);
    tvManView = null;
    tvWumanView.setOnClickListener(null);
    tvWumanView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
