/*
 * Runs the three password requests: setting a password, changing it with a verification code, and
 * requesting that code by mobile number. Each call goes to the shared HTTP service, is composed
 * with ScheduleTransformer and is registered via addSubscribe. Errors go to mView.showError, and
 * results are cast to the endpoint's model before the matching ...Sus callback.
 */
package com.cytalin.xbb.mvp.persenter;

import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.PasswordContract;
import com.cytalin.xbb.mvp.model.ConfirmKeyModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PasswordPresenter extends RxPresenter<PasswordContract.View> implements PasswordContract.Presenter {
    /**
     * Passes buyerId and pwd straight to setPass as separate arguments; no JSON body is built
     * here.
     */
    @Override
    public void setPassword(String token, String buyerId, String pwd) {
        addSubscribe(HttpManager.getHttpService().setPass(token, buyerId, pwd)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.setPasswordSus((NormalSusModel) t);
                    }
                }));
    }

    @Override
    public void updatePassword(String token, String mobile, String oldPwd, String newPwd, String vcode, String msgId) {

        // The JSON keys differ from the parameter names: oldPwd is sent as oldPassword, newPwd as
        // newPassword and vcode as code, while mobile and msgId keep their names.
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("oldPassword", oldPwd);
        body.addProperty("newPassword", newPwd);
        body.addProperty("code", vcode);
        body.addProperty("msgId", msgId);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().updatePassword(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.updatePasswordSus((NormalSusModel) t);
                    }
                }));
    }

    /**
     * Unlike the other two calls this needs no token, only the mobile number. The response is cast
     * to ConfirmKeyModel, so a different payload type throws ClassCastException.
     */
    @Override
    public void getPassCode(String mobile) {
        addSubscribe(HttpManager.getHttpService().getCodeForPass(mobile)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.getPassCodeSus((ConfirmKeyModel) t);
                    }
                }));
    }
}
