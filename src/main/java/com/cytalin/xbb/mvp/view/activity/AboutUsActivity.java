/*
 * Shows a static about page: configViews colours the status bar, fills the version text from the
 * installed app's version name through the scr_version format string, and makes the back button
 * finish the activity. No data is loaded and no request is made, so initPresenter returns null and
 * the window, data and request-cancel hooks stay empty.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.base.BaseContract;

/**
 * 关于我们：应用名称、图标和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public void initWindow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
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
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.scr_version, AppUtils.getAppVersionName()));
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void canceledRequest() {
    }
}
