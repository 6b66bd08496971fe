/*
 * Sends the sign-in, registration and password-reset requests to the HTTP service and reports each
 * outcome to the view. Methods that post JSON build a JsonObject, serialize it into an
 * application/json UTF-8 RequestBody and pass that body to the service. The three code requests
 * send only the mobile number and return a ConfirmKeyModel. Every error goes to showError with the
 * code and message from ObserverImp.
 */
package com.cytalin.xbb.mvp.persenter;

import android.util.Log;

import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.LoginContract;
import com.cytalin.xbb.mvp.model.ConfirmKeyModel;
import com.cytalin.xbb.mvp.model.LoginModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginPresenter extends RxPresenter<LoginContract.View>
        implements LoginContract.Presenter {
    private static final String TAG = "LoginPresenter";

    @Override
    public void login(String userName, String password) {
        // The userName argument is sent under the mobile key.
        JsonObject object=new JsonObject();
        object.addProperty("mobile",userName);
        object.addProperty("password",password);
        // object.toString() gives compact JSON text, and the MediaType marks the body as JSON in
        // UTF-8.
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());
        Log.i(TAG, "login: "+userName);
        addSubscribe(HttpManager.getHttpService().loginByPass(body).compose(ScheduleTransformer.<LoginModel>getInstance())
                .subscribe(new ObserverImp<LoginModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        mView.showError(code,msg);
                    }

                    @Override
                    protected void doNext(LoginModel data) {
                        // loginSus and loginSusByCode both receive a LoginModel and differ only in
                        // which callback the view gets.
                        mView.loginSus(data);
                    }
                }));
    }

    @Override
    public void loginByCode(String mobile, String msgId, String code) {
        // Body fields are mobile, msgId and code, all strings sent as given.
        JsonObject object = new JsonObject();
        object.addProperty("mobile", mobile);
        object.addProperty("msgId", msgId);
        object.addProperty("code", code);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(HttpManager.getHttpService().loginByCode(requestBody).compose(ScheduleTransformer.<LoginModel>getInstance())
        .subscribe(new ObserverImp<LoginModel>() {
            @Override
            protected void onErr(int code, String msg) {
                // Inside onErr, code is the callback's error code, which shadows the SMS code
                // parameter of loginByCode.
                mView.showError(code, msg);
            }

            @Override
            protected void doNext(LoginModel data) {
                mView.loginSusByCode(data);
            }
        }));
    }

    @Override
    public void getCode(String mobile) {
        // Only the mobile number is sent, and the result goes to getCodeSus, the same callback
        // that getRegisterKey uses.
        addSubscribe(HttpManager.getHttpService().getCode(mobile).compose(ScheduleTransformer.<ConfirmKeyModel>getInstance())
                .subscribe(new ObserverImp<ConfirmKeyModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        mView.showError(code,msg);
                    }
                    @Override
                    protected void doNext(ConfirmKeyModel data) {
                        mView.getCodeSus(data);
                    }
                }));
    }

    @Override
    public void findPass(String mobile, String password, String code, String keyId) {
        JsonObject object=new JsonObject();
        object.addProperty("mobile", mobile);
        object.addProperty("password", password);
        // keyId is sent under the JSON key msgId, the same name that loginByCode uses.
        object.addProperty("msgId", keyId);
        object.addProperty("code",code);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());
        addSubscribe(HttpManager.getHttpService().findPass(body).compose(ScheduleTransformer.<NormalSusModel>getInstance())
                .subscribe(new ObserverImp<NormalSusModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        // Here code is the error code; it shadows the method's verification code
                        // parameter.
                        mView.showError(code,msg);
                    }

                    @Override
                    protected void doNext(NormalSusModel data) {
                        mView.findPassSus(data);
                    }
                }));
    }

    @Override
    public void getRegisterKey(String mobile) {
        // Reports through getCodeSus like getCode, so the view gets the same callback for a
        // registration key and a login code and must track which one it asked for.
        addSubscribe(HttpManager.getHttpService().getRegisterKey(mobile).compose(ScheduleTransformer.<ConfirmKeyModel>getInstance())
                .subscribe(new ObserverImp<ConfirmKeyModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        mView.showError(code,msg);
                    }

                    @Override
                    protected void doNext(ConfirmKeyModel data) {
                        mView.getCodeSus(data);
                    }
                }));
    }

    @Override
    public void register(String mobile, String password, String code, String keyId) {
        // Same body fields as findPass, with keyId again sent as msgId; only the endpoint and the
        // success callback differ.
        JsonObject object=new JsonObject();
        object.addProperty("mobile", mobile);
        object.addProperty("password", password);
        object.addProperty("msgId", keyId);
        object.addProperty("code",code);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());
        addSubscribe(HttpManager.getHttpService().register(body).compose(ScheduleTransformer.<NormalSusModel>getInstance())
        .subscribe(new ObserverImp<NormalSusModel>() {
            @Override
            protected void onErr(int code, String msg) {
                // As in findPass, code here is the error code, not the method's code argument.
                mView.showError(code, msg);
            }

            @Override
            protected void doNext(NormalSusModel data) {
                mView.registerSus(data);
            }
        }));
    }

    @Override
    public void getPassCode(String mobile) {
        // Uses the getCodeForPass endpoint and, unlike getCode, its own getPassCodeSus callback.
        addSubscribe(HttpManager.getHttpService().getCodeForPass(mobile).compose(ScheduleTransformer.<ConfirmKeyModel>getInstance())
        .subscribe(new ObserverImp<ConfirmKeyModel>() {
            @Override
            protected void onErr(int code, String msg) {
                mView.showError(code, msg);
            }

            @Override
            protected void doNext(ConfirmKeyModel data) {
                mView.getPassCodeSus(data);
            }
        }));
    }
}
