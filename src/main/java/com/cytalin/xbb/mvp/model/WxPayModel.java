/*
 * Models the reply to a WeChat Pay order request; each String in DataBean is copied into the SDK's
 * PayReq to launch payment. sign is bound to the other values, so they are passed on exactly as
 * received.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

/**
 * 微信下单返回，data 里是调起微信支付（PayReq）所需的参数
 */
public class WxPayModel extends Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * Named packageValue because package is a reserved word in Java and cannot be used as a
         * field name.
         */
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
