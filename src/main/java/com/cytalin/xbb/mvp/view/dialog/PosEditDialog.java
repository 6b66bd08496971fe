/*
 * Centred dialog with two text fields that passes both trimmed values to an optional callback on
 * confirm and then closes. Confirm is refused only when both fields are blank, so the callback may
 * get one empty string. Cancel closes without calling back.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseDialogV4;

/**
 * 输入地址的两部分（街道/小区 与 门牌号），确定后回调onConfirm(street, houseNumber)
 */
public class PosEditDialog extends BaseDialogV4 {
    /**
     * Set through setCallBack. When it is null, confirm only validates and closes.
     */
    private CallBack callBack;

    @Override
    protected void initView(View view) {
        EditText etFirst = view.findViewById(R.id.et_pos_first);
        EditText etSecond = view.findViewById(R.id.et_pos_second);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Trimming makes input that is only spaces count as empty.
            String street = etFirst.getText().toString().trim();
            String houseNumber = etSecond.getText().toString().trim();
            // Example: ("", "12") passes and calls back with an empty street, while ("  ", "")
            // shows the toast and leaves the dialog open.
            if (TextUtils.isEmpty(street) && TextUtils.isEmpty(houseNumber)) {
                ToastUtils.showShort("请输入地址");
                return;
            }
            if (callBack != null) {
                callBack.onConfirm(street, houseNumber);
            }
            dismiss();
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void config(Dialog dialog) {

    }

    @Override
    protected void initOnStart() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Width is 85% of the screen width, truncated: a 1080 px screen gives 918 px. No
        // windowAnimations are set, unlike the bottom sheets.
        wlp.width = (int) (ScreenUtils.getScreenWidth() * 0.85f);
        wlp.dimAmount = 0.4f;
        window.setAttributes(wlp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pos_edit;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onConfirm(String street, String houseNumber);
    }
}
