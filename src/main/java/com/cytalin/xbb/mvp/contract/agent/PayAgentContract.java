package com.cytalin.xbb.mvp.contract.agent;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.JoinAgentModel;
import com.cytalin.xbb.mvp.model.WxPayModel;

/**
 * Joining as an agent: fetch the agent types, then pay through Alipay or WeChat Pay.
 */
public interface PayAgentContract {

    interface View extends BaseContract.BaseView {
        void getAgentTypesSus(JoinAgentModel joinAgentModel);

        /**
         * The Alipay path hands back a plain String rather than a model object.
         */
        void payAgentAliSus(String orderInfo);

        void payAgentWXSus(WxPayModel wxPayModel);
    }

    /**
     * money travels as a String in both payment calls, alongside the chosen agentTypeId.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * 获取代理类型列表
         */
        void getAgentTypes();


        /**
         * AliPay
         *
         * @param token       token
         * @param buyerId     buyerId
         * @param agentTypeId agent type id
         * @param money       money
         */
        void payAgentAli(String token, String buyerId, String agentTypeId, String money);


        /**
         * WxPay
         *
         * @param token       token
         * @param buyerId     buyerId
         * @param agentTypeId agent type id
         * @param money       money
         */
        void payAgentWX(String token, String buyerId, String agentTypeId, String money);
    }
}
