/*
 * Reply model for one page of goods reviews, one DataBean per review.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 商品评价分页列表，image 为逗号分隔的图片路径
 */
public class CommentModel extends Base {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String headImg;
        private String nickName;
        private String content;
        /**
         * Split on "," to get the paths, e.g. "a.jpg,b.jpg" yields two; a null value needs
         * checking before splitting.
         */
        private String image;

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }
    }
}
