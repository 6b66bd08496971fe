/*
 * Lists agent types from the presenter in a pull-to-refresh list and starts payment for the chosen
 * type by Alipay or WeChat. configViews sets up the BounceLayout and adapter, then requests the
 * types. getAgentTypesSus stores them in agents, and the confirm listener searches that list for
 * the price. On the Alipay path, the presenter returns an order string and aliPay runs PayTask on
 * a worker thread. The result is posted to mHandler, which opens MyInviteCodeActivity on success.
 * On the WeChat path, the WxPayModel is handed to PayHelper, and that result is not handled in
 * this class.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blcodes.views.refresh.BounceCallBack;
import com.blcodes.views.refresh.BounceLayout;
import com.blcodes.views.refresh.ForwardingHelper;
import com.blcodes.views.refresh.NormalBounceHandler;
import com.blcodes.views.refresh.header.DefaultHeader;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.JoinAgentAdapter;
import com.cytalin.xbb.alipay.PayResult;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.agent.PayAgentContract;
import com.cytalin.xbb.mvp.model.JoinAgentModel;
import com.cytalin.xbb.mvp.model.WxPayModel;
import com.cytalin.xbb.mvp.persenter.agent.AgentPayPresenter;
import com.cytalin.xbb.utils.PayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加入合伙人
 */
public class JoinAgentActivity extends BaseActivity<PayAgentContract.View, PayAgentContract.Presenter> implements PayAgentContract.View {

    @BindView(R.id.rv_join)
    RecyclerView rvJoin;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;
    /**
     * The adapter holds the user's selection, meaning the agent type id and the pay type, which
     * the confirm listener reads.
     */
    private JoinAgentAdapter agentAdapter;
    /**
     * Replaced by each successful load and empty until then, so a confirm before any load finds no
     * price and sends "".
     */
    private List<JoinAgentModel.DataBean> agents = new ArrayList<>();

    @Override
    protected PayAgentContract.Presenter initPresenter() {
        return new AgentPayPresenter();
    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        // Only a refresh header is attached; the footer is null and startLoadingMore is empty, so
        // there is no load-more.
        bl.setHeaderView(new DefaultHeader(this), flRoot);
        bl.setFooterView(null, flRoot);
        bl.setBounceHandler(new NormalBounceHandler(), rvJoin);
        bl.setEventForwardingHelper((downX, downY, moveX, moveY) -> !ForwardingHelper.isXMore(downX, downY, moveX, moveY));
        bl.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                // Pull-to-refresh repeats the type request; the success callback and showError
                // both call setRefreshCompleted to end the animation.
                mPresenter.getAgentTypes();
            }

            @Override
            public void startLoadingMore() {

            }
        });

        agentAdapter = new JoinAgentAdapter(this);
        agentAdapter.setListener(new JoinAgentAdapter.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                // The selection is rejected both when it is empty and when the adapter reports the
                // value "none".
                if (TextUtils.isEmpty(agentAdapter.getAgentType())) {
                    ToastUtils.showShort("请选择合伙人类型");
                    return;
                }
                if (agentAdapter.getAgentType().equals("none")) {
                    ToastUtils.showShort("请选择合伙人类型");
                    return;
                }
                // 所选代理类型的价格（分）
                String money = "";
                // The scan does not break, so with duplicate ids the last match wins. With no
                // match, money stays "". Example: a matching agent with price 9900 gives money
                // "9900".
                for (JoinAgentModel.DataBean agent : agents) {
                    if (agent.getId().equals(agentAdapter.getAgentType())) {
                        money = "" + agent.getPrice();
                    }
                }
                // Any pay type other than the two constants shows a toast without showing the
                // dialog, so there is nothing to dismiss.
                if (agentAdapter.getPayType() == Constant.PayType.ALIPAY) {
                    showDialog();
                    mPresenter.payAgentAli(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"), agentAdapter.getAgentType(), money);
                } else if (agentAdapter.getPayType() == Constant.PayType.WEIXIN) {
                    showDialog();
                    mPresenter.payAgentWX(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"), agentAdapter.getAgentType(), money);

                } else {
                    ToastUtils.showShort("请选择支付类型");
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvJoin.setAdapter(agentAdapter);
        rvJoin.setLayoutManager(manager);
        // The first load shows the dialog; getAgentTypesSus or showError dismisses it.
        showDialog();
        mPresenter.getAgentTypes();
    }

    @Override
    public void initDatas() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_agent;
    }

    @OnClick(R.id.fl_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
        }
    }


    /**
     * The message code that marks a payment result; handleMessage ignores every other code.
     */
    private static final int SDK_PAY_FLAG = 0x110;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(JoinAgentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(JoinAgentActivity.this, MyInviteCodeActivity.class);
                        // The intent carries no main_tag extra, so MyInviteCodeActivity shows its
                        // back-to-main button. This activity is not finished.
                        startActivity(intent);
                    } else {
                        Toast.makeText(JoinAgentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void payAgentAliSus(String data) {
        disMissDialog();
        aliPay(data);
    }

    @Override
    public void payAgentWXSus(WxPayModel model) {
        disMissDialog();
        DDShopApplication.WX_Flag = 1000;
        new PayHelper().startWeChatPay(this, model);
    }

    @Override
    public void getAgentTypesSus(JoinAgentModel model) {
        disMissDialog();
        // bl is set to null by unbind, and a response arriving after that would otherwise throw
        // here.
        if (bl != null) {
            bl.setRefreshCompleted();
        }
        // A null model or null data leaves both the previous list and the adapter unchanged.
        if (model != null && model.getData() != null) {
            // agents and the adapter receive the same list reference.
            agents = model.getData();
            agentAdapter.setJoinAgents(model.getData());
        }
    }

    @Override
    public void showError(int errorType, String msg) {
        disMissDialog();
        ToastUtils.showShort("" + msg);
        if (bl != null) {
            bl.setRefreshCompleted();
        }
    }

    /**
     * 支付宝支付业务
     */
    private void aliPay(String orderInfo) {
        // payV2 is a blocking call, so it runs off the main thread, and its result returns through
        // mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(JoinAgentActivity.this);
                //调用payV2方法，实现支付功能。
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Logs the full result map under the tag "msp".
                Log.i("msp", result.toString());
                // SDK_PAY_FLAG as what is what routes this message into the success/failure branch
                // of handleMessage.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void initWindow() {

    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void complete() {

    }
}
