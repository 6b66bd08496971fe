/*
 * Declares an agent withdrawal request; getAgentMoney sends identity, contact, bank card and an
 * int withdrawal type, and its outcome reaches getAgentMoneySus as a ConfirmModel.
 */
package com.cytalin.xbb.mvp.contract.agent;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.ConfirmModel;

public interface GetAgentMoneyContract {

    interface View extends BaseContract.BaseView {
        void getAgentMoneySus(ConfirmModel confirmModel);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * 提现申请
         * token
         * buyerId
         * 姓名
         * 联系电话
         * 银行卡信息（ID）
         * 提现类型
         */
        void getAgentMoney(String token, String buyerId, String name, String mobile, String bankcard, int type);
    }
}
