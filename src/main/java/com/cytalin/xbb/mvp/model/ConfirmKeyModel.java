/*
 * Reply to a verification-code request; data is null if the reply lacks a data object, so check it
 * before reading msgId.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

/**
 * 获取短信验证码的返回，msgId 在校验验证码时回传
 */
public class ConfirmKeyModel extends Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String msgId;

        public String getMsgId() {
            return msgId;
        }
    }
}
