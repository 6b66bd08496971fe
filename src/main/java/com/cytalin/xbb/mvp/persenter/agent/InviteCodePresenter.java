/*
 * Submits an invite code for a buyer along with the token, and reports the ConfirmModel reply to
 * inputInviteCodeSus or the error code and text to showError.
 */
package com.cytalin.xbb.mvp.persenter.agent;

import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.agent.InputInviteCodeContract;
import com.cytalin.xbb.mvp.model.ConfirmModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

/**
 * 填写邀请码：登录 token 放在请求头 Token 里
 */
public class InviteCodePresenter extends RxPresenter<InputInviteCodeContract.View> implements InputInviteCodeContract.Presenter {

    @Override
    public void inputInviteCode(String token, String buyerId, String inviteCode) {
        // No trimming or format check happens here, so the code text is sent exactly as the caller
        // passed it.
        addSubscribe(HttpManager.getHttpService().inputInviteCode(token, buyerId, inviteCode)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // A reply of any other type fails this cast.
                        mView.inputInviteCodeSus((ConfirmModel) t);
                    }
                }));
    }
}
