/*
 * Models one page of orders: each DataBean pairs an order header, IndentVoBean, with its line
 * items, IndentItemsBean, plus counts and a delivery fee. No setters exist, so every value comes
 * from deserializing the server response, and any field the response omits keeps the Java default
 * of null, 0 or false. Only the item bean implements Serializable, so a single item can be put
 * into an Intent while a whole DataBean or IndentVoBean cannot.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.io.Serializable;
import java.util.List;

/**
 * 订单分页列表。金额单位为分
 */
public class OrderModel extends Base {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private IndentVoBean indentVo;
        private List<IndentItemsBean> indentItems;
        private int total;
        private int itemCount;
        /**
         * A second psPrice also lives in IndentVoBean; the two are separate fields and nothing
         * here keeps them equal.
         */
        private int psPrice;

        public IndentVoBean getIndentVo() {
            return indentVo;
        }

        public List<IndentItemsBean> getIndentItems() {
            return indentItems;
        }

        public int getTotal() {
            return total;
        }

        public int getItemCount() {
            return itemCount;
        }

        public int getPsPrice() {
            return psPrice;
        }

        /**
         * 订单本身：状态、支付方式、实付与配送费、退款/取消原因、下单时间（毫秒）
         */
        public static class IndentVoBean {

            private String id;
            private int orderState;
            private int indentPayType;
            /**
             * Held as integer cents, so a value of 1299 shows as 12.99 once divided by 100.
             */
            private int actualPrice;
            private int psPrice;
            private String buyerRefundCause;
            private String cancelRefundCause;
            /**
             * Declared long because millisecond counts outgrow int quickly: a single year is about
             * 31,536,000,000 ms, far past int's 2,147,483,647 limit.
             */
            private long createdTime;

            public String getId() {
                return id;
            }

            public int getOrderState() {
                return orderState;
            }

            public int getIndentPayType() {
                return indentPayType;
            }

            public int getActualPrice() {
                return actualPrice;
            }

            public int getPsPrice() {
                return psPrice;
            }

            public String getBuyerRefundCause() {
                return buyerRefundCause;
            }

            public String getCancelRefundCause() {
                return cancelRefundCause;
            }

            public long getCreatedTime() {
                return createdTime;
            }
        }

        /**
         * 订单里的商品，评价页通过 Intent 传递，所以可序列化
         */
        public static class IndentItemsBean implements Serializable {

            private String itemId;
            private String itemName;
            private String itemImage;
            private int itemPrice;
            private int num;
            /**
             * Defaults to false when the response omits it, which reads the same as an explicit
             * false.
             */
            private boolean reviewsState;

            public String getItemId() {
                return itemId;
            }

            public String getItemName() {
                return itemName;
            }

            public String getItemImage() {
                return itemImage;
            }

            public int getItemPrice() {
                return itemPrice;
            }

            public int getNum() {
                return num;
            }

            public boolean isReviewsState() {
                return reviewsState;
            }
        }
    }
}
