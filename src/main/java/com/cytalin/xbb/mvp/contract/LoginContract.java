/*
 * Declares the login screen contract: the presenter covers password login, code login,
 * registration and password recovery, and the view receives each outcome through a callback named
 * after the request.
 */
package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.ConfirmKeyModel;
import com.cytalin.xbb.mvp.model.LoginModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;

public interface LoginContract {
    interface View extends BaseContract.BaseView{
        //登录成功
        void loginSus(LoginModel model);

        //登录成功（手机）
        void loginSusByCode(LoginModel model);

        //获取验证码成功
        void getCodeSus(ConfirmKeyModel model);

        //注册成功
        void registerSus(NormalSusModel model);

        //获取验证码成功（找回密码）
        void getPassCodeSus(ConfirmKeyModel model);

        //找回密码成功
        void findPassSus(NormalSusModel model);
    }
    /**
     * register, findPass and loginByCode each take a code together with a key, while getCode and
     * getPassCode deliver a ConfirmKeyModel to the view.
     */
    interface Presenter extends BaseContract.BasePresenter<View>{
        //密码登录
        void login(String account,String password);

        //验证码登录
        void loginByCode(String account,String key,String code);

        //获取注册验证码
        void getCode(String account);

        //注册
        void register(String account, String password, String code,String key);

        //获取找回密码的验证码
        void getPassCode(String account);

        //找回密码
        void findPass(String account, String password, String code, String key);

        /** 获取注册验证码 */
        void getRegisterKey(String account);
    }
}
