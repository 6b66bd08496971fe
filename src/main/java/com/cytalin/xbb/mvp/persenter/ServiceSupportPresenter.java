/*
 * Sends the user's feedback text to the server and tells the support view whether it was accepted;
 * failures go to showError and the NormalSusModel reply goes to postBugSus.
 */
package com.cytalin.xbb.mvp.persenter;

import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.ServiceSupportContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ServiceSupportPresenter extends RxPresenter<ServiceSupportContract.View> implements ServiceSupportContract.Presenter{
    @Override
    public void postBug(String token, String sid, String buyerId, String suggest) {
        // The body carries sid, buyerId and the free-text suggest field as JSON strings encoded as
        // UTF-8; the token is passed alongside the body rather than inside it.
        JsonObject body = new JsonObject();
        body.addProperty("sid", sid);
        body.addProperty("buyerId", buyerId);
        body.addProperty("suggest", suggest);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().postBug(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // A reply of any type other than NormalSusModel throws ClassCastException
                        // here.
                        mView.postBugSus((NormalSusModel) t);
                    }
                }));
    }
}
