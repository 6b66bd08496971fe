package com.cytalin.xbb.mvp.contract.agent;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.AgentMainModel;

/**
 * Contract for the agent main screen. getAgentMainData on the presenter delivers its result to the
 * View method getAgentMainDataSus.
 */
public interface AgentMainContract {

    interface View extends BaseContract.BaseView {
        void getAgentMainDataSus(AgentMainModel agentMainModel);

    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * 代理主界面数据
         * buyerId
         */
        void getAgentMainData(String buyerId);


    }
}
