/*
 * Reply model for the cart, one DataBean per cart entry, keyed by itemCarId rather than by a goods
 * id.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 购物车列表：每行一个购物车条目（itemCarId），价格单位为分，type 1 为进口
 */
public class CarGoodsModel extends Base {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String itemCarId;
        private String name;
        private String images;
        private int num;
        private int price;
        private int type;

        public String getItemCarId() {
            return itemCarId;
        }

        public String getName() {
            return name;
        }

        public String getImages() {
            return images;
        }

        public int getNum() {
            return num;
        }

        /**
         * The only setter, so quantity edits on the client change this bean in place while the
         * other fields stay as the server sent them.
         */
        public void setNum(int num) {
            this.num = num;
        }

        public int getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }
    }
}
