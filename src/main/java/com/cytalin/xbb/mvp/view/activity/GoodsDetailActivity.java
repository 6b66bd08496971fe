/*
 * Shows one product's detail page. The item id comes from the Intent. The presenter's response
 * fills the image pager, the name, price, stock and type labels, and the review rows. The
 * collapsing app bar fades the toolbar and back button backgrounds, and nested scrolling slides
 * the bottom cart bar out and back in. Add-to-cart needs a stored token; it fetches group items
 * with the itemId and goodsType saved from the detail response, then opens a GoodsSelectDialog
 * capped at the saved stock. The cart badge reads "goods_num" from SPUtils on start, after the
 * dialog's callback, and when UIHandler gets message 272.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.GoodsDetailContract;
import com.cytalin.xbb.mvp.model.GoodsDetailModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;
import com.cytalin.xbb.mvp.persenter.GoodsDetailPresenter;
import com.cytalin.xbb.mvp.view.dialog.GoodsSelectDialog;
import com.cytalin.xbb.mvp.view.dialog.ShowImgDialog;
import com.cytalin.xbb.receiver.CarReceiver;
import com.cytalin.xbb.utils.window.BlackWindowHelper;
import com.cytalin.xbb.widget.NinthPalaceViewGroup;
import com.cytalin.xbb.widget.NumDotView;
import com.cytalin.xbb.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品详情
 */

