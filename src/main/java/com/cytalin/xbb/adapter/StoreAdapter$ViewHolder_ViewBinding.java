/*
 * Binds StoreAdapter.ViewHolder's four view fields to child views of the row by id, and clears
 * them again on unbind. The constructor resolves each id with findRequiredViewAsType; the quoted
 * field text is used in the error message if a view is missing or has the wrong type. unbind works
 * once: it nulls target first, so a second call throws IllegalStateException.
 */
package com.cytalin.xbb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;

public class StoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoreAdapter.ViewHolder target;

  @UiThread
  public StoreAdapter$ViewHolder_ViewBinding(StoreAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivStore = Utils.findRequiredViewAsType(source, R.id.iv_store, "field 'ivStore'", ImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
    target.tvStoreDistance = Utils.findRequiredViewAsType(source, R.id.tv_store_distance, "field 'tvStoreDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStore = null;
    target.tvStoreName = null;
    target.tvStoreAddress = null;
    target.tvStoreDistance = null;
  }
}
