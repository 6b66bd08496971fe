/*
 * Models the checkout summary fetched before placing an order: totals in cents, a coupon count,
 * the default consignee and the items being settled. The top-level class and every nested bean
 * implement Serializable, so the object can go through an Intent in one piece; a new field whose
 * type is not Serializable would make that fail at runtime. If Base is not itself Serializable,
 * its fields are not carried across, and Base needs an accessible no-argument constructor for the
 * object to be restored.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.io.Serializable;
import java.util.List;

/**
 * 下单前的结算信息，通过 Intent 交给支付页，所以连同内部类都可序列化。
 * 金额单位为分：subtotal 商品小计，pstotal 配送费，total 合计
 */
public class OrderPayModel extends Base implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int subtotal;
        private int pstotal;
        /**
         * Taken as sent; nothing here recomputes it from subtotal and pstotal, so subtotal 2500
         * and pstotal 500 do not force total to 3000.
         */
        private int total;
        private int yxCouponNum;
        private ConsigneeVoBean consigneeVo;
        private List<IndentItemListBean> indentItemList;

        public int getSubtotal() {
            return subtotal;
        }

        public int getPstotal() {
            return pstotal;
        }

        public int getTotal() {
            return total;
        }

        public int getYxCouponNum() {
            return yxCouponNum;
        }

        public ConsigneeVoBean getConsigneeVo() {
            return consigneeVo;
        }

        public List<IndentItemListBean> getIndentItemList() {
            return indentItemList;
        }

        /**
         * 默认收货地址
         */
        public static class ConsigneeVoBean implements Serializable {

            private String id;
            private String name;
            private String mobile;
            private String address;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * 结算的商品，type 1 为进口
         */
        public static class IndentItemListBean implements Serializable {

            private String name;
            private String images;
            private int price;
            private int num;
            private int type;

            public String getName() {
                return name;
            }

            public String getImages() {
                return images;
            }

            public int getPrice() {
                return price;
            }

            public int getNum() {
                return num;
            }

            public int getType() {
                return type;
            }
        }
    }
}
