/*
 * Submits a withdrawal request: the payee's name, mobile, bank card and a type code are packed
 * together with buyerId into a JSON body and posted with the token. The ConfirmModel reply goes to
 * getAgentMoneySus, and failures go to showError.
 */
package com.cytalin.xbb.mvp.persenter.agent;

import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.agent.GetAgentMoneyContract;
import com.cytalin.xbb.mvp.model.ConfirmModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 提现申请：登录 token 放在请求头 Token 里
 */
public class GetAgentMoneyPresenter extends RxPresenter<GetAgentMoneyContract.View> implements GetAgentMoneyContract.Presenter {

    @Override
    public void getAgentMoney(String token, String buyerId, String name, String mobile, String bankcard, int type) {
        // No input is checked here; every value goes into the body exactly as passed.
        JsonObject body = new JsonObject();
        body.addProperty("buyerId", buyerId);
        body.addProperty("name", name);
        body.addProperty("mobile", mobile);
        body.addProperty("bankcard", bankcard);
        // type is added as a JSON number while the other values are strings, so with type 1 the
        // body holds "type":1 next to "name":"...", and the server receives mixed JSON types.
        body.addProperty("type", type);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().getAgentMoney(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.getAgentMoneySus((ConfirmModel) t);
                    }
                }));
    }
}
