/*
 * Pairs two coupon queries, all coupons and unused coupons, with View callbacks that each receive
 * a CouponsModel.
 */
package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.CouponsModel;

public interface CouponsContract {
    /**
     * selectCouponsSus answers selectCoupons and selectCouponsNotUseSus answers
     * selectCouponsNotUse, both with the same model type.
     */
    interface View extends BaseContract.BaseView {
        //获取优惠券成功回调
        void selectCouponsSus(CouponsModel model);

        //获取没有使用的优惠券成功回调
        void selectCouponsNotUseSus(CouponsModel model);
    }

    /**
     * Both queries take page and rows.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {
        //获取优惠券
        void selectCoupons(String token,String userId,int page,int rows);

        //获取没有使用的优惠券
        void selectCouponsNotUse(String token, String userId, int page, int rows);
    }
}
