/*
 * Binds the activity's annotated view fields and its two click handlers. The constructor finds
 * each required view under source and casts it, failing when a view is missing or of the wrong
 * type. Clicks on fl_to_search and fl_back go to onViewClicked through debouncing listeners.
 * unbind clears the fields and detaches both listeners, and only the first call succeeds.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.SearchView;

public class LocationSettingActivity_ViewBinding implements Unbinder {
  private LocationSettingActivity target;

  private View flToSearchView;

  private View flBackView;

  @UiThread
  public LocationSettingActivity_ViewBinding(LocationSettingActivity target) {
    // With no root given, the views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationSettingActivity_ViewBinding(final LocationSettingActivity target, View source) {
    this.target = target;

    View view;
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", SearchView.class);
    target.rvCityAddress = Utils.findRequiredViewAsType(source, R.id.rv_city_address, "field 'rvCityAddress'", RecyclerView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // The description string only feeds the error message raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.fl_to_search, "field 'flToSearch' and method 'onViewClicked'");
    target.flToSearch = Utils.castView(view, R.id.fl_to_search, "field 'flToSearch'", FrameLayout.class);
    // Kept so unbind can detach the listener; fl_back has no activity field, so only this
    // reference holds it.
    flToSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pbActing = Utils.findRequiredViewAsType(source, R.id.pb_acting, "field 'pbActing'", ProgressBar.class);
    target.flCities = Utils.findRequiredViewAsType(source, R.id.fl_cities, "field 'flCities'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSettingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call is caught by the check above.
    this.target = null;

    target.rvCity = null;
    target.svContent = null;
    target.rvCityAddress = null;
    target.rlTitle = null;
    target.flToSearch = null;
    target.pbActing = null;
    target.flCities = null;

    flToSearchView.setOnClickListener(null);
    flToSearchView = null;
    flBackView.setOnClickListener(null);
    flBackView = null;
  }
}
