/*
 * Retrofit converter factory that builds a GsonResponseBodyConverter for any response type from
 * one shared Gson; request bodies are left to the Converter.Factory default, which returns null.
 */
package com.cytalin.xbb.http.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 使用 GsonResponseBodyConverter 解析返回值（先检查状态码）
 */
public final class ResponseConverterFactory extends Converter.Factory {
  private final Gson gson = new Gson();

  public static ResponseConverterFactory create() {
    return new ResponseConverterFactory();
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    // Gson caches adapters per type, so repeated calls for the same return type reuse one adapter.
    return new GsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
  }
}
