/*
 * Checks the server's pay data, registers the app id with the WeChat open SDK and sends a pay
 * request built from that data. A toast and an early return cover missing data and a missing
 * WeChat app.
 */
package com.cytalin.xbb.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.mvp.model.WxPayModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 用服务端下单返回的参数调起微信支付，支付结果由微信回调 WXPayEntryActivity
 */
public class PayHelper {

    public void startWeChatPay(Activity activity, WxPayModel model) {
        // No request is sent when the model or its data is null.
        if (model == null || model.getData() == null) {
            ToastUtils.showShort("支付参数错误");
            return;
        }
        WxPayModel.DataBean data = model.getData();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, data.getAppId());
        // The app id is registered before the install check and before sending.
        api.registerApp(data.getAppId());
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("你没有安装微信");
            return;
        }
        // Every field is copied unchanged from the server data. The sign arrived with those
        // values, so none of them should be altered here.
        PayReq req = new PayReq();
        req.appId = data.getAppId();
        req.partnerId = data.getPartnerId();
        req.prepayId = data.getPrepayId();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNonceStr();
        req.timeStamp = data.getTimeStamp();
        req.sign = data.getSign();
        // The boolean result of sendReq is not checked.
        api.sendReq(req);
    }
}
