/*
 * Lets the user choose a new password, checks it on the device and sends it to the server, then
 * starts a fresh main screen when the server accepts it. A confirm click runs four checks in a
 * fixed order. Only if all pass does it show a dialog and call the presenter's setPassword with
 * the stored token, the buyer id and an MD5 hex digest of the password. The presenter reports back
 * through setPasswordSus or showError, and both close that dialog. Separately, every touch is
 * inspected so that tapping outside the focused text field hides the soft keyboard.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.PasswordContract;
import com.cytalin.xbb.mvp.model.ConfirmKeyModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.persenter.PasswordPresenter;

public class PassSetActivity extends BaseActivity<PasswordContract.View, PasswordContract.Presenter> implements PasswordContract.View {
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_pass_confirm)
    EditText etPassConfirm;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @Override
    public void initWindow() {

    }

    @Override
    protected PasswordContract.Presenter initPresenter() {
        // Attaching this activity as the view is what routes the presenter's setPasswordSus and
        // showError results back to this screen.
        mPresenter = new PasswordPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public void configViews() {
        // Pushes the content view down by the status bar height, so the layout starts below the
        // status bar, which is then filled with the app colour.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));

        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
    }

    @Override
    public void initDatas() {

    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pass_set;
    }

    @Override
    public void getPassCodeSus(ConfirmKeyModel data) {

    }

    @Override
    public void updatePasswordSus(NormalSusModel data) {

    }

    @Override
    public void setPasswordSus(NormalSusModel data) {
        // Closes the progress dialog that the confirm branch of onViewClicked opened before
        // calling the presenter.
        disMissDialog();

        Intent intent = new Intent(PassSetActivity.this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK makes MainActivity the root of an empty task, so Back
        // cannot return here or to any earlier screen; finish() then ends this instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(int errorCode, String msg) {
        disMissDialog();
        // Concatenating with an empty string means a null message is shown as the text "null"
        // rather than being passed on as null.
        ToastUtils.showShort(""+msg);
    }

    @Override
    public void complete() {

    }


    @OnClick({R.id.tv_confirm, R.id.fl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Checks run in order (empty, shorter than 6, confirmation empty, mismatch), and
                // each shows one toast and stops. For example, "12345" fails the length check
                // before the confirmation is even looked at.
                if (TextUtils.isEmpty(etPass.getText().toString())) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                if(etPass.getText().toString().length()<6){
                    ToastUtils.showShort("密码至少输入6位");
                    return;
                }
                if (TextUtils.isEmpty(etPassConfirm.getText().toString())) {
                    ToastUtils.showShort("请再次输入密码");
                    return;
                }
                if(!etPass.getText().toString().equals(etPassConfirm.getText().toString())){
                    ToastUtils.showShort("两次密码输入不匹配");
                    return;
                }

                showDialog();
                // Only the MD5 hex digest of the password leaves the device. Token and buyer_id
                // come from the default SPUtils store, where they were saved earlier.
                mPresenter.setPassword(SPUtils.getInstance().getString("token"),SPUtils.getInstance().getString("buyer_id"), EncryptUtils.encryptMD5ToString(etPass.getText().toString()));
                break;
            case R.id.fl_back:
                finish();
                break;
        }
    }

    //收起键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, so drags and lifts inside the same gesture never
        // trigger a second hide request.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // v cannot be null here, because isShouldHideKeyboard returns false for a null
                // view.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch that
        // caused it.
        return super.dispatchTouchEvent(ev);
    }

    // 判定是否需要隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Any focus that is not an EditText, including no focus at all, leaves the keyboard alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The field's bounds come from its position in the window, which matches the window
            // coordinates of the event's getX and getY. Example: a field at (40, 300) that is 400
            // by 120 spans x 40 to 440 and y 300 to 420.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the field's edge counts as outside
            // and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
