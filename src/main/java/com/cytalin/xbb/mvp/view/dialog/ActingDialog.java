/*
 * A loading dialog that centers itself over a light dim and cannot be closed by touching outside.
 * Its dismiss always goes through dismissAllowingStateLoss.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseDialogV4;

/**
 * 加载中对话框。用户按返回键取消它时回调OnDisMissCallBack（调用方借此取消当前请求），
 * 程序自己调用dismiss()关闭时不回调。
 */
public class ActingDialog extends BaseDialogV4 {
    private OnDisMissCallBack callBack;

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void config(Dialog dialog) {
        // Only outside touches are blocked. Back still cancels the dialog, and that cancel is what
        // reaches onCancel below.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initOnStart() {
        // getDialog is null when the fragment has no dialog, so the window setup is skipped.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // A dim of 0.1 keeps the screen behind almost fully visible.
        wlp.dimAmount = 0.1f;
        window.setAttributes(wlp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_acting;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // With no callback set, cancelling only closes the dialog.
        if (callBack != null) {
            callBack.disMiss();
        }
    }

    /**
     * 请求结束时可能已经过了onSaveInstanceState，关闭时允许丢失状态
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public void setCallBack(OnDisMissCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnDisMissCallBack {
        void disMiss();
    }
}
