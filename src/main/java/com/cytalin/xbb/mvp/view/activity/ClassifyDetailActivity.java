/*
 * Shows one category's goods as a paged, sortable list and lets the user add items to the cart.
 * initDatas reads the category id and title from the launching intent. configViews then builds the
 * pull-to-refresh layout, the adapter and the cart badge. Every list request goes through
 * classify() or the load-more callback to the presenter, and the answers come back through
 * classifySus, classifyByPageSus, getGroupItemSus or showError. Paging and sort state live in
 * pageNow, sortPrice and sortSales, which each request sends along with the stored token and the
 * seller id. The badge re-reads the stored goods_num count when the cart screen returns, when the
 * selection dialog calls back, and when the cart broadcast reaches UIHandler.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blcodes.views.refresh.BounceCallBack;
import com.blcodes.views.refresh.BounceLayout;
import com.blcodes.views.refresh.NormalBounceHandler;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.RecommendedAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.ClassifyDetailContract;
import com.cytalin.xbb.mvp.model.ClassifyModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;
import com.cytalin.xbb.mvp.model.MainModel;
import com.cytalin.xbb.mvp.persenter.ClassifyPresenter;
import com.cytalin.xbb.mvp.view.dialog.GoodsSelectDialog;
import com.cytalin.xbb.receiver.CarReceiver;
import com.cytalin.xbb.widget.DefaultFooter;
import com.cytalin.xbb.widget.FrameRefreshHeader;
import com.cytalin.xbb.widget.NumDotView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ClassifyDetailActivity extends BaseActivity<ClassifyDetailContract.View,ClassifyDetailContract.Presenter> implements ClassifyDetailContract.View {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Screen title from the title extra; configViews falls back to a fixed shop name when it is
     * null or empty.
     */
    private String title;

    @BindView(R.id.iv_sort_ascend)
    ImageView ivSortAscend;
    @BindView(R.id.iv_sort_descend)
    ImageView ivSortDescend;
    @BindView(R.id.ndv_goods_car)
    NumDotView ndvGoodsCar;
    //空列表
    @BindView(R.id.vs_car_empty)
    ViewStub vsCarEmpty;
    /**
     * Inflated from vsCarEmpty on the first empty result and reused afterwards, because a ViewStub
     * can be inflated only once.
     */
    private View vCarEmpty;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;

    /**
     * Load-more footer; its canLoading flag is switched on only when the latest page came back
     * full with 10 items.
     */
    private DefaultFooter defaultFooter;

    private int sortPrice=2;    //价格排序 0:降序 1:升序 2:综合
    private int sortSales=2;    //销量降序 1:降序 2：综合

    private RecommendedAdapter recommendedAdapter;
    /**
     * 1-based page index. Refresh and each sort change reset it to 1, and load-more increments it
     * before requesting, so after page 1 the next request asks for page 2.
     */
    private int pageNow=1;
    /**
     * Category id from the cid extra, sent unchanged with every page request.
     */
    private String cid;

    private String sid;


    private CarReceiver carReceiver;

    /**
     * Created with the activity on the main thread and handed to CarReceiver, so cart broadcasts
     * update the badge through this handler.
     */
    private Handler uiHandler = new UIHandler(this);

    @Override
    protected ClassifyDetailContract.Presenter initPresenter() {
        mPresenter=new ClassifyPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public void configViews() {
        tvTitle.setText(TextUtils.isEmpty(title)?"点点商城":title);
        // Pushes the content below the status bar by adding a top margin equal to the bar's
        // height, then tints the bar with the app colour.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this,ContextCompat.getColor(this,R.color.app_color), false);

        bl.setHeaderView(new FrameRefreshHeader(this),flRoot);
        defaultFooter=new DefaultFooter(this);
        bl.setFooterView(defaultFooter,flRoot);

        // Load-more stays off until a first full page has arrived.
        defaultFooter.setCanLoading(false);

        bl.setBounceHandler(new NormalBounceHandler(), rvContent);
        // The forwarding helper returns true for every move, whatever its direction.
        bl.setEventForwardingHelper((downX, downY, moveX, moveY) -> true);

        bl.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                // Pull-down refresh restarts from page 1 and reuses classify(), so its result
                // replaces the list in classifySus.
                pageNow=1;
                classify();
            }

            @Override
            public void startLoadingMore() {
                // The page number is advanced before the request, so classifyByPageSus receives
                // the page after the last one loaded and appends it.
                pageNow++;
                mPresenter.classifyByPage(SPUtils.getInstance().getString("token"),
                        DDShopApplication.sellerId,
                        pageNow,
                        10,
                        cid,
                        sortPrice,
                        sortSales
                        );
            }
        });


        recommendedAdapter=new RecommendedAdapter(this);
        rvContent.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        rvContent.setAdapter(recommendedAdapter);

        recommendedAdapter.setListener(new RecommendedAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAddItemClick(String goodsId, String goodsName, int goodsType, int maxNum) {
                // Adding to the cart needs a login. With no stored token the user is sent to log
                // in; otherwise a progress dialog is shown and group item data for goodsId is
                // fetched, answered in getGroupItemSus.
                if(TextUtils.isEmpty(SPUtils.getInstance().getString("token"))){
                    toLogin();
                }else{
                    showDialog();
                    mPresenter.getGroupItem(SPUtils.getInstance().getString("token"), goodsId, goodsName, goodsType, maxNum);
                }
            }

            @Override
            public void onItemClick(String itemId) {
                // Opens the goods detail screen with the tapped item's id as the itemId extra.
                Intent intent=new Intent(ClassifyDetailActivity.this,GoodsDetailActivity.class);
                intent.putExtra("itemId",itemId);
                startActivity(intent);
            }
        });
        // Seeds the cart badge from the goods_num count kept in SharedPreferences, using 0 if none
        // is stored.
        ndvGoodsCar.setNumber(SPUtils.getInstance().getInt("goods_num",0));

        // The first page is fetched right away. The receiver registered next is removed again in
        // onDestroy.
        classify();
        registerCarReceiver();

        bl.autoRefresh();

    }

    @Override
    public void initDatas() {
        // configViews reads title and cid, so these extras must be set before it runs.
        title=getIntent().getStringExtra("title");
        cid=getIntent().getStringExtra("cid");
    }

    public void classify(){
        // Ends any running refresh before the new request. bl is null-checked because unbind sets
        // it to null.
        if(bl!=null){
            bl.setRefreshCompleted();
        }
        // Requests page pageNow at 10 items per page; classifySus uses the same size to decide
        // whether more pages may exist.
        mPresenter.classify(SPUtils.getInstance().getString("token"),
                DDShopApplication.sellerId,
                pageNow,
                10,
                cid,
                sortPrice,
                sortSales
        );
    }

    @OnClick({R.id.fl_back, R.id.rl_sort, R.id.tv_fl_car, R.id.tv_sales})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            // A price tap clears the sales sort and toggles the price order. From composite (2) or
            // descending (0) it goes to ascending (1), and from ascending to descending, so
            // successive taps give 2→1→0→1. The arrow icons highlight the active direction.
            case R.id.rl_sort:  //价格排序
                sortSales=2;
                if(sortPrice==2||sortPrice==0){
                    sortPrice=1;
                    ivSortAscend.setBackgroundResource(R.drawable.up_selected);
                    ivSortDescend.setBackgroundResource(R.drawable.down_unselected);
                }else{
                    sortPrice=0;
                    ivSortAscend.setBackgroundResource(R.drawable.up_unselected);
                    ivSortDescend.setBackgroundResource(R.drawable.down_selected);
                }
                // Sort changes restart from page 1, so classifySus replaces the list.
                pageNow=1;
                classify();
                break;
            case R.id.tv_fl_car:    //购物车
                Intent intent=new Intent(this,ShoppingCarActivity.class);
                intent.putExtra("seller_id",DDShopApplication.sellerId);
                // onActivityResult matches request code 275 to refresh the badge.
                startActivityForResult(intent,275);
                break;
            case R.id.tv_sales:     //销量排序
                sortPrice=2;
                // Sales sort drops price ordering back to composite (2) and clears both arrow
                // icons.
                sortSales=1;
                ivSortAscend.setBackgroundResource(R.drawable.up_unselected);
                ivSortDescend.setBackgroundResource(R.drawable.down_unselected);
                pageNow=1;
                classify();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==275){
            // The badge is re-read whatever resultCode the cart screen returned.
            ndvGoodsCar.setNumber(SPUtils.getInstance().getInt("goods_num",0));
        }
    }

    @Override
    public void classifySus(ClassifyModel classifyModel) {
        if(bl!=null){
            bl.setRefreshCompleted();
        }
        disMissDialog();
        if(classifyModel!=null&&classifyModel.getData()!=null){
            // An empty page shows the empty view and returns early, leaving the adapter and the
            // footer as they were.
            if(classifyModel.getData().size()==0){
                if(vCarEmpty==null){
                    vCarEmpty=vsCarEmpty.inflate();
                }
                vCarEmpty.setVisibility(View.VISIBLE);
                return;
            }

            if(vsCarEmpty!=null){
                vsCarEmpty.setVisibility(View.GONE);
            }
            List<MainModel.DataBean.PageItemDoListBean> list=new ArrayList<>();
            // Each ClassifyModel item is copied into the MainModel item type that
            // RecommendedAdapter takes; only these seven fields are set.
            for (int i = 0; i < classifyModel.getData().size(); i++) {
                MainModel.DataBean.PageItemDoListBean pageItemDoListBean=new MainModel.DataBean.PageItemDoListBean();
                pageItemDoListBean.setId(classifyModel.getData().get(i).getId());
                pageItemDoListBean.setImages(classifyModel.getData().get(i).getImages());
                pageItemDoListBean.setName(classifyModel.getData().get(i).getName());
                pageItemDoListBean.setNum(classifyModel.getData().get(i).getNum());
                pageItemDoListBean.setPrice(classifyModel.getData().get(i).getPrice());
                pageItemDoListBean.setType(classifyModel.getData().get(i).getType());
                pageItemDoListBean.setKcNum(classifyModel.getData().get(i).getKcNum());
                list.add(pageItemDoListBean);
            }

            // Fewer than 10 items means this was the last page, so load-more is turned off; for
            // example, 7 items disables it and exactly 10 enables it.
            if(list.size()<10){
                defaultFooter.setCanLoading(false);
            }else{
                defaultFooter.setCanLoading(true);
            }
            // setData replaces the list, because this path serves page 1 after a refresh or a sort
            // change.
            recommendedAdapter.setData(list);
        }else{
            // A null model or a null data list is treated like an empty result, with load-more
            // also turned off.
            defaultFooter.setCanLoading(false);
            if(vCarEmpty==null){
                vCarEmpty=vsCarEmpty.inflate();
            }
            vCarEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getGroupItemSus(GroupGoodsModel groupGoodsModel,String goodsName,int goodsType,int maxNum) {
        disMissDialog();
        if(groupGoodsModel!=null){
            // The dialog receives the item's maximum quantity as the max_goods_num argument, and
            // its callback re-reads goods_num so the badge shows the stored count after the dialog
            // acts.
            GoodsSelectDialog goodsSelectDialog=new GoodsSelectDialog();
            Bundle bundle=new Bundle();
            bundle.putInt("max_goods_num",maxNum);
            goodsSelectDialog.setArguments(bundle);
            goodsSelectDialog.show(getSupportFragmentManager(), "GoodsSelectDialog");
            goodsSelectDialog.setCallBack(()->{
                ndvGoodsCar.setNumber(SPUtils.getInstance().getInt("goods_num", 0));
            });
            goodsSelectDialog.setDataBeans(groupGoodsModel.getData(),goodsName,goodsType);
        }
    }

    @Override
    public void classifyByPageSus(ClassifyModel classifyModel) {
        if(bl!=null){
            // Only load-more results arrive here, so only the load-more state is ended.
            bl.setLoadingMoreCompleted();
        }
        // Pages are appended with addData. An empty or missing page only turns load-more off and
        // keeps the current list.
        if(classifyModel!=null&&classifyModel.getData()!=null&&classifyModel.getData().size()>0){
            List<MainModel.DataBean.PageItemDoListBean> list=new ArrayList<>();
            for (int i = 0; i < classifyModel.getData().size(); i++) {
                MainModel.DataBean.PageItemDoListBean pageItemDoListBean=new MainModel.DataBean.PageItemDoListBean();
                pageItemDoListBean.setId(classifyModel.getData().get(i).getId());
                pageItemDoListBean.setImages(classifyModel.getData().get(i).getImages());
                pageItemDoListBean.setName(classifyModel.getData().get(i).getName());
                pageItemDoListBean.setNum(classifyModel.getData().get(i).getNum());
                pageItemDoListBean.setPrice(classifyModel.getData().get(i).getPrice());
                pageItemDoListBean.setType(classifyModel.getData().get(i).getType());
                pageItemDoListBean.setKcNum(classifyModel.getData().get(i).getKcNum());
                list.add(pageItemDoListBean);
            }

            if(classifyModel.getData().size()<10){
                defaultFooter.setCanLoading(false);
            }else{
                defaultFooter.setCanLoading(true);
            }
            recommendedAdapter.addData(list);
        }else{
            defaultFooter.setCanLoading(false);
        }
    }

    private void registerCarReceiver(){
        // Listens for broadcasts with this action. CarReceiver forwards them to uiHandler, and
        // onDestroy unregisters it.
        String CAR_ACTION = "com.cytalin.xbb.Car";
        IntentFilter intentFilter=new IntentFilter(CAR_ACTION);
        carReceiver = new CarReceiver(uiHandler);
        registerReceiver(carReceiver,intentFilter);
    }

    @Override
    public void showError(int errorCode, String msg) {
        disMissDialog();
        if(bl!=null){
            bl.setLoadingMoreCompleted();
            bl.setRefreshCompleted();
        }

        // Concatenating with an empty string turns a null message into the text null instead of
        // failing.
        ToastUtils.showShort(""+msg);
        // The two server messages for an expired login and for the account being logged in on
        // another phone send the user to log in again.
        if(msg!=null&&(msg.equals("您的登录已过期,请重新登录")||msg.equals("您的账号可能在另一台手机上登录,无法继续操作"))){
            toLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerCarReceiver in configViews.
        unregisterReceiver(carReceiver);
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void complete() {

    }


    protected class UIHandler extends Handler {

        /**
         * Held weakly so that pending messages do not keep a finished activity reachable through
         * this field.
         */
        WeakReference<Activity> activityWeakReference;

        public UIHandler(Activity activity) {
            activityWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            if (activityWeakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                // This message code refreshes the badge from goods_num; other codes are ignored.
                case 0x110:
                    ndvGoodsCar.setNumber(SPUtils.getInstance().getInt("goods_num", 0));
                    break;
            }
        }

    }

    @Override
    public int getLayoutId() {
        // Layout that supplies the views bound by ClassifyDetailActivity_ViewBinding.
        return R.layout.activity_classify_detail;
    }

    @Override
    public void initWindow() {

    }
}
