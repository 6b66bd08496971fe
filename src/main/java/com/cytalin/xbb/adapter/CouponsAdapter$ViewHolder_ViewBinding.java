/*
 * Connects the six view fields of a CouponsAdapter.ViewHolder to views found by id in an inflated
 * coupon row, and sets them to null on unbind. The constructor runs with the row view before any
 * field is read. Calling unbind a second time throws, because target is cleared on the first call.
 */
package com.cytalin.xbb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class CouponsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponsAdapter.ViewHolder target;

  @UiThread
  public CouponsAdapter$ViewHolder_ViewBinding(CouponsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view is of another type, so the
    // layout and the field types must match.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvRequest = Utils.findRequiredViewAsType(source, R.id.tv_request, "field 'tvRequest'", TextView.class);
    target.tvRequestDetail = Utils.findRequiredViewAsType(source, R.id.tv_request_detail, "field 'tvRequestDetail'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlHolder = Utils.findRequiredViewAsType(source, R.id.rl_holder, "field 'rlHolder'", RelativeLayout.class);
    target.ivTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the null check above catches a repeated unbind.
    this.target = null;

    target.tvPrice = null;
    target.tvRequest = null;
    target.tvRequestDetail = null;
    target.tvTime = null;
    target.rlHolder = null;
    target.ivTip = null;
  }
}
