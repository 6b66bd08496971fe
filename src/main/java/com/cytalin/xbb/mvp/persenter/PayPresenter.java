/*
 * Places a checkout order through one of three payment endpoints: coin balance, WeChat or Alipay.
 * All three build the same JSON body from the cart ids, buyer details and prices, and send it as
 * UTF-8 JSON with the token. They differ only in the service method called and in what reaches the
 * view: a NormalSusModel, a whole WxPayModel, or only the data string from AlipayModel. Errors
 * from every endpoint go to mView.showError.
 */
package com.cytalin.xbb.mvp.persenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.PayContract;
import com.cytalin.xbb.mvp.model.AlipayModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.WxPayModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PayPresenter extends RxPresenter<PayContract.View> implements PayContract.Presenter {
    /**
     * totalPrice and actualPrice are long and are written as JSON numbers; the view hears about
     * the result through payByCoinSus once the server answers.
     */
    @Override
    public void payByCoin(String token, String itemCarIds, String sid, String buyerId,
                          String couponId, String buyerAddress, String buyerMobile, String buyerName,
                          String buyerMessage, long totalPrice, long actualPrice) {
        JsonObject body = new JsonObject();
        body.addProperty("itemCarIds", itemCarIds);
        body.addProperty("sid", sid);
        body.addProperty("buyerId", buyerId);
        // TextUtils.isEmpty is true for both null and a zero-length string, so a missing coupon
        // leaves the couponId key out of the body entirely instead of sending it blank.
        if (!TextUtils.isEmpty(couponId)) {
            body.addProperty("couponId", couponId);
        }
        // Unlike couponId, the buyer fields are added unconditionally, so their keys are always
        // present in the body.
        body.addProperty("buyerAddress", buyerAddress);
        body.addProperty("buyerMobile", buyerMobile);
        body.addProperty("buyerName", buyerName);
        body.addProperty("buyerMessage", buyerMessage);
        body.addProperty("totalPrice", totalPrice);
        body.addProperty("actualPrice", actualPrice);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().payByCoin(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.payByCoinSus((NormalSusModel) t);
                    }
                }));
    }

    /**
     * Same body as payByCoin, sent instead to payByWx; the WeChat response is handed to the view
     * unchanged.
     */
    @Override
    public void payByWx(String token, String itemCarIds, String sid, String buyerId,
                        String couponId, String buyerAddress, String buyerMobile, String buyerName,
                        String buyerMessage, long totalPrice, long actualPrice) {
        JsonObject body = new JsonObject();
        body.addProperty("itemCarIds", itemCarIds);
        body.addProperty("sid", sid);
        body.addProperty("buyerId", buyerId);
        // The coupon is again omitted when null or empty, keeping the three request bodies
        // identical.
        if (!TextUtils.isEmpty(couponId)) {
            body.addProperty("couponId", couponId);
        }
        body.addProperty("buyerAddress", buyerAddress);
        body.addProperty("buyerMobile", buyerMobile);
        body.addProperty("buyerName", buyerName);
        body.addProperty("buyerMessage", buyerMessage);
        body.addProperty("totalPrice", totalPrice);
        body.addProperty("actualPrice", actualPrice);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().payByWx(token, requestBody)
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
     * Same body once more, sent to the alipay endpoint.
     */
    @Override
    public void alipay(String token, String itemCarIds, String sid, String buyerId,
                       String couponId, String buyerAddress, String buyerMobile, String buyerName,
                       String buyerMessage, long totalPrice, long actualPrice) {
        JsonObject body = new JsonObject();
        body.addProperty("itemCarIds", itemCarIds);
        body.addProperty("sid", sid);
        body.addProperty("buyerId", buyerId);
        if (!TextUtils.isEmpty(couponId)) {
            body.addProperty("couponId", couponId);
        }
        body.addProperty("buyerAddress", buyerAddress);
        body.addProperty("buyerMobile", buyerMobile);
        body.addProperty("buyerName", buyerName);
        body.addProperty("buyerMessage", buyerMessage);
        body.addProperty("totalPrice", totalPrice);
        body.addProperty("actualPrice", actualPrice);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().alipay(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // Only AlipayModel's data string is forwarded to payByAliSus; the view
                        // never receives the model itself.
                        String orderInfo = ((AlipayModel) t).getData();
                        mView.payByAliSus(orderInfo);
                    }
                }));
    }
}
