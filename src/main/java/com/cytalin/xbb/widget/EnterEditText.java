/*
 * EditText that clears the no-enter-action IME flag when creating its input connection, so the
 * keyboard's enter key can act as the configured action key even when the field is multi-line.
 */
package com.cytalin.xbb.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * 软键盘的回车键总是显示为动作键（搜索/完成），按下时回调OnEditorActionListener
 */
public class EnterEditText extends AppCompatEditText {

    public EnterEditText(Context context) {
        super(context);
    }

    public EnterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // super fills outAttrs first, so the flag is cleared after it runs; clearing it earlier
        // would be overwritten. The connection itself is returned unchanged.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // 多行输入框默认不带动作键，这里去掉该标记
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
