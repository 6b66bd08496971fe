/*
 * Fetches the agent home data for a buyer and passes the response, cast to AgentMainModel, to the
 * view, or passes the error code and text to showError.
 */
package com.cytalin.xbb.mvp.persenter.agent;

import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.agent.AgentMainContract;
import com.cytalin.xbb.mvp.model.AgentMainModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

public class AgentMainPresenter extends RxPresenter<AgentMainContract.View> implements AgentMainContract.Presenter {

    @Override
    public void getAgentMainData(String buyerId) {
        // Unlike the agent presenters that take a token, this request sends only buyerId.
        addSubscribe(HttpManager.getHttpService().getAgentMainData(buyerId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // A response of any other type fails this cast with ClassCastException.
                        mView.getAgentMainDataSus((AgentMainModel) t);
                    }
                }));
    }
}
