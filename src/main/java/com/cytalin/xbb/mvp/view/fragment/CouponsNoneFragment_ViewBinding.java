/*
 * Wires the four view fields of CouponsNoneFragment to views in the inflated layout, and clears
 * them on unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which fails
 * when a view is missing or has another type. unbind nulls the target and every bound field.
 */
package com.cytalin.xbb.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blcodes.views.refresh.BounceLayout;
import com.cytalin.xbb.R;

public class CouponsNoneFragment_ViewBinding implements Unbinder {
  private CouponsNoneFragment target;

  @UiThread
  public CouponsNoneFragment_ViewBinding(CouponsNoneFragment target, View source) {
    this.target = target;

    target.vsEmpty = Utils.findRequiredViewAsType(source, R.id.vs_empty, "field 'vsEmpty'", ViewStub.class);
    target.rvCoupons = Utils.findRequiredViewAsType(source, R.id.rv_coupons, "field 'rvCoupons'", RecyclerView.class);
    target.bl = Utils.findRequiredViewAsType(source, R.id.bl, "field 'bl'", BounceLayout.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsNoneFragment target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, only the fragment's own null checks, such as the one on bl, keep late
    // callbacks from failing.
    target.vsEmpty = null;
    target.rvCoupons = null;
    target.bl = null;
    target.flRoot = null;
  }
}
