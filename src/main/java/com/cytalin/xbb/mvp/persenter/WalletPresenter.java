/*
 * Loads wallet data and recharge options, and starts a coin recharge through WeChat or Alipay for
 * the wallet view. The two read calls pass the token, plus buyerId for wallet data, directly to
 * the service. The two recharge calls build a JSON body of sid, buyerId and rechargeId. Every
 * request is composed with ScheduleTransformer and registered through addSubscribe, with errors
 * sent to mView.showError and successes cast to the endpoint's model.
 */
package com.cytalin.xbb.mvp.persenter;

import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.WalletContract;
import com.cytalin.xbb.mvp.model.AlipayModel;
import com.cytalin.xbb.mvp.model.RechargeModel;
import com.cytalin.xbb.mvp.model.WalletModel;
import com.cytalin.xbb.mvp.model.WxPayModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WalletPresenter extends RxPresenter<WalletContract.View> implements WalletContract.Presenter {


    /**
     * buyerId alone identifies whose wallet is read; the result arrives as a WalletModel.
     */
    @Override
    public void getWalletData(String token, String buyerId) {
        addSubscribe(HttpManager.getHttpService().getWalletData(token, buyerId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.getWalletDataSus((WalletModel) t);
                    }
                }));
    }

    /**
     * Takes only the token and delivers the recharge options as a RechargeModel.
     */
    @Override
    public void getRechargeInfo(String token) {
        addSubscribe(HttpManager.getHttpService().getRechargeInfo(token)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.getRechargeInfoSus((RechargeModel) t);
                    }
                }));
    }

    /**
     * Calls wxPayForCoin and reports through payByWxSus, the same callback name the checkout flow
     * uses, so the view must handle a recharge result under that name.
     */
    @Override
    public void rechargeByWx(String token, String sid, String buyerId, String rechargeId) {
        // rechargeId selects the recharge option; no price field is sent, so the amount is not set
        // by this body.
        JsonObject body=new JsonObject();
        body.addProperty("sid",sid);
        body.addProperty("buyerId",buyerId);
        body.addProperty("rechargeId",rechargeId);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().wxPayForCoin(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.payByWxSus((WxPayModel) t);
                    }
                }));
    }

    /**
     * Mirrors rechargeByWx with the same three-field body, but calls alipayForCoin instead.
     */
    @Override
    public void alipayForCoin(String token, String sid, String buyerId, String rechargeId) {
        JsonObject body=new JsonObject();
        body.addProperty("sid",sid);
        body.addProperty("buyerId",buyerId);
        body.addProperty("rechargeId",rechargeId);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().alipayForCoin(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // As in the checkout flow, only the data string of AlipayModel is passed
                        // to payByAliSus.
                        String orderInfo = ((AlipayModel) t).getData();
                        mView.payByAliSus(orderInfo);

                    }
                }));
    }
}