public class GoodsDetailActivity extends BaseActivity<GoodsDetailContract.View, GoodsDetailContract.Presenter> implements GoodsDetailContract.View {


    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    /**
     * Read from the "itemId" extra in initDatas. When it is null, no detail request is sent, and
     * null is still passed to the comment and group-item requests.
     */
    private String itemId;
    /**
     * Set by getGoodsDetailSus and passed to GoodsSelectDialog. It stays null until a detail
     * response with item data has arrived.
     */
    private String goodsName;
    @BindView(R.id.vp_imgs)
    ViewPager vpImgs;
    @BindView(R.id.ll_content_holder)
    LinearLayout llContentHolder;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_goods_place)
    TextView tvGoodsPlace;
    @BindView(R.id.tv_goods_date)
    TextView tvGoodsDate;
    @BindView(R.id.tv_goods_kc)
    TextView tvKc;
    @BindView(R.id.tv_goods_type)
    TextView tvGoodsType;
    @BindView(R.id.v_status)
    View vStatus;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_profile)
    TextView tvProfile;
    @BindView(R.id.tv_parameter)
    TextView tvParameter;
    @BindView(R.id.tv_goods_comment)
    TextView tvGoodsComment;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.ndv_goods_car)
    NumDotView ndvGoodsCar;
    @BindView(R.id.tv_nsv)
    NestedScrollView tvNsv;
    @BindView(R.id.bottom_car)
    RelativeLayout bottomCar;
    /**
     * Registered in configViews and unregistered in onDestroy, so each page registers and releases
     * exactly one receiver.
     */
    private CarReceiver carReceiver;
    /**
     * Built with this activity and handed to CarReceiver, so messages from the receiver end up in
     * UIHandler.handleMessage on this page.
     */
    private Handler uiHandler = new UIHandler(this);

    private static final String TAG = "GoodsDetailActivity";


    @Override
    protected GoodsDetailContract.Presenter initPresenter() {
        mPresenter = new GoodsDetailPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public void configViews() {
        // The status bar is made translucent so the header images run beneath it; vStatus, sized
        // in requestHeight, keeps the toolbar content below the bar.
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.translucent));
        BlackWindowHelper.statusBarLightMode(this);
        requestHeight();
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // 按折叠进度调整标题栏和返回按钮背景的透明度
            float offset = verticalOffset * 1.0f / (appBarLayout.getHeight() - toolbar.getHeight());
            // verticalOffset goes from 0 down to negative values as the bar collapses. For
            // example, with a 1080 px app bar and a 150 px toolbar, an offset of -465 gives -0.5,
            // so the toolbar alpha becomes 127 and the back button alpha 127. At 0 the toolbar is
            // transparent and the button is fully opaque.
            toolbar.getBackground().setAlpha((int) (-offset * 255));
            ivBack.getBackground().setAlpha((int) (offset * 255 + 255));
        });
        tvNsv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // A positive difference means the content moved up, which is a scroll down; a negative
            // one means a scroll back up.
            int dis = scrollY - oldScrollY;
            // isBottomShow makes sure each direction change starts only one animation, not one per
            // scroll event. Hiding moves the bar down by its own height.
            if (dis > 0 && isBottomShow) {
                isBottomShow = false;
                bottomCar.animate().translationY(bottomCar.getHeight());
            } else if (dis < 0 && !isBottomShow) {
                isBottomShow = true;
                bottomCar.animate().translationY(0);
            }
        });
        if (itemId != null) {
            showDialog();
            // The result arrives in getGoodsDetailSus, or in showError on failure; both dismiss
            // the loading dialog shown just above.
            mPresenter.getGoodsDetail(SPUtils.getInstance().getString("token"), itemId);
        }
        // The badge starts from the cached cart count and defaults to 0 when nothing has been
        // stored.
        ndvGoodsCar.setNumber(SPUtils.getInstance().getInt("goods_num", 0));
        registerCarReceiver();
    }

    private void registerCarReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.cytalin.xbb.Car");
        carReceiver = new CarReceiver(uiHandler);
        registerReceiver(carReceiver, intentFilter);
    }

    /**
     * 重新请求高度
     */
    private void requestHeight() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        // Using the screen width as the app bar height makes the image header square.
        layoutParams.height = ScreenUtils.getScreenWidth();
        appBar.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vStatus.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        vStatus.setLayoutParams(params);
        FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // The toolbar covers the status bar plus a 44 dp title row, matching the vStatus spacer
        // above it.
        toolbarLayoutParams.height = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(44);
        toolbar.setLayoutParams(toolbarLayoutParams);
    }

    @Override
    public void initDatas() {
        itemId = getIntent().getStringExtra("itemId");
    }

    /**
     * Pages over image paths. Each entry is appended to the image base URL, and each page is a
     * single ImageView.
     */
    public class GoodsAdapter extends PagerAdapter {
        private List<String> imgs = new ArrayList<>();
        private Context mContext;

        public GoodsAdapter(List<String> imgs, Context mContext) {
            // This replaces the default empty list, so the argument must not be null, because
            // getCount calls size on it.
            this.imgs = imgs;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh ImageView is created for every page and added to the container. The view
            // itself is returned as the page key.
            ImageView imageView = new ImageView(mContext);
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
            container.addView(imageView, layoutParams);
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.goods_loading)
                    .error(R.drawable.goods_loading);
            requestOptions.centerCrop();
            // The path is appended straight onto the base URL with no separator, so each stored
            // path must carry its own leading slash.
            Glide.with(mContext).load("http://www.shop.example/image" + imgs.get(position)).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false in both callbacks leaves Glide to show the error drawable or
                    // the loaded image as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page object is the ImageView added in instantiateItem, so removing it is enough
            // to drop the page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The ImageView is its own key, so plain identity is enough for the match.
            return view == object;
        }
    }

    @OnClick({R.id.fl_back, R.id.rl_comments, R.id.rl_float_car, R.id.tv_add_2_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.rl_comments:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("item_id", itemId);
                startActivity(intent);
                break;
            case R.id.rl_float_car:
                Intent car = new Intent(this, ShoppingCarActivity.class);
                car.putExtra("seller_id", DDShopApplication.sellerId);
                // The cart screen is opened for a result, but onActivityResult only passes it on
                // to super, so returning triggers nothing here.
                startActivityForResult(car, 275);
                break;
            case R.id.tv_add_2_car:
                // With no stored token the user is sent to login and no request is made.
                if (TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
                    toLogin();
                    return;
                }
                showDialog();
                // goodsType is -1 until a detail response has set it. The response arrives in
                // getGroupItemSus.
                mPresenter.getGroupItem(SPUtils.getInstance().getString("token"), itemId, goodsType);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tracks whether the bottom cart bar is currently in view; it starts visible.
     */
    private boolean isBottomShow = true;

    private int goodsType = -1;

    /**
     * Stock count from the last detail response; it caps the quantity in GoodsSelectDialog and is
     * 0 before any response.
     */
    private int goodsKc;

    /**
     * 商品详情
     *
     * @param data
     */
    @Override
    public void getGoodsDetailSus(GoodsDetailModel data) {
        // The dialog is dismissed first so that every early return below still hides the loading
        // indicator.
        disMissDialog();
        if (data == null) {
            return;
        }
        if (data.getData() == null) {
            return;
        }
        if (data.getData().getItemDetailDo() != null) {
            List<String> imgs = new ArrayList<>();
            if (data.getData().getItemDetailDo().getImages() != null)
                imgs = Arrays.asList(data.getData().getItemDetailDo().getImages().split(","));
            vpImgs.setAdapter(new GoodsAdapter(imgs, this));
            //设置显示的间距
            vpImgs.setPageMargin(0);
            // Concatenating with "" turns a null name into the text "null" rather than passing
            // null on.
            goodsName = "" + data.getData().getItemDetailDo().getName();
            goodsType = data.getData().getItemDetailDo().getType();
            tvGoodsName.setText(goodsName);
            DecimalFormat df = new DecimalFormat("#0.00");
            // The price is divided by 100 and shown with two decimals, so 1299 becomes "￥12.99"
            // and 500 becomes "￥5.00".
            SpannableString price = new SpannableString("￥" + df.format(data.getData().getItemDetailDo().getPrice() / 100f));
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(SizeUtils.sp2px(10));
            // Only the first character, the currency sign, is shrunk to 10 sp.
            price.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvGoodsPrice.setText(price);
            // Only type 1 sets the imported label; other types leave the view's text as it was.
            if (data.getData().getItemDetailDo().getType() == 1) {
                tvGoodsType.setText("（进口）");
            }
            tvGoodsPlace.setText("产地：" + data.getData().getItemDetailDo().getProvenance());
            tvGoodsDate.setText("保质期：" + data.getData().getItemDetailDo().getExpir());
            tvParameter.setText("参数：" + data.getData().getItemDetailDo().getTitle());
            goodsKc = data.getData().getItemDetailDo().getKcNum();
            tvKc.setText("库存：" + goodsKc);
        }
        // Set even when item details are missing, using the seller name held by DDShopApplication.
        tvProfile.setText(DDShopApplication.sellerName + "为您配送现货，现在下单10分钟后送达");
        if (data.getData().getFavorableRateMap() != null) {
            tvGoodsComment.setText("商品评价" + data.getData().getFavorableRateMap().getGood() + "好评率");
            tvCommentNum.setText(data.getData().getFavorableRateMap().getNum() + "条评论");
        }
        // With no reviews, nothing more is added to the content holder.
        if (data.getData().getReviews() == null || data.getData().getReviews().size() == 0) {
            return;
        }
        for (int i = 0; i < data.getData().getReviews().size(); i++) {
            Log.i(TAG, "getGoodsDetailSus: "+data.getData().getReviews().size());
            // The row is inflated with no parent and added to llContentHolder at the end of the
            // loop.
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_comment_info, null, false);
            RoundImageView header = relativeLayout.findViewById(R.id.riv_header);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.default_header)
                    .error(R.drawable.default_header);
            Glide.with(this).load("http://www.shop.example/image" + data.getData().getReviews().get(i).getHeadImg()).apply(requestOptions).into(header);
            TextView comm_name = relativeLayout.findViewById(R.id.tv_comm_name);
            String nickName = data.getData().getReviews().get(i).getNickName();
            // An empty or null nickname shows the anonymous-user label instead.
            if (TextUtils.isEmpty(nickName)) comm_name.setText("匿名用户");
            else comm_name.setText(nickName + "");
            ((TextView) relativeLayout.findViewById(R.id.tv_comm_detail)).setText(data.getData().getReviews().get(i).getContent());
            NinthPalaceViewGroup npv_comment = relativeLayout.findViewById(R.id.npv_comment);
            if (!TextUtils.isEmpty(data.getData().getReviews().get(i).getImage())) {
                // Review images also come as a comma-separated string. The grid and the viewer
                // dialog share the same list.
                List<String> reviewImgs = Arrays.asList(data.getData().getReviews().get(i).getImage().split(","));
                npv_comment.setData(reviewImgs);
                // Tapping a grid image opens ShowImgDialog on the whole list, starting at the
                // tapped index.
                npv_comment.setListener(currPos -> {
                    ShowImgDialog showImgDialog = new ShowImgDialog();
                    showImgDialog.setImgs(reviewImgs, currPos);
                    showImgDialog.show(getSupportFragmentManager(), "ShowImgDialog");
                });
            }
            // Rows are appended after whatever llContentHolder already contains.
            llContentHolder.addView(relativeLayout);
        }
    }

    /**
     * 获取组合商品
     */
    @Override
    public void getGroupItemSus(GroupGoodsModel data, int type) {
        disMissDialog();
        // A null result only hides the loading dialog; no selector is shown.
        if (data == null) return;
        GoodsSelectDialog goodsSelectDialog = new GoodsSelectDialog();
        Bundle bundle = new Bundle();
        // The selector's quantity limit is the stock saved by the last detail response.
        bundle.putInt("max_goods_num", goodsKc);
        goodsSelectDialog.setArguments(bundle);
        goodsSelectDialog.show(getSupportFragmentManager(), "GoodsSelectDialog");

        // When the dialog reports a change, the badge is reloaded from the stored "goods_num".
        goodsSelectDialog.setCallBack(() -> {
            ndvGoodsCar.setNumber(SPUtils.getInstance().getInt("goods_num", 0));
        });
        // type is the value the presenter returns with the result, passed on together with the
        // saved goodsName.
        goodsSelectDialog.setDataBeans(data.getData(), goodsName, type);
    }


    @Override
    public void showError(int code, String msg) {
        disMissDialog();
        ToastUtils.showShort("" + msg);
        // Besides the toast, either of these two exact server messages also sends the user to
        // login.
        if (msg != null && (msg.equals("您的登录已过期,请重新登录") || msg.equals("您的账号可能在另一台手机上登录,无法继续操作")))
            toLogin();
    }

    @Override
    public void complete() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerCarReceiver in configViews; unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(carReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void initWindow() {

    }

    @Override
    protected void canceledRequest() {

    }

    /**
     * Holds the activity only weakly and does nothing once it has been collected.
     */
    protected class UIHandler extends Handler {
        WeakReference<Activity> activityWeakReference;

        public UIHandler(Activity activity) {
            activityWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() != null) {
                switch (msg.what) {
                    // 购物车数量变化
                    case 272:
                        // Cart changes are read again from SPUtils rather than from the message
                        // contents.
                        ndvGoodsCar.setNumber(SPUtils.getInstance().getInt("goods_num", 0));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
