/*
 * Connects the four view fields of a CommentAdapter.ViewHolder to views found by id in an inflated
 * comment row, and clears them again on unbind. The constructor must run with the row view before
 * any field is read. unbind may be called only once: a second call throws because target is
 * already null.
 */
package com.cytalin.xbb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.NinthPalaceViewGroup;
import com.cytalin.xbb.widget.RoundImageView;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.ViewHolder target;

  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the row lacks the id or the view has another type,
    // so the layout and the field types must agree. The quoted field name only labels that
    // failure.
    target.rivHeader = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'rivHeader'", RoundImageView.class);
    target.tvCommName = Utils.findRequiredViewAsType(source, R.id.tv_comm_name, "field 'tvCommName'", TextView.class);
    target.tvCommDetail = Utils.findRequiredViewAsType(source, R.id.tv_comm_detail, "field 'tvCommDetail'", TextView.class);
    target.npvComment = Utils.findRequiredViewAsType(source, R.id.npv_comment, "field 'npvComment'", NinthPalaceViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets the null check above catch a repeat call.
    this.target = null;

    target.rivHeader = null;
    target.tvCommName = null;
    target.tvCommDetail = null;
    target.npvComment = null;
  }
}
