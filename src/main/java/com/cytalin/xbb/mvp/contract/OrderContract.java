package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderModel;
import com.cytalin.xbb.mvp.model.WxPayModel;

public interface OrderContract {
    /**
     * Alipay repayment returns a plain string, WeChat repayment a WxPayModel; tip and confirm
     * callbacks also get merchants or orderId.
     */
    interface View extends BaseContract.BaseView {
        //获取订单成功成功回调
        void getOrdersSus(OrderModel model);

        //支付宝支付再次支付成功
        void payAgainByAliSus(String str);

        //微信再次支付成功
        void payAgainByWxSus(WxPayModel model);

        //提醒发货成功
        void orderTipSus(NormalSusModel model, String merchants);

        //确认收货成功
        void orderConfirmSus(NormalSusModel model, String orderId);

        //取消订单成功
        void orderCancelSus(NormalSusModel model);
    }

    /**
     * The two repayment calls take identical parameters and differ only in payment channel.
     */
    interface  Presenter extends BaseContract.BasePresenter<View> {
        //获取订单
        void getOrders(String userId, String token,
                       String orderState, int code, int page,int type);

        //微信再次支付
        void payAgainByWx(String orderId, String price, String token, String ip, String title, int type);

        //支付宝再次支付
        void payAgainByAli(String orderId, String price, String token, String ip, String title, int type);

        //提醒发货
        void orderTip(String id, String token, String merchants);

        //确认收货
        void orderConfirm(String token, String id);

        //取消订单
        void orderCancel(String orderId, String token);
    }
}
