/*
 * Base presenter holding a view reference between attachView and detachView and collecting request
 * subscriptions in one CompositeSubscription so they can be cancelled together.
 */
package com.cytalin.xbb.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter 基类：持有View，统一管理请求的订阅
 */
public class RxPresenter<T> implements BaseContract.BasePresenter<T> {
  protected T mView;
  private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

  protected void addSubscribe(Subscription subscription) {
    mCompositeSubscription.add(subscription);
  }

  /**
   * 取消正在进行的请求；clear() 之后仍可继续添加新的请求
   */
  public void cancelCurrent() {
    mCompositeSubscription.clear();
  }

  @Override public void attachView(T view) {
    this.mView = view;
  }

  @Override public void detachView() {
    // unsubscribe() closes the composite for good: any subscription added afterwards is
    // unsubscribed at once, unlike the clear() in cancelCurrent.
    mCompositeSubscription.unsubscribe();
    this.mView = null;
  }
}
