/*
 * Collects an invite code from the user and submits it through the presenter, together with the
 * token and buyer_id read from SPUtils storage. After a successful submit, or when the user taps
 * skip, it opens JoinAgentActivity. The confirm path shows the progress dialog before the request,
 * and both presenter callbacks dismiss it, so each submit pairs one showDialog with one
 * disMissDialog. dispatchTouchEvent hides the soft keyboard when a touch lands outside the focused
 * EditText.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.agent.InputInviteCodeContract;
import com.cytalin.xbb.mvp.model.ConfirmModel;
import com.cytalin.xbb.mvp.persenter.agent.InviteCodePresenter;

/**
 * 输入邀请码
 */
public class InviteInputActivity extends BaseActivity<InputInviteCodeContract.View, InputInviteCodeContract.Presenter> implements InputInviteCodeContract.View {

    /**
     * Assigned by InviteInputActivity_ViewBinding and set back to null by its unbind, so it is
     * only usable between bind and unbind.
     */
    @BindView(R.id.et_invite)
    EditText etInvite;

    @Override
    protected InputInviteCodeContract.Presenter initPresenter() {
        return new InviteCodePresenter();
    }

    @Override
    public void configViews() {
        // Pushes the content view down by the status bar height so the layout is not drawn under
        // the status bar colored on the next line.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_input;
    }


    /**
     * One handler serves all three views, and the switch routes each by its id.
     */
    @OnClick({R.id.fl_back, R.id.tv_confirm, R.id.tv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Blank input returns before showDialog, so no request is sent and no dialog is
                // left open. Text of only spaces is not empty for TextUtils.isEmpty and is
                // submitted as typed.
                if (TextUtils.isEmpty(etInvite.getText().toString())) {
                    ToastUtils.showShort("请输入邀请码");
                    return;
                }
                showDialog();
                mPresenter.inputInviteCode(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("buyer_id"), etInvite.getText().toString());
                break;
            case R.id.tv_skip:
                // Skip opens the join page without calling finish, so this screen stays in the
                // back stack and back returns to it.
                startActivity(new Intent(this, JoinAgentActivity.class));
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture. The
        // event always reaches super afterwards, so taps still reach their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // v is non-null here because isShouldHideKeyboard returns false for a null view.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否点击view,是否需要收起键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window bounds. Example: an EditText at (40, 200) sized 600x100 spans x 40..640 and y
        // 200..300, so a touch at (50, 350) gives true. Because the comparisons are strict, a
        // touch exactly on an edge also counts as outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void inputInviteCodeSus(ConfirmModel model) {
        disMissDialog();
        // A null model shows an empty toast, and navigation happens either way.
        ToastUtils.showShort(model != null ? model.getMessage() : "");
        startActivity(new Intent(this, JoinAgentActivity.class));
    }

    @Override
    public void showError(int errorType, String msg) {
        disMissDialog();
        // String concatenation turns a null msg into the text "null" instead of throwing.
        ToastUtils.showShort("" + msg);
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
