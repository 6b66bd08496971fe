/*
 * Base activity for MVP screens. onCreate runs a fixed setup sequence: window, screen adaptation,
 * layout, view binding, presenter creation, data, presenter attach, then view config. onDestroy
 * undoes the binding and the attachment. It also owns a lazily created loading dialog whose
 * dismissal cancels the presenter's current request, and a logout path that wipes local data and
 * restarts at login.
 */
package com.cytalin.xbb.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.mvp.view.activity.LoginActivity;
import com.cytalin.xbb.mvp.view.dialog.ActingDialog;

/**
 * 基活动基类
 */
public abstract class BaseActivity<V, P extends BaseContract.BasePresenter<V>> extends AppCompatActivity {
  protected P mPresenter;
  protected Context mContext;
  private Unbinder unbinder;//用于绑定控件
  public ActingDialog actingDialog;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    initWindow();
    // Resources are scaled to a 360-unit design width in portrait and a 640-unit design height in
    // landscape, before setContentView, so the layout inflates with the adapted metrics.
    if (ScreenUtils.isPortrait()) {
      AdaptScreenUtils.adaptWidth(getResources(), 360);
    } else {
      AdaptScreenUtils.adaptHeight(getResources(), 640);
    }
    setContentView(getLayoutId());
    unbinder = ButterKnife.bind(this);
    mPresenter = initPresenter();
    // initDatas runs before attachView, so the presenter has no view during it; subclasses must
    // implement V for the unchecked cast below.
    initDatas();
    if (mPresenter != null) {
      mPresenter.attachView((V) this);
    }
    configViews();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // 与初始化View是相对存在的，避免造成内存泄漏
    unbinder.unbind();
    if (mPresenter != null) {
      mPresenter.detachView();
    }
  }

  /**
   * 初始化窗口信息
   */
  public abstract void initWindow();

  /**
   * 获取layout文件
   */
  public abstract int getLayoutId();

  /**
   * 初始化数据
   */
  public abstract void initDatas();

  /**
   * 配置View相关属性
   */
  public abstract void configViews();

  /**
   * 初始化Presenter
   */
  protected abstract P initPresenter();

  /**
   * 请求取消响应
   */
  protected abstract void canceledRequest();
  //显示加载框
  public void showDialog(){
    if (actingDialog == null) {
      actingDialog = new ActingDialog();
      actingDialog.setCallBack(new ActingDialog.OnDisMissCallBack() {
        @Override public void disMiss() {
          // Cancelling requires the presenter to be an RxPresenter; the subclass hook then reacts
          // to the cancelled request.
          if (mPresenter != null) {
            ((RxPresenter) mPresenter).cancelCurrent();
            canceledRequest();
          }
        }
      });
    }
    // Skips showing while the fragment is already added, visible or being removed, so repeated
    // calls don't add it twice.
    if (!actingDialog.isAdded() && !actingDialog.isVisible() && !actingDialog.isRemoving()) {
      Log.i("XBB", "showDialog: ");
      actingDialog.show(getSupportFragmentManager(), "ActingDialog");
    }
  }
  //隐藏加载框
  public void disMissDialog() {
    if (actingDialog != null) {
      actingDialog.dismiss();
    }
  }

  /**
   * 清除本地数据（保留首次安装标记）并跳转登录页
   */
  public void toLogin() {
    // The first-install flag is read before the clear and written back, so it is the only
    // preference that survives logout.
    int first_install = SPUtils.getInstance().getInt("first_install");
    SPUtils.getInstance().clear(false);
    SPUtils.getInstance().put("first_install", first_install);
    DDShopApplication.getDaoSession().clear();
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("back_to_main", true);
    // Clearing the task removes the existing activities, so Back from the login screen can't
    // return to logged-in pages.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }
}
