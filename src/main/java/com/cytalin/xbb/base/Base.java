/*
 * Envelope shared by the reply models here: Gson fills status and msg from the JSON, and each
 * subclass adds its own data field beside them.
 */
package com.cytalin.xbb.base;

/**
 * 服务器返回的公共部分：状态码与提示信息，所有返回模型都继承它
 */
public class Base {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
