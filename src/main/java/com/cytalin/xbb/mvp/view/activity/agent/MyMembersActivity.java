/*
 * Shows the signed-in buyer's members in a three-column grid, with two tab labels that switch
 * between member types. configViews sets up the list and fetches type 1. Each tab click restyles
 * both labels, updates type and fetches again with the stored token and buyer_id. Results arrive
 * through getMembersSus, which fills the adapter, or through showError, which shows the message;
 * both close the loading dialog that is opened before every request.
 */
package com.cytalin.xbb.mvp.view.activity.agent;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.AgentMembersAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.agent.MyMemberContract;
import com.cytalin.xbb.mvp.model.MyMembersModel;
import com.cytalin.xbb.mvp.persenter.agent.MyMemberPresenter;

import java.util.ArrayList;

public class MyMembersActivity extends BaseActivity<MyMemberContract.View,MyMemberContract.Presenter> implements MyMemberContract.View {

    @BindView(R.id.rv_members)
    RecyclerView rvMembers;
    /**
     * Member type sent to the presenter: 1 for the tv_agent tab, which is the default on open, and
     * 2 for tv_user. Only the click handler changes it.
     */
    private int type=1;
    private AgentMembersAdapter agentMembersAdapter;
    @BindView(R.id.tv_agent)
    TextView tv_agent;
    @BindView(R.id.tv_user)
    TextView tv_user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_members;
    }

    @Override
    protected MyMemberContract.Presenter initPresenter() {
        return new MyMemberPresenter();
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void initWindow() {
    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this,R.color.app_color), false);
        // Three columns per row; the adapter alone decides how each member cell looks.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        rvMembers.setLayoutManager(gridLayoutManager);
        // The adapter is created ahead of the first request because getMembersSus fills it without
        // checking whether it exists.
        agentMembersAdapter = new AgentMembersAdapter(this);
        rvMembers.setAdapter(agentMembersAdapter);
        // Paired with disMissDialog in both getMembersSus and showError, so either outcome of the
        // request closes it.
        showDialog();
        // Token and buyer id are read from the default SPUtils store on each call rather than kept
        // in fields, so a value changed elsewhere is used on the next request.
        mPresenter.getMembers(SPUtils.getInstance().getString("token"),SPUtils.getInstance().getString("buyer_id"),type);
    }

    @Override
    public void complete() {

    }

    @OnClick({R.id.fl_back,R.id.tv_agent,R.id.tv_user})
    public void onViewClicked(View v){

        switch (v.getId()){

            case R.id.fl_back:
                finish();
                break;

            case R.id.tv_agent:
                // The selected tab gets white text on the rounded blue background, and the other
                // tab goes back to light gray on a translucent color, so one tab looks active at a
                // time.
                type=1;
                tv_agent.setTextColor(ContextCompat.getColor(this, R.color.color_fff));
                tv_agent.setBackgroundResource(R.drawable.solid_re_r18_blue);
                tv_user.setTextColor(ContextCompat.getColor(this, R.color.color_light_gray));
                tv_user.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
                showDialog();
                // Tapping the tab that is already selected still sends a new request; only the
                // binding's debouncing listener holds back rapid repeats.
                mPresenter.getMembers(SPUtils.getInstance().getString("token"),SPUtils.getInstance().getString("buyer_id"),type);
                break;

            case R.id.tv_user:
                 type=2;
                tv_user.setTextColor(ContextCompat.getColor(this, R.color.color_fff));
                tv_user.setBackgroundResource(R.drawable.solid_re_r18_blue);
                tv_agent.setTextColor(ContextCompat.getColor(this, R.color.color_light_gray));
                tv_agent.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
                showDialog();
                mPresenter.getMembers(SPUtils.getInstance().getString("token"),SPUtils.getInstance().getString("buyer_id"),type);
                break;
        }
    }

    @Override
    public void getMembersSus(MyMembersModel myMembersModel) {
        // The dialog is closed before the response is checked, so it also closes when the data is
        // empty.
        disMissDialog();
        // A null response or null data empties the list, so after a tab switch the previous
        // type's members don't stay on screen.
        if (myMembersModel!=null && myMembersModel.getData()!=null){
            agentMembersAdapter.setDataBeans(myMembersModel.getData());
        } else {
            agentMembersAdapter.setDataBeans(new ArrayList<>());
        }
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void showError(int code, String msg) {
        disMissDialog();
        // Prefixing "" turns a null msg into the text "null" instead of passing null to the toast.
        ToastUtils.showShort(""+msg);
    }
}
