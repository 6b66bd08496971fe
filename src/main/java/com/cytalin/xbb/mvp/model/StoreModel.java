/*
 * Mutable store record with a getter and a setter for every field, so it can be filled field by
 * field instead of only through deserialization. It implements Serializable and holds only String
 * and double fields, so it can go into an Intent without extra work.
 */
package com.cytalin.xbb.mvp.model;

import java.io.Serializable;

/**
 * 搜索到或历史记录中的店铺，选中后通过 Intent 的 "store" 返回首页。distance 单位为米
 */
public class StoreModel implements Serializable {

    private String id;
    private String name;
    private String address;
    private String image;
    private double distance;
    /**
     * Stored as doubles, unlike StoreSearchModel's text coordinates; an unset value reads 0.0,
     * which cannot be told apart from a real zero.
     */
    private double longitude;
    private double latitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
