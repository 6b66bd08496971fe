/*
 * Turns a Retrofit response body into T in two passes over one buffered string: it first reads the
 * JSON as Base to check the status, and only when that equals HttpService.NORMAL_STATUS does it
 * hand the same text to the type adapter.
 */
package com.cytalin.xbb.http.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.cytalin.xbb.base.Base;
import com.cytalin.xbb.http.HttpService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    // A body can be read only once, so the text is kept here for both passes.
    String response = value.string();
    // 判断返回值状态是否是200
    Base base = gson.fromJson(response, Base.class);
    if (base.getStatus() == HttpService.NORMAL_STATUS) {
      MediaType mediaType = value.contentType();
      // 没有指定编码时按UTF-8处理
      Charset charset = mediaType != null ? mediaType.charset(UTF_8) : UTF_8;
      ByteArrayInputStream is = new ByteArrayInputStream(response.getBytes(charset));
      InputStreamReader reader = new InputStreamReader(is, charset);
      JsonReader jsonReader = gson.newJsonReader(reader);
      try {
        return adapter.read(jsonReader);
      } finally {
        value.close();
      }
    } else {
      value.close();
      // Any other status ends the call here, carrying the server's status and message.
      throw new GsonConvertException(base.getStatus(), base.getMsg());
    }
  }
}
