/*
 * Reply model listing a product's variants; each DataBean carries its own id, size label, image
 * and price, e.g. price 2500 is 25.00 yuan.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 商品的各个规格：规格 id、规格名 size、图片与价格（分）
 */
public class GroupGoodsModel extends Base {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String size;
        private String images;
        private int price;

        public String getId() {
            return id;
        }

        public String getSize() {
            return size;
        }

        public String getImages() {
            return images;
        }

        public int getPrice() {
            return price;
        }
    }
}
