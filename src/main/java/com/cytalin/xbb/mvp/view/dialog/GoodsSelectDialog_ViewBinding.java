/*
 * Binds GoodsSelectDialog's views under a given root view. Nine fields on the dialog are assigned:
 * the image, name, price, selection text, specification group, number field, the iv_add and
 * iv_decent icons, and the type label. The two icons, the close area and the confirm button send
 * their clicks to the dialog's onViewClicked. These four clickable views are also kept here, so
 * unbind can remove their listeners. unbind clears the dialog's fields and listeners once and
 * throws on a second call.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytalin.xbb.R;
import com.cytalin.xbb.widget.HotRecommendViewGroup;
import com.cytalin.xbb.widget.RoundImageView;

public class GoodsSelectDialog_ViewBinding implements Unbinder {
  private GoodsSelectDialog target;

  private View ivAddView;

  private View ivDecentView;

  private View flCloseView;

  private View tvConfirmView;

  /**
   * There is no one-argument form here, so the caller must pass a root view that contains every id
   * below.
   */
  @UiThread
  public GoodsSelectDialog_ViewBinding(final GoodsSelectDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another class, naming the field in
    // the error.
    target.rivGoodsImg = Utils.findRequiredViewAsType(source, R.id.riv_goods_img, "field 'rivGoodsImg'", RoundImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    target.hrvSpecification = Utils.findRequiredViewAsType(source, R.id.hrv_specification, "field 'hrvSpecification'", HotRecommendViewGroup.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    // The icon is stored on the dialog and made clickable. The debouncing listener ignores further
    // clicks until the main thread re-enables clicking, so a very fast double tap reaches
    // onViewClicked once.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_decent, "field 'ivDecent' and method 'onViewClicked'");
    target.ivDecent = Utils.castView(view, R.id.iv_decent, "field 'ivDecent'", ImageView.class);
    ivDecentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGoodsType = Utils.findRequiredViewAsType(source, R.id.tv_goods_type, "field 'tvGoodsType'", TextView.class);
    // Close and confirm only need clicks, so they are held here and never stored on the dialog.
    view = Utils.findRequiredView(source, R.id.fl_close, "method 'onViewClicked'");
    flCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the clicked view, so the dialog must switch
        // on its id.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means a repeated unbind fails at the check above.
    this.target = null;

    target.rivGoodsImg = null;
    target.tvGoodsName = null;
    target.tvPrice = null;
    target.tvSelected = null;
    target.hrvSpecification = null;
    target.etNum = null;
    target.ivAdd = null;
    target.ivDecent = null;
    target.tvGoodsType = null;

    // Each listener captured the dialog. Removing them keeps any view that outlives unbind from
    // holding on to it.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivDecentView.setOnClickListener(null);
    ivDecentView = null;
    flCloseView.setOnClickListener(null);
    flCloseView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
