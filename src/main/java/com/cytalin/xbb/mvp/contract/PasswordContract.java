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
        //修改密码成功
        void updatePasswordSus(NormalSusModel model);
        //设置密码成功
        void setPasswordSus(NormalSusModel model);
    }
    /**
     * updatePassword takes the mobile, the old and new passwords, code and msgId; setPassword takes
     * buyerId instead.
     */
    interface Presenter extends BaseContract.BasePresenter<View>{
        //获取验证码
        void getPassCode(String mobile);
        //修改密码
        void updatePassword(String token, String mobile, String oldPwd,String newPwd,String vcode,String msgId);
        //设置密码
        void setPassword(String token, String buyerId, String password);
    }
}
