/*
 * Reply model for the agent center header; Gson leaves the two ints at 0 and the strings null when
 * their keys are missing.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

/**
 * 代理中心数据：昵称、邀请码、成员人数与总收益（分）
 */
public class AgentMainModel extends Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String nickName;
        private String invitationCode;
        private int memberNum;
        /**
         * Fen, so 5000 is 50.00 yuan.
         */
        private int totalEarnings;

        public String getNickName() {
            return nickName;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public int getTotalEarnings() {
            return totalEarnings;
        }
    }
}
