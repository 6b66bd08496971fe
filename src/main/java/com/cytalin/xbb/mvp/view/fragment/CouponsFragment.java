/*
 * Lists the user's coupons with pull-to-refresh and paged loading. When the screen is opened for a
 * payment, it also lets the user pick a coupon and returns it to the calling activity. Intent
 * extras read in initDatas decide whether picking returns a result, which coupon is current and
 * which goods type is being paid for, and setPriceReject supplies the amount being paid.
 * configViews wires up the bounce layout, the adapter and its click rule, then asks the presenter
 * for page one, which answers through selectCouponsSus, selectCouponsByPageSus or showError.
 * Refresh resets pageNow to 1, and only a next-page answer advances it.
 */
package com.cytalin.xbb.mvp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blcodes.views.refresh.BounceCallBack;
import com.blcodes.views.refresh.BounceLayout;
import com.blcodes.views.refresh.ForwardingHelper;
import com.blcodes.views.refresh.NormalBounceHandler;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.CouponsAdapter;
import com.cytalin.xbb.base.BaseFragment;
import com.cytalin.xbb.mvp.contract.CouponsContract;
import com.cytalin.xbb.mvp.model.CouponsModel;
import com.cytalin.xbb.mvp.persenter.CouponsPresenter;
import com.cytalin.xbb.widget.DefaultFooter;
import com.cytalin.xbb.widget.FrameRefreshHeader;

import java.text.DecimalFormat;

public class CouponsFragment extends BaseFragment<CouponsContract.View, CouponsContract.Presenter> implements CouponsContract.View {

    private static final String TAG = "CouponsFragment";
    @BindView(R.id.vs_empty)
    ViewStub vsEmpty;
    @BindView(R.id.rv_coupons)
    RecyclerView rvCoupons;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    private View vCouponsEmpty;
    private CouponsAdapter adapter;
    private DefaultFooter defaultFooter;
    /**
     * Compared with each coupon's threshold in yuan; it stays 0 until setPriceReject is called, so
     * until then any coupon with a threshold above 0 is refused.
     */
    private float priceReject = 0f;//当前支付的价格
    private String idOfCoupon;//使用的券的id
    /**
     * Stays -1 when the extra is absent, which matches neither 0 nor 1, so only type-2 coupons
     * pass the type check.
     */
    private int typeTakeByPay = -1;//0普通商品 1进口商品 2秒杀商品
    private boolean needReturnData;//是否需要返回结果

    /**
     * Number of the last page received; load-more asks for pageNow + 1.
     */
    private int pageNow = 1;

    @Override
    public void initDatas() {
        // configViews passes needReturnData and idOfCoupon to the adapter, so these extras must
        // already be read by the time it runs.
        needReturnData = getActivity().getIntent().getBooleanExtra("data_return", false);
        idOfCoupon = getActivity().getIntent().getStringExtra("coupon_id");
        typeTakeByPay = getActivity().getIntent().getIntExtra("coupons_type", -1);
    }

