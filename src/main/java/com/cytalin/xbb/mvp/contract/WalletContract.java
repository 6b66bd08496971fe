package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.RechargeModel;
import com.cytalin.xbb.mvp.model.WalletModel;
import com.cytalin.xbb.mvp.model.WxPayModel;

public interface WalletContract {
    /**
     * WeChat recharge reports a WxPayModel, Alipay recharge a plain string.
     */
    interface View extends BaseContract.BaseView {
        //充值信息详情成功回调
        void getRechargeInfoSus(RechargeModel model);

        //充值成功回调
        void payByWxSus(WxPayModel model);

        //支付宝充值成功回调
        void payByAliSus(String orderInfo);

        //获取钱包信息成功
        void getWalletDataSus(WalletModel model);
    }

    /**
     * Both recharge calls take token, sid, buyerId and rechargeId; wallet data needs buyerId too.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {
        //获取充值信息详情
        void getRechargeInfo(String token);

        //微信充值
        void rechargeByWx(String token, String sid, String buyerId, String rechargeId);

        //支付宝充值
        void alipayForCoin(String token, String sid, String buyerId, String rechargeId);

        //获取钱包数据
        void getWalletData(String token, String buyerId);
    }
}
