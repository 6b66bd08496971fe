/*
 * Drives the agent purchase flow: getAgentTypes loads the purchasable options without a token,
 * then payAgentAli or payAgentWX posts the chosen type and amount with the token to start payment
 * by Alipay or WeChat. Both pay methods build their body with payBody, so the JSON they send is
 * identical and only the endpoint and the success callback differ. Errors from all three requests
 * go to mView.showError.
 */
package com.cytalin.xbb.mvp.persenter.agent;

import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.agent.PayAgentContract;
import com.cytalin.xbb.mvp.model.AlipayModel;
import com.cytalin.xbb.mvp.model.JoinAgentModel;
import com.cytalin.xbb.mvp.model.WxPayModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 购买代理：登录 token 放在请求头 Token 里
 */
public class AgentPayPresenter extends RxPresenter<PayAgentContract.View> implements PayAgentContract.Presenter {

    @Override
    public void getAgentTypes() {
        addSubscribe(HttpManager.getHttpService().getAgentTypes()
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.getAgentTypesSus((JoinAgentModel) t);
                    }
                }));
    }

    @Override
    public void payAgentAli(String token, String buyerId, String agentTypeId, String money) {
        addSubscribe(HttpManager.getHttpService().payAgentAli(token, payBody(buyerId, agentTypeId, money))
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // Only the data part of the Alipay reply reaches the view, whereas the
                        // WeChat path passes the whole WxPayModel.
                        mView.payAgentAliSus(((AlipayModel) t).getData());
                    }
                }));
    }

    @Override
    public void payAgentWX(String token, String buyerId, String agentTypeId, String money) {
        addSubscribe(HttpManager.getHttpService().payAgentWX(token, payBody(buyerId, agentTypeId, money))
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.payAgentWXSus((WxPayModel) t);
                    }
                }));
    }

    /**
     * Builds the JSON body with all three values as strings: buyerId b1, agentTypeId 3 and money
     * 199 give {"buyerId":"b1","agentTypeId":"3","money":"199"}, so money reaches the server as
     * text, not as a number.
     */
    private RequestBody payBody(String buyerId, String agentTypeId, String money) {
        JsonObject body = new JsonObject();
        body.addProperty("buyerId", buyerId);
        body.addProperty("agentTypeId", agentTypeId);
        body.addProperty("money", money);
        // The media type declares JSON in UTF-8, and OkHttp 3's create(MediaType, String) encodes
        // the string in that charset.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }
}
