/*
 * Models store search results with every value as text, including distance and coordinates, so any
 * arithmetic, or copying into StoreModel's double fields, needs parsing first.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 按店名搜索店铺的结果：title 为地址，distance 为到所给坐标的距离（米），坐标与距离按文字读出
 */
public class StoreSearchModel extends Base {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String title;
        private String logo;
        /**
         * Double.parseDouble throws on null or non-numeric text: "12.5" parses to 12.5, while
         * "abc" throws NumberFormatException.
         */
        private String distance;
        private String longitude;
        private String latitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getDistance() {
            return distance;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }
    }
}