    @Override
    protected CouponsContract.Presenter initPresenter() {
        mPresenter = new CouponsPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public void configViews() {
        bl.setHeaderView(new FrameRefreshHeader(getActivity()), flRoot);
        bl.autoRefresh();
        defaultFooter = new DefaultFooter(getActivity());
        // Loading more stays off until a full first page comes back.
        defaultFooter.setCanLoading(false);
        bl.setFooterView(defaultFooter, flRoot);
        bl.setBounceHandler(new NormalBounceHandler(), rvCoupons);
        bl.setEventForwardingHelper((downX, downY, moveX, moveY) -> {
            return !ForwardingHelper.isXMore(downX, downY, moveX, moveY);
        });
        bl.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                getInitCoupons();
            }

            @Override
            public void startLoadingMore() {
                // The page number is advanced once the page has come, so a failed page is asked
                // for again.
                String token = SPUtils.getInstance().getString("token");
                String buyer_id = SPUtils.getInstance().getString("buyer_id");
                ((CouponsPresenter) mPresenter).selectCouponsByPage(token, buyer_id, pageNow + 1, Constant.Page.PAGE_COUNT);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvCoupons.setLayoutManager(linearLayoutManager);
        adapter = new CouponsAdapter(getActivity(), needReturnData, idOfCoupon);
        rvCoupons.setAdapter(adapter);
        // Clicks only act when the fragment was opened to pick a coupon; otherwise the list is
        // view-only.
        adapter.setItemClickListener((couponPrice, couponDiscount, couponId, rejectPriceFen, useTypeRestrict) -> {
            if (needReturnData) {
                // Unless useTypeRestrict is 2, it must equal the type being paid for; 0 and other values
                // differ only in the toast.
                if (useTypeRestrict != 2) {//秒杀商品 随意使用
                    if (useTypeRestrict == 0) {//普通商品
                        if (useTypeRestrict != typeTakeByPay) {//仅限商品类型
                            ToastUtils.showShort("仅限普通商品使用");
                            return;
                        }
                    } else {//进口商品
                        if (useTypeRestrict != typeTakeByPay) {//仅限商品类型
                            ToastUtils.showShort("仅限进口商品使用");
                            return;
                        }
                    }
                }
                // The threshold arrives in fen and is divided by 100 to compare with priceReject
                // in yuan: 5000 fen becomes 50.00, which is refused while the payment is 49.99.
                float rejectPrice = rejectPriceFen / 100f;
                if (rejectPrice > priceReject) {//满多少可用
                    ToastUtils.showShort("商品满" + new DecimalFormat("#0.00").format(rejectPrice) + "元才可用");
                    return;
                }
                Intent data = new Intent();
                // A fixed amount takes precedence over a discount; if both are 0, no price or type
                // extra is set and only the coupon id is returned.
                if (couponPrice != 0) {
                    data.putExtra("coupons_price", couponPrice);
                    data.putExtra("discount_type", 1);
                } else if (couponDiscount != 0) {
                    data.putExtra("coupons_price", couponDiscount);
                    data.putExtra("discount_type", 2);
                }
                data.putExtra("coupon_id", couponId);
                // The result goes back to the activity that started this one, which then closes.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });

        getInitCoupons();
    }

    private void getInitCoupons() {
        // Resetting to 1 makes the next load-more after a refresh ask for page 2.
        pageNow = 1;
        String token = SPUtils.getInstance().getString("token");
        String buyer_id = SPUtils.getInstance().getString("buyer_id");
        mPresenter.selectCoupons(token, buyer_id, pageNow, Constant.Page.PAGE_COUNT);

    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void complete() {
    }

    @Override
    public void attachView() {

    }

    private void showEmptyTip() {
        // The stub is inflated only once, because a ViewStub cannot be inflated twice; later calls
        // just show the kept view.
        if (vCouponsEmpty == null) {
            vCouponsEmpty = vsEmpty.inflate();
            TextView tip = vCouponsEmpty.findViewById(R.id.tv_tip);
            tip.setText("您还没有这类优惠券");
        }
        vCouponsEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_coupons;
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Both refresh and load-more are finished here, because the error may come from either
        // request.
        if (bl != null) {
            bl.setRefreshCompleted();
            bl.setLoadingMoreCompleted();
        }
        disMissDialog();
        ToastUtils.showShort("" + msg);
    }

    @Override
    public void selectCouponsNotUseSus(CouponsModel couponsModel) {
    }

    @Override
    public void selectCouponsSus(CouponsModel couponsModel) {

        if (bl != null) {
            bl.setRefreshCompleted();
        }
        disMissDialog();
        // A null model or list counts as empty and turns load-more off, but it leaves the
        // adapter's earlier items in place.
        if (couponsModel == null || couponsModel.getData() == null) {
            showEmptyTip();
            defaultFooter.setCanLoading(false);
        } else {
            // A short first page means there are no more pages: with a page size of 10, 7 items
            // turn load-more off and 10 items turn it on.
            if (couponsModel.getData().size() < Constant.Page.PAGE_COUNT) {
                defaultFooter.setCanLoading(false);
            } else {
                defaultFooter.setCanLoading(true);
            }
            if (couponsModel.getData().size() == 0) {
                // The adapter is also given the empty list before the tip is shown.
                adapter.setCouponsModels(couponsModel.getData());
                showEmptyTip();
            } else {
                adapter.setCouponsModels(couponsModel.getData());
                if (vCouponsEmpty != null && vCouponsEmpty.getVisibility() != View.GONE) {
                    vCouponsEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    public void selectCouponsByPageSus(CouponsModel couponsModel) {
        // Counted before the data is checked, so even a null answer moves the page on; only
        // showError leaves pageNow unchanged.
        pageNow++;
        if (bl != null) {
            bl.setLoadingMoreCompleted();
        }
        if (couponsModel == null || couponsModel.getData() == null) {
            defaultFooter.setCanLoading(false);
        } else {
            if (couponsModel.getData().size() < Constant.Page.PAGE_COUNT) {
                defaultFooter.setCanLoading(false);
            } else {
                defaultFooter.setCanLoading(true);
            }
            // Appends to the list instead of replacing it, unlike the first-page path.
            adapter.addCoupons(couponsModel.getData());
        }
    }


    /**
     * Must be called before the user picks a coupon, because the threshold check reads it at click
     * time.
     */
    public void setPriceReject(float priceReject) {
        this.priceReject = priceReject;
    }
}
