/*
 * Lets the user pick a location and hands it back to the caller as "longitude" and "latitude"
 * string extras with RESULT_OK. initDatas reads the saved local address and last searched address
 * from SPUtils, setting the current city id, the current city name and the history list.
 * configViews builds a grouped city list, a city search panel and adapter callbacks that call the
 * presenter. Presenter answers come back through the *Sus methods: the city list fills cityModels,
 * which the group decoration and city callbacks index by position; a city search fills the search
 * panel; a geocode answer is saved as history and closes the activity. toSearch and hideSearch
 * swap the list and search panels.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.CityAdapter;
import com.cytalin.xbb.adapter.CitySearchAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.LocationSettingContract;
import com.cytalin.xbb.mvp.model.AddressCodeModel;
import com.cytalin.xbb.mvp.model.CityModel;
import com.cytalin.xbb.mvp.model.DistrictModel;
import com.cytalin.xbb.mvp.persenter.LocationSettingPresenter;
import com.cytalin.xbb.widget.EnterEditText;
import com.cytalin.xbb.widget.OverFlowDecoration;
import com.cytalin.xbb.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationSettingActivity extends BaseActivity<LocationSettingContract.View, LocationSettingContract.Presenter> implements LocationSettingContract.View, View.OnClickListener {
    private static final String TAG = "LocationSettingActivity";
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.sv_content)
    SearchView svContent;
    @BindView(R.id.rv_city_address)
    RecyclerView rvCityAddress;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.fl_to_search)
    FrameLayout flToSearch;
    /**
     * City code passed to getDistrictByCity; initDatas replaces it from the saved adcode, and
     * onCityChanged or a search pick replaces it later.
     */
    private String currentCityId = "510100";
    private EnterEditText etSearch;
    private FrameLayout flClear;
    private TextView tvCancel;
    private CitySearchAdapter adapter;
    @BindView(R.id.pb_acting)
    ProgressBar pbActing;
    private CityAdapter cityAdapter;
    private List<CityModel> cityModels;
    @BindView(R.id.fl_cities)
    FrameLayout flCities;
    /**
     * Local address parsed from the "address_local" preference; initDatas always appends it last
     * to hisAddresses.
     */
    private AddressCodeModel.GeocodesBean localHis;
    private List<AddressCodeModel.GeocodesBean> hisAddresses;
    private String currentCityName;

    {
        // The instance initializer runs before any lifecycle method, so both are non-null when
        // initDatas fills them and configViews hands hisAddresses to the adapter.
        localHis = new AddressCodeModel.GeocodesBean();
        hisAddresses = new ArrayList<>();
    }

    @Override
    protected LocationSettingContract.Presenter initPresenter() {
        return new LocationSettingPresenter();
    }

    @Override
    public void initWindow() {
        // Keeps the soft keyboard hidden when the screen opens, even though the search field
        // exists in the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void configViews() {
        // Pushes the content below the status bar, whose colour is set on the next line.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        rvCity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        OverFlowDecoration overFlowDecoration = new OverFlowDecoration();
        overFlowDecoration.setListener(new OverFlowDecoration.GroupListener() {
            @Override
            public boolean isFirstInGroup(int pos) {
                Log.i(TAG, "isFirstInGroup: pos" + pos);
                if (pos == 2) {
                    return true;
                } else if (pos < 3) {
                    return false;
                } else {
                    return cityModels.get(pos - 2).getFirst() != cityModels.get(pos - 3).getFirst();
                }
            }

            @Override
            public boolean isLastInGroup(int pos) {
                // Position p shows cityModels[p-2]: the two fixed rows, a null list and positions
                // past the end end no group, and the last city ends its own.
                if (pos < 2 || null == cityModels || cityModels.size() <= pos - 2)
                    return false;
                // With 10 cities, pos 11 shows cityModels[9], the last city, so size == pos - 1
                // ends its group; otherwise the group ends when the next city's first letter
                // differs.
                return cityModels.size() == pos - 1 || cityModels.get(pos - 2).getFirst() != cityModels.get(pos - 1).getFirst();
            }

            @Override
            public String getFirst(int pos) {
                // Position p shows cityModels[p-2]. Returns "" for the two fixed rows, a null list
                // or a position past the end, so the decoration has no header text there.
                if (pos < 2)
                    return "";
                if (null != cityModels && cityModels.size() > pos - 2) {
                    return String.valueOf(cityModels.get(pos - 2).getFirst());
                } else {
                    return "";
                }
            }
        });
        rvCity.addItemDecoration(overFlowDecoration);
        cityAdapter = new CityAdapter(this);
        cityAdapter.setCurrentCityName(currentCityName);
        cityAdapter.setHisAddress(hisAddresses);

        cityAdapter.setCallBack(new CityAdapter.CallBack() {
            @Override
            public void showDistrict() {
                // The districts arrive in getDistrictSus, which passes them to the adapter.
                mPresenter.getDistrictByCity(currentCityId);
            }

            @Override
            public void onCityChanged(int position) {
                // Ignores positions outside the loaded list, including every position before
                // getCitiesSus has run.
                if (position < 0 || cityModels == null || cityModels.size() <= position)
                    return;
                currentCityId = cityModels.get(position).getId();
                cityAdapter.changeCity(cityModels.get(position).getName());
                // Returns the list to its top row after the city changes.
                rvCity.scrollToPosition(0);
            }

            @Override
            public void onAddressChanged(AddressCodeModel.GeocodesBean address) {
                // The location string holds longitude then latitude separated by a comma, so
                // "1.5,2.5" yields longitude "1.5" and latitude "2.5"; a missing part leaves that
                // extra out.
                List<String> pointLatLng = Arrays.asList(address.getLocation().split(","));
                Intent intent = new Intent();
                if (pointLatLng == null) {
                    return;
                }
                if (pointLatLng.size() > 0) {
                    intent.putExtra("longitude", pointLatLng.get(0));
                }
                if (pointLatLng.size() > 1) {
                    intent.putExtra("latitude", pointLatLng.get(1));
                }
                LocationSettingActivity.this.setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onConfirm(String cityName, String address, String currentCity) {
                // The dialog is dismissed in searchAddressSus or showError, whichever answer the
                // presenter sends.
                showDialog();
                String key = "";

                try {
                    // Reads the "amap_web" key from the manifest meta-data; if the package lookup
                    // fails, key stays empty and the search is still sent.
                    ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    key = info.metaData.getString("amap_web");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // City name and address are joined with no separator to form the query; the answer
                // arrives in searchAddressSus.
                mPresenter.searchAddress(key, cityName + address, currentCity);
            }
        });
        rvCity.setAdapter(cityAdapter);
        // The sorted cities arrive in getCitiesSus.
        mPresenter.getCitiesBySort();
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Reacts to the send or done action, or to an Enter key press. Every path returns
                // true, so the editor always consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {

                    // Empty text starts no search.
                    if (TextUtils.isEmpty(etSearch.getText())) {
                        return true;
                    }
                    String query = etSearch.getText().toString().trim();
                    if (query.length() > 0) {
                        search(query);
                    }
                }
                return true;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s == null) return;
                // Takes just the inserted characters. When they are a single newline, the first
                // newline is removed so the field stays on one line; the setText call fires this
                // watcher again.
                String tip = s.toString().substring(start, count + start);
                if (tip.equals("\n")) {
                    etSearch.setText(s.toString().replaceFirst("\n", ""));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text. flClear is looked up below, so
                // it must be assigned before the first edit.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    flClear.setVisibility(View.INVISIBLE);
                } else {
                    flClear.setVisibility(View.VISIBLE);
                }
                // Every edit that leaves non-blank text starts a search, so one runs per
                // keystroke; results arrive in searchedSus.
                String query = etSearch.getText().toString().trim();
                if (query.length() > 0) {
                    search(query);
                }
            }
        });
        flClear = findViewById(R.id.fl_clear);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        flClear.setOnClickListener(this);
        adapter = new CitySearchAdapter(this);
        rvCityAddress.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCityAddress.setAdapter(adapter);
        // Picking a search result switches the city in the list and returns to the list panel.
        adapter.setListener(new CitySearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CityModel cityModel) {
                currentCityId = cityModel.getId();
                cityAdapter.changeCity(cityModel.getName());
                currentCityId = cityModel.getId();
                hideSearch();
            }
        });
    }

    private void search(String query) {
        // The spinner is hidden again in searchedSus.
        pbActing.setVisibility(View.VISIBLE);
        mPresenter.searchCity(query);
    }


    @Override
    public void initDatas() {
        // Fills localHis from the string stored under "address_local".
        localHis.toModel(SPUtils.getInstance().getString("address_local"));
        // An adcode longer than four characters keeps its first four and appends "00", so "123456"
        // becomes "123400"; shorter or empty codes leave the default id.
        if (!TextUtils.isEmpty(localHis.getAdcode()) && localHis.getAdcode().length() > 4) {
            currentCityId = localHis.getAdcode().substring(0, 4) + "00";
        }
        currentCityName = localHis.getCity();
        AddressCodeModel.GeocodesBean addressCode = new AddressCodeModel.GeocodesBean();
        addressCode.toModel(SPUtils.getInstance().getString("his_address"));
        // The last searched address is added only when it is non-empty and differs from the local
        // address, and it then comes before the local one.
        if (!TextUtils.isEmpty(addressCode.getFormatted_address())
                && !addressCode.getFormatted_address().equals(localHis.getFormatted_address())) {
            hisAddresses.add(addressCode);
        }
        hisAddresses.add(localHis);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void canceledRequest() {

    }


    @Override
    public void complete() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_setting;
    }


    /**
     * The generated binding routes clicks on these two views here through debouncing listeners.
     */
    @OnClick({R.id.fl_back, R.id.fl_to_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.fl_to_search:
                // Starts the search box animation, then swaps to the search panel.
                svContent.startBounceAnimation();
                toSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void getDistrictSus(List<DistrictModel> districts) {
        // A null answer leaves the current district data unchanged.
        if (districts == null) return;
        cityAdapter.updateDistrictData(districts);
    }

    @Override
    public void getCitiesSus(List<CityModel> cityModels) {
        // Stored so the group decoration and onCityChanged index the same list the adapter shows.
        this.cityModels = cityModels;
        cityAdapter.updateData(cityModels);
    }

    @Override
    public void searchAddressSus(AddressCodeModel addressCodeModel) {
        disMissDialog();
        // No geocode result shows a toast and keeps the screen open; the dialog was already
        // dismissed above.
        if (addressCodeModel == null || addressCodeModel.getGeocodes() == null || addressCodeModel.getGeocodes().size() <= 0) {

            ToastUtils.showShort("请输入正确地址");
            return;
        }
        // The first geocode is saved under "his_address" and read back by initDatas on the next
        // visit.
        SPUtils.getInstance().put("his_address", addressCodeModel.getGeocodes().get(0).toString());
        // Same longitude-then-latitude split as onAddressChanged.
        List<String> pointLatLng = Arrays.asList(addressCodeModel.getGeocodes().get(0).getLocation().split(","));
        Intent intent = new Intent();
        if (pointLatLng == null) {
            return;
        }
        if (pointLatLng.size() > 0) {
            intent.putExtra("longitude", pointLatLng.get(0));
            Log.i("TANG ", "searchAddressSus: " + pointLatLng.get(0));
        }
        if (pointLatLng.size() > 1) {
            intent.putExtra("latitude", pointLatLng.get(1));
            Log.i("TANG", "searchAddressSus: " + pointLatLng.get(1));

        }
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void searchedSus(List<CityModel> results) {
        // Hides the spinner shown by search(); a null result keeps the previous search list.
        pbActing.setVisibility(View.GONE);
        if (results != null) {
            adapter.setCityModels(results);
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Every error message is shown as a toast; only these two exact messages also send the
        // user to the login screen.
        disMissDialog();
        ToastUtils.showShort("" + msg);
        if (msg != null && (msg.equals("您的登录已过期,请重新登录") || msg.equals("您的账号可能在另一台手机上登录,无法继续操作"))) {
            toLogin();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, hides the keyboard when the focused view is a text field and the
        // touch falls outside it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Compares the touch point with the focused field's window bounds. The comparisons are
            // strict, so for a field at left 0 and width 100, a touch at x = 100 counts as
            // outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // No focus, or focus on a view that is not an EditText, leaves the keyboard as it is.
        return false;
    }

    private void toSearch() {
        // hideSearch reverses exactly these five visibility changes.
        rlTitle.setVisibility(View.GONE);
        rvCity.setVisibility(View.GONE);
        flToSearch.setVisibility(View.GONE);
        flCities.setVisibility(View.VISIBLE);
        svContent.setVisibility(View.VISIBLE);
    }

    private void hideSearch() {
        rlTitle.setVisibility(View.VISIBLE);
        rvCity.setVisibility(View.VISIBLE);
        flToSearch.setVisibility(View.VISIBLE);
        flCities.setVisibility(View.GONE);
        svContent.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                hideSearch();
                break;
            case R.id.fl_clear:
                // Clearing the text fires afterTextChanged, which hides flClear and starts no
                // search because the query is empty.
                etSearch.setText("");
                adapter.clear();
                break;
        }
    }
}
