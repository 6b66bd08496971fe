package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 店铺商品分页列表（price 单位为分）
 */
public class GoodsListModel extends Base {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String images;
        private String name;
        private int num;
        private int price;
        private int type;
        private int kcNum;

        public String getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public int getKcNum() {
            return kcNum;
        }
    }
}
