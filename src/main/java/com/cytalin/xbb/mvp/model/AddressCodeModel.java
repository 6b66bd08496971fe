/*
 * Maps the geocoding reply onto a list of GeocodesBean objects whose four string fields all go
 * through EmptyArrayAsNullAdapter, so an array in place of a string becomes null instead of
 * failing the parse. A bean can be written out with toString and restored later with toModel; both
 * use the same field adapters, so the four values survive the round trip.
 */
package com.cytalin.xbb.mvp.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * 高德地理编码（/v3/geocode/geo）的返回，只取用到的字段
 */
public class AddressCodeModel {

    /**
     * Null when the reply has no geocodes key; an empty array gives an empty list.
     */
    private List<GeocodesBean> geocodes;

    public List<GeocodesBean> getGeocodes() {
        return geocodes;
    }

    /**
     * location 为 "经度,纬度"。toString() 得到保存用的 JSON 文本，toModel() 把这段文本读回到本对象
     */
    public static class GeocodesBean {

        @JsonAdapter(EmptyArrayAsNullAdapter.class)
        private String formatted_address;
        @JsonAdapter(EmptyArrayAsNullAdapter.class)
        private String city;
        @JsonAdapter(EmptyArrayAsNullAdapter.class)
        private String adcode;
        @JsonAdapter(EmptyArrayAsNullAdapter.class)
        private String location;

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAdcode() {
            return adcode;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * 空串或 null 时保持原样
         */
        public void toModel(String str) {
            // A fresh Gson on each call; malformed text throws JsonSyntaxException instead of
            // returning null.
            GeocodesBean model = new Gson().fromJson(str, GeocodesBean.class);
            if (model == null) {
                return;
            }
            // All four fields are overwritten, so a key missing from str clears the matching field
            // to null.
            formatted_address = model.formatted_address;
            city = model.city;
            adcode = model.adcode;
            location = model.location;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * 高德把没有值的字段写成 []，这里把数组读成 null，其余按字符串读
     */
    static class EmptyArrayAsNullAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Writes plain JSON strings, so toString output is read back through the string branch
            // of read.
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BEGIN_ARRAY) {
                // skipValue consumes the whole array with its elements, so ["a"] reads as null
                // too, not only [].
                in.skipValue();
                return null;
            }
            // nextString also takes a number token and returns its text, e.g. 110000 becomes
            // "110000"; an object or boolean token throws IllegalStateException.
            return in.nextString();
        }
    }
}
