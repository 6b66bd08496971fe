/*
 * Checks model rules with JUnit: a GeocodesBean written out by toString and read back by toModel
 * must give the same text, an empty text must leave the fields already read alone, Gson must read
 * an empty city array as null, and CityModel's natural order sorts by initial letter, then by
 * pinyin.
 */
package com.cytalin.xbb.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The rules the models carry: the stored location's round trip, AMap's empty fields, the city order. */
public class ModelRulesTest {

    @Test public void geocodeRoundTripsThroughItsTextAndReadsAmapEmptyFields() {
        AddressCodeModel.GeocodesBean bean = new AddressCodeModel.GeocodesBean();
        bean.setCity("成都市");
        bean.setFormatted_address("武侯祠大街12号");
        bean.setLocation("104.048,30.646");
        bean.setAdcode("510107");
        AddressCodeModel.GeocodesBean back = new AddressCodeModel.GeocodesBean();
        back.toModel(bean.toString());
        assertEquals(bean.toString(), back.toString());
        assertEquals("104.048,30.646", back.getLocation());

        // An empty text must change nothing, so adcode still holds 510107 from the previous read.
        back.toModel("");
        assertEquals("510107", back.getAdcode());

        AddressCodeModel amap = new Gson().fromJson(
                "{\"geocodes\":[{\"formatted_address\":\"成都市武侯区\",\"city\":[],\"adcode\":\"510107\",\"location\":\"104.04,30.64\"}]}",
                AddressCodeModel.class);
        // The JSON gives city as an empty array rather than a string; the model must yield null
        // for it and still read the location.
        assertNull(amap.getGeocodes().get(0).getCity());
        assertEquals("104.04,30.64", amap.getGeocodes().get(0).getLocation());
    }

    @Test public void citiesSortByInitialThenPinyin() {
        List<CityModel> cities = new ArrayList<>();
        cities.add(city('S', "shenzhen"));
        cities.add(city('B', "beijing"));
        cities.add(city('S', "shanghai"));
        // shanghai and shenzhen share the initial S, so only their pinyin decides the order: 'a'
        // comes before 'e'.
        Collections.sort(cities);
        assertEquals("beijing", cities.get(0).getPinyin());
        assertEquals("shanghai", cities.get(1).getPinyin());
        assertEquals("shenzhen", cities.get(2).getPinyin());
    }

    private static CityModel city(char first, String pinyin) {
        CityModel city = new CityModel();
        city.setFirst(first);
        city.setPinyin(pinyin);
        return city;
    }
}
