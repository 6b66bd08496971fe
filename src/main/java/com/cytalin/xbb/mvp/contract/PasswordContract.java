package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.ConfirmKeyModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;

public interface PasswordContract {
    /**
     * Separate success callbacks for the code, reset and set steps.
     */
    interface View extends BaseContract.BaseView{
        //获取验证码成功
        void getPassCodeSus(ConfirmKeyModel model);
        //获取密码成功
        void getPasswordSus(NormalSusModel model);
        //设置密码成功
        void setPasswordSus(NormalSusModel model);
    }
    /**
     * getPassword takes key and code plus the new password twice; setPassword takes userId and
     * token instead.
     */
    interface Presenter extends BaseContract.BasePresenter<View>{
        //获取验证码
        void getPassCode(String account);
        //获取密码
        void getPassword(String account, String key, String code,String newPassowrd,String confirmPassowrd,String token);
        //设置密码
        void setPassword(String userId, String token, String password);
    }
}
