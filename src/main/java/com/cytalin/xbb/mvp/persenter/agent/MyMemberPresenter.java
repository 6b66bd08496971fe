/*
 * Loads a buyer's members at a given level with the token, and passes the MyMembersModel reply to
 * getMembersSus or the error code and text to showError.
 */
package com.cytalin.xbb.mvp.persenter.agent;

import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.agent.MyMemberContract;
import com.cytalin.xbb.mvp.model.MyMembersModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

/**
 * 我的会员：登录 token 放在请求头 Token 里
 */
public class MyMemberPresenter extends RxPresenter<MyMemberContract.View> implements MyMemberContract.Presenter {

    @Override
    public void getMembers(String token, String buyerId, int levels) {
        // levels goes to the service unchanged; no range is enforced here, so the caller decides
        // which values are valid.
        addSubscribe(HttpManager.getHttpService().getMyMember(token, buyerId, levels)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // The cast fails with ClassCastException if the service returns another
                        // type.
                        mView.getMembersSus((MyMembersModel) t);
                    }
                }));
    }
}
