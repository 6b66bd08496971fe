/*
 * Pairs a presenter contract for attaching and detaching a view with a view contract for error and
 * completion callbacks.
 */
package com.cytalin.xbb.base;

/**
 * 基监控类，统一管理View接口及Presenter接口
 */
public interface BaseContract {
  interface BasePresenter<T> {
    void attachView(T view);

    void detachView();
  }

  interface BaseView {
    void showError(int code,String error);

    void complete();
  }
}
