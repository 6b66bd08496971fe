/*
 * Looks up the pager, the index text and the progress bar in the ShowImgDialog layout and stores
 * them in the dialog's fields. unbind nulls them again and throws if it is called a second time.
 * No listeners are bound here, so unbind has nothing to detach.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.CustomViewPager;

public class ShowImgDialog_ViewBinding implements Unbinder {
  private ShowImgDialog target;

  @UiThread
  public ShowImgDialog_ViewBinding(ShowImgDialog target, View source) {
    this.target = target;

    target.cvpImg = Utils.findRequiredViewAsType(source, R.id.cvp_img, "field 'cvpImg'", CustomViewPager.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.pbActing = Utils.findRequiredViewAsType(source, R.id.pb_acting, "field 'pbActing'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowImgDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvpImg = null;
    target.tvIndex = null;
    // After this pbActing is null, which the dialog's Glide callbacks check before they touch it.
    target.pbActing = null;
  }
}
