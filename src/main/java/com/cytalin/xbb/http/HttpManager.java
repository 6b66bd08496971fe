/*
 * Lazily builds one Retrofit-backed HttpService and hands the same instance to each later caller;
 * the method is synchronized so concurrent first calls create only one.
 */
package com.cytalin.xbb.http;

import com.cytalin.xbb.http.gson.ResponseConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 网络请求入口；服务器地址可由系统属性 xbb.base.url 指定
 */
public class HttpManager {
  private static HttpService httpService;

  public static synchronized HttpService getHttpService() {
    if (httpService == null) {
      // Connect timeout 15 s and read timeout 20 s; a request exceeding them ends in onError of
      // its subscriber.
      OkHttpClient client = new OkHttpClient.Builder()
          .connectTimeout(15, TimeUnit.SECONDS)
          .readTimeout(20, TimeUnit.SECONDS)
          .build();
      // A system property overrides HttpService.BASE_URL; Retrofit rejects a base URL that does
      // not end in "/".
      httpService = new Retrofit.Builder()
          .baseUrl(System.getProperty("xbb.base.url", HttpService.BASE_URL))
          .client(client)
          .addConverterFactory(ResponseConverterFactory.create())
          .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
          .build()
          .create(HttpService.class);
    }
    return httpService;
  }
}
