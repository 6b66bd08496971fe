/*
 * Static rules screen with no presenter. configViews only adjusts the status bar, fl_back closes
 * the screen, and tv_confirm opens InviteInputActivity on top of it.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.base.BaseContract;

public class RegulationActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_regulation;
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        // This screen has no presenter, so null is returned, and nothing in this class uses
        // mPresenter.
        return null;
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void initWindow() {
    }

    @Override
    public void configViews() {
        // Pushes the content below the status bar and tints the bar with app_color, as the other
        // agent screens in this package do.
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this,R.color.app_color), false);
    }

    @Override
    protected void canceledRequest() {

    }

    @OnClick({R.id.fl_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_confirm:
               //跳转到输入邀请码页面
                startActivity(new Intent(RegulationActivity.this,InviteInputActivity.class));
                // No finish() follows, so going back from the input screen returns here.
                break;
        }
    }
}
