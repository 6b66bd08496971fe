/*
 * Shows the members screen as a three-column grid backed by AgentMembersAdapter. initPresenter
 * returns null, and configViews only sets the layout manager and an adapter built from the
 * context. No data is requested from this class. The back button finishes the activity.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.AgentMembersAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.utils.window.BlackWindowHelper;

/**
 * 我的成员
 */
public class MembersMainActivity extends BaseActivity {
    @BindView(R.id.rv_members)
    RecyclerView rvMembers;
    private AgentMembersAdapter agentMembersAdapter;

    @Override
    public void configViews() {
        // Makes the status bar translucent, then switches it to light mode through
        // BlackWindowHelper.
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.translucent));
        BlackWindowHelper.statusBarLightMode(this);
        // The second argument sets the span count, so each row holds three items.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvMembers.setLayoutManager(manager);
        agentMembersAdapter = new AgentMembersAdapter(this);
        rvMembers.setAdapter(agentMembersAdapter);
    }

    @OnClick(R.id.fl_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
        }
    }

    @Override
    public void initDatas() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_members;
    }

    @Override
    public void initWindow() {

    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        // A null presenter, so this class makes no presenter calls.
        return null;
    }

    @Override
    protected void canceledRequest() {

    }
}
