/*
 * Shows a pull-to-refresh, paged list of coupons for the buyer whose "token" and "buyer_id" are
 * stored in SPUtils. A refresh runs getInitCoupons, which asks the presenter for page 1; the
 * answer arrives in selectCouponsNotUseSus, which replaces the adapter rows and shows or hides the
 * empty tip. Pulling up asks for page pageNow + 1, and selectNoneCouponsByPageSus appends those
 * rows. Loading more stays on only while the last reply held at least Constant.Page.PAGE_COUNT
 * rows. showError ends both the refresh and load-more states and toasts the message.
 */
package com.cytalin.xbb.mvp.view.fragment;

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

public class CouponsNoneFragment extends BaseFragment<CouponsContract.View, CouponsContract.Presenter> implements CouponsContract.View {

    /**
     * Created in configViews, and both success callbacks use it without a null check, so replies
     * must not arrive before configViews has run.
     */
    private DefaultFooter defaultFooter;
    private CouponsAdapter adapter;
    /**
     * Reset to 1 by getInitCoupons and raised by one when a load-more page comes.
     */
    private int pageNow = 1;
    /**
     * Stays null until showEmptyTip first inflates the stub, which is why the hide step in
     * selectCouponsNotUseSus checks for null.
     */
    private View vCouponsEmpty;
    private float priceReject = 0;

    @BindView(R.id.vs_empty)
    ViewStub vsEmpty;
    @BindView(R.id.rv_coupons)
    RecyclerView rvCoupons;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;

    @Override
    protected CouponsContract.Presenter initPresenter() {
        // startLoadingMore casts mPresenter to CouponsPresenter to reach the paged query, so this
        // must remain a CouponsPresenter.
        mPresenter = new CouponsPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_coupons_none;
    }

    @Override
    public void attachView() {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        //刷新头
        bl.setHeaderView(new FrameRefreshHeader(getActivity()), flRoot);
        bl.autoRefresh();
        defaultFooter = new DefaultFooter(getActivity());
        // Loading more is off until a first page arrives full.
        defaultFooter.setCanLoading(false);
        bl.setFooterView(defaultFooter, flRoot);
        bl.setBounceHandler(new NormalBounceHandler(), rvCoupons);
        // The lambda returns the negation of ForwardingHelper.isXMore for the drag from the down
        // point to the move point.
        bl.setEventForwardingHelper((downX, downY, moveX, moveY) ->
                !ForwardingHelper.isXMore(downX, downY, moveX, moveY));
        bl.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                getInitCoupons();
            }

            @Override
            public void startLoadingMore() {
                // The next page is asked for; a failed one is asked for again.
                String token = SPUtils.getInstance().getString("token");
                String buyerId = SPUtils.getInstance().getString("buyer_id");
                ((CouponsPresenter) mPresenter).selectNoneCouponsByPage(token, buyerId, pageNow + 1, Constant.Page.PAGE_COUNT);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvCoupons.setLayoutManager(manager);
        adapter = new CouponsAdapter(getActivity(), false, "");
        rvCoupons.setAdapter(adapter);
        adapter.setItemClickListener((price, discountRate, couponId, useRestrict, useTypeRestrict) -> {
        });

        getInitCoupons();
    }

    private void getInitCoupons() {
        // Starting again at 1 means the next load-more asks for page 2, whatever pages were loaded
        // before.
        pageNow = 1;
        String token = SPUtils.getInstance().getString("token");
        String buyerId = SPUtils.getInstance().getString("buyer_id");
        mPresenter.selectCouponsNotUse(token, buyerId, pageNow, Constant.Page.PAGE_COUNT);
    }

    /**
     * A ViewStub inflates only once, so only the first call inflates the tip; every call shows it.
     */
    private void showEmptyTip() {
        if (vCouponsEmpty == null) {
            vCouponsEmpty = vsEmpty.inflate();
            TextView tvTip = vCouponsEmpty.findViewById(R.id.tv_tip);
            tvTip.setText("您还没有这类优惠券");
        }
        vCouponsEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void complete() {

    }

    @Override
    public void selectCouponsSus(CouponsModel couponsModel) {

    }

    @Override
    public void selectCouponsNotUseSus(CouponsModel couponsModel) {
        // The binding's unbind sets bl to null, so a reply that arrives after the views are
        // released skips this step.
        if (bl != null) {
            bl.setRefreshCompleted();
        }
        disMissDialog();
        if (couponsModel != null && couponsModel.getData() != null) {
            // For example, with a PAGE_COUNT of 10, a reply of 7 rows turns loading more off,
            // while exactly 10 turns it on, even if no further rows exist.
            if (couponsModel.getData().size() < Constant.Page.PAGE_COUNT) {
                defaultFooter.setCanLoading(false);
            } else {
                defaultFooter.setCanLoading(true);
            }
            // An empty first page clears the rows and shows the tip.
            if (couponsModel.getData().size() == 0) {
                adapter.setCouponsModels(couponsModel.getData());
                showEmptyTip();
            } else {
                adapter.setCouponsModels(couponsModel.getData());
                // Hides a tip left visible by an earlier empty result once a refresh returns rows.
                if (vCouponsEmpty != null && vCouponsEmpty.getVisibility() != View.GONE) {
                    vCouponsEmpty.setVisibility(View.GONE);
                }
            }
        } else {
            // A null model or null list shows the tip but leaves the adapter's current rows in
            // place.
            showEmptyTip();
            defaultFooter.setCanLoading(false);
        }
    }

    public void selectNoneCouponsByPageSus(CouponsModel couponsModel) {
        // The page count rises before the data is checked, so a reply with a null list still moves
        // the next request one page forward.
        pageNow++;
        if (bl != null) {
            bl.setLoadingMoreCompleted();
        }
        if (couponsModel != null && couponsModel.getData() != null) {
            if (couponsModel.getData().size() < Constant.Page.PAGE_COUNT) {
                defaultFooter.setCanLoading(false);
            } else {
                defaultFooter.setCanLoading(true);
            }
            // Appends the rows to the list, unlike the first page, which replaces it.
            adapter.addCoupons(couponsModel.getData());
        } else {
            defaultFooter.setCanLoading(false);
        }
    }

    @Override
    public void showError(int errorType, String msg) {
        // This handler serves both the first-page and paged requests, so both bounce states are
        // ended.
        if (bl != null) {
            bl.setRefreshCompleted();
            bl.setLoadingMoreCompleted();
        }
        disMissDialog();
        // The string concatenation turns a null message into the text "null" instead of passing
        // null.
        ToastUtils.showShort("" + msg);
    }

    @Override
    protected void canceledRequest() {

    }

    public void setPriceReject(float priceReject) {
        this.priceReject = priceReject;
    }
}
