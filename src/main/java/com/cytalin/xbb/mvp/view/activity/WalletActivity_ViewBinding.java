/*
 * Connects WalletActivity's layout. The two balance rows and the back button send their clicks to
 * the activity's onViewClicked, while the two count TextViews are only assigned. The three
 * clickable views are also stored here, so unbind can remove their listeners after clearing the
 * activity's fields. unbind works once and throws if called again.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  private View rlRestCoinView;

  private View rlRestMoneyView;

  private View flBackView;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // Uses the decor view as the search root, so the ids may sit anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // The rest-coin row is both stored on the activity and clickable. A missing id, or a view that
    // is not a RelativeLayout, throws an error naming this field.
    view = Utils.findRequiredView(source, R.id.rl_rest_coin, "field 'rlRestCoin' and method 'onViewClicked'");
    target.rlRestCoin = Utils.castView(view, R.id.rl_rest_coin, "field 'rlRestCoin'", RelativeLayout.class);
    rlRestCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rest_money, "field 'rlRestMoney' and method 'onViewClicked'");
    target.rlRestMoney = Utils.castView(view, R.id.rl_rest_money, "field 'rlRestMoney'", RelativeLayout.class);
    rlRestMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRestCount = Utils.findRequiredViewAsType(source, R.id.tv_rest_count, "field 'tvRestCount'", TextView.class);
    target.tvCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'tvCouponCount'", TextView.class);
    // The back button is only a click source, so it is kept here but not on the activity.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    flBackView = view;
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
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means any second unbind fails at the check above.
    this.target = null;

    target.rlRestCoin = null;
    target.rlRestMoney = null;
    target.tvRestCount = null;
    target.tvCouponCount = null;

    // Removing the listeners drops the activity reference that each anonymous listener captured.
    rlRestCoinView.setOnClickListener(null);
    rlRestCoinView = null;
    rlRestMoneyView.setOnClickListener(null);
    rlRestMoneyView = null;
    flBackView.setOnClickListener(null);
    flBackView = null;
  }
}
