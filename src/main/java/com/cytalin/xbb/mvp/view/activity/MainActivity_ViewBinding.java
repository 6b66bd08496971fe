/*
 * Connects MainActivity's layout to its fields and its click handling. The constructor finds each
 * required view by id and stores it on the activity. It also routes clicks from fourteen views
 * into the activity's single onViewClicked method, which must tell them apart by view id. Every
 * clickable view is also kept in this object's own fields, so unbind can detach the listeners
 * later. unbind works only once: it nulls the activity's view fields and removes the listeners,
 * and a second call throws.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blcodes.views.refresh.BounceLayout;
import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.NumDotView;
import com.cytalin.xbb.widget.RoundImageView;
import com.cytalin.xbb.widget.SearchView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * Fields ending in View hold each clickable view, so unbind can still reach them after it has
   * nulled the activity's fields. Some of these views are never stored on the activity at all.
   */
  private View vMaskView;

  private View rlTitleView;

  private View flAgentView;

  private View rlPersonalView;

  private View flMyOrderView;

  private View flMoneyView;

  private View flAddressView;

  private View flFeedbackView;

  private View flSettingView;

  private View rlMineView;

  private View flAboutUsView;

  private View rlLocationView;

  private View rlFloatCarView;

  private View flSearchActionView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id below may sit anywhere in the
    // activity's window. The two-argument constructor lets a caller pass another root instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // A reused holder for each clickable view while it is assigned to a field and given its
    // listener.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted text names the field in that error.
    target.ndvCar = Utils.findRequiredViewAsType(source, R.id.ndv_car, "field 'ndvCar'", NumDotView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.vpClassify = Utils.findRequiredViewAsType(source, R.id.vp_classify, "field 'vpClassify'", ViewPager.class);
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.bl = Utils.findRequiredViewAsType(source, R.id.bl, "field 'bl'", BounceLayout.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    // vIcon is kept as a plain View, so no type is checked for it.
    target.vIcon = Utils.findRequiredView(source, R.id.v_icon, "field 'vIcon'");
    target.rivUserHeader = Utils.findRequiredViewAsType(source, R.id.riv_user_header, "field 'rivUserHeader'", RoundImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.llDialog = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'llDialog'", LinearLayout.class);
    // This view is both a field and a click source. The message names both, so a missing id
    // reports everything that needed it.
    view = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask' and method 'onViewClicked'");
    target.vMask = view;
    vMaskView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables clicking, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_title, "field 'rlTitle' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and throws if the layout declares
    // another type.
    target.rlTitle = Utils.castView(view, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    rlTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", SearchView.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    target.vsEmptyShop = Utils.findRequiredViewAsType(source, R.id.vs_empty_shop, "field 'vsEmptyShop'", ViewStub.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tvRecommendTip = Utils.findRequiredViewAsType(source, R.id.tv_recommend_tip, "field 'tvRecommendTip'", TextView.class);
    target.vsErrLocation = Utils.findRequiredViewAsType(source, R.id.vs_empty_err_location, "field 'vsErrLocation'", ViewStub.class);
    // Bound the same way as rlTitle: the view is stored on the activity under fl_agent and also
    // made clickable.
    view = Utils.findRequiredView(source, R.id.fl_agent, "field 'fl_agent' and method 'onViewClicked'");
    target.fl_agent = Utils.castView(view, R.id.fl_agent, "field 'fl_agent'", FrameLayout.class);
    flAgentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views only need a click handler. Nothing is stored on the activity, and
    // only this binding holds them.
    view = Utils.findRequiredView(source, R.id.rl_personal, "method 'onViewClicked'");
    rlPersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_my_order, "method 'onViewClicked'");
    flMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_money, "method 'onViewClicked'");
    flMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_address, "method 'onViewClicked'");
    flAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_feedback, "method 'onViewClicked'");
    flFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_setting, "method 'onViewClicked'");
    flSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine, "method 'onViewClicked'");
    rlMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_about_us, "method 'onViewClicked'");
    flAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location, "method 'onViewClicked'");
    rlLocationView = view;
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
    view = Utils.findRequiredView(source, R.id.fl_search_action, "method 'onViewClicked'");
    flSearchActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fourteen listeners call the same method with the clicked view, so adding a clickable
        // view also needs a matching id case in the activity.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // this.target is cleared next, before any other work, so every later call to unbind throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these fields releases the activity's references to the view tree. Any activity code
    // that runs after unbind must expect them to be null.
    target.ndvCar = null;
    target.tvLocation = null;
    target.vpClassify = null;
    target.llIndicator = null;
    target.rvContent = null;
    target.bl = null;
    target.flRoot = null;
    target.vIcon = null;
    target.rivUserHeader = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.llDialog = null;
    target.vMask = null;
    target.ivMine = null;
    target.rlTitle = null;
    target.svContent = null;
    target.rvSearch = null;
    target.vsEmptyShop = null;
    target.tvSearch = null;
    target.tvRecommendTip = null;
    target.vsErrLocation = null;
    target.fl_agent = null;

    // Each anonymous listener captured target. Clearing them stops any view that lives on after
    // unbind from keeping the activity reachable.
    vMaskView.setOnClickListener(null);
    vMaskView = null;
    rlTitleView.setOnClickListener(null);
    rlTitleView = null;
    flAgentView.setOnClickListener(null);
    flAgentView = null;
    rlPersonalView.setOnClickListener(null);
    rlPersonalView = null;
    flMyOrderView.setOnClickListener(null);
    flMyOrderView = null;
    flMoneyView.setOnClickListener(null);
    flMoneyView = null;
    flAddressView.setOnClickListener(null);
    flAddressView = null;
    flFeedbackView.setOnClickListener(null);
    flFeedbackView = null;
    flSettingView.setOnClickListener(null);
    flSettingView = null;
    rlMineView.setOnClickListener(null);
    rlMineView = null;
    flAboutUsView.setOnClickListener(null);
    flAboutUsView = null;
    rlLocationView.setOnClickListener(null);
    rlLocationView = null;
    rlFloatCarView.setOnClickListener(null);
    rlFloatCarView = null;
    flSearchActionView.setOnClickListener(null);
    flSearchActionView = null;
  }
}
