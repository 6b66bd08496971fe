/*
 * Lists recharge options, each with an id and two int cent amounts: price 10000 with
 * presentedPrice 1000 means paying 100.00 and getting 10.00 extra.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 充值选项：充值金额与赠送金额（分）
 */
public class RechargeModel extends Base {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private int price;
        private int presentedPrice;

        public String getId() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public int getPresentedPrice() {
            return presentedPrice;
        }
    }
}
