/*
 * Lets a logged-in user change the password and log out. Requesting a code sends the stored
 * user_phone to the presenter, and getPassCodeSus stores the msgId that comes back. The confirm
 * button checks its inputs and refuses to submit until that msgId is present. It then sends the
 * token, phone, MD5 hex of the old and new passwords, the typed code and the msgId. Logout
 * broadcasts action.exit and calls toLogin, and an error whose message equals either token
 * constant also calls toLogin.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.PasswordContract;
import com.cytalin.xbb.mvp.model.ConfirmKeyModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.persenter.PasswordPresenter;

/**
 * 设置：修改密码（短信验证码发往登录手机号）与退出登录
 */
public class SettingActivity extends BaseActivity<PasswordContract.View, PasswordContract.Presenter> implements PasswordContract.View {
    private EditText etOldPass;
    private EditText etPass;
    private EditText etConfirmCode;
    /**
     * Stays null until a code request returns data. The confirm check refuses to submit without
     * it, and each later successful code request replaces it.
     */
    private String msgId;//验证码返回的id

    @Override
    public void initWindow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected PasswordContract.Presenter initPresenter() {
        return new PasswordPresenter();
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        etOldPass = findViewById(R.id.et_old_pass);
        etPass = findViewById(R.id.et_pass);
        etConfirmCode = findViewById(R.id.et_confirm_code);
        ((TextView) findViewById(R.id.tv_phone)).setText(SPUtils.getInstance().getString("user_phone"));
        // All four buttons share onViewClicked, which switches on the view id.
        for (int id : new int[]{R.id.fl_back, R.id.tv_get_confirm, R.id.tv_confirm, R.id.tv_logout}) {
            findViewById(id).setOnClickListener(this::onViewClicked);
        }
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_get_confirm:
                // The dialog opened here is closed in getPassCodeSus or in showError, whichever
                // the presenter reports.
                showDialog();
                mPresenter.getPassCode(SPUtils.getInstance().getString("user_phone"));
                break;
            case R.id.tv_confirm:
                if (TextUtils.isEmpty(etOldPass.getText())) {
                    ToastUtils.showShort("请输入原密码");
                    return;
                }
                // Only the length is checked: a six-character new password passes and five is
                // rejected. The old password only has to be non-empty.
                if (etPass.getText().length() < 6) {
                    ToastUtils.showShort("密码至少输入6位");
                    return;
                }
                if (TextUtils.isEmpty(etConfirmCode.getText())) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // Blocks submitting a typed code before any code request has returned an id.
                if (TextUtils.isEmpty(msgId)) {
                    ToastUtils.showShort("验证码出现问题");
                    return;
                }
                // Both passwords are hashed with MD5 before they are handed to the presenter,
                // while the code and msgId go as typed.
                showDialog();
                // 参数顺序按PasswordPresenter.updatePassword(token, mobile, oldPwd, newPwd, vcode, msgId)
                mPresenter.updatePassword(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("user_phone"),
                        EncryptUtils.encryptMD5ToString(etOldPass.getText().toString()), EncryptUtils.encryptMD5ToString(etPass.getText().toString()),
                        etConfirmCode.getText().toString(), msgId);
                break;
            case R.id.tv_logout:
                // 通知MainActivity的ExitReceiver关闭首页，再清除登录信息回到登录页
                sendBroadcast(new Intent("action.exit"));
                toLogin();
                break;
        }
    }

    @Override
    public void getPassCodeSus(ConfirmKeyModel model) {
        disMissDialog();
        // A reply with no data closes the dialog but leaves msgId unchanged and shows no toast.
        if (model != null && model.getData() != null) {
            ToastUtils.showShort("" + model.getMsg());
            msgId = model.getData().getMsgId();
        }
    }

    @Override
    public void updatePasswordSus(NormalSusModel model) {
        disMissDialog();
        // Prefixing an empty string turns a null message into the text "null" instead of passing
        // null to the toast.
        ToastUtils.showShort("" + model.getMsg());
        finish();
    }

    @Override
    public void setPasswordSus(NormalSusModel model) {
    }

    @Override
    public void showError(int code, String msg) {
        disMissDialog();
        ToastUtils.showShort("" + msg);
        // The message is compared with equals from the constant's side, so a null msg simply does
        // not match.
        if (Constant.TokenInfo.TOKEN_DISABLED.equals(msg) || Constant.TokenInfo.TOKEN_ERROR.equals(msg)) {
            toLogin();
        }
    }

    @Override
    public void complete() {
    }

    @Override
    protected void canceledRequest() {
    }
}
