/*
 * Connects BankPayActivity to its layout. The constructor fills et_num and et_name and routes
 * clicks on fl_back and tv_confirm into onViewClicked, which tells them apart by id, and unbind
 * undoes all of it. The two View fields keep the clickable views so that their listeners can be
 * removed later.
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

public class BankPayActivity_ViewBinding implements Unbinder {
  private BankPayActivity target;

  private View view2131230834;

  private View view2131231172;

  @UiThread
  public BankPayActivity_ViewBinding(BankPayActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankPayActivity_ViewBinding(final BankPayActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is missing from source, so a layout without these
    // views fails at bind time.
    target.et_num = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    view2131230834 = view;
    // The debouncing listener drops a tap that comes before its posted re-enable has run, so a
    // quick double tap on confirm reaches onViewClicked once.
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
    BankPayActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_num = null;
    target.et_name = null;

    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131231172.setOnClickListener(null);
    view2131231172 = null;
  }
}
