/*
 * Base Fragment that inflates getLayoutResId, binds views with ButterKnife and creates and
 * attaches a presenter in a fixed order before the subclass hooks attachView, initDatas and
 * configViews run; onDestroyView undoes the binding and detaches the presenter. A loading dialog
 * is created on first use, and when it reports dismissal the presenter's current requests are
 * cleared and canceledRequest lets the subclass react.
 */
package com.cytalin.xbb.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytalin.xbb.mvp.view.dialog.ActingDialog;

/**
 * Fragment 基类，与 BaseActivity 相同的初始化顺序
 */
public abstract class BaseFragment<V, P extends BaseContract.BasePresenter<V>> extends Fragment {
  protected P mPresenter;
  private Unbinder unbinder;
  private ActingDialog actingDialog;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(getLayoutResId(), container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding comes first so bound fields are set before the presenter or any subclass hook
    // touches them.
    unbinder = ButterKnife.bind(this, view);
    mPresenter = initPresenter();
    if (mPresenter != null) {
      // Unchecked cast: the subclass must itself implement V, or the mismatch only shows when the
      // presenter calls into the view.
      mPresenter.attachView((V) this);
    }
    attachView();
    initDatas();
    configViews();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // unbinder is set only in onViewCreated, so this relies on that call having run; for an
    // RxPresenter, detaching also unsubscribes its requests so their callbacks no longer reach
    // destroyed views.
    unbinder.unbind();
    if (mPresenter != null) {
      mPresenter.detachView();
    }
  }

  protected abstract P initPresenter();

  public abstract int getLayoutResId();

  public abstract void attachView();

  public abstract void initDatas();

  public abstract void configViews();

  /**
   * 请求取消响应
   */
  protected abstract void canceledRequest();

  //显示加载框
  public void showDialog() {
    if (actingDialog == null) {
      actingDialog = new ActingDialog();
      actingDialog.setCallBack(new ActingDialog.OnDisMissCallBack() {
        @Override public void disMiss() {
          // Runs only with a presenter; the cast assumes it is an RxPresenter, whose cancelCurrent
          // clears running requests but still accepts new ones.
          if (mPresenter != null) {
            ((RxPresenter) mPresenter).cancelCurrent();
            canceledRequest();
          }
        }
      });
    }
    // A DialogFragment can be added only once, so showing it again while added, visible or being
    // removed is skipped.
    if (!actingDialog.isAdded() && !actingDialog.isVisible() && !actingDialog.isRemoving()) {
      actingDialog.show(getChildFragmentManager(), "ActingDialog");
    }
  }

  //隐藏加载框
  public void disMissDialog() {
    if (actingDialog != null && actingDialog.isAdded()) {
      actingDialog.dismiss();
    }
  }
}
