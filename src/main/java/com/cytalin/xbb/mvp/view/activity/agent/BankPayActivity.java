/*
 * Takes a bank card number and a holder name and submits them, with account values stored in
 * SPUtils, through GetAgentMoneyPresenter. initDatas reads the caller's extras before any click
 * can arrive. The confirm click validates both fields, opens a loading dialog and sends the
 * request. The presenter answers through getAgentMoneySus or showError, and both of them close
 * that dialog.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.agent.GetAgentMoneyContract;
import com.cytalin.xbb.mvp.model.ConfirmModel;
import com.cytalin.xbb.mvp.persenter.agent.GetAgentMoneyPresenter;

/**
 * 银行卡打款
 */

public class BankPayActivity extends BaseActivity<GetAgentMoneyContract.View,GetAgentMoneyContract.Presenter> implements GetAgentMoneyContract.View {
    /**
     * Collects card number and holder name, then sends a payout request of the trade type given
     * by the caller. Success returns RESULT_OK so the caller reloads its list.
     */
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.et_name)
    EditText et_name;
    /**
     * Trade type chosen by the caller and passed as the last request argument; it is 0 when the
     * extra is absent.
     */
    private int type;
    private String earningsId;
    @Override
    protected GetAgentMoneyContract.Presenter initPresenter() {
        return new GetAgentMoneyPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_pay;
    }

    @Override
    public void initWindow() {


    }

    @Override
    public void configViews() {
        // Moves the content view below the status bar, then tints the bar with the app colour.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this,R.color.app_color), false);

    }

    @Override
    public void initDatas() {
        type = getIntent().getIntExtra("tradeType",0);
        // Null when the extra is missing.
        earningsId = getIntent().getStringExtra("earningsId");
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void complete() {

    }


    @OnClick({R.id.fl_back,R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_confirm:
                // An empty field stops the click with a toast before any dialog opens, so a
                // request only leaves with both fields filled; text of only spaces still passes.
                if(TextUtils.isEmpty(et_num.getText().toString())){
                    ToastUtils.showShort("请输入银行卡号");
                    return;
                }
                if(TextUtils.isEmpty(et_name.getText().toString())){
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                showDialog();
                // Token, buyer_id and user_phone are read from the default SPUtils store at click
                // time; the name goes before the card number in this call.
                mPresenter.getAgentMoney(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"),
                        et_name.getText().toString(), SPUtils.getInstance().getString("user_phone"), et_num.getText().toString(), type);
                break;
        }
    }

    @Override
    public void getAgentMoneySus(ConfirmModel model) {
        disMissDialog();
        if(model!=null){
            ToastUtils.showShort(""+model.getMsg());
        }
        // RESULT_OK is set even when model is null, so any success answer makes the caller reload.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void showError(int code, String msg) {
        // The screen stays open with the typed values kept, so the user can send again.
        disMissDialog();
        ToastUtils.showShort(""+msg);
    }
}
