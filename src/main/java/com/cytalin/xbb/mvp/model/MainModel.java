/*
 * Reply model for the home screen: one data object with the cart count, the current shop and lists
 * of categories, goods, claimable coupons and app versions. Each nested static class mirrors one
 * JSON object; Gson fills fields by name, leaving missing lists and objects null and missing
 * numbers 0. PageItemDoListBean is the only nested class with setters, so items from other models
 * can be copied into it for one list display.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.util.List;

/**
 * 首页数据：分类、推荐商品、购物车数量、可领优惠券、当前店铺和 app 版本
 */
public class MainModel extends Base {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 0 both for an empty cart and for a reply without the key.
         */
        private int itemCarCount;
        private EasySysShopVoBean easySysShopVo;
        /**
         * Each list is null when its key is absent and empty for an empty JSON array, so both
         * cases need handling.
         */
        private List<PageCategoryDoListBean> pageCategoryDoList;
        private List<PageItemDoListBean> pageItemDoList;
        private List<CouponListBean> couponList;
        private List<AppVersionBean> versions;

        public int getItemCarCount() {
            return itemCarCount;
        }

        public EasySysShopVoBean getEasySysShopVo() {
            return easySysShopVo;
        }

        public List<PageCategoryDoListBean> getPageCategoryDoList() {
            return pageCategoryDoList;
        }

        public List<PageItemDoListBean> getPageItemDoList() {
            return pageItemDoList;
        }

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public List<AppVersionBean> getVersions() {
            return versions;
        }

        /**
         * id, name and logo are null if the shop object lacks them.
         */
        public static class EasySysShopVoBean {

            private String id;
            private String name;
            private String logo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }

        /**
         * Only id and name are read from each category object; Gson ignores other keys.
         */
        public static class PageCategoryDoListBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * 商品条目，分类、搜索和分页的结果也会拷贝成它交给列表显示。price 单位为分，type 1 为进口，kcNum 为库存
         */
        public static class PageItemDoListBean {

            private String id;
            private String images;
            private String name;
            private int num;
            /**
             * Fen, so 990 is 9.90 yuan.
             */
            private int price;
            private int type;
            /**
             * 0 both for no stock and for a missing key.
             */
            private int kcNum;

            public String getId() {
                return id;
            }

            /**
             * A copied bean needs all seven setters called; any field left unset stays null or 0.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getKcNum() {
                return kcNum;
            }

            public void setKcNum(int kcNum) {
                this.kcNum = kcNum;
            }
        }

        /**
         * type 2 为折扣券（discountRate），其余按金额（price，分）；yxTime 为过期时间（毫秒）
         */
        public static class CouponListBean {

            private String id;
            private int type;
            /**
             * Meaningful only when type is 2.
             */
            private int discountRate;
            private int price;
            private String describe;
            private int useRestrict;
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

            public long getYxTime() {
                return yxTime;
            }
        }

        /**
         * apkType 2 为本 app；version 为整数形式的版本号
         */
        public static class AppVersionBean {

            /**
             * Entries for other apps can share the list, so filter on apkType before reading the
             * version.
             */
            private int apkType;
            /**
             * A string, so compare as integers: as text "10" sorts before "9", while
             * Integer.parseInt gives 9 < 10.
             */
            private String version;
            /**
             * Download address of the package; null if the key is absent.
             */
            private String apkUrl;

            public int getApkType() {
                return apkType;
            }

            public String getVersion() {
                return version;
            }

            public String getApkUrl() {
                return apkUrl;
            }
        }
    }
}
