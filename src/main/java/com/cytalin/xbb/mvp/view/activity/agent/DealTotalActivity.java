/*
 * Shows a total and a list of entries loaded by AgentEarningPresenter.getTotalEarnings, and opens
 * BankPayActivity to submit a payout with tradeType 2. configViews sets up the pull-to-refresh
 * layout and the adapter, then makes the first request behind a loading dialog. A pull, or a
 * RESULT_OK from the payout screen, repeats that request. getTotalEarningsSus fills the views and
 * keeps earningsId, which the submit click needs and which errors and cancels clear.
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

/**
 * 成交总额
 */

public class DealTotalActivity extends BaseActivity<AgentEarningsContract.View, AgentEarningsContract.Presenter> implements AgentEarningsContract.View {
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    @BindView(R.id.tv_total_earnings)
    TextView tv_total_earnings;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    private DealTotalAdapter adapter;
    /**
     * Id from the last successful load; it is null before one arrives and after an error or
     * cancel, and while null it blocks the submit click.
     */
    private String earningsId;

    @Override
    protected AgentEarningsContract.Presenter initPresenter() {
        return new AgentEarningPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_total_deal;
    }

    @Override
    public void initWindow() {

    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        // Only agentType 3 gets the submit button; any other stored value hides it.
        if (SPUtils.getInstance().getInt("agentType") == 3) {
            tv_submit.setVisibility(View.VISIBLE);
        } else {
            tv_submit.setVisibility(View.GONE);
        }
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
                // A pull reloads the whole list without opening the dialog; both answer paths end
                // the refresh with setRefreshCompleted.
                mPresenter.getTotalEarnings(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
            }

            @Override
            public void startLoadingMore() {
            }
        });
        adapter = new DealTotalAdapter(this);
        rvDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvDetail.setAdapter(adapter);
        // Sent after the adapter is in place, because a success answer calls adapter.setModels.
        showDialog();
        mPresenter.getTotalEarnings(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
    }

    @Override
    public void initDatas() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x110 is the request code the submit click uses; only a RESULT_OK from BankPayActivity
        // triggers the reload, which runs without the dialog.
        if (requestCode == 0x110 && resultCode == RESULT_OK) {
            mPresenter.getTotalEarnings(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
        }
    }

    @Override
    protected void canceledRequest() {
        earningsId = null;
    }

    @Override
    public void getTotalEarningsSus(AgentEarningsModel model) {
        disMissDialog();
        bl.setRefreshCompleted();
        // With a null model or null data the views and earningsId keep their previous values.
        if (model != null && model.getData() != null) {
            // price is divided by 100 as a float, so 12345 shows "123.45" and 100 shows "1.0".
            tv_total_earnings.setText("" + (model.getData().getPrice() / 100f));
            adapter.setModels(model.getData().getEarningsInfoDos());
            earningsId = model.getData().getEarningsId();
        }
    }

    @Override
    public void getTotalDealSus(AgentEarningsModel model) {

    }

    @Override
    public void getEarningsSus(AgentEarningsModel model) {

    }

    @Override
    public void complete() {

    }

    @OnClick({R.id.fl_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_submit:
                // A null or empty id means there is no valid load, so the user is asked to refresh
                // instead of the payout screen opening.
                if (TextUtils.isEmpty(earningsId)) {
                    ToastUtils.showShort("数据已经失效，请刷新");
                    return;
                }
                Intent intent = new Intent(this, BankPayActivity.class);
                // This screen always sends tradeType 2, while EarningsActivity sends 1 or 3
                // depending on its list.
                intent.putExtra("tradeType", 2);
                intent.putExtra("earningsId", earningsId);
                startActivityForResult(intent, 0x110);
                break;
        }
    }

    @Override
    public void showError(int code, String msg) {
        disMissDialog();
        // Clearing the id forces a successful reload before the next submit; bl is null-checked
        // because unbind clears it.
        earningsId = null;
        if (bl != null) {
            bl.setRefreshCompleted();
        }
        ToastUtils.showShort("" + msg);
    }
}
