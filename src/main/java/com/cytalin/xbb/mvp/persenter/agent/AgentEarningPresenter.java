/*
 * Fetches three agent earnings figures for one buyer, each through its own request that carries
 * the token and buyerId. Every method follows the same path: build the service call, compose it
 * with the shared ScheduleTransformer instance, subscribe an ObserverImp, and hand the result to
 * addSubscribe. Failures go to mView.showError with the code and display text. On success the
 * response is cast to AgentEarningsModel and sent to a separate view callback for each request, so
 * the view tells the results apart only by which callback fires. The three calls are independent
 * and nothing here orders them.
 */
package com.cytalin.xbb.mvp.persenter.agent;

import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.agent.AgentEarningsContract;
import com.cytalin.xbb.mvp.model.AgentEarningsModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

/**
 * 登录 token 放在请求头 Token 里
 */
public class AgentEarningPresenter extends RxPresenter<AgentEarningsContract.View> implements AgentEarningsContract.Presenter {

    @Override
    public void getEarnings(String token, String buyerId) {
        addSubscribe(HttpManager.getHttpService().getEarnings(token, buyerId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // The cast assumes the service returns AgentEarningsModel; any other type
                        // throws ClassCastException here.
                        mView.getEarningsSus((AgentEarningsModel) t);
                    }
                }));
    }

    @Override
    public void getTotalDeal(String token, String buyerId) {
        addSubscribe(HttpManager.getHttpService().getTotalDeal(token, buyerId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // Same model type as getEarnings, but routed to its own callback.
                        mView.getTotalDealSus((AgentEarningsModel) t);
                    }
                }));
    }

    @Override
    public void getTotalEarnings(String token, String buyerId) {
        addSubscribe(HttpManager.getHttpService().getTotalEarnings(token, buyerId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // Third use of AgentEarningsModel; only the callback name separates this
                        // result from the other two.
                        mView.getTotalEarningsSus((AgentEarningsModel) t);
                    }
                }));
    }
}
