/*
 * Centred confirm/cancel dialog that shows the "title" argument as its message. Each button
 * notifies an optional listener with its own method and then closes the dialog. config stops
 * outside taps from closing it, so the two buttons always report a choice.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseDialogV4;

/**
 * 提示对话框：参数"title"为提示内容；确定回调onPositiveClick，取消回调onNegativeClick，之后关闭
 */
public class TipDialog extends BaseDialogV4 {
    @BindView(R.id.iv_tip)
    ImageView ivTip;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private OnTipClickListener tipClickListener;

    @Override
    protected void initView(View view) {
        // With no arguments the layout's default text stays. A bundle that lacks "title" sets
        // empty text.
        if (getArguments() != null) {
            tvTitle.setText(getArguments().getString("title", ""));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void config(Dialog dialog) {
        // Without this, a tap on the dimmed area would close the dialog and neither callback would
        // run.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initOnStart() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Width is 80% of the screen width, truncated: 1080 px gives 864 px.
        wlp.width = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        wlp.dimAmount = 0.4f;
        window.setAttributes(wlp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Each id reaches only its own callback, and both then fall through to the shared dismiss.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (tipClickListener != null) {
                    tipClickListener.onNegativeClick();
                }
                break;
            case R.id.tv_confirm:
                if (tipClickListener != null) {
                    tipClickListener.onPositiveClick();
                }
                break;
        }
        dismiss();
    }

    public void setTipClickListener(OnTipClickListener tipClickListener) {
        this.tipClickListener = tipClickListener;
    }

    public interface OnTipClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
