/*
 * Template DialogFragment: subclasses supply the theme, layout and hooks, and the base wires them
 * into the lifecycle. The dialog is built with the setStyle theme and handed to config. The view
 * is inflated, bound and screen-adapted, then initData runs before initView, and initOnStart runs
 * on every start.
 */
package com.cytalin.xbb.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * DialogFragment 基类
 */
public abstract class BaseDialogV4 extends DialogFragment {
  protected abstract int setStyle();

  protected abstract void initView(View view);

  protected abstract void config(Dialog dialog);

  protected abstract void initOnStart();

  protected abstract void initData();

  public abstract int getLayoutId();

  private Unbinder unbinder;

  @Override public void onStart() {
    super.onStart();
    initOnStart();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutId(), container, false);
    unbinder = ButterKnife.bind(this, view);
    // Both orientations adapt to 360 units, width in portrait and height in landscape, unlike the
    // activity's 640-unit landscape height.
    if (ScreenUtils.isPortrait()) {
      AdaptScreenUtils.adaptWidth(getActivity().getResources(), 360);
    } else {
      AdaptScreenUtils.adaptHeight(getActivity().getResources(), 360);
    }
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initData();
    initView(view);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(),setStyle()) {
      @Override public void onBackPressed() {
        super.onBackPressed();
      }
    };
    config(dialog);
    return dialog;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Releases the views bound in onCreateView.
    unbinder.unbind();
  }

  @Override public void show(FragmentManager manager, String tag) {
    // The fragment is added with commitAllowingStateLoss, so showing after the host saved its
    // state doesn't throw, though the dialog may not be restored.
    FragmentTransaction ft = manager.beginTransaction();
    ft.add(this, tag);
    ft.commitAllowingStateLoss();
  }
}
