/*
 * Declares a single refund flow: the presenter sends an order's indentId with a reason string, and
 * the view receives a NormalSusModel through refundSus.
 */
package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;

public interface RefundContract {

    interface View extends BaseContract.BaseView{
        //退款成功
        void refundSus(NormalSusModel model);
    }
    interface Presenter extends BaseContract.BasePresenter<View>{

        //退款
        void refund(String token, String indentId, String reason);
    }
}
