/*
 * Rx observer base that turns each emitted item or error into either doNext or a single
 * onErr(code, message) call. Items are treated as Base responses and split by status. Errors are
 * unwrapped to their root cause and mapped: eight known HTTP statuses keep their code, network and
 * conversion failures get local codes or the converter's own code, and anything else becomes an
 * unknown error carrying its message.
 */
package com.cytalin.xbb.base;

import android.util.Log;

import com.cytalin.xbb.http.HttpService;
import com.cytalin.xbb.http.gson.GsonConvertException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

/**
 * Observer 基类，统一对服务器返回的错误码以及访问过程中的异常进行处理
 */
public abstract class ObserverImp<T> implements Observer<T> {
  private static final String TAG = "ObserverImp";
  /**
   * These local codes are not standard HTTP statuses, so they don't collide with the HTTP codes
   * passed through below.
   */
  private static final int ERR_CODE_NET = 0x110;
  private static final int ERR_CODE_LOGIC = 0x112;
  private static final int ERR_CODE_UNKNOWN = 0x111;
  private static final int ERR_CONNECT_EXCEPTION=0x113;
  private static final int BAD_GATEWAY = 502;
  private static final int REQUEST_TIMEOUT = 408;
  private static final int GATEWAY_TIMEOUT = 504;
  private static final int UNAUTHORIZED = 401;
  private static final int FORBIDDEN = 403;
  private static final int NOT_FOUND = 404;
  private static final int INTERNAL_SERVER_ERROR = 500;
  private static final int SERVICE_UNAVAILABLE = 503;

  @Override public void onCompleted() {

  }

  @Override public void onError(Throwable e) {
    //获取最根源的异常（遇到 HttpException 时停止）
    Throwable throwable = e;
    // For example, a RuntimeException wrapping a SocketTimeoutException ends on the timeout and
    // reports 504. The loop stops at an HttpException, so its status is kept even when it has a
    // cause.
    while (throwable.getCause() != null && !(throwable instanceof HttpException)) {
      throwable = throwable.getCause();
    }

    //该 error 用来指定错误具体结果
    if (throwable instanceof HttpException) {
      switch (((HttpException)throwable).code()) {
        case UNAUTHORIZED:
          onErr(UNAUTHORIZED, "UNAUTHORIZED");
          break;
        case FORBIDDEN:
          onErr(FORBIDDEN, "权限错误");
          break;
        case NOT_FOUND:
          onErr(NOT_FOUND,"NOT_FOUND");
          break;
        case REQUEST_TIMEOUT:
          onErr(REQUEST_TIMEOUT, "REQUEST_TIMEOUT");
          break;
        case GATEWAY_TIMEOUT:
          onErr(GATEWAY_TIMEOUT, "GATEWAY_TIMEOUT");
          break;
        case INTERNAL_SERVER_ERROR:
          onErr(INTERNAL_SERVER_ERROR,"INTERNAL_SERVER_ERROR");
          break;
        case BAD_GATEWAY:
          onErr(BAD_GATEWAY, "BAD_GATEWAY");
          break;
        case SERVICE_UNAVAILABLE:
          onErr(SERVICE_UNAVAILABLE,"SERVICE_UNAVAILABLE");
          break;
        // Other statuses, such as 400, are reported with the generic network code.
        default:
          onErr(ERR_CODE_NET, "ERR_CODE_NET");
          break;
      }
    } else if (throwable instanceof SocketTimeoutException) {
      // Socket timeouts reuse 504, so by code alone they look like a gateway timeout from the
      // server.
      onErr(GATEWAY_TIMEOUT, "请求超时!");
    } else if (throwable instanceof UnknownHostException) {
      onErr(ERR_CODE_NET, "网络连接失败!");
    } else if (throwable instanceof GsonConvertException) {
      GsonConvertException gsonConvertException = (GsonConvertException) throwable;
      Log.i(TAG, "onError: "+gsonConvertException.getMsg());
      onErr(gsonConvertException.getCode(), gsonConvertException.getMsg());

    }else if (throwable instanceof ConnectException){
      onErr(ERR_CONNECT_EXCEPTION,"服务器异常");
    } else {
      // A null message is concatenated as the text null.
      onErr(ERR_CODE_UNKNOWN, "未知错误!\n" + throwable.getMessage());
    }
  }

  @Override public void onNext(T t) {
    // Every item must be a Base, otherwise this cast throws ClassCastException.
    Base base= (Base) t;
    // Status 200 goes to doNext; any other status goes to onErr.
    if (base.getStatus()==HttpService.NORMAL_STATUS){
      doNext(t);
    }else {
       // Server-side failures all use the logic code together with the server's message.
       onErr(ERR_CODE_LOGIC,base.getMsg());
    }
  }

  protected abstract void doNext(T t);

  protected abstract void onErr(int code,String msg);
}
