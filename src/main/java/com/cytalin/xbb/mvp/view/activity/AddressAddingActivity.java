/*
 * Shows a form for a buyer's name, phone and detailed address, filled from an
 * AddressListModel.DataBean passed as "address_obj" when editing and empty otherwise. initDatas
 * sets up phone auto-spacing, the title, the default-address toggle and the address input filter.
 * onViewClicked validates through checkNull, then sends either updateAddress or addAddress to the
 * AddressPresenter attached in initPresenter, with token and buyer_id read from SPUtils. The
 * presenter answers through the AddressContract.View callbacks: addAddressSus and updateAddress
 * close the screen with RESULT_OK, while showError toasts the message and may send the user to
 * login. dispatchTouchEvent hides the keyboard when a touch lands outside the focused EditText.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.AddressContract;
import com.cytalin.xbb.mvp.model.AddressListModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.persenter.AddressPresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressAddingActivity extends BaseActivity<AddressContract.View, AddressContract.Presenter> implements AddressContract.View {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.iv_address_default)
    ImageView ivAddressDefault;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    /**
     * Starts true, so a new address is the default unless the user turns it off. It is overwritten
     * from addressObj in initDatas when editing, and flipped by the toggle icon.
     */
    private boolean defaultAddress = true;//默认地址
    /**
     * Address being edited, or null when adding. Whether it is null decides between updateAddress
     * and addAddress on save.
     */
    private AddressListModel.DataBean addressObj;

    @Override
    protected AddressContract.Presenter initPresenter() {
        mPresenter = new AddressPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_adding;
    }

    @Override
    public void initWindow() {

    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
    }

    @Override
    public void initDatas() {

        //手机号自动增加空格
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) return;
                // Rebuilds the text in a 3-4-4 grouping. Spaces are dropped except at positions 3
                // and 8, and a space is inserted before the 4th and 9th kept characters. For
                // example, "13812345" becomes "138 1234 5".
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
                // setText below re-enters this listener, and text that is already formatted
                // rebuilds to itself, so this comparison ends the recursion. Example: typing "1"
                // after "138" gives "1381" (start 3, before 0). It is rebuilt as "138 1", and the
                // cursor lands at 5, the end.
                if (!sb.toString().equals(s.toString())) {
                    // start + 1 is just after the edited character. If a space now sits at start,
                    // typing (before == 0) steps past it and deleting steps back before it.
                    // Deleting a digit steps back one. A dropped space makes the text shorter, so the
                    // cursor stays within it.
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
                    // Math.min keeps the selection within the rebuilt text, since setSelection
                    // rejects a position past its length.
                    etPhone.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The caller may pass a "title" extra; otherwise the fixed heading (receiving address) is
        // used.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            tvTitle.setText(getIntent().getStringExtra("title"));
        } else {
            tvTitle.setText("收货地址");
        }
        // A non-null "address_obj" switches the screen into edit mode. Only its non-empty fields
        // overwrite the inputs.
        addressObj = (AddressListModel.DataBean) getIntent().getSerializableExtra("address_obj");

        if (addressObj != null) {
            if (!TextUtils.isEmpty(addressObj.getName())) {
                etName.setText(addressObj.getName());
            }
            if (!TextUtils.isEmpty(addressObj.getMobile())) {
                // Going through setText runs the phone watcher, so a stored number is shown with
                // its spaces.
                etPhone.setText(addressObj.getMobile());
            }
            if (!TextUtils.isEmpty(addressObj.getAddress())) {
                etAddress.setText(addressObj.getAddress());
            }
            defaultAddress = addressObj.isIsDefault();
        }
        // The icon shows the flag's starting state; the toggle case in onViewClicked keeps the two
        // in step afterwards.
        if (defaultAddress) {
            ivAddressDefault.setBackgroundResource(R.drawable.toogle_selected);
        } else {
            ivAddressDefault.setBackgroundResource(R.drawable.toogle_unselected);
        }

        //输入框不能输入限制字符
        InputFilter filter = new InputFilter() {
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    ToastUtils.showShort("不能输入特殊字符");
                    return "";
                }
                return null;
            }
        };
        // The character filter runs before LengthFilter(60), which caps the field at 60
        // characters.
        etAddress.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(60)});
    }

    @OnClick({R.id.fl_back, R.id.iv_address_default, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.iv_address_default:
                if (defaultAddress) {
                    ivAddressDefault.setBackgroundResource(R.drawable.toogle_unselected);
                    defaultAddress = false;
                } else {
                    ivAddressDefault.setBackgroundResource(R.drawable.toogle_selected);
                    defaultAddress = true;
                }
                break;
            case R.id.tv_save:
                // checkNull returns true on the first invalid field, after showing its toast, so
                // nothing is sent.
                if (checkNull()) return;
                // The progress dialog is dismissed in addAddressSus, updateAddress or showError.
                showDialog();
                // The presenter takes the default flag as 1 or 0.
                int isDefault;
                if (defaultAddress) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
                // Editing sends the existing id. The phone is sent without the display spaces the
                // watcher added, so "138 1234 5678" goes out as "13812345678".
                if (addressObj != null) {
                    mPresenter.updateAddress(
                            SPUtils.getInstance().getString("token"),
                            addressObj.getId(),
                            SPUtils.getInstance().getString("buyer_id"),
                            etName.getText().toString(),
                            etPhone.getText().toString().replace(" ", ""),
                            etAddress.getText().toString(),
                            isDefault
                    );
                } else {
                    mPresenter.addAddress(
                            SPUtils.getInstance().getString("token"),
                            SPUtils.getInstance().getString("buyer_id"),
                            etName.getText().toString(),
                            etPhone.getText().toString().replace(" ", ""),
                            etAddress.getText().toString(),
                            isDefault
                    );
                }
                break;
        }
    }

    /**
     * Checks run in the order name, phone, address and stop at the first failure, returning true
     * when the form must not be sent. The phone is matched with its spaces removed, so the
     * watcher's formatting does not fail RegexUtils.isMobileExact.
     */
    private boolean checkNull() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtils.showShort("请输入姓名");
            return true;
        }
        if (etName.getText().toString().length() > 10) {

            ToastUtils.showShort("最多输入10个字");
            return true;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString()) || !RegexUtils.isMobileExact(etPhone.getText().toString().replace(" ", ""))) {
            ToastUtils.showShort("请输入正确手机号码");
            return true;
        }
        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            ToastUtils.showShort("请输入详细地址");
            return true;
        }
        if (etAddress.getText().toString().length() > 60) {
            ToastUtils.showShort("最多输入60个字");
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined. Every event is still passed on to super, so views get the
        // touch as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据触摸的位置，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏。
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Focus on anything other than an EditText, or on nothing, leaves the keyboard alone. The
        // bounds come from getLocationInWindow, matching the window coordinates of the
        // activity-level event. The strict comparisons count a touch on the edge as outside.
        // Example: an EditText at (40,200) sized 600x120 spans x 40..640 and y 200..320, so a
        // touch at (300,400) returns true.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void canceledRequest() {

    }

    /**
     * This screen sends no list or delete requests, so this callback and deleteAddressSus have
     * nothing to do.
     */
    @Override
    public void getAddressListSus(AddressListModel model) {

    }

    @Override
    public void addAddressSus(NormalSusModel model) {
        // Success closes the form with RESULT_OK; AddressSettingActivity reloads its list on that
        // result.
        disMissDialog();
        if (model != null) {
            ToastUtils.showShort("" + model.getMsg());
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void deleteAddressSus(NormalSusModel model) {

    }

    @Override
    public void updateAddress(NormalSusModel model) {
        disMissDialog();
        if (model != null) {
            ToastUtils.showShort("" + model.getMsg());
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void complete() {

    }

    @Override
    public void showError(int code, String message) {
        disMissDialog();
        ToastUtils.showShort("" + message);

        // Either of these two server messages (session expired, or account logged in on another
        // phone) also sends the user to log in again.
        if (message != null && (message.equals("您的登录已过期,请重新登录") || message.equals("您的账号可能在另一台手机上登录,无法继续操作"))) {
            toLogin();
        }
    }
}
