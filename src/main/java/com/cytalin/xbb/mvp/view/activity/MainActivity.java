/*
 * Drives the shop's home screen. It gets a position from the AMap location client, or from an
 * address or store the user picks, then asks the presenter for home data at those coordinates. The
 * reply fills the category pager, the recommended list, the cart badge, a one-time coupon dialog
 * and an update download. Every request opens the loading dialog, and the presenter answers
 * through the ...Sus callbacks or showError, which close it and end any BounceLayout refresh or
 * load-more. Pull-to-refresh runs location again, while load-more pages through the seller held in
 * the static DDShopApplication fields. Those fields are set from each home response and cleared
 * when location fails.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blcode.appupdate.config.UpdateConfiguration;
import com.blcode.appupdate.manager.DownloadManager;
import com.blcodes.views.refresh.BounceCallBack;
import com.blcodes.views.refresh.BounceLayout;
import com.blcodes.views.refresh.ForwardingHelper;
import com.blcodes.views.refresh.NormalBounceHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.ClassifyAdapter;
import com.cytalin.xbb.adapter.RecommendedAdapter;
import com.cytalin.xbb.adapter.SearchAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.mvp.contract.MainContract;
import com.cytalin.xbb.mvp.model.AddressCodeModel;
import com.cytalin.xbb.mvp.model.CouponsGetModel;
import com.cytalin.xbb.mvp.model.GoodsListModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;
import com.cytalin.xbb.mvp.model.MainModel;
import com.cytalin.xbb.mvp.model.SearchOrClassifyModel;
import com.cytalin.xbb.mvp.model.StoreModel;
import com.cytalin.xbb.mvp.persenter.MainPresenter;
import com.cytalin.xbb.mvp.view.activity.agent.AgentMainActivity;
import com.cytalin.xbb.mvp.view.dialog.CouponsDialog;
import com.cytalin.xbb.mvp.view.dialog.GoodsSelectDialog;
import com.cytalin.xbb.mvp.view.dialog.TipDialog;
import com.cytalin.xbb.permission.PermissionGroup;
import com.cytalin.xbb.receiver.CarReceiver;
import com.cytalin.xbb.receiver.ExitReceiver;
import com.cytalin.xbb.widget.DefaultFooter;
import com.cytalin.xbb.widget.EnterEditText;
import com.cytalin.xbb.widget.FrameRefreshHeader;
import com.cytalin.xbb.widget.NumDotView;
import com.cytalin.xbb.widget.RoundImageView;
import com.cytalin.xbb.widget.SearchView;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the MainContract view, as the click listener for the search-box buttons and the
 * generated category cells, and as the AMap location listener; BaseActivity gets the presenter
 * from initPresenter and the layout from getLayoutId.
 */
public class MainActivity extends BaseActivity<MainContract.View, MainContract.Presenter> implements MainContract.View, View.OnClickListener, AMapLocationListener {

    private static final String TAG = "MainActivity";

