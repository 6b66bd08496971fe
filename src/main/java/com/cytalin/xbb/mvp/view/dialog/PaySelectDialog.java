/*
 * Bottom sheet that turns a tap on one of two pay rows into an int code for an optional listener
 * and then closes. Both pay rows go through select, so the callback and the close always happen in
 * the same order. Cancel only closes.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseDialogV4;

/**
 * 选择支付方式（底部弹出）：微信回调onPay(0)，支付宝回调onPay(1)，选择后关闭
 */
public class PaySelectDialog extends BaseDialogV4 {
    /**
     * Set through setListener. When it is null, a tap on a pay row just closes the dialog.
     */
    private OnPaySelectedListener listener;

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.rl_weinxin_pay).setOnClickListener(v -> select(0));
        view.findViewById(R.id.rl_alipay).setOnClickListener(v -> select(1));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * The listener is notified first and the dialog closed after. Callers only ever pass 0 or 1
     * here.
     */
    private void select(int pType) {
        if (listener != null) {
            listener.onPay(pType);
        }
        dismiss();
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
        // Bottom gravity plus MATCH_PARENT width gives a full-width sheet, and dimAmount 0.4 sets
        // how dark the content behind it becomes. The method returns early when there is no
        // Dialog, so the window is never touched in that case.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.4f;
        wlp.windowAnimations = R.style.DialogUpAnim;
        window.setAttributes(wlp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_select;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    public void setListener(OnPaySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPaySelectedListener {
        /**
         * @param pType 0微信，1支付宝
         */
        void onPay(int pType);
    }
}
