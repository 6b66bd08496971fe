/*
 * Reply to adding goods to the cart; data is null when the JSON has no data object, and isExist is
 * false when the key is missing.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

/**
 * 加入购物车的返回，isExist 为 true 表示购物车里已有该商品（只加了数量）
 */
public class Add2CarModel extends Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean isExist;

        public boolean isIsExist() {
            return isExist;
        }
    }
}
