/*
 * Binds GoodsDetailActivity's views and click handling: the constructor looks up twenty views by
 * id in source and stores them in the activity's fields, then attaches a debouncing listener to
 * four views whose clicks all go to target.onViewClicked. unbind nulls every field and removes the
 * four listeners, and it may run only once per binding. Only fl_back is both a field and a click
 * target; rl_comments, rl_float_car and tv_add_2_car are held only by this binding, which is how
 * unbind reaches their listeners.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.NumDotView;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  private GoodsDetailActivity target;

  private View flBackView;

  private View rlCommentsView;

  private View rlFloatCarView;

  private View tvAdd2CarView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Searches the window's decor view, so every id below must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws IllegalStateException, and the quoted field
    // name appears in that message.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    // fl_back is both a field and a click target, so it is fetched once, cast for the field and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    flBackView = view;
    // The debouncing flag is shared by every DebouncingOnClickListener, so after one click all
    // bound views ignore taps until it resets on the next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners land in the same method, which must branch on p0's id to cover
        // fl_back, rl_comments, rl_float_car and tv_add_2_car.
        target.onViewClicked(p0);
      }
    });
    target.vpImgs = Utils.findRequiredViewAsType(source, R.id.vp_imgs, "field 'vpImgs'", ViewPager.class);
    target.llContentHolder = Utils.findRequiredViewAsType(source, R.id.ll_content_holder, "field 'llContentHolder'", LinearLayout.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvGoodsPlace = Utils.findRequiredViewAsType(source, R.id.tv_goods_place, "field 'tvGoodsPlace'", TextView.class);
    target.tvGoodsDate = Utils.findRequiredViewAsType(source, R.id.tv_goods_date, "field 'tvGoodsDate'", TextView.class);
    // The field name tvKc differs from its id tv_goods_kc, so renaming either one means updating
    // this lookup.
    target.tvKc = Utils.findRequiredViewAsType(source, R.id.tv_goods_kc, "field 'tvKc'", TextView.class);
    target.tvGoodsType = Utils.findRequiredViewAsType(source, R.id.tv_goods_type, "field 'tvGoodsType'", TextView.class);
    // Bound as a plain View with no type check, so any view class under v_status is accepted.
    target.vStatus = Utils.findRequiredView(source, R.id.v_status, "field 'vStatus'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvProfile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'tvProfile'", TextView.class);
    target.tvParameter = Utils.findRequiredViewAsType(source, R.id.tv_parameter, "field 'tvParameter'", TextView.class);
    target.tvGoodsComment = Utils.findRequiredViewAsType(source, R.id.tv_goods_comment, "field 'tvGoodsComment'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    // The view under ndv_goods_car must be a NumDotView, or binding throws.
    target.ndvGoodsCar = Utils.findRequiredViewAsType(source, R.id.ndv_goods_car, "field 'ndvGoodsCar'", NumDotView.class);
    target.tvNsv = Utils.findRequiredViewAsType(source, R.id.tv_nsv, "field 'tvNsv'", NestedScrollView.class);
    target.bottomCar = Utils.findRequiredViewAsType(source, R.id.bottom_car, "field 'bottomCar'", RelativeLayout.class);
    // rl_comments has no activity field; its listener can only be reached through rlCommentsView.
    view = Utils.findRequiredView(source, R.id.rl_comments, "method 'onViewClicked'");
    rlCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_float_car, "method 'onViewClicked'");
    rlFloatCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_2_car, "method 'onViewClicked'");
    tvAdd2CarView = view;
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
    GoodsDetailActivity target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.flBack = null;
    target.vpImgs = null;
    target.llContentHolder = null;
    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvGoodsPlace = null;
    target.tvGoodsDate = null;
    target.tvKc = null;
    target.tvGoodsType = null;
    target.vStatus = null;
    target.toolbar = null;
    target.ivBack = null;
    target.tvProfile = null;
    target.tvParameter = null;
    target.tvGoodsComment = null;
    target.tvCommentNum = null;
    target.ndvGoodsCar = null;
    target.tvNsv = null;
    target.bottomCar = null;

    // The listeners capture target, so detaching them stops the views from keeping the activity
    // reachable after unbind.
    flBackView.setOnClickListener(null);
    flBackView = null;
    rlCommentsView.setOnClickListener(null);
    rlCommentsView = null;
    rlFloatCarView.setOnClickListener(null);
    rlFloatCarView = null;
    tvAdd2CarView.setOnClickListener(null);
    tvAdd2CarView = null;
  }
}
