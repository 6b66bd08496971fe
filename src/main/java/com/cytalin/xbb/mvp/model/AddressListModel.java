/*
 * Reply model for the paged address list; each DataBean is one address, and its setters let client
 * code build or edit an address, while Gson fills fields by reflection without them.
 */
package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址分页列表，单个地址通过 Intent 在页面间传递
 */
public class AddressListModel extends Base {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serialization needs every field to be serializable too; the fields are all String or boolean
     * now, so a new field must keep that true.
     */
    public static class DataBean implements Serializable {

        private String id;
        /**
         * Write-only here: it has a setter but no getter.
         */
        private String buyerId;
        private String name;
        private String mobile;
        private String address;
        /**
         * The getter is named isIsDefault; Gson binds the JSON key isDefault through the field
         * name, not the accessor.
         */
        private boolean isDefault;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setBuyerId(String buyerId) {
            this.buyerId = buyerId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
