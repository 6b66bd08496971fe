/*
 * Reply model for the user's coupon list; each DataBean is one coupon whose type decides whether
 * discountRate or price applies.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 我的优惠券列表。type 2 为折扣券（discountRate），其余按金额（price，分）；yxTime 为过期时间（毫秒）
 */
public class CouponsModel extends Base {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private int type;
        /**
         * Meaningful only when type is 2.
         */
        private int discountRate;
        private int price;
        private String describe;
        private int useRestrict;
        private int useTypeRestrict;
        /**
         * A long, since millisecond values pass the int limit of 2,147,483,647 after under 25
         * days.
         */
        private long yxTime;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getDiscountRate() {
            return discountRate;
        }

        public int getPrice() {
            return price;
        }

        public String getDescribe() {
            return describe;
        }

        public int getUseRestrict() {
            return useRestrict;
        }

        public int getUseTypeRestrict() {
            return useTypeRestrict;
        }

        public long getYxTime() {
            return yxTime;
        }
    }
}
