/*
 * Switches one screen between two lists from AgentEarningPresenter: getTotalDeal when type is 0
 * and getEarnings when type is 1. It also starts a payout for whichever list is on show. type
 * decides which request a pull, a tap on tv_type or a RESULT_OK from BankPayActivity sends. It
 * also decides which success callback may update the shared total, adapter and earningsId. The
 * first load in configViews is the type 0 list, behind a loading dialog that both answers and
 * showError close.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blcodes.views.refresh.BounceCallBack;
import com.blcodes.views.refresh.BounceLayout;
import com.blcodes.views.refresh.ForwardingHelper;
import com.blcodes.views.refresh.NormalBounceHandler;
import com.blcodes.views.refresh.header.DefaultHeader;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.DealTotalAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.agent.AgentEarningsContract;
import com.cytalin.xbb.mvp.model.AgentEarningsModel;
import com.cytalin.xbb.mvp.persenter.agent.AgentEarningPresenter;

public class EarningsActivity extends BaseActivity<AgentEarningsContract.View, AgentEarningsContract.Presenter> implements AgentEarningsContract.View {
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;

    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_total_earnings)
    TextView tv_total_earnings;

    private DealTotalAdapter adapter;
    /**
     * 0 selects the getTotalDeal list and 1 the getEarnings list; it starts at 0 to match the
     * first request in configViews.
     */
    private int type = 0;
    /**
     * Holds the id of the current type's list. It is cleared on error or cancel, so a payout
     * cannot reuse an old id.
     */
    private String earningsId;

    @Override
    protected AgentEarningsContract.Presenter initPresenter() {
        return new AgentEarningPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_earnings;
    }

    @Override
    public void initWindow() {

    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        bl.setHeaderView(new DefaultHeader(this), flRoot);
        bl.setBounceHandler(new NormalBounceHandler(), rvDetail);
        // The layout handles a move only when ForwardingHelper.isXMore returns false for its down
        // and move points.
        bl.setEventForwardingHelper((downX, downY, moveX, moveY) -> {
            //这个位置进行判定，是否去处理View传递的事件
            return !ForwardingHelper.isXMore(downX, downY, moveX, moveY);
        });
        bl.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                // Refresh follows the current type, so a pull never reloads the list that is not
                // on show.
                if (type == 0) {
                    mPresenter.getTotalDeal(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
                } else {
                    mPresenter.getEarnings(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
                }
            }

            @Override
            public void startLoadingMore() {
            }
        });
        adapter = new DealTotalAdapter(this);
        rvDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvDetail.setAdapter(adapter);
        showDialog();
        // Sent after the adapter is in place because a success answer calls adapter.setModels;
        // type is 0 at this point.
        mPresenter.getTotalDeal(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
    }

    @Override
    public void initDatas() {

    }

    @Override
    protected void canceledRequest() {
        earningsId = null;
    }

    /**
     * Empty, because this screen only sends getTotalDeal and getEarnings.
     */
    @Override
    public void getTotalEarningsSus(AgentEarningsModel model) {

    }

    @Override
    public void getTotalDealSus(AgentEarningsModel model) {
        disMissDialog();
        bl.setRefreshCompleted();
        // With a null model or null data the views and earningsId keep their last values; a price
        // of 12345 shows "123.45".
        if (type == 0 && model != null && model.getData() != null) {
            tv_total_earnings.setText("" + (model.getData().getPrice() / 100f));
            adapter.setModels(model.getData().getEarningsInfoDos());
            earningsId = model.getData().getEarningsId();
        }
    }

    /**
     * Both callbacks write the same views and earningsId; each takes only the answer of the list
     * now chosen, so a late answer of the other list is dropped.
     */
    @Override
    public void getEarningsSus(AgentEarningsModel model) {
        disMissDialog();
        bl.setRefreshCompleted();
        if (type == 1 && model != null && model.getData() != null) {
            tv_total_earnings.setText("" + (model.getData().getPrice() / 100f));
            adapter.setModels(model.getData().getEarningsInfoDos());
            earningsId = model.getData().getEarningsId();
        }
    }

    @Override
    public void complete() {

    }

    @OnClick({R.id.fl_back, R.id.tv_type, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_type:
                // The first branch switches to type 1 before requesting, and the second requests
                // and then sets type 0. Each branch swaps the two labels, so tv_tip names the list
                // shown and tv_type names the one a tap switches to.
                if (type == 0) {
                    showDialog();
                    type = 1;
                    tv_tip.setText("代理费收益(元)");
                    tv_type.setText("总收益");
                    mPresenter.getEarnings(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
                } else {
                    showDialog();
                    mPresenter.getTotalDeal(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
                    type = 0;
                    tv_type.setText("代理费收益");
                    tv_tip.setText("总收益(元)");
                }
                break;
            case R.id.tv_submit:
                // A null or empty id, left by no load yet, an error or a cancel, shows a toast
                // asking for a refresh instead of opening the payout screen.
                if (TextUtils.isEmpty(earningsId)) {
                    ToastUtils.showShort("数据失效，重新刷新数据");
                    return;
                }
                Intent intent = new Intent(this, BankPayActivity.class);
                // tradeType 1 goes with the type 0 list and 3 with the type 1 list;
                // DealTotalActivity sends 2.
                if (type == 0) {
                    intent.putExtra("tradeType", 1);
                } else {
                    intent.putExtra("tradeType", 3);
                }
                intent.putExtra("earningsId", earningsId);
                // 0x110 is the request code that onActivityResult checks.
                startActivityForResult(intent, 0x110);
                break;
        }
    }

    @Override
    public void showError(int code, String msg) {
        disMissDialog();
        // bl is checked for null because unbind clears it and an answer may arrive afterwards.
        if (bl != null) {
            bl.setRefreshCompleted();
        }
        ToastUtils.showShort("" + msg);
        earningsId = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x110 && resultCode == RESULT_OK) {
            // After a successful payout the list now on show is reloaded without the dialog, and
            // its answer passes through the type check in its success callback.
            if (type == 0) {
                mPresenter.getTotalDeal(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
            } else {
                mPresenter.getEarnings(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
            }

        }
    }
}
