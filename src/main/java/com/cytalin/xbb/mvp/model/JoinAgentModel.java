/*
 * Reply model for the agent tiers on sale, one DataBean per tier with an id, tier code, price and
 * description.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 可购买的代理等级：type 1/2/3 为白银/黄金/铂金，price 单位为分
 */
public class JoinAgentModel extends Base {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private int type;
        /**
         * Fen, e.g. 39900 is 399.00 yuan.
         */
        private int price;
        private String agentDesc;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getPrice() {
            return price;
        }

        public String getAgentDesc() {
            return agentDesc;
        }
    }
}
