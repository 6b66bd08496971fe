package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.CouponsModel;

public interface CouponsContract {
    /**
     * Separate callbacks for the all-coupons and not-used queries.
     */
    interface View extends BaseContract.BaseView {
        //获取优惠券成功回调
        void selectCouponsSus(CouponsModel model);

        //获取没有使用的优惠券成功回调
        void selectCouponsNotUseSus(CouponsModel model);
    }

    /**
     * Both queries take page and orderAmt; only selectCoupons takes a state string.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {
        //获取优惠券
        void selectCoupons(String userId,String state,int page,int orderAmt);

        //获取没有使用的优惠券
        void selectCouponsNotUse(String userId, String token, int page, int orderAmt);
    }
}
