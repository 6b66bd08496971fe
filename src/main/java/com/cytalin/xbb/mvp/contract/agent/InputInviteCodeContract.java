/*
 * Declares submitting an invite code. Unlike fetching one, it needs a token as well as buyerId,
 * and the outcome reaches inputInviteCodeSus as a ConfirmModel.
 */
package com.cytalin.xbb.mvp.contract.agent;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.ConfirmModel;

public interface InputInviteCodeContract {

    interface View extends BaseContract.BaseView {
        void inputInviteCodeSus(ConfirmModel confirmModel);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * 填写邀请码
         * token
         * buyerId
         * 邀请码
         */
        void inputInviteCode(String token, String buyerId, String inviteCode);
    }
}
