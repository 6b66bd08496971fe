/*
 * Declares the checkout payment contract for three channels, wallet coin, Alipay and WeChat, whose
 * presenter methods share one parameter list and whose view callbacks differ in what they receive.
 */
package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.WxPayModel;

public interface PayContract {
    /**
     * Alipay success delivers a plain orderInfo string, WeChat a WxPayModel and wallet payment a
     * NormalSusModel.
     */
    interface View extends BaseContract.BaseView {
        //钱包支付成功
        void payByCoinSus(NormalSusModel model);

        //支付宝支付成功
        void payByAliSus(String orderInfo);

        //微信支付成功
        void payByWxSus(WxPayModel model);
    }


    /**
     * Prices travel as longs, totalPrice and actualPrice, next to the cart ids in itemCarIds.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {
        //钱包支付
        void payByCoin(String token, String itemCarIds, String sid, String buyerId, String couponId,
                       String buyerAddress, String buyerMobile, String buyerName,String buyerMessage,long totalPrice,long actualPrice);

        //支付宝支付
        void alipay(String token, String itemCarIds, String sid, String buyerId, String couponId,
                    String buyerAddress, String buyerMobile, String buyerName,String buyerMessage,long totalPrice,long actualPrice);

        //微信支付
        void payByWx(String token, String itemCarIds, String sid, String buyerId, String couponId,
                     String buyerAddress, String buyerMobile, String buyerName,String buyerMessage,long totalPrice,long actualPrice);
    }
}
