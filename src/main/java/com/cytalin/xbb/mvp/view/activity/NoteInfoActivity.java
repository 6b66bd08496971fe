/*
 * Edits an order note. The text arrives in the note_info extra and is shown in an EditText with
 * the cursor at its end. On save, the text is trimmed and returned under note_new_info with
 * RESULT_OK. Back closes without setting a result, so the caller gets the default canceled result.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.blankj.utilcode.util.BarUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.base.BaseContract;

/**
 * 订单备注：编辑PayActivity传来的note_info，保存后以note_new_info返回
 */
public class NoteInfoActivity extends BaseActivity {

    @Override
    public void initWindow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_info;
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        EditText etNote = findViewById(R.id.et_note);
        // A missing extra gives null, which setText shows as empty, so the selection below is then
        // placed at 0.
        etNote.setText(getIntent().getStringExtra("note_info"));
        etNote.setSelection(etNote.getText().length());
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            Intent data = new Intent();
            // Trimmed, so a note of only spaces comes back as an empty string.
            data.putExtra("note_new_info", etNote.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void canceledRequest() {
    }
}
