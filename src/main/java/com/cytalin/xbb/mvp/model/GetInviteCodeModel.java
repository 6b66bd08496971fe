/*
 * Reply model with the user's invite code and link; data or either string is null when missing
 * from the JSON.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

/**
 * 我的邀请码与邀请链接（生成二维码和分享用）
 */
public class GetInviteCodeModel extends Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String code;
        private String url;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }
    }
}
