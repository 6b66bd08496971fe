/*
 * Shows the user's wallet. During setup it sizes the two summary cards and asks the presenter for
 * wallet data, using the token and buyer_id stored with SPUtils. getWalletDataSus fills in the
 * balance and coupon count. showError sends the user to login for two specific session messages.
 * Tapping a card opens the balance or coupon screen.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.WalletContract;
import com.cytalin.xbb.mvp.model.RechargeModel;
import com.cytalin.xbb.mvp.model.WalletModel;
import com.cytalin.xbb.mvp.model.WxPayModel;
import com.cytalin.xbb.mvp.persenter.WalletPresenter;

import java.text.DecimalFormat;

public class WalletActivity extends BaseActivity<WalletContract.View, WalletContract.Presenter> implements WalletContract.View {


    @BindView(R.id.rl_rest_coin)
    RelativeLayout rlRestCoin;
    @BindView(R.id.rl_rest_money)
    RelativeLayout rlRestMoney;
    @BindView(R.id.tv_rest_count)
    TextView tvRestCount;
    @BindView(R.id.tv_coupon_count)
    TextView tvCouponCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }


    @Override
    protected WalletContract.Presenter initPresenter() {
        mPresenter = new WalletPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }


    @Override
    protected void canceledRequest() {

    }


    @Override
    public void initWindow() {

    }


    @Override
    public void initDatas() {

    }


    @Override
    public void configViews() {
        // Moves the content below the status bar and colours the bar with the app colour.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        requestHeight();
        // The dialog opened here is closed by getWalletDataSus or showError, whichever the
        // presenter calls.
        showDialog();
        mPresenter.getWalletData(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"));
    }

    /**
     * 按屏幕比例设置高度
     */
    private void requestHeight() {
        FrameLayout.LayoutParams restCoinParams = (FrameLayout.LayoutParams) rlRestCoin.getLayoutParams();
        // Both cards get the same height: on a 1080 px screen with density 3, (1080 - 126) *
        // 0.2775 gives 264 px.
        restCoinParams.height = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(42)) * 0.2775f);
        rlRestCoin.setLayoutParams(restCoinParams);

        FrameLayout.LayoutParams restMoneyParams = (FrameLayout.LayoutParams) rlRestMoney.getLayoutParams();
        restMoneyParams.height = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(42)) * 0.2775f);
        rlRestMoney.setLayoutParams(restMoneyParams);
    }

    @OnClick({R.id.fl_back, R.id.rl_rest_coin, R.id.rl_rest_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.rl_rest_coin:
                startActivity(new Intent(this, BalanceActivity.class));
                break;
            case R.id.rl_rest_money:
                startActivity(new Intent(this, DiscountCouponActivity.class));
                break;
        }
    }


    @Override
    public void payByAliSus(String entity) {

    }

    @Override
    public void payByWxSus(WxPayModel wxPayModel) {

    }

    @Override
    public void getRechargeInfoSus(RechargeModel rechargeModel) {

    }

    @Override
    public void getWalletDataSus(WalletModel walletModel) {
        disMissDialog();
        // A null model or null data leaves the fields as they were, though the dialog is still
        // closed.
        if (walletModel != null && walletModel.getData() != null) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            // ddb is shown divided by 100 with two decimals, so 12345 shows as "123.45" and 5
            // shows as "0.05". The undivided ddb value is saved under "ddb".
            tvRestCount.setText(decimalFormat.format((double) walletModel.getData().getDdb() / 100));
            SPUtils.getInstance().put("ddb", walletModel.getData().getDdb());
            tvCouponCount.setText("" + walletModel.getData().getCouponNum());
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        disMissDialog();
        ToastUtils.showShort("" + msg);
        // Only an exact match with one of these two messages (login expired, or account in use on
        // another phone) leads to toLogin. Every other error only shows a toast.
        if (msg != null) {
            if (msg.equals("您的登录已过期,请重新登录") || msg.equals("您的账号可能在另一台手机上登录,无法继续操作")) {
                toLogin();
            }
        }

    }

    @Override
    public void complete() {
    }


}
