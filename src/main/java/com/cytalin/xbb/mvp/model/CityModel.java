/*
 * A city parsed from the bundled JSON, sortable into index order by first letter and then pinyin.
 */
package com.cytalin.xbb.mvp.model;

/**
 * assets/city_map.json 中的一个城市。first 为拼音首字母（大写）；按 first 排序，同一字母内按 pinyin 排序
 */
public class CityModel implements Comparable<CityModel> {

    private String id;
    private String name;
    private String province;
    private String pinyin;
    private char first;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public char getFirst() {
        return first;
    }

    public void setFirst(char first) {
        this.first = first;
    }

    @Override
    public int compareTo(CityModel o) {
        if (first != o.first) {
            // char subtraction gives the letter distance: 'B' (66) against 'D' (68) returns -2, so
            // B sorts first.
            return first - o.first;
        }
        // A missing pinyin makes two cities with the same letter compare equal, so a stable sort
        // such as Collections.sort keeps their input order.
        if (pinyin == null || o.pinyin == null) {
            return 0;
        }
        // String.compareTo goes by UTF-16 code unit, so upper-case letters sort before any
        // lower-case letter.
        return pinyin.compareTo(o.pinyin);
    }
}
