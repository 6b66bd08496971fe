package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderModel;
import com.cytalin.xbb.mvp.model.WxPayModel;

public interface OrderContract {
    /**
     * Alipay repayment returns a plain string, WeChat repayment a WxPayModel; tip and confirm
     * callbacks also get the orderId.
     */
    interface View extends BaseContract.BaseView {
        //获取订单成功成功回调
        void getOrdersSus(OrderModel model);

        //支付宝支付再次支付成功
        void payAgainByAliSus(String orderInfo);

        //微信再次支付成功
        void payAgainByWxSus(WxPayModel model);

        //提醒发货成功
        void orderTipSus(NormalSusModel model, String orderId);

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
        void getOrders(String token, String sid,
                       String buyerId, int page, int rows,int orderState);

        //微信再次支付
        void payAgainByWx(String token, String id, String itemIds, String sid, String buyerId, int actualPrice);

        //支付宝再次支付
        void payAgainByAli(String token, String id, String itemIds, String sid, String buyerId, int actualPrice);

        //提醒发货
        void orderTip(String token, String indentId, String sid);

        //确认收货
        void orderConfirm(String token, String indentId);

        //取消订单
        void orderCancel(String token, String indentId);
    }
}
