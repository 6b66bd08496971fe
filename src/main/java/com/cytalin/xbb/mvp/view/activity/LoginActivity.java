/*
 * Runs the login screen: two tabs switch between a password panel and an SMS-code panel, and a
 * shared phone field reformats digits into 3-4-4 groups while the user types. Clicks are checked
 * locally (phone pattern, password length, code presence) and then handed to the presenter, which
 * reports back through View callbacks such as getCodeSus and loginSus. Requesting a code starts a
 * 60-second timer that blocks new requests and stores the returned message id, which code login
 * needs. Successful login writes the token and buyer details to SPUtils and opens MainActivity,
 * and touches outside the focused EditText hide the keyboard.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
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
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.LoginContract;
import com.cytalin.xbb.mvp.model.ConfirmKeyModel;
import com.cytalin.xbb.mvp.model.LoginModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.persenter.LoginPresenter;
import com.cytalin.xbb.mvp.view.activity.agent.AgentLoginActivity;

/**
 * BaseActivity is parameterised with the contract's View and Presenter types, and this activity is
 * itself the View the presenter calls back.
 */
public class LoginActivity extends BaseActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View {

    @BindView(R.id.iv_login_bg)
    ImageView ivLoginBg;//头背景
    @BindView(R.id.tl_login)
    TabLayout tlLogin;
    @BindView(R.id.fl_edit_area)
    FrameLayout flEditArea;//输入操作区域的背景
    @BindView(R.id.rl_pass)
    RelativeLayout rlPass;//密码
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;//验证码
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.iv_change)
    ImageView ivChange;
    @BindView(R.id.et_confirm_code)
    EditText etConfirmCode;
    @BindView(R.id.fl_confirm_get)
    FrameLayout flConfirmGet;
    @BindView(R.id.tv_get_confirm)
    TextView tvGetConfirm;
    @BindView(R.id.rl_login_agent)
    RelativeLayout rlLoginAgent;//代理入口

    /**
     * True while etPass is masked; only the fl_hidden click flips it.
     */
    private boolean isHidden = true;//密码状态
    /**
     * When true, the back button opens MainActivity before finishing instead of just finishing.
     */
    private boolean back2Main = false;//是否返回主页

    @Override
    public void initWindow() {

    }

    @Override
    protected LoginContract.Presenter initPresenter() {
        // The presenter is attached to this activity here, so its results come back through the
        // View callbacks below.
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void configViews() {
        requestHeight();
        tlLogin.addTab(tlLogin.newTab().setText("密码登录"));
        tlLogin.addTab(tlLogin.newTab().setText("验证码登录"));
        // Selecting a tab shows its panel and unselecting hides it; position 0 is the password tab
        // added first, and any other position is the code tab.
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
        //监听手机号码输入框的变化
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field has nothing to format, and returning here keeps a cleared field
                // from being rewritten.
                if (s == null || s.length() == 0)
                    return;
                // Rebuilds the text so spaces sit only at indices 3 and 8 (3-4-4 groups): stray
                // spaces elsewhere are dropped, and when a non-space lands at length 4 or 9 a
                // space is inserted before it. Example: s = "1381" becomes "138 1".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Rewrites only when formatting changed; setText re-enters this listener, and the
                // second pass finds the text already formatted, which ends the recursion.
                if (!sb.toString().equals(s.toString())) {
                    // Cursor placement starts just after the edit point. Typing 1 at start 3 of
                    // "138" gives "138 1" with a space at index 3, so before == 0 moves index from
                    // 4 to 5, just after the new digit. A one-character deletion steps the index
                    // back one instead.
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
                    // Clamped so the selection never exceeds the new text length.
                    etPhone.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etPhone.getText().toString()))
                    return;
                etPhone.getText().toString().trim().length();
            }
        });

    }

    /**
     * Sizes the header to 43% of screen width and the input area to 1.263 times the width less
     * 72dp, then pulls the input area 36dp up over the header. Example at 1080px width and density
     * 3: header 464px, area (1080-216)*1.263 = 1091px, top margin 464-108 = 356px. The casts
     * require both views to sit in a FrameLayout.
     */
    private void requestHeight() {
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) ivLoginBg.getLayoutParams();
        bgParams.height = (int) (ScreenUtils.getScreenWidth() * 0.43f);
        ivLoginBg.setLayoutParams(bgParams);

        FrameLayout.LayoutParams editAreaParams = (FrameLayout.LayoutParams) flEditArea.getLayoutParams();
        editAreaParams.height = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(72)) * 1.263f);
        editAreaParams.topMargin = bgParams.height - SizeUtils.dp2px(36);
        flEditArea.setLayoutParams(editAreaParams);
    }

    @Override
    public void initDatas() {
        // Callers that want back to return to the home screen pass back_to_main = true; when the
        // extra is absent it defaults to false.
        back2Main = getIntent().getBooleanExtra("back_to_main", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer touch tvGetConfirm after the
        // activity is destroyed.
        timer.cancel();
    }

    /**
     * One click handler for all seven bound views; the binding class routes each view's click
     * here.
     */
    @OnClick({R.id.fl_back, R.id.ll_register, R.id.ll_forget_pass, R.id.tv_login, R.id.fl_hidden, R.id.fl_confirm_get, R.id.rl_login_agent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_login_agent://代理人登录
                startActivity(new Intent(this, AgentLoginActivity.class));
                break;
            case R.id.fl_confirm_get://获取验证码时判断手机号是否正确
                // Spaces added by the phone formatter are stripped before validation and before
                // sending.
                if (RegexUtils.isMobileExact(etPhone.getText().toString().replace(" ", ""))) {
                    if (!canGetCode)//60倒计时
                        return;
                    // The dialog is dismissed again in getCodeSus or showError.
                    showDialog();
                    mPresenter.getCode(etPhone.getText().toString().replace(" ", ""));
                } else {
                    ToastUtils.showShort("请输入正确手机号");
                }
                break;
            case R.id.fl_back:
                //返回
                if (back2Main) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.ll_register:
                //跳转到注册
                startActivityForResult(new Intent(this, RegisterActivity.class), Constant.IntentRequest.REGISTER);
                break;
            case R.id.ll_forget_pass:
                //忘记密码
                startActivityForResult(new Intent(this, UpdatePassActivity.class), Constant.IntentRequest.PASS);
                break;
            case R.id.fl_hidden:
                if (isHidden) {
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivChange.setBackgroundResource(R.drawable.pass_visible);
                    isHidden = false;
                } else {
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivChange.setBackgroundResource(R.drawable.pass_invisible);
                    isHidden = true;
                }
                etPass.setSelection(etPass.getText().length());//设置光标在文本的结尾
                break;
            case R.id.tv_login:
                // Each branch runs only when its panel is visible; the tab listener hides the
                // other panel when tabs switch.
                if (rlPass.getVisibility() == View.VISIBLE) {
                    //判断账号密码是否有问题
                    if (checkNull())
                        return;
                    // The password is sent as its MD5 hex string rather than the typed text.
                    login(etPhone.getText().toString().replace(" ", ""), EncryptUtils.encryptMD5ToString(etPass.getText().toString()));
                }
                if (rlConfirm.getVisibility() == View.VISIBLE) {
                    if (!RegexUtils.isMobileExact(etPhone.getText().toString().replace(" ", ""))) {
                        ToastUtils.showShort("请输入正确手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(etConfirmCode.getText())) {
                        ToastUtils.showShort("请输入验证码");
                        return;
                    }
                    // msgId is set only in getCodeSus, so code login is refused until a code
                    // request has succeeded.
                    if (TextUtils.isEmpty(msgId)) {
                        ToastUtils.showShort("验证码出现问题");
                        return;
                    }
                    showDialog();
                    //验证码码登录
                    mPresenter.loginByCode(etPhone.getText().toString().replace(" ", ""), msgId, etConfirmCode.getText().toString());
                }
                break;
        }
    }

    /**
     * Shared by the password branch and onActivityResult; it does nothing if the mobile or the
     * hashed password string is empty, and otherwise shows the progress dialog and calls the
     * presenter.
     */
    private void login(String mobile, String pass) {
        //手机登录
        if (TextUtils.isEmpty(mobile))
            return;
        if (pass.isEmpty())
            return;
        showDialog();
        mPresenter.login(mobile, pass);
    }

    /**
     * Returns true when the password form is invalid, after toasting the first failing rule in
     * this order: empty phone, bad phone pattern, empty password, fewer than 6 characters.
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
     * On each finger-down, hides the soft keyboard if the touch lands outside the focused
     * EditText; the event still goes to super, so the touched view receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
     * Returns true only when v is an EditText and the touch lies outside its on-window rectangle.
     * The comparisons are strict, so a touch exactly on an edge counts as outside; null or
     * non-EditText focus returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        //判断得到的焦点控件是否包含EditText
        if (v != null && (v instanceof EditText)) {
            //得到输入框在窗口中上下左右的位置
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // 保留点击EditText的事件
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration and password reset both return mobile and pass extras; the plain password
        // is hashed with MD5, as on the password tab, before logging in.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constant.IntentRequest.REGISTER:
                case Constant.IntentRequest.PASS:
                    if (data == null)
                        return;
                    //从注册或忘记密码页面获取手机号和密码进行登录
                    login(data.getStringExtra("mobile"), EncryptUtils.encryptMD5ToString(data.getStringExtra("pass")));
                    break;
            }
        }
    }

    /**
     * The completion, find-password, register and pass-code callbacks have no effect on this
     * screen.
     */
    @Override
    public void complete() {

    }

    @Override
    public void showError(int errorCode, String msg) {
        disMissDialog();
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to the toast.
        ToastUtils.showShort(msg + "");
    }

    @Override
    public void getCodeSus(ConfirmKeyModel model) {
        disMissDialog();
        // time equals 59 only when no countdown is running, because onTick decrements it at once
        // and onFinish resets it; a repeated success therefore does not restart a running timer.
        if (time == 59) {
            timer.start();
            canGetCode = false;
        }
        if (model == null || model.getData() == null)
            return;
        msgId = model.getData().getMsgId();//短信id
    }

    @Override
    public void loginSus(LoginModel model) {
        //登录成功
        disMissDialog();
        // Profile data is stored only when present, but the navigation below runs whatever the
        // response contains.
        if (model != null && model.getData() != null) {
            //记录用户token
            SPUtils.getInstance().put("token", "" + model.getData().getToken());
            if (model.getData().getBuyer() != null) {
                //记录用户信息
                SPUtils.getInstance().put("buyer_id", "" + model.getData().getBuyer().getId());
                SPUtils.getInstance().put("user_name", model.getData().getBuyer().getNickName());
                // The head image path from the server is stored with a fixed image host prepended.
                SPUtils.getInstance().put("head_img", "http://www.shop.example/image" + model.getData().getBuyer().getHeadImg());
                SPUtils.getInstance().put("user_phone", model.getData().getBuyer().getMobile());
                SPUtils.getInstance().put("signature", model.getData().getBuyer().getSignature());
                SPUtils.getInstance().put("sex", model.getData().getBuyer().getSex());
                SPUtils.getInstance().put("ddb", model.getData().getBuyer().getDdb());
                /*
                 *  代理信息
                 *  通过 isAgent 和 agentType 这两个字段判定当前用户是否是代理人
                 */
                boolean isAgent = model.getData().getBuyer().getIsAgent();
                SPUtils.getInstance().put("isAgent", isAgent);
                SPUtils.getInstance().put("agentType", model.getData().getBuyer().getAgentType());
            }
        }
        //跳转到主页
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task removes this screen and everything below it, so back from the home
        // screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void findPassSus(NormalSusModel model) {

    }

    @Override
    public void registerSus(NormalSusModel model) {

    }

    @Override
    public void loginSusByCode(LoginModel model) {
        disMissDialog();
        //验证码登录成功
        if (model != null && model.getData() != null) {
            SPUtils.getInstance().put("token", "" + model.getData().getToken());
            if (model.getData().getBuyer() != null) {
                SPUtils.getInstance().put("buyer_id", "" + model.getData().getBuyer().getId());
                SPUtils.getInstance().put("user_name", model.getData().getBuyer().getNickName());
                SPUtils.getInstance().put("head_img", "http://www.shop.example/image" + model.getData().getBuyer().getHeadImg());
                SPUtils.getInstance().put("user_phone", model.getData().getBuyer().getMobile());
                SPUtils.getInstance().put("signature", model.getData().getBuyer().getSignature());
                SPUtils.getInstance().put("sex", model.getData().getBuyer().getSex());
                SPUtils.getInstance().put("ddb", model.getData().getBuyer().getDdb());
                /*
                 *  代理信息
                 *  通过 isAgent 和 agentType 这两个字段判定当前用户是否是代理人
                 */
                boolean isAgent = model.getData().getBuyer().getIsAgent();
                SPUtils.getInstance().put("isAgent", isAgent);
                SPUtils.getInstance().put("agentType", model.getData().getBuyer().getAgentType());
            }
            // An account with a password replaces the task with MainActivity; a password-less
            // account gets PassSetActivity without finishing this screen, which stays underneath.
            if (model.getData().isHasPassword()) {
                //有密码,直接登录
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                //无密码,跳转到密码设置界面
                startActivity(new Intent(this, PassSetActivity.class));
            }
        }
    }

    @Override
    public void getPassCodeSus(ConfirmKeyModel model) {

    }


    /**
     * 60秒倒计时
     */
    private int time = 59;
    /**
     * Blocks fl_confirm_get clicks while the countdown runs; getCodeSus sets it false and onFinish
     * sets it true.
     */
    private boolean canGetCode = true;
    /**
     * Message id returned after getCode; loginByCode needs it.
     */
    private String msgId;
    /**
     * 60 s in total with 1 s ticks: each tick shows the current time and then decrements it, so
     * the label counts 59, 58 and onward. onFinish restores the label, background, time and
     * canGetCode. The timer is created with the activity, so onDestroy can cancel it even if it
     * never started.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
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
    protected void canceledRequest() {
    }
}
