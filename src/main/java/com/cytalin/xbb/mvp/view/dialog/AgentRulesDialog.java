/*
 * Shows the dialog_agent_rules layout as a centered dialog whose only wired control is a confirm
 * button that dismisses it. initOnStart sizes the window as a square 79% of the screen width,
 * dimmed at 0.4 behind it.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseDialogV4;

public class AgentRulesDialog extends BaseDialogV4 {
    @Override
    protected void initView(View view) {
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        // Tapping confirm is the only way this code closes the dialog; the back key is left to
        // default handling.
        tv_confirm.setOnClickListener(view1 -> {
            dismiss();
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void config(Dialog dialog) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Both branches return false, so the back key is never consumed here and the
                // dialog's own back handling still runs.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {


                    return false; //默认返回 false
                }

                return false;
            }
        });
    }

    @Override
    protected void initOnStart() {
        // Before the fragment has a Dialog there is no window to size, so nothing is done.
        if (getDialog()==null){
            return;
        }
        Window window=getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // On a 1080 px wide screen this gives 853 px, and the height copies it.
        wlp.width= (int) (ScreenUtils.getScreenWidth()*0.79f);
        wlp.height= wlp.width;
        wlp.dimAmount = 0.4f;
        window.setAttributes(wlp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_agent_rules;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }
}
