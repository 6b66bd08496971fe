/*
 * Requests the buyer's invite code and passes the GetInviteCodeModel reply to getInviteCodeSus, or
 * the error code and text to showError.
 */
package com.cytalin.xbb.mvp.persenter.agent;

import com.cytalin.xbb.Constant;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.agent.GetInviteCodeContract;
import com.cytalin.xbb.mvp.model.GetInviteCodeModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

public class GetInviteCodePresenter extends RxPresenter<GetInviteCodeContract.View> implements GetInviteCodeContract.Presenter {

    @Override
    public void getInviteCode(String buyerId) {
        // No token is sent; the second argument is the fixed Constant.Version.ANDROID, so every
        // call passes the same value alongside buyerId.
        addSubscribe(HttpManager.getHttpService().getInviteCode(buyerId, Constant.Version.ANDROID)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // The cast assumes the service returns GetInviteCodeModel; any other type
                        // throws ClassCastException.
                        mView.getInviteCodeSus((GetInviteCodeModel) t);
                    }
                }));
    }
}
