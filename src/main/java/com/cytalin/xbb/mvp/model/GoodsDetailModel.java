/*
 * Reply model for the goods detail page, nesting three parts under data: the item itself, a
 * favorable-rate summary and a list of recent reviews. Each part is a static class Gson fills from
 * the matching JSON object; a part the reply omits is null and missing numbers stay 0.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 商品详情：商品信息、好评率与最近的评价
 */
public class GoodsDetailModel extends Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ItemDetailDoBean itemDetailDo;
        private FavorableRateMapBean favorableRateMap;
        /**
         * Null when the key is absent; an empty array gives an empty list.
         */
        private List<ReviewsBean> reviews;

        public ItemDetailDoBean getItemDetailDo() {
            return itemDetailDo;
        }

        public FavorableRateMapBean getFavorableRateMap() {
            return favorableRateMap;
        }

        public List<ReviewsBean> getReviews() {
            return reviews;
        }

        /**
         * images 为逗号分隔的图片路径，price 单位为分，type 1 为进口，kcNum 为库存
         */
        public static class ItemDetailDoBean {

            /**
             * Split on "," for the gallery, e.g. "1.jpg,2.jpg" gives two images.
             */
            private String images;
            private String name;
            private int type;
            private int price;
            private String provenance;
            /**
             * Kept as text exactly as sent; no date parsing happens here.
             */
            private String expir;
            private String title;
            /**
             * 0 both for zero stock and for a missing key, so the two cannot be told apart here.
             */
            private int kcNum;

            public String getImages() {
                return images;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public int getPrice() {
                return price;
            }

            public String getProvenance() {
                return provenance;
            }

            public String getExpir() {
                return expir;
            }

            public String getTitle() {
                return title;
            }

            public int getKcNum() {
                return kcNum;
            }
        }

        /**
         * good 为好评率文字（如 "98%"），num 为评论条数
         */
        public static class FavorableRateMapBean {

            /**
             * A display string, not a number; parsing "98%" needs the percent sign removed first.
             */
            private String good;
            private int num;

            public String getGood() {
                return good;
            }

            public int getNum() {
                return num;
            }
        }

        /**
         * image 为逗号分隔的图片路径
         */
        public static class ReviewsBean {

            private String headImg;
            private String nickName;
            private String content;
            /**
             * Same comma-separated form as images.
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
}
