/*
 * Lets a user reset a password by phone number. It formats the phone field as 3-4-4 digit groups,
 * asks the presenter for an SMS code, then submits the phone, the MD5-hashed password, the code
 * and the message id. The presenter answers through getPassCodeSus, findPassSus or showError, and
 * each of these closes the dialog that showDialog opened before the request. A code request must
 * succeed first because submitting needs its msgId. That request also starts a 60-second
 * countdown, and canGetCode blocks new code requests until it ends. On success the phone and plain
 * password go back to the caller as an OK result and the screen closes.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.LoginContract;
import com.cytalin.xbb.mvp.model.ConfirmKeyModel;
import com.cytalin.xbb.mvp.model.LoginModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.persenter.LoginPresenter;

public class UpdatePassActivity extends BaseActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View {


    @BindView(R.id.iv_login_bg)
    ImageView ivLoginBg;
    @BindView(R.id.fl_edit_area)
    FrameLayout flEditArea;
    @BindView(R.id.rl_pass)
    RelativeLayout rlPass;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_confirm_code)
    EditText etConfirmCode;
    @BindView(R.id.tv_get_confirm)
    TextView tvGetConfirm;
    @BindView(R.id.fl_confirm_get)
    FrameLayout flConfirmGet;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_change)
    ImageView ivChange;
    @BindView(R.id.v_line_phone)
    View vLinePhone;
    @BindView(R.id.iv_phone_tip)
    ImageView ivPhoneTip;
    @BindView(R.id.iv_confirm_tip)
    ImageView ivConfirmTip;
    @BindView(R.id.v_line_confirm)
    View vLineConfirm;
    @BindView(R.id.iv_pass_tip)
    ImageView ivPassTip;
    @BindView(R.id.v_line_pass)
    View vLinePass;
    private String phoneStr;
    private String passStr;
    private String msgId;//验证码返回的id


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_pass;
    }


    @Override
    protected LoginContract.Presenter initPresenter() {
        // The presenter is attached to this view before it is returned, so its callbacks can reach
        // the methods below.
        mPresenter = new LoginPresenter();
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
        requestHeight();
    }

    /**
     * 按屏幕比例设置高度
     */
    private void requestHeight() {
        // Sizes both blocks from the screen width: on a 1080 px wide screen the background is 464
        // px tall.
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) ivLoginBg.getLayoutParams();
        bgParams.height = (int) (ScreenUtils.getScreenWidth() * 0.43f);
        ivLoginBg.setLayoutParams(bgParams);
        FrameLayout.LayoutParams editAreaParams = (FrameLayout.LayoutParams) flEditArea.getLayoutParams();
        // With density 3, 72dp is 216 px, so the edit area is (1080 - 216) * 1.263 = 1091 px tall.
        editAreaParams.height = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(72)) * 1.263f);
        // The top margin is the background height minus 36dp (464 - 108 = 356 px), so the edit
        // area overlaps the bottom 36dp of the background.
        editAreaParams.topMargin = bgParams.height - SizeUtils.dp2px(36);
        flEditArea.setLayoutParams(editAreaParams);
        //手机号码格式
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty field needs no formatting, and the early return also keeps
                // sb.charAt(start) below from running on empty text.
                if (charSequence == null || charSequence.length() == 0)
                    return;

                // Rebuilds the text without stray spaces and puts a space after the 3rd and 7th
                // digits, so "13812345678" becomes "138 1234 5678". A space is kept only at
                // positions 3 and 8, where the format expects one.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < charSequence.length(); i++) {
                    if (i != 3 && i != 8 && charSequence.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(charSequence.charAt(i));
                        // When the builder reaches length 4 or 9 and its last char is a digit, a
                        // space goes in before that digit: "1381" becomes "138 1".
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // setText below fires this listener again, but the rebuilt text then equals the
                // field, so this check ends the recursion.
                if (!sb.toString().equals(charSequence.toString())) {
                    // Works out where the cursor goes. Typing the 4th digit of "1381" gives start
                    // 3 and before 0, and sb.charAt(3) is the inserted space, so index becomes 5,
                    // right after the new digit.
                    int index = start + 1;
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        // A one-char deletion that did not land on a space moves the cursor back
                        // one place from start + 1.
                        if (before == 1) {
                            index--;
                        }
                    }
                    etPhone.setText(sb.toString());
                    etPhone.setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    private boolean isHidden = true;

    @OnClick({R.id.fl_back, R.id.fl_confirm_get, R.id.fl_hidden, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.fl_confirm_get:
                // Spaces added by the formatter are removed before the number is checked ("Please
                // enter a correct phone number"). A code is then requested only while no countdown
                // is running.
                if (!RegexUtils.isMobileExact(etPhone.getText().toString().replace(" ", ""))) {
                    ToastUtils.showShort("请输入正确手机号");
                    return;
                }
                if (!canGetCode)
                    return;
                showDialog();
                mPresenter.getPassCode(etPhone.getText().toString().replace(" ", ""));
                break;
            case R.id.fl_hidden:
                if (isHidden) {
                    // Toggles between plain and masked password text and swaps the eye icon to
                    // match. isHidden records the current state.
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivChange.setBackgroundResource(R.drawable.pass_visible);
                    isHidden = false;
                } else {
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isHidden = true;
                    ivChange.setBackgroundResource(R.drawable.pass_invisible);
                }
                // Moves the cursor back to the end of the text after the transformation changes.
                etPass.setSelection(etPass.getText().length());
                break;
            case R.id.tv_confirm:
                // Checks are made in order: valid phone, non-empty code, a msgId from an earlier
                // code request, and a password of at least 6 chars. The first check that fails
                // shows a toast and stops.
                if (!RegexUtils.isMobileExact(etPhone.getText().toString().replace(" ", ""))) {
                    ToastUtils.showShort("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(etConfirmCode.getText())) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(msgId)) {
                    ToastUtils.showShort("验证码出现问题");
                    return;
                }
                if (TextUtils.isEmpty(etPass.getText())) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                if (etPass.getText().length() < 6) {
                    ToastUtils.showShort("密码至少输入6位");
                    return;
                }
                showDialog();
                // Stores the unformatted phone and the plain password so findPassSus can return
                // them. Only the MD5 hex of the password is sent to the presenter.
                phoneStr = etPhone.getText().toString().replace(" ", "");
                passStr = etPass.getText().toString();
                mPresenter.findPass(phoneStr, EncryptUtils.encryptMD5ToString(passStr), etConfirmCode.getText().toString(), msgId);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down event is checked, and the event is always passed on to super so the
        // touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its window
     * bounds. Because the comparisons are strict, a touch exactly on an edge also counts as
     * outside. It returns false when nothing has focus or the focus is not an EditText.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish do not touch views after the activity is
        // destroyed.
        timer.cancel();
    }

    // 声明一个倒计时的计时器
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetConfirm.setText(time + "秒后重发");
            tvGetConfirm.setBackgroundResource(R.drawable.solid_re_r12_ddd);
            --time;
        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            // Resets time to 59 so getPassCodeSus can start a new countdown, and allows code
            // requests again.
            time = 59;
            tvGetConfirm.setText(getResources().getString(R.string.get_confirm));
            canGetCode = true;
            tvGetConfirm.setBackgroundResource(R.drawable.solid_re_r12_blue);
        }
    };
    /**
     * A value of 59 means no countdown is running: the first tick lowers it to 58 and onFinish
     * sets it back.
     */
    private int time = 59;
    private boolean canGetCode = true;

    @Override
    public void loginSus(LoginModel entity) {

    }

    @Override
    public void loginSusByCode(LoginModel entity) {

    }


    @Override
    public void registerSus(NormalSusModel normalSusModel) {
    }

    @Override
    public void findPassSus(NormalSusModel normalSusModel) {
        disMissDialog();
        // The caller receives the unspaced phone and the plain password under "mobile" and "pass"
        // with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("mobile", phoneStr);
        intent.putExtra("pass", passStr);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getCodeSus(ConfirmKeyModel confirmKeyModel) {

    }

    @Override
    public void getPassCodeSus(ConfirmKeyModel confirmKeyModel) {
        disMissDialog();
        // The countdown starts only when none is running. It starts even when the response below
        // has no data.
        if (time == 59) {
            timer.start();
            canGetCode = false;
        }
        // A null response or null data leaves msgId unchanged, so submission stays blocked if no
        // code id was ever received.
        if (confirmKeyModel == null || confirmKeyModel.getData() == null)
            return;
        ToastUtils.showShort("" + confirmKeyModel.getMsg());
        msgId = confirmKeyModel.getData().getMsgId();
    }

    @Override
    public void complete() {

    }


    @Override
    public void showError(int errorCode, String msg) {
        disMissDialog();
        // The empty-string prefix turns a null msg into the text "null" rather than failing.
        ToastUtils.showShort("" + msg);
    }

}
