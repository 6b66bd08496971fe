/*
 * Shows the agent center. On setup it opens the loading dialog and asks the presenter for data
 * using the stored buyer_id. getAgentMainDataSus then fills one text view with the nickname,
 * invite code, member count and total earnings. Seven buttons share one click handler, which
 * finishes this screen, opens an agent sub-screen, or returns to MainActivity. An error closes the
 * dialog and shows its message as a toast.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.agent.AgentMainContract;
import com.cytalin.xbb.mvp.model.AgentMainModel;
import com.cytalin.xbb.mvp.persenter.agent.AgentMainPresenter;
import com.cytalin.xbb.mvp.view.activity.MainActivity;

/**
 * 代理中心：显示代理数据，进入推广、成员、收益、成交总额、邀请码页面，或返回首页
 */
public class AgentMainActivity extends BaseActivity<AgentMainContract.View, AgentMainContract.Presenter> implements AgentMainContract.View {
    private TextView tvAgentInfo;

    @Override
    public void initWindow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agent_main;
    }

    @Override
    protected AgentMainContract.Presenter initPresenter() {
        return new AgentMainPresenter();
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);
        tvAgentInfo = findViewById(R.id.tv_agent_info);
        // Every id in this array must exist in the layout, because a null from findViewById would
        // throw when its listener is set.
        for (int id : new int[]{R.id.fl_back, R.id.tv_promote, R.id.tv_members, R.id.tv_earnings,
                R.id.tv_deal_total, R.id.tv_invite_code, R.id.tv_to_home}) {
            findViewById(id).setOnClickListener(this::onViewClicked);
        }
        // The request starts as soon as the views are set up. getAgentMainDataSus or showError
        // closes this dialog.
        showDialog();
        mPresenter.getAgentMainData(SPUtils.getInstance().getString("buyer_id"));
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.tv_promote:
                startActivity(new Intent(this, PromoteActivity.class));
                break;
            case R.id.tv_members:
                startActivity(new Intent(this, MyMembersActivity.class));
                break;
            case R.id.tv_earnings:
                startActivity(new Intent(this, EarningsActivity.class));
                break;
            case R.id.tv_deal_total:
                startActivity(new Intent(this, DealTotalActivity.class));
                break;
            case R.id.tv_invite_code:
                // main_tag为true时邀请码页不再显示“返回代理中心”按钮
                startActivity(new Intent(this, MyInviteCodeActivity.class).putExtra("main_tag", true));
                break;
            case R.id.tv_to_home:
                // 代理登录清空了任务栈：首页不在栈中时新建，在栈中时回到它
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP removes the activities above an existing MainActivity
                // and delivers the intent to that instance instead of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Needed when no MainActivity is in the task: CLEAR_TOP then removes nothing, and
                // without this the agent center would stay under the new home screen.
                finish();
                break;
        }
    }

    @Override
    public void getAgentMainDataSus(AgentMainModel model) {
        disMissDialog();
        // A reply without data leaves the text view as the layout set it, after closing the
        // dialog.
        if (model == null || model.getData() == null) {
            return;
        }
        AgentMainModel.DataBean data = model.getData();
        // Total earnings are divided by 100f before being shown in yuan, so a value of 12345 is
        // displayed as 123.45元.
        tvAgentInfo.setText(data.getNickName() + "\n邀请码：" + data.getInvitationCode()
                + "\n成员：" + data.getMemberNum() + "人\n总收益：" + data.getTotalEarnings() / 100f + "元");
    }

    @Override
    public void showError(int code, String msg) {
        disMissDialog();
        // Prefixing an empty string shows a null message as the text "null".
        ToastUtils.showShort("" + msg);
    }

    @Override
    public void complete() {
    }

    @Override
    protected void canceledRequest() {
    }
}
