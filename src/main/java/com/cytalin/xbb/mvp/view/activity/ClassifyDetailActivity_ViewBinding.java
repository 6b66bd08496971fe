/*
 * Looks up the detail screen's views by resource id, stores them in the activity's fields, and
 * routes taps on the back, price-sort, sales-sort and cart views to onViewClicked. A lookup fails,
 * naming the given field or method, when its id is missing or the view has another type. The four
 * clicked views are kept so that unbind, which may run only once, can remove their listeners and
 * clear every reference.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blcodes.views.refresh.BounceLayout;
import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.NumDotView;

public class ClassifyDetailActivity_ViewBinding implements Unbinder {
  private ClassifyDetailActivity target;

  /**
   * Kept only so that unbind can detach their click listeners.
   */
  private View flBackView;
  private View rlSortView;
  private View tvSalesView;
  private View tvFlCarView;

  @UiThread
  public ClassifyDetailActivity_ViewBinding(ClassifyDetailActivity target) {
    // Without an explicit source, the activity's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassifyDetailActivity_ViewBinding(final ClassifyDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the error thrown when a required view is absent or of
    // the wrong type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivSortAscend = Utils.findRequiredViewAsType(source, R.id.iv_sort_ascend, "field 'ivSortAscend'", ImageView.class);
    target.ivSortDescend = Utils.findRequiredViewAsType(source, R.id.iv_sort_descend, "field 'ivSortDescend'", ImageView.class);
    target.ndvGoodsCar = Utils.findRequiredViewAsType(source, R.id.ndv_goods_car, "field 'ndvGoodsCar'", NumDotView.class);
    target.vsCarEmpty = Utils.findRequiredViewAsType(source, R.id.vs_car_empty, "field 'vsCarEmpty'", ViewStub.class);
    target.bl = Utils.findRequiredViewAsType(source, R.id.bl, "field 'bl'", BounceLayout.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    // Clicks go through DebouncingOnClickListener, which drops a rapid repeat click. All four ids
    // reach the same onViewClicked, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sort, "method 'onViewClicked'");
    rlSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sales, "method 'onViewClicked'");
    tvSalesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fl_car, "method 'onViewClicked'");
    tvFlCarView = view;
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
    ClassifyDetailActivity target = this.target;
    // A second unbind fails at once. target is cleared before the fields, so this guard holds from
    // then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rvContent = null;
    target.tvTitle = null;
    target.ivSortAscend = null;
    target.ivSortDescend = null;
    target.ndvGoodsCar = null;
    target.vsCarEmpty = null;
    target.bl = null;
    target.flRoot = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    flBackView.setOnClickListener(null);
    flBackView = null;
    rlSortView.setOnClickListener(null);
    rlSortView = null;
    tvSalesView.setOnClickListener(null);
    tvSalesView = null;
    tvFlCarView.setOnClickListener(null);
    tvFlCarView = null;
  }
}
