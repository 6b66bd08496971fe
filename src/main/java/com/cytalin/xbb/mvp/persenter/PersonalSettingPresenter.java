/*
 * Uploads the user's profile changes as a list of multipart parts and reports the outcome to the
 * settings view, sending errors to showError and the server's NormalSusModel to updateUserInfoSus.
 */
package com.cytalin.xbb.mvp.persenter;

import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.PersonalSettingContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import java.util.List;

import okhttp3.MultipartBody;

public class PersonalSettingPresenter extends RxPresenter<PersonalSettingContract.View> implements PersonalSettingContract.Presenter{
    /**
     * The parts list is passed through exactly as the caller built it, so which fields and files
     * are uploaded is decided before this method is called.
     */
    @Override
    public void updateUserInfo(String token, List<MultipartBody.Part> list) {
        addSubscribe(HttpManager.getHttpService().updateUserInfo(token, list)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.updateUserInfoSus((NormalSusModel) t);
                    }
                }));
    }
}
