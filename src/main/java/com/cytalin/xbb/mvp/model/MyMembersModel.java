/*
 * Models a members-list response: data is a list of DataBean rows, each giving a head-image path,
 * a nickname and two integer codes, agentType and grade, all read through getters only.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 我的会员：头像路径、昵称、代理等级与会员层级
 */
public class MyMembersModel extends Base {

    /**
     * Nothing in the class assigns it, so it stays null unless deserialization fills it; check
     * before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String headImg;
        private String nickName;
        private int agentType;
        private int grade;

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public int getAgentType() {
            return agentType;
        }

        public int getGrade() {
            return grade;
        }
    }
}
