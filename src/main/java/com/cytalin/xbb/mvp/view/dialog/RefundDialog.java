/*
 * Bottom sheet that builds one row per fixed refund reason at view setup time. A tap on a row
 * gives that reason's text to an optional listener and closes the dialog. Cancel closes without a
 * callback.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseDialogV4;

/**
 * 选择退款原因（底部弹出），选中后回调onItemClick(原因)并关闭
 */
public class RefundDialog extends BaseDialogV4 {
    /**
     * Array order is display order, and each string is exactly what the listener receives.
     */
    private static final String[] REASONS = {"不想要了", "商品缺货", "配送太慢", "地址填写错误", "其他原因"};
    /**
     * When it is null, tapping a reason only closes the dialog.
     */
    private OnTipClickListener tipClickListener;

    @Override
    protected void initView(View view) {
        LinearLayout llReasons = view.findViewById(R.id.ll_reasons);
        // Each iteration has its own reason variable, so each row's click lambda reports its own
        // text.
        for (final String reason : REASONS) {
            // The row is inflated with llReasons as parent but not attached, so it gets that
            // container's layout params and is attached by addView below. The item layout's root
            // must be a TextView or the cast fails.
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_refund_reason, llReasons, false);
            item.setText(reason);
            item.setOnClickListener(v -> {
                if (tipClickListener != null) {
                    tipClickListener.onItemClick(reason);
                }
                dismiss();
            });
            llReasons.addView(item);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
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
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.4f;
        wlp.windowAnimations = R.style.DialogUpAnim;
        window.setAttributes(wlp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_refund;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    public void setTipClickListener(OnTipClickListener tipClickListener) {
        this.tipClickListener = tipClickListener;
    }

    public interface OnTipClickListener {
        void onItemClick(String reason);
    }
}
