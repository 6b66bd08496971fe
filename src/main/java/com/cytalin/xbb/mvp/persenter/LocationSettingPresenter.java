/*
 * Builds city and district lists from JSON assets, searches cities by pinyin and looks up
 * addresses over a separate HTTP client, passing each result to the view. District lookup picks
 * the array stored under the city key in district.json. The city list and the city search both run
 * city_map.json through traverseJsonTree, which fills in each city's initial and pinyin. The
 * searchSubscription field lets each new search cancel the one before.
 */
package com.cytalin.xbb.mvp.persenter;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpService;
import com.cytalin.xbb.mvp.contract.LocationSettingContract;
import com.cytalin.xbb.mvp.model.AddressCodeModel;
import com.cytalin.xbb.mvp.model.CityModel;
import com.cytalin.xbb.mvp.model.DistrictModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;
import com.cytalin.xbb.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LocationSettingPresenter extends RxPresenter<LocationSettingContract.View> implements LocationSettingContract.Presenter {
    private static final String TAG = "LocationSettingPresente";
    /**
     * Holds the stream from the latest searchCity call; it is null until the first search.
     */
    private Subscription searchSubscription;

    @Override
    public void getDistrictByCity(String city) {
        addSubscribe(Observable.create(new Observable.OnSubscribe<List<DistrictModel>>() {
            @Override
            public void call(Subscriber<? super List<DistrictModel>> subscriber) {
                String json = ResourceUtils.readAssets2String("district.json");
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(json).getAsJsonObject();
                Gson gson = new Gson();
                // getAsJsonArray returns null for a city that has no key in the file, and Gson
                // maps a null element to null, so the view can receive null instead of an empty
                // list.
                List<DistrictModel> list = gson.fromJson(object.getAsJsonArray(city), new TypeToken<List<DistrictModel>>() {
                }.getType());
                // Emits one list and never calls onCompleted. An exception thrown while reading or
                // parsing inside Observable.create ends in the empty onError below, so the view
                // gets no callback on failure.
                subscriber.onNext(list);
            }
        }).compose(ScheduleTransformer.<List<DistrictModel>>getInstance())
                .subscribe(new Observer<List<DistrictModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<DistrictModel> list) {
                        mView.getDistrictSus(list);
                    }
                }));
    }

    @Override
    public void getCitiesBySort() {
        addSubscribe(Observable.create(new Observable.OnSubscribe<List<CityModel>>() {
            @Override
            public void call(Subscriber<? super List<CityModel>> subscriber) {
                String json = ResourceUtils.readAssets2String("city_map.json");
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(json).getAsJsonObject();
                List<CityModel> list = traverseJsonTree(object);
                // The order comes from CityModel's own compareTo, since Collections.sort uses
                // natural ordering.
                Collections.sort(list);
                subscriber.onNext(list);
            }
        }).compose(ScheduleTransformer.<List<CityModel>>getInstance())
                .subscribe(new Observer<List<CityModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError: ++++" + e.getMessage());
                    }

                    @Override
                    public void onNext(List<CityModel> list) {
                        mView.getCitiesSus(list);
                    }
                }));
    }

    @Override
    public void searchAddress(String key, String address, String city) {
        // A new client and Retrofit instance are built on every call, each with 38-second connect,
        // read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(38L, TimeUnit.SECONDS)
                .readTimeout(38L, TimeUnit.SECONDS)
                .writeTimeout(38L, TimeUnit.SECONDS)
                .build();
        HttpService service = new Retrofit.Builder()
                .baseUrl(System.getProperty("xbb.address.url", HttpService.BASE_ADDRESS_URL))
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HttpService.class);
        addSubscribe(service.searchAddress(key, address, city).compose(ScheduleTransformer.<AddressCodeModel>getInstance())
                .subscribe(new Observer<AddressCodeModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A plain Observer is used, so every failure, whether network or parsing,
                        // reaches the view as code 0 with this fixed message instead of a
                        // server-supplied code.
                        mView.showError(0, "获取地址失败");
                    }

                    @Override
                    public void onNext(AddressCodeModel addressCodeModel) {
                        mView.searchAddressSus(addressCodeModel);
                    }
                })
        );
    }

    @Override
    public void searchCity(String str) {
        // Each call builds its own stream and cancels the previous one, so a call within 400 ms of
        // the last drops the last's result and only the newest search is shown.
        if (searchSubscription != null)
            searchSubscription.unsubscribe();
        // The assignment stores the new subscription before addSubscribe receives it, so the next
        // call can unsubscribe it.
        addSubscribe(searchSubscription = Observable.create(new Observable.OnSubscribe<List<CityModel>>() {
            @Override
            public void call(Subscriber<? super List<CityModel>> subscriber) {
                String json = ResourceUtils.readAssets2String("city_map.json");
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(json).getAsJsonObject();
                List<CityModel> cityList = traverseJsonTree(object);
                // Input for which getAlpha gives nothing becomes the fallback key CD; anything
                // else is uppercased before matching.
                String s = toBigStr(PinyinUtils.getAlpha(str));
                List<CityModel> list = new ArrayList<>();
                if (TextUtils.isEmpty(s)) {
                    Log.i("TANG", "searchCity: ---------");
                    subscriber.onCompleted();
                } else {
                    Log.i("TANG", "searchCity: " + s);
                    for (int i = 0; i < cityList.size(); i++) {
                        Log.i(TAG, "searchCity: " + cityList.get(i).getPinyin());
                        // A city matches when its stored pinyin, set by traverseJsonTree from
                        // getAlpha of the name, contains the uppercased key as a substring; the
                        // check is case-sensitive.
                        if (cityList.get(i).getPinyin().contains(s)) {
                            Log.i(TAG, "searchCity: " + cityList.get(i).getName());
                            list.add(cityList.get(i));
                        }
                    }
                    // The one emitted list, which may be empty, waits out the 400 ms debounce
                    // before it reaches searchedSus.
                    subscriber.onNext(list);
                }
            }
        }).debounce(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(ScheduleTransformer.<List<CityModel>>getInstance())
                .subscribe(new Observer<List<CityModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<CityModel> cityModels) {
                        mView.searchedSus(cityModels);
                    }
                }));


    }

    /**
     * Maps a null or empty string to CD and uppercases anything else, so it never returns an empty
     * string.
     */
    private String toBigStr(String s) {
        if (TextUtils.isEmpty(s))
            return "CD";
        else
            return s.toUpperCase();
    }

    /**
     * A JSON null gives an empty list, and any other element must be an object or getAsJsonObject
     * throws. Object values are mapped as they are, without first or pinyin set. Every other value
     * is cast to JsonArray, and each of its elements gets its initial and pinyin filled in.
     */
    public List<CityModel> traverseJsonTree(JsonElement element) {
        Gson gson = new Gson();
        List<CityModel> list = new ArrayList<>();
        if (element.isJsonNull()) {
            return list;
        }
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            if (entry.getValue().isJsonObject()) {
                list.add(gson.fromJson(entry.getValue(), CityModel.class));
            } else {
                for (int i = 0; i < ((JsonArray) entry.getValue()).size(); i++) {
                    CityModel model = gson.fromJson(((JsonArray) entry.getValue()).get(i), CityModel.class);
                    // A name shorter than two characters skips just this element.
                    if (model.getName().length() < 2)
                        continue;
                    // That exact name is replaced by the model's province, so the initial and
                    // pinyin below come from the province name.
                    if (model.getName().equals("市辖区"))
                        model.setName(model.getProvince());
                    // Subtracting 32 turns an ASCII lowercase letter into uppercase, for example
                    // 'b' (98) into 'B' (66). This holds only when getPingYin starts with a
                    // lowercase letter.
                    char first = (char) (PinyinUtils.getPingYin(model.getName()).charAt(0) - 32);
                    model.setFirst(first);
                    model.setPinyin(PinyinUtils.getAlpha(model.getName()));
                    Log.i(TAG, "traverseJsonTree: getPingYin:"+first+"\n"+"getAlpha"+PinyinUtils.getAlpha(model.getName())+"\n"+":converterToFirstSpell"+PinyinUtils.converterToFirstSpell(model.getName()));
                    list.add(model);
                }
            }
        }
        return list;
    }


    //重新排序
    private List<CityModel> reSortData(List<CityModel> list) {
        // Builds 26 header rows for A to Z (codes 65 to 90), each with province NULL, then slots
        // each city in behind its letter's header. A city's index is its letter offset, plus one
        // for the header, plus i for the cities already inserted. This is right only when the list
        // is sorted by first and every first is A to Z. Example with an A city then a B city: the
        // A city goes to 0+1+0=1, after header A; the B city goes to 1+1+1=3, after header B at
        // index 2.
        List<CityModel> insert = new ArrayList<>();
        for (int i = 65; i < 91; i++) {
            CityModel model = new CityModel();
            model.setName((char) i + "");
            model.setFirst((char) i);
            model.setPinyin((char) i + "");
            model.setProvince("NULL");
            insert.add(model);
        }
        for (int i = 0; i < list.size(); i++) {
            insert.add(list.get(i).getFirst() - 65 + 1 + i, list.get(i));
        }
        return insert;
    }

}
