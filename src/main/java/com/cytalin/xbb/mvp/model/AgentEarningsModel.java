/*
 * Reply model for the agent earnings screen: a total, an id for the withdrawable part and one
 * EarningsInfoDosBean per earning.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 代理收益：合计 price（分）、有可提现收益时才有的 earningsId 以及收益明细
 */
public class AgentEarningsModel extends Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Whole fen, so 1234 stands for 12.34 yuan.
         */
        private int price;
        /**
         * Null whenever the JSON omits the key.
         */
        private String earningsId;
        /**
         * Null when the key is absent; an empty array gives an empty list.
         */
        private List<EarningsInfoDosBean> earningsInfoDos;

        public int getPrice() {
            return price;
        }

        public String getEarningsId() {
            return earningsId;
        }

        public List<EarningsInfoDosBean> getEarningsInfoDos() {
            return earningsInfoDos;
        }

        /**
         * 一条收益：带来收益的会员（头像为完整地址）、其手机号、代理等级、时间（毫秒）与金额（分）
         */
        public static class EarningsInfoDosBean {

            private String headImg;
            private String name;
            private String mobile;
            private int agentType;
            /**
             * A long, since millisecond values pass the int limit of 2,147,483,647 after under 25
             * days.
             */
            private long endTime;
            private int price;

            public String getHeadImg() {
                return headImg;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public int getAgentType() {
                return agentType;
            }

            public long getEndTime() {
                return endTime;
            }

            public int getPrice() {
                return price;
            }
        }
    }
}
