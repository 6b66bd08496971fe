/*
 * Submits a refund request for one order together with a reason, and reports the server's answer
 * to the refund view: errors through showError, success as a NormalSusModel.
 */
package com.cytalin.xbb.mvp.persenter;

import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.RefundContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

public class RefundPresenter extends RxPresenter<RefundContract.View> implements RefundContract.Presenter {

    /**
     * The token, order id and reason go to the service as separate arguments; no JSON body is
     * built.
     */
    @Override
    public void refund(String token, final String indentId, String reason) {
        addSubscribe(HttpManager.getHttpService().refund(token, indentId, reason)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.refundSus((NormalSusModel) t);
                    }
                }));
    }

}
