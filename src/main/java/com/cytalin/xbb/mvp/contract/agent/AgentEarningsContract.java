/*
 * Declares three agent earnings requests, each taking token and buyerId. Each Presenter method
 * pairs with the View callback of the same stem plus Sus, and all three callbacks receive an
 * AgentEarningsModel.
 */
package com.cytalin.xbb.mvp.contract.agent;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.AgentEarningsModel;

public interface AgentEarningsContract {

    interface View extends BaseContract.BaseView {
        /**
         * These three callbacks share one model type, so the view knows which request answered
         * only by which callback is called.
         */
        void getEarningsSus(AgentEarningsModel agentEarningsModel);
        void getTotalDealSus(AgentEarningsModel agentEarningsModel);
        void getTotalEarningsSus(AgentEarningsModel agentEarningsModel);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {


        /**
         * 获取收益日志
         * token
         * buyerId
         */
        void getEarnings(String token, String buyerId);

        /**
         * 总成交量
         *  @param token
         * @param buyerId
         */
        void getTotalDeal(String token, String buyerId);
        /**
         * 总收益
         *  @param token
         * @param buyerId
         */
        void getTotalEarnings(String token, String buyerId);

    }
}
