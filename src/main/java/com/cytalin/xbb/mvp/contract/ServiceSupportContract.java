package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;

public interface ServiceSupportContract {

    interface View extends BaseContract.BaseView {
        //反馈bug成功
        void postBugSus(NormalSusModel model);
    }
    /**
     * Feedback sends the suggest text for the given store, buyer and token.
     */
    interface  Presenter extends BaseContract.BasePresenter<View>{
        //反馈bug
        void postBug(String token, String sid, String buyerId, String suggest);
    }
}
