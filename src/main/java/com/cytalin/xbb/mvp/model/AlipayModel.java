/*
 * Reply whose data string is handed on unchanged; null when the key is missing.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

/**
 * 支付宝下单返回，data 为交给 PayTask 的订单串
 */
public class AlipayModel extends Base {

    private String data;

    public String getData() {
        return data;
    }
}
