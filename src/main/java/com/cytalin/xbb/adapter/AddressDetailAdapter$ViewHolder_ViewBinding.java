/*
 * Binds the views of one address row holder: the constructor looks up each required view in the
 * row by id and stores it in the holder's fields, and unbind clears them again. ButterKnife.bind
 * in the holder's constructor finds this class by its name and runs the constructor, so the field
 * names and ids here must match the holder's annotations.
 */
package com.cytalin.xbb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.SwipeMenuLayout;

public class AddressDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; it is null afterwards, which is how a second unbind is
   * detected.
   */
  private AddressDetailAdapter.ViewHolder target;

  @UiThread
  public AddressDetailAdapter$ViewHolder_ViewBinding(AddressDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the row layout
    // or the view has another type, so a layout change that drops one of these ids breaks row
    // creation.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'slRoot'", SwipeMenuLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvFlag = null;
    target.tvAddress = null;
    target.tvEdit = null;
    target.tvDelete = null;
    target.slRoot = null;
    target.llContent = null;
  }
}
