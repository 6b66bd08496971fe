/*
 * Feedback form: the user types a description into etBugInfo and submits it through
 * ServiceSupportPresenter.postBug with the stored token, the "seller" intent extra and the stored
 * buyer id. The submit button is hidden while the field is empty, text over 250 characters is
 * refused before sending, and the locked flag blocks a second submit until postBugSus or showError
 * clears it. Touching outside a focused text field hides the keyboard.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.ServiceSupportContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.persenter.ServiceSupportPresenter;

public class FeedbackActivity extends BaseActivity<ServiceSupportContract.View, ServiceSupportContract.Presenter> implements ServiceSupportContract.View {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.et_bug_info)
    EditText etBugInfo;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Set in postBug and cleared in both result callbacks; while it is true a tap on submit only
     * shows a toast.
     */
    private boolean locked;

    @Override
    protected ServiceSupportContract.Presenter initPresenter() {
        mPresenter=new ServiceSupportPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public void initWindow() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(FeedbackActivity.this, ContextCompat.getColor(FeedbackActivity.this, R.color.app_color), false);
        // Starts hidden; the watcher shows it while the field has text, e.g. typing one character
        // shows it and deleting that character hides it again.
        tvSubmit.setVisibility(View.GONE);
        etBugInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    tvSubmit.setVisibility(View.GONE);
                } else {
                    tvSubmit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initDatas() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前焦点控件
            View v = getCurrentFocus();
            //判断点击事件是否由EditText分发的
            if (isShouldHideKeyboard(v, ev)) {
                //隐藏输入法键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 当前焦点view 触屏的位置
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // A touch exactly on the field's edge fails the strict comparisons, counts as outside and
        // hides the keyboard.
        if (v != null && (v instanceof EditText)) {//判断焦点控件是否是EditText
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @OnClick({R.id.fl_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_submit:
                // The length check runs before the lock check, so a too-long text is refused even
                // during a request; 250 characters pass and 251 do not.
                if (etBugInfo.getText().toString().length()>250){
                    ToastUtils.showShort("最多输入250字");
                    return;
                }
                if (!locked){
                    postBug();
                }else{
                    ToastUtils.showShort("正在发表优化内容");
                }
                break;
        }
    }

    private void postBug() {
        showDialog();
        locked=true;
        // The seller comes from the launching intent's "seller" extra, while token and buyer id
        // are read from the default SPUtils preferences.
        mPresenter.postBug(SPUtils.getInstance().getString("token"),getIntent().getStringExtra("seller"),SPUtils.getInstance().getString("buyer_id"),etBugInfo.getText().toString());
    }

    @Override
    public void postBugSus(NormalSusModel model) {
        disMissDialog();
        locked = false;
        // On success the server message is shown and the screen closes without setting a result.
        ToastUtils.showShort(""+model.getMsg());
        finish();
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError(int code, String errorMsg) {
        disMissDialog();
        locked = false;
        ToastUtils.showShort(""+errorMsg);
        if(errorMsg!=null&&(errorMsg.equals("您的登录已过期,请重新登录")||errorMsg.equals("您的账号可能在另一台手机上登录,无法继续操作"))){
            toLogin();
        }
    }
}
