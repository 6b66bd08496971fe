package com.cytalin.xbb.mvp.contract.agent;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.GetInviteCodeModel;

public interface GetInviteCodeContract {

    interface View extends BaseContract.BaseView {
        void getInviteCodeSus(GetInviteCodeModel getInviteCodeModel);
    }

    /**
     * Fetching an invite code needs only buyerId, with no token. The result reaches
     * getInviteCodeSus.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * 获取邀请码
         * buyerId
         */
        void getInviteCode(String buyerId);
    }
}
