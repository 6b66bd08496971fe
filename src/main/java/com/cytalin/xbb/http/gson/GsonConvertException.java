/*
 * Unchecked, so it passes through Rx chains without declarations; msg also goes to super, so
 * getMessage and getMsg return the same text.
 */
package com.cytalin.xbb.http.gson;

/**
 * 服务器返回的状态码不是200时抛出，携带服务器的状态码与提示信息
 */
public class GsonConvertException extends RuntimeException {
  private final int code;
  private final String msg;

  public GsonConvertException(int code, String msg) {
    super(msg);
    this.code = code;
    this.msg = msg;
  }

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }
}
