/*
 * Bottom sheet for choosing sex, wired through ButterKnife annotations instead of initView, which
 * is empty. Every handled click, cancel included, ends in dismiss. Only the two choice rows call
 * the optional listener, passing a Constant.Sex value.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytalin.xbb.Constant;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseDialogV4;

/**
 * 性别选择（底部弹出）：男回调1，女回调2，选择后关闭
 */
public class SexSelectDialog extends BaseDialogV4 {
    /**
     * These views are bound by ButterKnife and are not used anywhere else in this class.
     */
    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.tv_wuman)
    TextView tvWuman;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private OnItemClickListener onItemClickListener;

    @Override
    protected void initView(View view) {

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
        return R.layout.dialog_sex_select;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    @OnClick({R.id.tv_man, R.id.tv_wuman, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // The cancel id matches neither case, so it skips the callback and goes straight to the
        // shared dismiss.
        switch (view.getId()) {
            case R.id.tv_man:
                if (onItemClickListener != null) {
                    // The listener gets Constant.Sex.MAN, whatever value that constant holds; the
                    // woman row passes Constant.Sex.WOMAN the same way.
                    onItemClickListener.onItemClick(Constant.Sex.MAN);
                }
                break;
            case R.id.tv_wuman:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(Constant.Sex.WOMAN);
                }
                break;
        }
        // Placed after the switch so that all three views close the dialog.
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int sex);
    }
}