    @BindView(R.id.ndv_car)
    NumDotView ndvCar;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.vp_classify)
    ViewPager vpClassify;
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.v_icon)
    View vIcon;
    @BindView(R.id.riv_user_header)
    RoundImageView rivUserHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.ll_dialog)
    LinearLayout llDialog;
    @BindView(R.id.v_mask)
    View vMask;
    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.sv_content)
    SearchView svContent;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.vs_empty_shop)
    ViewStub vsEmptyShop;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_recommend_tip)
    TextView tvRecommendTip;
    @BindView(R.id.vs_empty_err_location)
    ViewStub vsErrLocation;
    @BindView(R.id.fl_agent)
    FrameLayout fl_agent;

    private TextView tvCancel;
    private FrameLayout flCancel;
    private RecommendedAdapter recommendedAdapter;
    private EnterEditText etSearch;
    private SearchAdapter searchAdapter;
    /**
     * Null until the empty-shop ViewStub is first inflated; after that only its visibility is
     * switched, since a ViewStub can be inflated just once.
     */
    private View vEmptyShop;
    private FrameLayout flGo;
    /**
     * Null until the location-error stub is first inflated in onLocationChanged; getMainDataSus
     * hides it again when data arrives.
     */
    private View vLocationErr;
    private CarReceiver carReceiver;


    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Latest home response, replaced on every getMainDataSus call even when null; initClassifyData
     * and the cart button read it later.
     */
    private MainModel mainModel;
    /**
     * Created by the field initializers, so it exists before onCreate registers it; it holds the
     * activity only through a WeakReference.
     */
    private ExitReceiver exitReceiver = new ExitReceiver(new WeakReference<Activity>(this));
    /**
     * Coordinates sent with every home-data request; they stay 0.0 until a location result, a
     * picked address (request 279) or a picked store (request 281) sets them.
     */
    private double longitude;
    private double latitude;

    /**
     * Page for load-more. It is reset to 1 on refresh and on each home response, and incremented
     * before each page request, so the first load-more asks for page 2.
     */
    private int pageNow = 1;

    /**
     * Builds the presenter, stores it in mPresenter and attaches this view before returning it, so
     * the presenter has its view before any request is made.
     */
    @Override
    protected MainContract.Presenter initPresenter() {
        MainPresenter mainPresenter = new MainPresenter();
        mPresenter = mainPresenter;
        mainPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Footer whose setCanLoading flag decides whether load-more may start; it stays off until a
     * page of at least 10 items arrives.
     */
    private DefaultFooter defaultFooter;

    /**
     * Kept so getCouponsSus can call changeBg on the same dialog that sent the claim.
     */
    private CouponsDialog couponsDialog;
    /**
     * Set true in configViews and cleared when the coupon dialog first opens, so later home
     * responses on this activity instance do not show it again.
     */
    private boolean showCoupons;
    /**
     * Seller id from the last response that carried a shop, passed to the feedback screen; null
     * before that.
     */
    private String sellerId;
    /**
     * Becomes true once updateApp has started a download; getMainDataSus checks it before the
     * version loop so later responses skip the check.
     */
    private boolean update;

    /**
     * The location request started here opens the loading dialog. It is closed by getMainDataSus
     * or showError after a good result leads to getMainData, or directly in onLocationChanged when
     * the result is an error.
     */
    @Override
    public void configViews() {

        showCoupons = true;

        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);

        //初始化定位
        initLocation();

        //设置前景刷新布局
        bl.setHeaderView(new FrameRefreshHeader(this), flRoot);

        //设置尾部刷新
        defaultFooter = new DefaultFooter(this);
        // Load-more starts disabled; getMainDataSus turns it on only after the first page holds at
        // least 10 items.
        defaultFooter.setCanLoading(false);
        bl.setFooterView(defaultFooter, flRoot);
        //设置回弹BounceHandler，每个可滑动的View都必须设置一个BounceHandler，初始化
        //NormalBounceHandler为正常的实现
        bl.setBounceHandler(new NormalBounceHandler(), rvContent);
        //设置事件转发帮助类，当存在一些滑动嵌套的时候，可以解决冲突
        bl.setEventForwardingHelper((downX, downY, moveX, moveY) -> {
            //默认忽略X轴的运动，手势是Y轴的时候，讲滑动事件分发，分发给recyclerview 或者警告控件响应
            return !(ForwardingHelper.isXMore(downX, downY, moveX, moveY));
        });
        //设置刷新回调的监听
        bl.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                // Refresh goes back through location instead of straight to getMainData; the
                // result reaches onLocationChanged, which requests data, and getMainDataSus or
                // showError then ends the refresh animation.
                pageNow = 1;
                if (null != mlocationClient) {
                    mlocationClient.startLocation();
                }
            }

            @Override
            public void startLoadingMore() {
                // The page is advanced before the request. The size 10 matches the check in
                // getMainByPageSus that decides whether more pages may follow. The seller is the
                // static one set from the last home response.
                pageNow++;
                mPresenter.getMainByPage(DDShopApplication.sellerId, pageNow, 10);
            }
        });

        // Recommended list: tapping an item opens its detail screen; the add button needs a stored
        // token, and its reply arrives in getGroupItemSus, which opens the selection dialog.
        recommendedAdapter = new RecommendedAdapter(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvContent.setAdapter(recommendedAdapter);
        recommendedAdapter.setListener(new RecommendedAdapter.OnAdapterItemClickListener() {
            @Override
            public void onItemClick(String itemId) {
                Intent intent = new Intent(MainActivity.this, GoodsDetailActivity.class);
                intent.putExtra("itemId", itemId);
                startActivity(intent);
            }

            @Override
            public void onAddItemClick(String itemId, String itemName, int itemType, int maxCount) {
                // An empty or missing token means the user is not logged in, so login opens
                // instead of sending the request.
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
                    toLogin();
                } else {
                    showDialog();
                    mPresenter.getGroupItem(SPUtils.getInstance().getString("token"), itemId, itemName, itemType,maxCount);
                }
            }
        });

        initSearch();

        setUserInfo();

        // The agent entry is visible only when the stored isAgent flag is true; the flag defaults
        // to false.
        if (SPUtils.getInstance().getBoolean("isAgent",false)){
            fl_agent.setVisibility(View.VISIBLE);
        }else{
            fl_agent.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerCarReceiver();

    }

    /**
     * Wires the search box inside svContent. The IME search or done action, a hardware Enter and
     * the go button all send the same query for page 1 with 10 items; the clear and go buttons
     * show only while there is text.
     */
    private void initSearch() {
        etSearch = svContent.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) return;
                // Takes only the characters this change inserted; typing one character at position
                // 3 gives substring(3, 4). When that text is a single newline, the first newline
                // in the field is removed, so Enter does not leave a line break in the query.
                String substring = s.toString().substring(start, count + start);
                if (substring.equals("\n")) {
                    etSearch.setText(s.toString().replaceFirst("\n", ""));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field, not s. Both buttons hide whenever the text becomes empty, for
                // example after clear or hideSearch.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    flCancel.setVisibility(View.INVISIBLE);
                    flGo.setVisibility(View.INVISIBLE);
                } else {
                    flCancel.setVisibility(View.VISIBLE);
                    flGo.setVisibility(View.VISIBLE);
                }

            }
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // event is null for plain IME actions, hence the null check before reading the key
            // code. Every path returns true and consumes the action, empty text included, so the
            // keyboard's default handling does not run.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                if (TextUtils.isEmpty(etSearch.getText())) {
                    return true;
                } else {
                    showDialog();
                    mPresenter.search(SPUtils.getInstance().getString("token"), 1, 10, etSearch.getText().toString(), DDShopApplication.sellerId, 2, 2);
                }
            }
            return true;
        });
        flCancel = svContent.findViewById(R.id.fl_clear);
        tvCancel = svContent.findViewById(R.id.tv_cancel);
        flGo = svContent.findViewById(R.id.fl_go);
        flGo.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        flCancel.setOnClickListener(this);
        // The search results list follows the same item rules as the recommended list: tapping
        // opens the detail screen, and add needs a token.
        searchAdapter = new SearchAdapter(this);
        rvSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSearch.setAdapter(searchAdapter);
        searchAdapter.setListener(new SearchAdapter.OnAdapterItemClickListener() {
            @Override
            public void onItemClick(String itemId) {
                Intent intent = new Intent(MainActivity.this, GoodsDetailActivity.class);
                intent.putExtra("itemId", itemId);
                startActivity(intent);
            }

            @Override
            public void onAddItemClick(String itemId, String itemName, int itemType,int maxCount) {
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
                    toLogin();
                } else {
                    showDialog();
                    mPresenter.getGroupItem(SPUtils.getInstance().getString("token"), itemId, itemName, itemType,maxCount);

                }
            }
        });
    }

    /**
     * Sets up a one-shot, high-accuracy AMap request that asks for address data with a 14000 ms
     * HTTP timeout, starts it and opens the loading dialog. The result comes to onLocationChanged,
     * and startRefresh reuses this client by calling startLocation again.
     */
    private void initLocation() {
        // 初始化AMapLocationClient
        mlocationClient = new AMapLocationClient(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 初始化定位参数
        // 设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        //AMapLocationMode.Battery_Saving，低功耗模式。
        //AMapLocationMode.Device_Sensors，仅设备模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：该方法默认为false。
        mLocationOption.setInterval(2000);
        mLocationOption.setOnceLocation(true);
        //获取最近3s内精度最高的一次定位结果：
        //设置setOnceLocationLatest(boolean b)接口为true，启动定位时SDK会返回最近3s内精度最高的一次定位结果。如果设置其为true，setOnceLocation(boolean b)接口也会被设置为true，反之不会。默认为false。
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置定位请求超时时间，默认为30秒
        mLocationOption.setHttpTimeOut(14000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
        //显示加载框
        showDialog();
    }


    /**
     * The receiver is given uiHandler, whose message 272 refreshes the cart badge; uiHandler is a
     * field initializer, so it already exists when configViews runs.
     */
    private void registerCarReceiver() {
        IntentFilter carIntentFilter = new IntentFilter("com.cytalin.xbb.Car");
        carReceiver = new CarReceiver(uiHandler);
        registerReceiver(carReceiver, carIntentFilter);
    }

    /**
     * Fills the side panel from stored profile values, but only when a token exists. Glide shows
     * default_header while loading and on failure. With no stored name, the label becomes a fixed
     * prefix followed by the phone number.
     */
    private void setUserInfo() {
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_header).error(R.drawable.default_header);
        Glide.with(this).load(SPUtils.getInstance().getString("head_img")).apply(requestOptions).into(rivUserHeader);
        String user_name = SPUtils.getInstance().getString("user_name");
        String user_phone = SPUtils.getInstance().getString("user_phone");
        if (TextUtils.isEmpty(user_name)) {
            tvUserName.setText("用户" + user_phone);
        } else {
            tvUserName.setText(user_name);
        }
        tvUserPhone.setText(user_phone);
    }


    /**
     * Every home-data request goes through here. It opens the loading dialog and sends the token,
     * the current longitude and latitude, and the stored buyer id; the reply lands in
     * getMainDataSus or showError.
     */
    private void getMainData() {
        showDialog();
        mPresenter.getMainData(SPUtils.getInstance().getString("token"), longitude, latitude, SPUtils.getInstance().getString("buyer_id"));
    }

    /**
     * Rebuilds the category pager from mainModel in pages of four cells each. It returns early if
     * the model, its data or the category list is null.
     */
    private void initClassifyData() {
        if (mainModel == null) return;
        if (mainModel.getData() == null) return;
        if (mainModel.getData().getPageCategoryDoList() == null) return;
        int size = mainModel.getData().getPageCategoryDoList().size();
        // The number of pages is ceil(size / 4) in float division. For example, 9 categories give
        // 2.25 and so 3 pages with a visible indicator. Four or fewer categories give one page and
        // hide the indicator. Integer division would give 2 and lose the ninth category.
        float pageFl = (float) size / (float) 4;
        int pageNum = (int) Math.ceil(pageFl);
        if (pageNum < 2) {
            llIndicator.setVisibility(View.GONE);
        } else {
            llIndicator.setVisibility(View.VISIBLE);
        }
        List<LinearLayout> layouts = new ArrayList<>();
        for (int i = 0; i < pageNum; i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
            linearLayout.setLayoutParams(layoutParams);
            // A weight sum of 4 with cells of weight 1 keeps each cell a quarter wide, so a last
            // page with fewer categories leaves empty space instead of stretching them.
            linearLayout.setWeightSum(4);
            layouts.add(linearLayout);
        }
        for (int i = 0; i < size; i++) {
            // Categories without a name are skipped, but the index keeps counting, so the rest
            // keep their page positions; category i goes to page i / 4, so category 5 lands on
            // page 1.
            if (mainModel.getData().getPageCategoryDoList().get(i).getName() == null) continue;
            FrameLayout frameLayout = new FrameLayout(this);
            ImageView imageView = new ImageView(this);
            // The icon is picked by matching the category's name; any other name falls back to
            // main_drink.
            switch (mainModel.getData().getPageCategoryDoList().get(i).getName()) {
                case "水果":
                    imageView.setBackgroundResource(R.drawable.main_drink);
                    break;
                case "零食":
                    imageView.setBackgroundResource(R.drawable.main_junk_food);
                    break;
                case "速食":
                    imageView.setBackgroundResource(R.drawable.main_quick_food);
                    break;
                case "日用品":
                    imageView.setBackgroundResource(R.drawable.main_day_use);
                    break;
                case "酒":
                    imageView.setBackgroundResource(R.drawable.main_wine);
                    break;
                default:
                    imageView.setBackgroundResource(R.drawable.main_drink);
                    break;
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(48), SizeUtils.dp2px(48));
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(imageView, layoutParams);
            frameLayout.setOnClickListener(this);
            // The tag carries the category bean, and this activity is the click listener, so
            // onClick's default branch reads the id and name from the tag.
            frameLayout.setTag(mainModel.getData().getPageCategoryDoList().get(i));
            LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            layouts.get(i / 4).addView(frameLayout, cellLayoutParams);
        }

        vpClassify.setAdapter(new ClassifyAdapter(layouts));

        // 重新加载数据时先清掉旧的指示点
        llIndicator.removeAllViews();
        // One params object is shared by every dot and uses a 6-pixel left margin in raw pixels,
        // not dp. The first dot starts solid to match page 0.
        LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(14), SizeUtils.dp2px(3));
        for (int i = 0; i < layouts.size(); i++) {
            ImageView imageView = new ImageView(this);
            indicatorLayoutParams.setMargins(6, 0, 0, 0);
            if (i == 0) {
                imageView.setBackground(ContextCompat.getDrawable(this, R.drawable.indicator_solid));
            } else {
                imageView.setBackground(ContextCompat.getDrawable(this, R.drawable.indicator_stroke));
            }
            llIndicator.addView(imageView, indicatorLayoutParams);
        }
        // On a page change, every dot is reset to the stroke drawable and then the selected one is
        // made solid. The dot count equals the page count, so getChildAt(position) exists.
        vpClassify.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < llIndicator.getChildCount(); i++) {
                    llIndicator.getChildAt(i).setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.indicator_stroke));
                }
                llIndicator.getChildAt(position).setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.indicator_solid));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Registers the exit receiver for the action.exit broadcast after the base setup; onDestroy
     * unregisters it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.exit");

        registerReceiver(exitReceiver, intentFilter);
    }

    /**
     * Checks location permission on every resume, so coming back from another screen reloads home
     * data whenever the permission is held.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPermission();
    }


    private boolean locationAsked;

    /**
     * If coarse location is already granted, it calls cancelCurrent on the presenter and requests
     * home data at the current coordinates. Otherwise it requests the ABS_LOCATION group and
     * handles each permission result as it comes.
     */
    private void getPermission() {
        final RxPermissions rxPermissions = new RxPermissions(this);
        if (ContextCompat.checkSelfPermission//进行校验是否已经授权
                (this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Without a presenter there is nothing to request, so it stops here.
            if (mPresenter == null) return;
            ((RxPresenter) mPresenter).cancelCurrent();
            getMainData();
            return;
        }
        // Asked once per screen: the prompt's own close resumes the screen, and a refusal stays.
        if (locationAsked) return;
        locationAsked = true;
        rxPermissions
                .requestEach(PermissionGroup.ABS_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // requestEach emits one result per permission. A grant loads data as in
                        // the granted path above. A refusal that still allows asking again shows
                        // one tip, and a refusal with no further prompt shows a tip that points to
                        // the settings screen. Both tips have empty click handlers, so they only
                        // inform.
                        if (permission.granted) {
                            if (mPresenter == null) return;
                            ((RxPresenter) mPresenter).cancelCurrent();
                            getMainData();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            TipDialog tipDialog = new TipDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "您拒绝了定位的权限，部分功能不能使用");
                            tipDialog.setArguments(bundle);
                            tipDialog.setTipClickListener(new TipDialog.OnTipClickListener() {
                                @Override
                                public void onPositiveClick() {

                                }

                                @Override
                                public void onNegativeClick() {

                                }

                            });
                            tipDialog.show(getSupportFragmentManager(), "TipDialog");
                        } else {
                            TipDialog tipDialog = new TipDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "您拒绝了定位的权限，需要手动到设置界面开启");
                            tipDialog.setArguments(bundle);
                            tipDialog.setTipClickListener(new TipDialog.OnTipClickListener() {
                                @Override
                                public void onPositiveClick() {
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                            tipDialog.show(getSupportFragmentManager(), "TipDialog");
                        }
                    }
                });
    }

    /**
     * Unregisters both receivers and releases the location client; setting the client to null also
     * stops startRefresh from calling it afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
        unregisterReceiver(carReceiver);
        if (null != mlocationClient) {
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void initWindow() {

    }

    @Override
    public void complete() {

    }

    /**
     * Hides the title and home content and shows the search box and its list. Focus is requested
     * before showSoftInput, because the keyboard is shown for a focused view.
     */
    private void toSearch() {
        rlTitle.setVisibility(View.GONE);
        flRoot.setVisibility(View.GONE);
        rvSearch.setVisibility(View.VISIBLE);
        svContent.setVisibility(View.VISIBLE);
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, 0);
    }

    /**
     * Brings back the home views and empties both the query and the old results, so search starts
     * blank the next time it opens.
     */
    private void hideSearch() {
        rlTitle.setVisibility(View.VISIBLE);
        flRoot.setVisibility(View.VISIBLE);
        etSearch.setText("");
        searchAdapter.clear();
        rvSearch.setVisibility(View.GONE);
        svContent.setVisibility(View.GONE);
    }

    /**
     * The shared failure path for every request. It ends both the refresh and load-more states,
     * closes the loading dialog and shows the message in a toast; a null message shows as the text
     * null. Two specific server messages about the session send the user to login.
     */
    @Override
    public void showError(int errCode, String msg) {
        if (bl != null) {
            bl.setRefreshCompleted();
            bl.setLoadingMoreCompleted();
        }
        disMissDialog();
        ToastUtils.showShort("" + msg);
        if (msg != null && (msg.equals("您的登录已过期,请重新登录") || msg.equals("您的账号可能在另一台手机上登录,无法继续操作"))) {
            toLogin();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three search-box ids are handled by name here; the other views using this
        // listener are the category cells, whose tag holds the category bean.
        switch (v.getId()) {
            case R.id.tv_cancel:
                hideSearch();
                break;
            case R.id.fl_clear:
                etSearch.setText("");
                break;
            case R.id.fl_go:
                showDialog();
                mPresenter.search(SPUtils.getInstance().getString("token"), 1, 10, etSearch.getText().toString(), DDShopApplication.sellerId, 2, 2);
                break;
            default:
                Log.i(TAG, "onClick: =========");
                Intent intent = new Intent(this, ClassifyDetailActivity.class);
                intent.putExtra("cid", ((MainModel.DataBean.PageCategoryDoListBean) v.getTag()).getId());
                intent.putExtra("title", ((MainModel.DataBean.PageCategoryDoListBean) v.getTag()).getName());
                startActivity(intent);
                break;
        }
    }


    /**
     * On each touch-down it hides the keyboard when an EditText has focus and the touch falls
     * outside it. It then dispatches as usual, so the touch still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Compares the touch point with the EditText's bounds in window coordinates. A field at (100,
     * 200) sized 300 by 50 keeps the keyboard for a touch at (150, 220) and hides it for (50,
     * 220). The tests are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int bottom = leftTop[1] + v.getHeight();
            int left = leftTop[0];
            int right = leftTop[0] + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > leftTop[1] && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * Handles three request codes started from this activity: 279 from LocationSettingActivity,
     * 280 from PersonalUpdateActivity and 281 from StoreSearchActivity. Any other code, and any
     * result that is not OK, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 279:
                    AddressCodeModel.GeocodesBean model = new AddressCodeModel.GeocodesBean();
                    // The label comes from the stored his_address value, while the coordinates
                    // come from the result's string extras; Double.valueOf throws if an extra is
                    // missing or is not a number.
                    model.toModel(SPUtils.getInstance().getString("his_address"));
                    tvLocation.setText("" + model.getFormatted_address());
                    longitude = Double.valueOf(data.getStringExtra("longitude"));
                    latitude = Double.valueOf(data.getStringExtra("latitude"));
                    getMainData();
                    break;
                case 280:
                    // Reloads the header image and name after the profile was edited, as
                    // setUserInfo does, but leaves the phone label as it was.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.default_header).error(R.drawable.default_header);
                    Glide.with(this).load(SPUtils.getInstance().getString("head_img")).apply(requestOptions).into(rivUserHeader);
                    String user_name = SPUtils.getInstance().getString("user_name");
                    String user_phone = SPUtils.getInstance().getString("user_phone");
                    if (TextUtils.isEmpty(user_name)) {
                        tvUserName.setText("用户" + user_phone);
                    } else {
                        tvUserName.setText(user_name);
                    }
                    break;
                case 281:
                    // The picked store's coordinates replace the current ones, so the following
                    // home request targets that store.
                    if (data != null) {
                        StoreModel storeModel = (StoreModel) data.getSerializableExtra("store");
                        longitude = storeModel.getLongitude();
                        latitude = storeModel.getLatitude();
                        Log.i("TANG", "onActivityResult: " + longitude+"-------"+latitude);
                        tvLocation.setText("" + storeModel.getAddress());
                        getMainData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back is handled in this order: an open user panel closes first, then search mode, and only
     * then the double-press exit. A first press at time t stores t and shows the exit toast. A
     * second press at t + 1500 ms is within 2000 ms and finishes the activity, while one at t +
     * 2500 ms only resets the timer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (llDialog.getVisibility() == View.VISIBLE) {
                vMask.setVisibility(View.GONE);
                llDialog.setVisibility(View.GONE);
                vIcon.setVisibility(View.GONE);
                return true;
            } else if (svContent.getVisibility() == View.VISIBLE) {
                hideSearch();
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    exitTime = System.currentTimeMillis();
                    showExitToast();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Time of the last Back press that showed the exit toast; because it starts at 0, the first
     * press always shows the toast.
     */
    private long exitTime = 0;

    @OnClick({R.id.rl_personal, R.id.fl_my_order, R.id.fl_money, R.id.fl_address, R.id.fl_feedback, R.id.fl_setting, R.id.rl_mine, R.id.fl_about_us, R.id.v_mask, R.id.rl_location, R.id.rl_float_car,R.id.rl_title,R.id.fl_search_action,R.id.fl_agent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_personal:
                Intent personalIntent = new Intent(this, PersonalUpdateActivity.class);
                // Started for result 280, so onActivityResult can refresh the panel after editing.
                startActivityForResult(personalIntent, 280);
                break;
            case R.id.fl_my_order:
                Intent orderIntent = new Intent(this, OrderActivity.class);
                startActivity(orderIntent);
                break;
            case R.id.fl_money:
                Intent walletIntent = new Intent(this, WalletActivity.class);
                startActivity(walletIntent);
                break;
            case R.id.fl_address:
                Intent addressIntent = new Intent(this, AddressSettingActivity.class);
                startActivity(addressIntent);
                break;
            case R.id.fl_feedback:
                Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                feedbackIntent.putExtra("seller", sellerId);
                startActivity(feedbackIntent);

                break;
            case R.id.fl_setting:
                Intent settingIntent = new Intent(this, SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.fl_about_us:
                Intent aboutIntent = new Intent(this, AboutUsActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.rl_mine:
                // The user panel opens only when a token is stored. The mask, panel and icon are
                // shown and hidden together, both here and in the v_mask, rl_title and Back paths.
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
                    toLogin();
                } else {
                    vMask.setVisibility(View.VISIBLE);
                    llDialog.setVisibility(View.VISIBLE);
                    vIcon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.v_mask:
                vMask.setVisibility(View.GONE);
                llDialog.setVisibility(View.GONE);
                vIcon.setVisibility(View.GONE);
                break;
            case R.id.rl_location:
                Intent intent = new Intent(this, StoreSearchActivity.class);
                // Sends the current coordinates to the store search; a picked store comes back as
                // result 281.
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                startActivityForResult(intent, 281);
                break;
            case R.id.rl_float_car:
                Intent intentCar = new Intent(this, ShoppingCarActivity.class);
                // seller_id is added only when the last home response had a shop; otherwise the
                // cart opens without it.
                if (mainModel != null && mainModel.getData() != null && mainModel.getData().getEasySysShopVo() != null) {
                    intentCar.putExtra("seller_id", mainModel.getData().getEasySysShopVo().getId());
                }
                startActivityForResult(intentCar, 275);
                break;
            case R.id.fl_search_action:
                svContent.startBounceAnimation();
                toSearch();
                break;
            case R.id.rl_title:
                vMask.setVisibility(View.GONE);
                llDialog.setVisibility(View.GONE);
                vIcon.setVisibility(View.GONE);
                break;
            case R.id.fl_agent:
                Intent agentIntent = new Intent(this, AgentMainActivity.class);
                startActivity(agentIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a home response. It ends the refresh, hides the location-error view, stores the
     * model and resets pageNow. It then fills the categories, the list or empty view, the cart
     * badge, the coupon dialog, the seller fields and the version check. A null model or data
     * stops right after pageNow is reset, so the views already on screen stay as they were.
     */
    @Override
    public void getMainDataSus(MainModel model) {
        disMissDialog();
        if (bl != null) {
            bl.setRefreshCompleted();
        }
        if (vLocationErr != null && vLocationErr.getVisibility() == View.VISIBLE) {
            vLocationErr.setVisibility(View.GONE);
        }
        this.mainModel = model;
        pageNow = 1;
        if (model == null) return;
        if (model.getData() == null) return;
        tvRecommendTip.setVisibility(View.VISIBLE);
        initClassifyData();
        if (model.getData().getPageItemDoList() != null) {
            // An empty item list inflates the empty-shop stub on first use and only shows the same
            // view afterwards.
            if (model.getData().getPageItemDoList().size() == 0) {
                if (vEmptyShop == null) {
                    vEmptyShop = vsEmptyShop.inflate();
                    vEmptyShop.setVisibility(View.VISIBLE);
                } else {
                    vEmptyShop.setVisibility(View.VISIBLE);
                }
            } else {
                // Replaces the list with the first page, which matches pageNow having been reset
                // to 1 above.
                recommendedAdapter.setData(model.getData().getPageItemDoList());
                //不足一页时不再允许加载更多
                if (model.getData().getPageItemDoList().size() < 10) {
                    defaultFooter.setCanLoading(false);
                } else {
                    defaultFooter.setCanLoading(true);
                }
                if (vEmptyShop != null && vEmptyShop.getVisibility() == View.VISIBLE) {
                    vEmptyShop.setVisibility(View.GONE);
                }
            }
        }

        // The cart count is also stored as goods_num, which the Handler and the goods dialog
        // callback read later to refresh the badge.
        ndvCar.setNumber(model.getData().getItemCarCount());
        SPUtils.getInstance().put("goods_num", model.getData().getItemCarCount());
        // The coupon dialog needs coupons, a token and showCoupons still true, so it opens at most
        // once per activity instance.
        if (model.getData().getCouponList() != null && model.getData().getCouponList().size() > 0
                && showCoupons && !TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
            showCoupons = false;
            couponsDialog = new CouponsDialog();
            couponsDialog.show(getSupportFragmentManager(), "CouponsDialog");
            couponsDialog.setCouponListBeans(model.getData().getCouponList());
            couponsDialog.setListener(new CouponsDialog.OnDialogItemClickListener() {
                @Override
                public void onBgClick() {
                    showDialog();
                    // Joins the coupon ids with commas and no trailing comma; ids 3, 7 and 9 give
                    // "3,7,9". The model used here is the response that opened the dialog.
                    String ids = "";
                    if (model.getData().getCouponList() != null) {
                        for (int i = 0; i < model.getData().getCouponList().size(); i++) {
                            if (i == model.getData().getCouponList().size() - 1) {
                                ids = ids + model.getData().getCouponList().get(i).getId();
                            } else {
                                ids = ids + model.getData().getCouponList().get(i).getId() + ",";
                            }
                        }
                    }
                    mPresenter.getCoupons(SPUtils.getInstance().getString("token"), ids, SPUtils.getInstance().getString("buyer_id"));
                }
            });
        }

        // These static seller fields are read elsewhere: startLoadingMore and search use sellerId,
        // and an error from location clears all three.
        if (model.getData().getEasySysShopVo() != null) {
            DDShopApplication.sellerId = model.getData().getEasySysShopVo().getId();
            DDShopApplication.sellerName = model.getData().getEasySysShopVo().getName();
            DDShopApplication.sellerImg = model.getData().getEasySysShopVo().getLogo();

            sellerId = model.getData().getEasySysShopVo().getId();
            if (!TextUtils.isEmpty(model.getData().getEasySysShopVo().getName())) {
                tvLocation.setText(model.getData().getEasySysShopVo().getName());
            } else {
                tvLocation.setText(" ");
            }
        }
        // Looks only at Android entries. The server version is parsed as an integer and compared
        // with the installed version code, so 12 against an installed 10 starts an update;
        // Integer.valueOf throws on a version that is not a number. The update flag is checked
        // only before the loop.
        if (update == false && model.getData().getVersions() != null && model.getData().getVersions().size() > 0) {
            for (int i = 0; i < model.getData().getVersions().size(); i++) {
                if (model.getData().getVersions().get(i).getApkType() == Constant.Version.ANDROID) {
                    if (Integer.valueOf(model.getData().getVersions().get(i).getVersion()) > AppUtils.getAppVersionCode()) {
                        updateApp(model.getData().getVersions().get(i));
                    }
                }
            }
        }

    }

    /**
     * Starts a download of the given APK that is not forced, with a progress notification,
     * breakpoint resume and the install page on completion. It then sets update so later responses
     * skip the version check.
     */
    private void updateApp(MainModel.DataBean.AppVersionBean appVersionBean) {

        //配置更新参数
        UpdateConfiguration configuration = new UpdateConfiguration()
                //输出错误日志
                .setEnableLog(true)
                //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                //支持断点下载
                .setBreakpointDownload(true)
                //设置是否显示通知栏进度
                .setShowNotification(true)
                //设置强制更新
                .setForcedUpgrade(false);


        // The version code passed on is the larger of the installed and server codes, so installed
        // 10 and server 12 give 12. The version name is 1.0. followed by the server version, for
        // example 1.0.12.
        DownloadManager.getInstance(this)
                .setApkName("xbb.apk")
                .setApkUrl(appVersionBean.getApkUrl())
                .setSmallIcon(R.mipmap.logo)
                //设置是否显示无新版本提示
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .setApkVersionCode(AppUtils.getAppVersionCode() < Integer.valueOf(appVersionBean.getVersion()) ? Integer.valueOf(appVersionBean.getVersion()) : AppUtils.getAppVersionCode())
                .setApkVersionName("1.0." + appVersionBean.getVersion())
                .setApkSize("15.4")
                .setAuthorities(getPackageName())
                .setApkDescription("1.支持各小区获取商品\n" +
                        "2.统一数字的显示风格\n" +
                        "3.支持商品动态添加\n" +
                        "4.修改部分bug\n" +
                        "5.支持Android O\n" +
                        "6.支持各个开通熊伯伯商城的偏远地区的朋友\n" +
                        "Tip:如果安装失败请确定是否设置允许应用程序安装")
                .download();

        update = true;
    }

    /**
     * Opens the goods selection dialog with maxCount passed as max_goods_num; its callback reloads
     * the badge from the stored goods_num. A null model only closes the loading dialog.
     */
    @Override
    public void getGroupItemSus(GroupGoodsModel model, String goodsName, int goodsType,int maxCount) {
        disMissDialog();
        if (model != null) {
            GoodsSelectDialog goodsSelectDialog = new GoodsSelectDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("max_goods_num",maxCount);
            goodsSelectDialog.setArguments(bundle);
            goodsSelectDialog.show(getSupportFragmentManager(), "GoodsSelectDialog");

            goodsSelectDialog.setCallBack(() -> ndvCar.setNumber(SPUtils.getInstance().getInt("goods_num", 0)));
            goodsSelectDialog.setDataBeans(model.getData(),goodsName,goodsType);

        }
    }

    /**
     * After a coupon claim it only changes the open coupon dialog's background; the response body
     * is not read.
     */
    @Override
    public void getCouponsSus(CouponsGetModel model) {
        disMissDialog();
        if (couponsDialog != null) {
            couponsDialog.changeBg();
        }
    }

    /**
     * Copies each search hit into a PageItemDoListBean, the item type both adapters take. An empty
     * result shows a toast and still sets the empty list, which clears old hits. A null model or
     * data only shows the toast and leaves old hits on screen.
     */
    @Override
    public void searchSus(SearchOrClassifyModel model) {
        disMissDialog();
        if (model != null && model.getData() != null) {
            List<MainModel.DataBean.PageItemDoListBean> dataBeans = new ArrayList<>();
            for (int i = 0; i < model.getData().size(); i++) {
                MainModel.DataBean.PageItemDoListBean pageItemDoListBean = new MainModel.DataBean.PageItemDoListBean();
                pageItemDoListBean.setId(model.getData().get(i).getId());
                pageItemDoListBean.setImages(model.getData().get(i).getImages());
                pageItemDoListBean.setName(model.getData().get(i).getName());
                pageItemDoListBean.setNum(model.getData().get(i).getNum());
                pageItemDoListBean.setPrice(model.getData().get(i).getPrice());
                pageItemDoListBean.setType(model.getData().get(i).getType());
                pageItemDoListBean.setKcNum(model.getData().get(i).getKcNum());
                dataBeans.add(pageItemDoListBean);
            }
            if (dataBeans.size() == 0) {
                showEmpty();
            }
            searchAdapter.setData(dataBeans);
        } else {
            showEmpty();
        }
    }

    private void showEmpty() {
        ToastUtils.showShort("没有搜索到任何商品");
    }

    /**
     * Ends load-more and appends the converted page. A page with fewer than 10 items, or an empty
     * or null page, turns load-more off. For example, pages of 10, 10 and then 4 items keep it on
     * twice and turn it off after the third.
     */
    @Override
    public void getMainByPageSus(GoodsListModel model) {
        //设置加载结束
        if (bl != null) {
            bl.setLoadingMoreCompleted();
        }

        if (model != null && model.getData() != null && model.getData().size() > 0) {
            List<MainModel.DataBean.PageItemDoListBean> dataBeans = new ArrayList<>();
            for (int i = 0; i < model.getData().size(); i++) {
                MainModel.DataBean.PageItemDoListBean pageItemDoListBean = new MainModel.DataBean.PageItemDoListBean();
                pageItemDoListBean.setId(model.getData().get(i).getId());
                pageItemDoListBean.setImages(model.getData().get(i).getImages());
                pageItemDoListBean.setName(model.getData().get(i).getName());
                pageItemDoListBean.setNum(model.getData().get(i).getNum());
                pageItemDoListBean.setPrice(model.getData().get(i).getPrice());
                pageItemDoListBean.setType(model.getData().get(i).getType());
                pageItemDoListBean.setKcNum(model.getData().get(i).getKcNum());
                dataBeans.add(pageItemDoListBean);
            }
            recommendedAdapter.addData(dataBeans);

            //不足一页时不再允许加载更多
            if (model.getData().size() < 10) {
                defaultFooter.setCanLoading(false);
            } else {
                defaultFooter.setCanLoading(true);
            }
        } else {
            defaultFooter.setCanLoading(false);
        }
    }

    /**
     * Error code 0 means a position was found. The coordinates are saved, a short address is
     * stored under address_local and home data is requested. Any other code closes the dialog,
     * ends the refresh, clears the static seller fields and shows the location-error view.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                latitude = aMapLocation.getLatitude();//获取纬度
                longitude = aMapLocation.getLongitude();//获取经度

                AddressCodeModel.GeocodesBean model = new AddressCodeModel.GeocodesBean();
                model.setCity(aMapLocation.getCity());
                model.setFormatted_address(aMapLocation.getStreet() + aMapLocation.getStreetNum());
                // Stored as longitude first and latitude second, joined by a comma.
                model.setLocation(longitude + "," + latitude);
                model.setAdcode(aMapLocation.getAdCode());
                SPUtils.getInstance().put("address_local", model.toString());
                Log.i("TANG", "6666666666666: "+longitude+"-------"+latitude);
                getMainData();
            } else {
                disMissDialog();
                //显示失败信息
                Log.i(TAG, "onLocationChanged: " + aMapLocation.getErrorCode() + aMapLocation.getLocationDetail());
                DDShopApplication.sellerId = "";
                DDShopApplication.sellerName = "";
                DDShopApplication.sellerImg = "";
                if (bl != null) {
                    bl.setRefreshCompleted();
                }

                if (vLocationErr == null) {
                    // The stub is inflated once and its button is wired at that point to open
                    // LocationSettingActivity for result 279; later errors only show the same view
                    // again.
                    vLocationErr = vsErrLocation.inflate();
                    //手动选择位置
                    vLocationErr.findViewById(R.id.tv_location_set).setOnClickListener(v -> startActivityForResult(new Intent(this, LocationSettingActivity.class), 279));
                    vLocationErr.setVisibility(View.VISIBLE);
                } else {
                    vLocationErr.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows a custom toast from the toast_exit_app layout, centred horizontally and 84 dp above
     * the bottom edge.
     */
    private void showExitToast() {
        View view = LayoutInflater.from(this).inflate(R.layout.toast_exit_app, null, false);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(84));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Created while the activity is constructed, so it exists before configViews passes it to
     * CarReceiver.
     */
    private UIHandler uiHandler = new UIHandler(this);

    /**
     * Handler passed to CarReceiver. For what 272 it reloads the cart badge from the stored
     * goods_num, and it ignores every other code.
     */
    protected class UIHandler extends Handler {

        WeakReference<Activity> activityWeakReference;

        public UIHandler(Activity activity) {
            activityWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops when the weakly held activity has already been collected.
            if (activityWeakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                // 购物车数量变化
                case 272:
                    ndvCar.setNumber(SPUtils.getInstance().getInt("goods_num", 0));
                    break;
                default:
                    break;
            }
        }
    }
}
