/*
 * Models the wallet response as a single DataBean rather than a list; ddb is a long count of
 * cents, so 123456 reads as 1234.56.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

/**
 * 我的钱包：余额 ddb（分）与优惠券张数
 */
public class WalletModel extends Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private long ddb;
        private int couponNum;

        public long getDdb() {
            return ddb;
        }

        public int getCouponNum() {
            return couponNum;
        }
    }
}
