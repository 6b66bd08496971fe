/*
 * One district name from the bundled district list; Gson sets the field directly.
 */
package com.cytalin.xbb.mvp.model;

/**
 * assets/district.json 中某个城市下的一个区县
 */
public class DistrictModel {

    private String name;

    public String getName() {
        return name;
    }
}
