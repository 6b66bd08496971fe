/*
 * Reply model for login, nesting the session token, a password flag and a BuyerBean with the
 * user's profile and agent status.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

/**
 * 登录返回：token、是否已设置密码以及买家信息（含代理身份）
 */
public class LoginModel extends Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;
        /**
         * False when the key is missing, the same as an explicit false.
         */
        private boolean hasPassword;
        private BuyerBean buyer;

        public String getToken() {
            return token;
        }

        public boolean isHasPassword() {
            return hasPassword;
        }

        public BuyerBean getBuyer() {
            return buyer;
        }

        public static class BuyerBean {

            private String id;
            private String nickName;
            private String headImg;
            private String mobile;
            private String signature;
            private int sex;
            private long ddb;
            private boolean isAgent;
            /**
             * 0 when the key is missing; read together with the isAgent flag.
             */
            private int agentType;

            public String getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getMobile() {
                return mobile;
            }

            public String getSignature() {
                return signature;
            }

            public int getSex() {
                return sex;
            }

            public long getDdb() {
                return ddb;
            }

            /**
             * Named getIsAgent rather than isAgent; Gson ignores accessors and binds the JSON key
             * isAgent to the field.
             */
            public boolean getIsAgent() {
                return isAgent;
            }

            public int getAgentType() {
                return agentType;
            }
        }
    }
}
