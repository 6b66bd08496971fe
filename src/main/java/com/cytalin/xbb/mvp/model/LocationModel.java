/*
 * Holds one place as double latitude and longitude plus an address, and is Serializable.
 */
package com.cytalin.xbb.mvp.model;

import java.io.Serializable;

/**
 * 功     能: 地理位置的样式
 */

public class LocationModel implements Serializable{
    private double latitude;
    private double longitude;
    private String address;
}
