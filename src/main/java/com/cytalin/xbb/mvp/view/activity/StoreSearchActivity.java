/*
 * Lets the user search for stores around a coordinate passed in by the caller and hand the chosen
 * store back as the activity result. initDatas reads the coordinate, and configViews fills a
 * history list from SQLiteUtil and wires the search bar through initSearch. Submitting a query by
 * the keyboard action or the go button sends the saved token, the coordinate, the query and the
 * saved buyer id to the presenter. The presenter answers through searchSus or showError. Picking a
 * search result stores it in history before returning, while picking a history entry returns it as
 * is.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.StoreAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.StoreSearchContract;
import com.cytalin.xbb.mvp.model.StoreModel;
import com.cytalin.xbb.mvp.model.StoreSearchModel;
import com.cytalin.xbb.mvp.persenter.StoreSearchPresenter;
import com.cytalin.xbb.utils.SQLiteUtil;
import com.cytalin.xbb.widget.EnterEditText;
import com.cytalin.xbb.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract's view for the presenter and as the click listener for the three buttons
 * found inside the search bar.
 */
public class StoreSearchActivity extends BaseActivity<StoreSearchContract.View, StoreSearchContract.Presenter> implements View.OnClickListener, StoreSearchContract.View {
    @BindView(R.id.sv_content)
    SearchView svContent;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.fl_search_action)
    FrameLayout flSearchAction;
    @BindView(R.id.tv_last)
    TextView tvLast;
    @BindView(R.id.rv_last)
    RecyclerView rvLast;
    private EnterEditText etSearch;
    private FrameLayout fl_clear;
    private TextView tv_cancel;
    private FrameLayout fl_go;
    /**
     * Read from the launching intent, defaulting to 0 when an extra is absent, and sent unchanged
     * with every search.
     */
    private double longitude;
    private double latitude;
    /**
     * storeAdapter shows live search results, and hisAdapter shows stores saved earlier through
     * SQLiteUtil.
     */
    private StoreAdapter storeAdapter;
    private StoreAdapter hisAdapter;

    @Override
    protected StoreSearchContract.Presenter initPresenter() {
        mPresenter = new StoreSearchPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void showError(int errorCode, String msg) {
        // Closes the progress dialog opened before each search; appending an empty string turns a
        // null message into the text "null" rather than passing null on.
        disMissDialog();
        ToastUtils.showShort(msg + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_search;
    }

    @Override
    public void initWindow() {

    }

    @Override
    public void configViews() {
        // Pushes the content below the status bar, then tints the bar with the app colour.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this,R.color.app_color), false);
        initSearch();

        rvLast.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hisAdapter = new StoreAdapter(this);
        // History is read once here; the activity finishes right after a new store is inserted, so
        // this list never needs a refresh.
        hisAdapter.setDatas(SQLiteUtil.getInstance().getStores());
        rvLast.setAdapter(hisAdapter);
        hisAdapter.setListener(new StoreAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(StoreModel store) {
                Intent intent = new Intent();
                intent.putExtra("store", store);
                // Both item listeners return the chosen store under the "store" key with
                // RESULT_OK, so the caller handles history and search picks alike.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initDatas() {
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
    }

    private void initSearch() {
        etSearch = svContent.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // Extracts only the characters just inserted. Typing Enter after "pizza" gives
                // start 5 and count 1, so data is "\n" and the text is reset to "pizza". That
                // setText calls this watcher again with start 0 and count 5, which gives "pizza"
                // and stops.
                String data = s.toString().substring(start, start + count);
                if (data.equals("\n")) {
                    etSearch.setText(s.toString().replaceFirst("\n", ""));
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear and go buttons are shown only while the box holds text, so the go
                // button cannot send an empty query.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    fl_clear.setVisibility(View.INVISIBLE);
                    fl_go.setVisibility(View.INVISIBLE);
                } else {
                    fl_clear.setVisibility(View.VISIBLE);
                    fl_go.setVisibility(View.VISIBLE);
                }
                int num = etSearch.getText().toString().trim().length();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the send or done IME actions, or a hardware Enter on key-down. The
                // key-up of the same press is consumed without a second search.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {

                    // An empty box is ignored but still reports the event as handled.
                    if (TextUtils.isEmpty(etSearch.getText())) {
                        return true;
                    }
                    showDialog();
                    mPresenter.search(SPUtils.getInstance().getString("token"), longitude, latitude, etSearch.getText().toString(), SPUtils.getInstance().getString("buyer_id"));
                }
                return true;
            }
        });

        // These views are looked up after the text watcher is registered, which works because the
        // watcher reads them only when the text changes, after this method returns.
        fl_clear = svContent.findViewById(R.id.fl_clear);
        tv_cancel = svContent.findViewById(R.id.tv_cancel);
        fl_go = svContent.findViewById(R.id.fl_go);

        fl_go.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        fl_clear.setOnClickListener(this);

        storeAdapter = new StoreAdapter(this);
        rvSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSearch.setAdapter(storeAdapter);
        storeAdapter.setListener(new StoreAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(StoreModel store) {
                // Saves the pick to local history before returning it, so it appears in the
                // history list the next time this screen opens.
                if (store != null) {
                    SQLiteUtil.getInstance().insertStore(store);
                    Intent intent = new Intent();
                    intent.putExtra("store", store);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, hides the keyboard when the focused view is an EditText and the
        // touch falls outside it; the event is still passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // A null or non-EditText focus fails the instanceof test, so the caller never reads a
        // window token from a null view.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Uses strict bounds, so a touch exactly on an edge counts as outside. For a box at
            // left 40, top 100, 200 wide and 50 high, a touch at x 300 is not below the right edge
            // of 240, so the result is true.
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }


    @OnClick({R.id.fl_back, R.id.fl_search_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.fl_search_action:
                toSearch();
                svContent.startBounceAnimation();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the search panel is open, Back closes it instead of leaving the activity.
            if (svContent.getVisibility() == View.VISIBLE) {
                hideSearch();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toSearch() {
        // Swaps the history section for the search panel, then focuses the box and opens the
        // keyboard.
        flSearchAction.setVisibility(View.GONE);
        tvLast.setVisibility(View.GONE);
        rvLast.setVisibility(View.GONE);

        svContent.setVisibility(View.VISIBLE);
        rvSearch.setVisibility(View.VISIBLE);
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, 0);
    }

    private void hideSearch() {
        flSearchAction.setVisibility(View.VISIBLE);
        tvLast.setVisibility(View.VISIBLE);
        rvLast.setVisibility(View.VISIBLE);

        // Clearing the text also hides the clear and go buttons through the watcher; the old
        // results are dropped so the next opening starts empty.
        etSearch.setText("");
        storeAdapter.clear();
        svContent.setVisibility(View.GONE);
        rvSearch.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_clear:
                etSearch.setText("");
                break;
            case R.id.tv_cancel:
                hideSearch();
                break;
            case R.id.fl_go:
                showDialog();
                // No emptiness check is made here because the go button is only visible while the
                // box holds text.
                mPresenter.search(SPUtils.getInstance().getString("token"), longitude, latitude, etSearch.getText().toString(), SPUtils.getInstance().getString("buyer_id"));
                break;

        }
    }

    @Override
    public void searchSus(StoreSearchModel searchData) {
        disMissDialog();
        // A null response or null data shows the empty toast and leaves the previous results in
        // place.
        if (searchData == null || searchData.getData() == null) {
            showEmpty();
            return;
        }
        //商户相关列表
        List<StoreModel> storeModels = new ArrayList<>();
        StoreModel storeModel;
        for (int i = 0; i < searchData.getData().size(); i++) {
            storeModel = new StoreModel();
            storeModel.setId(searchData.getData().get(i).getId());
            storeModel.setName(searchData.getData().get(i).getName());
            // The item's title is stored as the store's address.
            storeModel.setAddress(searchData.getData().get(i).getTitle());
            storeModel.setDistance(Double.valueOf(searchData.getData().get(i).getDistance()));
            storeModel.setLongitude(Double.valueOf(searchData.getData().get(i).getLongitude()));
            storeModel.setLatitude(Double.valueOf(searchData.getData().get(i).getLatitude()));
            storeModel.setImage(searchData.getData().get(i).getLogo());
            storeModels.add(storeModel);
        }

        // An empty list shows the toast and still replaces the adapter data, so old results are
        // cleared.
        if (storeModels.size() == 0) {
            showEmpty();
        }
        storeAdapter.setDatas(storeModels);
    }

    private void showEmpty() {
        ToastUtils.showShort("没有搜索到任何商家");
    }
}
