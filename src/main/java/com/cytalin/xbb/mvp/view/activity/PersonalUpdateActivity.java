/*
 * Lets the user edit their nickname, signature, sex and avatar, starting from values cached in
 * SPUtils preferences, and sends the result through PersonalSettingPresenter as multipart form
 * parts. configViews loads the cached values and adds text watchers. checkChange compares the
 * inputs with the cached name and signature, together with the sex flag hasEdit and the avatar
 * flag hasChanged. From that it shows or hides the save button and decides whether leaving needs
 * confirmation. The sex dialog and the picture-selector result set those flags. Preferences are
 * rewritten only in updateUserInfoSus, after the server accepts the update.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.PersonalSettingContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.persenter.PersonalSettingPresenter;
import com.cytalin.xbb.mvp.view.dialog.PersonalPicDialog;
import com.cytalin.xbb.mvp.view.dialog.SexSelectDialog;
import com.cytalin.xbb.mvp.view.dialog.TipDialog;
import com.cytalin.xbb.widget.RoundImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalUpdateActivity extends BaseActivity<PersonalSettingContract.View, PersonalSettingContract.Presenter> implements PersonalSettingContract.View {

    private static final String TAG = PersonalUpdateActivity.class.getSimpleName();
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.riv_header)
    RoundImageView rivHeader;
    @BindView(R.id.fl_header)
    FrameLayout flHeader;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.tv_user_sex)
    TextView tvUserSex;
    @BindView(R.id.et_personal_sign)
    EditText etPersonalSign;
    //图片路径
    private String imgPath;
    /**
     * Stays -1 until configViews reads the stored value, which falls back to Constant.Sex.DEFAULT.
     */
    private int sex = -1;
    //修改后的用户名、签名，以及性别是否改动
    private String userName;
    /**
     * Holds the cached text that checkChange compares against. updateUserInfo overwrites it with
     * the submitted text before the request, so later checks compare against what was submitted.
     */
    private String signature;
    /**
     * True only while the chosen sex differs from the sex stored in preferences.
     */
    private boolean hasEdit;
    //是否更换了头像
    private boolean hasChanged;

    /**
     * Kept so that later taps on the header reuse the same dialog instance.
     */
    private PersonalPicDialog dialogPic;

    @Override
    protected PersonalSettingContract.Presenter initPresenter() {
        this.mPresenter = new PersonalSettingPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_update;
    }

    @Override
    public void initWindow() {
        // Keeps the keyboard closed when the screen opens, even though an EditText could take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        // Moves the content below the status bar, then tints the bar with the app colour.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);

        //用户名
        userName = SPUtils.getInstance().getString("user_name");
        if (!TextUtils.isEmpty(userName))
        {
            etUserName.setText("" + userName);
        }
        signature = SPUtils.getInstance().getString("signature");
        if (!TextUtils.isEmpty(signature))
        {
            etPersonalSign.setText("" + signature);
        }
        // Any value other than MAN or WOMAN leaves the sex label as the layout defines it.
        sex = SPUtils.getInstance().getInt("sex", Constant.Sex.DEFAULT);
        if (sex == Constant.Sex.MAN)
        {
            tvUserSex.setText("男");
        }
        else if (sex == Constant.Sex.WOMAN)
        {
            tvUserSex.setText("女");
        }
        //头像
        imgPath = SPUtils.getInstance().getString("head_img");
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_header).error(R.drawable.default_header);
        // Glide shows default_header while loading and when loading fails, which covers a missing
        // stored path.
        Glide.with(this).load(imgPath).apply(options).into(rivHeader);

        // Both watchers rerun checkChange after every edit, so the save button follows whether
        // anything differs.
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkChange();
            }
        });
        etPersonalSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkChange();
            }
        });
    }

    /**
     * Returns true and shows save if the name or signature text differs from the cached string, or
     * if the sex or avatar flag is set. For example, cached name "Ann" with field text "Anna"
     * gives true. Otherwise save becomes INVISIBLE and keeps its layout space.
     */
    private boolean checkChange()
    {
        if (!etUserName.getText().toString().equals(userName) ||
                !etPersonalSign.getText().toString().equals(signature) ||
                hasEdit || hasChanged)
        {
            tvSave.setVisibility(View.VISIBLE);
            return true;
        }
        else
        {
            tvSave.setVisibility(View.INVISIBLE);
            return false;
        }
    }

    @OnClick({R.id.fl_back, R.id.fl_header, R.id.tv_save, R.id.tv_user_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                // With unsaved changes, back asks first. Positive submits and leaves finishing to
                // updateUserInfoSus; negative discards the edits by finishing.
                if (checkChange())
                {
                    TipDialog dialog = new TipDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("title" , "修改内容未保存，是否提交保存?");
                    dialog.setArguments(bundle);
                    dialog.setTipClickListener(new TipDialog.OnTipClickListener() {
                        @Override
                        public void onPositiveClick() {
                            //提交修改
                            updateUserInfo();
                        }

                        @Override
                        public void onNegativeClick() {
                            finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), TipDialog.class.getSimpleName());
                }
                else
                {
                    finish();
                }
                break;
            case R.id.fl_header:
                if (dialogPic == null)
                {
                    dialogPic = new PersonalPicDialog();
                }
                // The isAdded check stops a second tap from showing the same dialog while it is
                // already attached.
                if (!dialogPic.isAdded())
                {
                    dialogPic.show(getSupportFragmentManager(), PersonalPicDialog.class.getSimpleName());
                }
                break;
            //更新用户信息
            case R.id.tv_save:
                updateUserInfo();
                break;
            //修改性别
            case R.id.tv_user_sex:
                SexSelectDialog sexDialog = new SexSelectDialog();
                sexDialog.show(getSupportFragmentManager(), SexSelectDialog.class.getSimpleName());
                // The choice is compared with the stored sex, not the previous choice, so picking
                // the original value again clears hasEdit.
                sexDialog.setOnItemClickListener(new SexSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int chosenSex) {
                        if (SPUtils.getInstance().getInt("sex", Constant.Sex.DEFAULT) == chosenSex)
                        {
                            hasEdit = false;
                        }
                        else
                        {
                            hasEdit = true;
                        }
                        sex = chosenSex;
                        if (chosenSex == Constant.Sex.MAN)
                        {
                            tvUserSex.setText("男");
                        }
                        else if (chosenSex == Constant.Sex.WOMAN)
                        {
                            tvUserSex.setText("女");
                        }
                        checkChange();
                    }
                });
                break;
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        showDialog();
        // The name and signature are read again from the inputs right after being copied into the
        // fields, so both parts match what updateUserInfoSus will store.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        userName = etUserName.getText().toString();
        signature = etPersonalSign.getText().toString();
        builder.addFormDataPart("nickName", etUserName.getText().toString());
        builder.addFormDataPart("signature", etPersonalSign.getText().toString());
        builder.addFormDataPart("sex", String.valueOf(sex))
                .addFormDataPart("buyerId", SPUtils.getInstance().getString("buyer_id"));
        //图像有变化时
        if (hasChanged)
        {
            File file = new File(imgPath);
            builder.addFormDataPart("headImg", "headImg.png", RequestBody.create(MediaType.parse("image/*"), file));
        }
        // The presenter receives the individual parts of the built body, and the token is passed
        // beside them.
        List<MultipartBody.Part> parts = builder.build().parts();
        mPresenter.updateUserInfo(SPUtils.getInstance().getString("token"), parts);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picture-selector results are handled; any other result leaves the state
        // and the save button untouched.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.test);
                // Picking the image that is already stored counts as no avatar change.
                if (SPUtils.getInstance().getString("head_img").equals(selectList.get(0).getCompressPath()))
                {
                    hasChanged = false;
                }
                else
                {
                    hasChanged = true;
                }
                imgPath = selectList.get(0).getCompressPath();
                Glide.with(this).load(selectList.get(0).getCompressPath()).apply(options).into(rivHeader);
                // After the screen was recreated, the dialog is the one the fragment manager restored.
                if (dialogPic == null)
                {
                    dialogPic = (PersonalPicDialog) getSupportFragmentManager().findFragmentByTag(PersonalPicDialog.class.getSimpleName());
                }
                if (dialogPic != null)
                {
                    // Closes the picture dialog once an image has been chosen.
                    dialogPic.dismiss();
                }
            }
            checkChange();
        }
    }

    /**
     * 下面是点击软键盘之外的地方隐藏软键盘的事件
     */

    /**
     * 重装dispatchTouchEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that starts a gesture is checked, and the event is still passed on, so
        // the tapped view receives it as well.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据焦点判断是不是软键盘显示，不是这隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // True only when a focused EditText exists and the touch lies outside its bounds, both in
        // window coordinates. Touches exactly on an edge count as outside. Example: a field with
        // left 0 and width 300 keeps the keyboard for x=150 and hides it for x=320.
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
    /**
     * 上面是点击软键盘之外的地方隐藏软键盘的事件
     */



    @Override
    public void showError(int errorCode, String msg) {
        disMissDialog();
        ToastUtils.showShort(""+msg);
        // After the toast, exact matches of these two messages send the user to login.
        if (msg != null && (msg.equals("您的登录已过期,请重新登录")
                || msg.equals("您的账号可能在另一台手机上登录,无法继续操作")))
        {
            toLogin();
        }
    }

    @Override
    public void complete() {

    }

    @Override
    public void updateUserInfoSus(NormalSusModel model) {
        disMissDialog();
        //更改存的sp中的信息
        SPUtils.getInstance().put("user_name", userName);
        SPUtils.getInstance().put("head_img", imgPath);
        SPUtils.getInstance().put("signature", signature);
        SPUtils.getInstance().put("sex", sex);
        ToastUtils.showShort(model.getMsg());
        // Reports RESULT_OK with no extras to the screen that started this one.
        setResult(RESULT_OK);
        finish();
    }

}
