/*
 * Drives the agent login screen, which logs a user in either by phone and password or by phone and
 * verification code. Two tabs choose the mode by showing one input group and hiding the other.
 * Clicks go through onViewClicked, which checks the input, shows a dialog and calls the presenter.
 * The presenter's callbacks dismiss the dialog and, on success, save the account fields to SPUtils
 * preferences and open the next screen. A code request stores the returned msgId, which the code
 * login sends back, and starts a one-minute countdown that blocks new code requests. The register
 * and find-password screens are started for a result, and when they return OK, their phone and
 * password are used to log in at once.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.LoginContract;
import com.cytalin.xbb.mvp.model.ConfirmKeyModel;
import com.cytalin.xbb.mvp.model.LoginModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.persenter.LoginPresenter;

/**
 * Acts both as the Activity and as the presenter's view. A dialog is shown before each presenter
 * call, and loginSus, loginSusByCode, getCodeSus and showError each dismiss it first.
 */
public class AgentLoginActivity extends BaseActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.ll_register)
    LinearLayout llRegister;
    @BindView(R.id.ll_forget_pass)
    LinearLayout llForgetPass;
    @BindView(R.id.tl_login)
    TabLayout tlLogin;
    @BindView(R.id.tv_get_confirm)
    TextView tvGetConfirm;
    @BindView(R.id.rl_pass)
    RelativeLayout rlPass;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.iv_change)
    ImageView ivChange;
    @BindView(R.id.et_confirm_code)
    EditText etConfirmCode;
    /**
     * True while the password field masks its text; flipped by the fl_hidden click.
     */
    private boolean isHidden = true;
    private boolean back2Main = false;
    /**
     * Number of seconds shown on the resend label. onTick shows it and then decrements it, and
     * onFinish resets it to 59. getCodeSus treats the value 59 as meaning no countdown is running.
     */
    private int time = 59;
    /**
     * False from a successful code request until the countdown finishes; while false, taps on
     * fl_confirm_get are ignored.
     */
    private boolean canGetCode = true;

    /**
     * Id returned by the code request. The code login refuses to run while it is empty, and
     * otherwise sends it with the phone and the typed code.
     */
    private String msgId;

    /**
     * Creates the LoginPresenter that backs mPresenter.
     */
    @Override
    protected LoginContract.Presenter initPresenter() {
        return new LoginPresenter();
    }


    @Override
    public void initWindow() {

    }

    @Override
    public void initDatas() {

    }

    /**
     * Counts down 60 seconds in one-second ticks. CountDownTimer calls onTick at once on start, so
     * the label reads 59 first, then 58 and so on, each on a grey background. onFinish restores
     * the label text, the blue background and canGetCode.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            tvGetConfirm.setText(time + "秒后重发");
            tvGetConfirm.setBackgroundResource(R.drawable.solid_re_r12_ddd);
            time--;

        }

        @Override
        public void onFinish() {
            time = 59;
            tvGetConfirm.setText(getResources().getString(R.string.get_confirm));
            canGetCode = true;
            tvGetConfirm.setBackgroundResource(R.drawable.solid_re_r12_blue);
        }
    };

    @Override
    public void configViews() {
        // Adds a top margin equal to the status bar height so the content sits below the coloured
        // bar set on the next line.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        tlLogin.addTab(tlLogin.newTab().setText("密码登录"));
        tlLogin.addTab(tlLogin.newTab().setText("验证码登录"));
        // Password mode is tab position 0 and shows rlPass; the other tab shows rlConfirm.
        // Unselecting a tab hides its group, so only one group is visible after a switch.
        tlLogin.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab.getPosition() == 0) {
                    rlPass.setVisibility(View.VISIBLE);
                } else {
                    rlConfirm.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    rlPass.setVisibility(View.GONE);
                } else {
                    rlConfirm.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the text in groups of 3-4-4 separated by spaces. Spaces are dropped
                // except at index 3 and 8. When the builder reaches length 4 or 9 without a space
                // at the end, one is inserted before the last character. Example: typing a fourth
                // digit into 138 gives 1381, which becomes 138 1, and full input reads 138 1234
                // 5678.
                if (s != null && s.length() != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            sb.append(s.charAt(i));
                            if ((sb.length() == 4 || sb.length() == 9)
                                    && sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                    // Rewrites the text only when formatting changed it. setText fires this
                    // listener again, and on that pass the text already matches, which ends the
                    // recursion.
                    if (!sb.toString().equals(s.toString())) {
                        // Cursor trace for typing the fourth digit: start is 3 and before is 0, so
                        // index starts at 4. sb has a space at 3, so index becomes 5, just after
                        // the new digit. After a deletion (before is 1) where no space sits at
                        // start, index drops back to start.
                        int index = start + 1;
                        if (start < sb.length() && sb.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }

                        etPhone.setText(sb.toString());
                        // Clamped to the new length so the cursor can't be placed past the end of
                        // the text.
                        etPhone.setSelection(Math.min(index, sb.length()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    return;
                }
                String str = etPhone.getText().toString().trim();
                int len = str.length();

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agent_login;
    }

    @Override
    protected void canceledRequest() {

    }


    /**
     * Cancels the countdown so its ticks no longer touch the views once the Activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * A single handler for every clickable view, wired up by the binding class.
     */
    @OnClick({R.id.tv_login, R.id.fl_confirm_get, R.id.ll_register, R.id.ll_forget_pass, R.id.fl_hidden,R.id.fl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // The mode is read from which input group is visible. Password login checks its
                // input with checkNull and sends the MD5 hash of the password rather than its
                // text.
                if (rlPass.getVisibility() == View.VISIBLE) {
                    if (checkNull()) {
                        return;
                    }
                    login(etPhone.getText().toString().replace(" ", ""), EncryptUtils.encryptMD5ToString(etPass.getText().toString()));
                }

                // Code login needs a valid phone, a typed code and the msgId from an earlier code
                // request. The spaces added by the formatter are removed before the phone is
                // checked or sent.
                if (rlConfirm.getVisibility() == View.VISIBLE) {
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

                    showDialog();
                    mPresenter.loginByCode(etPhone.getText().toString().replace(" ", ""), msgId, etConfirmCode.getText().toString());
                }

                break;
            case R.id.fl_confirm_get:
                // The phone is checked before canGetCode, so an invalid number gets a toast even
                // while the countdown runs.
                if (!RegexUtils.isMobileExact(etPhone.getText().toString().replace(" ", ""))) {
                    ToastUtils.showShort("请输入正确手机号");
                    return;
                }
                if (!canGetCode) {
                    return;
                }
                showDialog();

                mPresenter.getCode(etPhone.getText().toString().replace(" ", ""));
                break;
            case R.id.ll_register:
                // Request codes 0x110 and 0x111 tell the two returning screens apart in
                // onActivityResult.
                startActivityForResult(new Intent(this, AgentRegisterActivity.class), 0x110);
                break;
            case R.id.ll_forget_pass:
                startActivityForResult(new Intent(this, AgentFindPassActivity.class), 0x111);
                break;
            case R.id.fl_hidden:
                // Switches between plain and masked display and swaps the eye icon to match.
                if (isHidden) {
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivChange.setBackgroundResource(R.drawable.pass_visible);
                    isHidden = false;
                } else {
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivChange.setBackgroundResource(R.drawable.pass_invisible);
                    isHidden = true;
                }
                // Puts the cursor back at the end of the password after the transformation method
                // changes.
                etPass.setSelection(etPass.getText().length());
                break;
            case R.id.fl_back:
                finish();
                break;
        }
    }

    /**
     * Returns true, after a toast naming the problem, when the password-login input can't be used.
     * That covers an empty phone, a phone that fails the exact mobile check once spaces are
     * removed, an empty password, and a password shorter than 6 characters. Returns false when the
     * caller may log in.
     */
    private boolean checkNull() {
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils.showShort("请输入手机号码");
            return true;
        }
        if (!RegexUtils.isMobileExact(etPhone.getText().toString().replace(" ", ""))) {
            ToastUtils.showShort("请输入正确手机号");
            return true;
        }

        if (TextUtils.isEmpty(etPass.getText())) {
            ToastUtils.showShort("请输入密码");
            return true;
        }

        if (etPass.getText().length() < 6) {
            ToastUtils.showShort("密码至少输入6位");
            return true;
        }

        return false;
    }

    /**
     * Shared by the login button and the returns from register and find-password. It quietly does
     * nothing on an empty phone or password hash; otherwise it shows the dialog and calls the
     * presenter.
     */
    private void login(String phone, String pass) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        if (pass.isEmpty()) {
            return;
        }
        showDialog();

        mPresenter.login(phone, pass);
    }

    /**
     * Only RESULT_OK with non-null data leads to a login. Both request codes read the same mobile
     * and pass extras and hash the password the same way the button path does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x110:
                    if (data == null) {
                        return;
                    }
                    login(data.getStringExtra("mobile"), EncryptUtils.encryptMD5ToString(data.getStringExtra("pass")));
                    break;
                case 0x111:
                    if (data == null) {
                        return;
                    }
                    login(data.getStringExtra("mobile"), EncryptUtils.encryptMD5ToString(data.getStringExtra("pass")));
                    break;
            }
        }
    }

    /**
     * On each ACTION_DOWN, hides the soft keyboard when the focused view is an EditText and the
     * touch falls outside it. The event is still passed on, so the tap also reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View viewClick = this.getCurrentFocus();
            if (this.isShouldHideKeyboard(viewClick, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(viewClick.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused view's rectangle in window coordinates. A null or
     * non-EditText focus returns false. The comparisons are strict, so a touch exactly on an edge
     * counts as outside. Example: a field at left 40 with width 600 has right 640, so a touch at x
     * 700 returns true.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * Saves the token and buyer fields, then routes by isAgent. A non-agent, or a response without
     * data or buyer, opens RegulationActivity and leaves this screen in place. An agent opens
     * AgentMainActivity in a cleared task, and this screen finishes.
     */
    @Override
    public void loginSus(LoginModel data) {
        disMissDialog();
        boolean isMember = false;
        if (data != null && data.getData() != null) {
            // Appending an empty string stores a null token or id as the text null instead of
            // failing.
            SPUtils.getInstance().put("token", data.getData().getToken() + "");
            if (data.getData().getBuyer() != null) {
                SPUtils.getInstance().put("buyer_id", data.getData().getBuyer().getId() + "");
                SPUtils.getInstance().put("user_name", data.getData().getBuyer().getNickName());
                // The stored avatar is a fixed image-host prefix joined to the relative path from
                // the response.
                SPUtils.getInstance().put("head_img", "http://www.shop.example/image" + data.getData().getBuyer().getHeadImg());
                SPUtils.getInstance().put("user_phone", data.getData().getBuyer().getMobile());
                SPUtils.getInstance().put("signature", data.getData().getBuyer().getSignature());
                SPUtils.getInstance().put("sex", data.getData().getBuyer().getSex());
                SPUtils.getInstance().put("ddb", data.getData().getBuyer().getDdb());
                isMember = data.getData().getBuyer().getIsAgent();
                SPUtils.getInstance().put("isAgent", isMember);
                SPUtils.getInstance().put("agentType", data.getData().getBuyer().getAgentType());
            }
        }

        if (!isMember) {
            startActivity(new Intent(AgentLoginActivity.this, RegulationActivity.class));
        } else {
            Intent intent = new Intent(AgentLoginActivity.this, AgentMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            finish();
        }

    }

    /**
     * 验证码登录成功
     */
    @Override
    public void loginSusByCode(LoginModel data) {
        // Handles the code-login result the same way loginSus handles the password one, writing
        // the same keys and taking the same route.
        disMissDialog();
        boolean isMember = false;
        if (data != null && data.getData() != null) {
            SPUtils.getInstance().put("token", data.getData().getToken() + "");
            if (data.getData().getBuyer() != null) {
                SPUtils.getInstance().put("buyer_id", data.getData().getBuyer().getId() + "");
                SPUtils.getInstance().put("user_name", data.getData().getBuyer().getNickName());
                SPUtils.getInstance().put("head_img", "http://www.shop.example/image" + data.getData().getBuyer().getHeadImg());
                SPUtils.getInstance().put("user_phone", data.getData().getBuyer().getMobile());
                SPUtils.getInstance().put("signature", data.getData().getBuyer().getSignature());
                SPUtils.getInstance().put("sex", data.getData().getBuyer().getSex());
                SPUtils.getInstance().put("ddb", data.getData().getBuyer().getDdb());
                isMember = data.getData().getBuyer().getIsAgent();
                SPUtils.getInstance().put("isAgent", isMember);
                SPUtils.getInstance().put("agentType", data.getData().getBuyer().getAgentType());
            }
        }
        if (!isMember) {
            startActivity(new Intent(AgentLoginActivity.this, RegulationActivity.class));
        } else {
            Intent intent = new Intent(AgentLoginActivity.this, AgentMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Registration, find-password and their code requests are not handled on this screen, so these
     * callbacks stay empty.
     */
    @Override
    public void registerSus(NormalSusModel data) {

    }

    @Override
    public void getCodeSus(ConfirmKeyModel data) {
        disMissDialog();
        // Starts the countdown and blocks new requests only when time is 59, meaning no countdown
        // is running. msgId is updated only when the response carries data, so otherwise any
        // earlier msgId stays in place.
        if (time == 59) {
            timer.start();
            canGetCode = false;
        }

        if (data != null && data.getData() != null) {
            msgId = data.getData().getMsgId();
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Closes the dialog for any failed request and toasts the message; a null message shows as
        // the text null.
        disMissDialog();
        ToastUtils.showShort(errorMsg + "");
    }

    @Override
    public void complete() {

    }

    @Override
    public void findPassSus(NormalSusModel data) {

    }

    @Override
    public void getPassCodeSus(ConfirmKeyModel data) {

    }
}
