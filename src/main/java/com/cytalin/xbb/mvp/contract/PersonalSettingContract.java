package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;

import java.util.List;

import okhttp3.MultipartBody;

public interface PersonalSettingContract {
    interface View extends BaseContract.BaseView{
        //更改用户信息成功
        void updateUserInfoSus(NormalSusModel model);
    }
    /**
     * User info is sent as a list of multipart parts for the given token.
     */
    interface Presenter extends BaseContract.BasePresenter<View>{
        //更改用户信息
        void updateUserInfo(String token, List<MultipartBody.Part> list);
    }
}
