/*
 * Sends the order-screen requests and reports each outcome back to the attached view. Every method
 * builds its request, either as a JSON body (list and repayment calls) or as plain arguments (the
 * rest). It then calls the shared HTTP service, composes the result with ScheduleTransformer and
 * registers the subscription through addSubscribe. Failures from every call go to mView.showError
 * with the code and display text. Successes are cast to the model that endpoint returns and passed
 * to the matching ...Sus callback. getNextOrders reuses the list endpoint but filters the page by
 * order state before handing it to OrderActivity.
 */
package com.cytalin.xbb.mvp.persenter;

import com.google.gson.JsonObject;
import com.cytalin.xbb.Constant;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.OrderContract;
import com.cytalin.xbb.mvp.model.AlipayModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderModel;
import com.cytalin.xbb.mvp.model.WxPayModel;
import com.cytalin.xbb.mvp.view.activity.OrderActivity;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * mView comes from RxPresenter and is typed as OrderContract.View; both callbacks dereference it,
 * so a view must be attached by the time any response arrives.
 */
public class OrderPresenter extends RxPresenter<OrderContract.View> implements OrderContract.Presenter {
    @Override
    public void getOrders(String token, String sid, String buyerId, int page, int rows, int orderState) {
        // The body fields are sid, buyerId, page, rows and orderState; the three int values are
        // written as JSON numbers, not strings.
        JsonObject body = new JsonObject();
        body.addProperty("sid", sid);
        body.addProperty("buyerId", buyerId);
        body.addProperty("page", page);
        body.addProperty("rows", rows);
        body.addProperty("orderState", orderState);
        // The body is sent as UTF-8 JSON text, while the token travels as a separate argument to
        // the service call rather than inside the body.
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().getOrders(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // The cast assumes the list endpoint yields an OrderModel; any other
                        // payload type would throw ClassCastException here.
                        mView.getOrdersSus((OrderModel) t);
                    }
                }));
    }

    /**
     * Cancels by indentId alone, and the success callback receives only the generic
     * NormalSusModel, so the view has to track for itself which order was cancelled.
     */
    @Override
    public void orderCancel(String token, String indentId) {
        addSubscribe(HttpManager.getHttpService().orderCancel(token, indentId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.orderCancelSus((NormalSusModel) t);
                    }
                }));
    }

    /**
     * indentId is final so the anonymous observer can capture it and hand it back with the result,
     * letting the view tell which order the tip was for.
     */
    @Override
    public void orderTip(String token, final String indentId, String sid) {
        addSubscribe(HttpManager.getHttpService().orderTip(token, indentId, sid)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.orderTipSus((NormalSusModel) t, indentId);
                    }
                }));
    }

    /**
     * As with orderTip, indentId is captured and echoed back with the result so the view can
     * update the right order.
     */
    @Override
    public void orderConfirm(String token, final String indentId) {
        addSubscribe(HttpManager.getHttpService().orderConfirm(token, indentId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.orderConfirmSus((NormalSusModel) t, indentId);
                    }
                }));
    }


    /**
     * Builds the same body as payAgainByAli; only the endpoint and the success handling differ.
     * actualPrice is an int here, whereas PayPresenter sends prices as long.
     */
    @Override
    public void payAgainByWx(String token, String id, String itemIds, String sid, String buyerId, int actualPrice) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("itemIds", itemIds);
        body.addProperty("sid", sid);
        body.addProperty("buyerId", buyerId);
        body.addProperty("actualPrice", actualPrice);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().payAgainByWx(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // The WeChat result is passed through whole as a WxPayModel.
                        mView.payAgainByWxSus((WxPayModel) t);
                    }
                }));
    }

    @Override
    public void payAgainByAli(String token, String id, String itemIds, String sid, String buyerId, int actualPrice) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("itemIds", itemIds);
        body.addProperty("sid", sid);
        body.addProperty("buyerId", buyerId);
        body.addProperty("actualPrice", actualPrice);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().payAgainByAli(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        // Only the data string of the Alipay response is forwarded, so the view
                        // never sees the rest of AlipayModel.
                        String orderInfo = ((AlipayModel) t).getData();
                        mView.payAgainByAliSus(orderInfo);
                    }
                }));
    }

    /**
     * Sends the same body to the same endpoint as getOrders but delivers only to an OrderActivity,
     * after filtering by state; page and orderState are final because the observer echoes them
     * back with the list.
     */
    public void getNextOrders(String token, String sid, String buyerId, final int page, int rows, final int orderState) {
        JsonObject body = new JsonObject();
        body.addProperty("sid", sid);
        body.addProperty("buyerId", buyerId);
        body.addProperty("page", page);
        body.addProperty("rows", rows);
        body.addProperty("orderState", orderState);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        addSubscribe(HttpManager.getHttpService().getOrders(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {

                        // For any other view type the response is dropped silently: neither
                        // showError nor any callback runs.
                        if (mView instanceof OrderActivity) {
                            OrderModel orderModel = (OrderModel) t;
                            // The list starts empty, so a null model or a null data list still
                            // produces a callback, with an empty list.
                            List<OrderModel.DataBean> list = new ArrayList<>();
                            if (orderModel != null && orderModel.getData() != null) {
                                for (int i = 0; i < orderModel.getData().size(); i++) {
                                    // Keeps an entry only if its indentVo is present and either
                                    // the request asked for ORDER_ALL or the entry's own state
                                    // equals the requested one. For example, requesting state 2
                                    // against entries in states 2 and 3 plus one without indentVo
                                    // yields a one-element list.
                                    if (orderModel.getData().get(i).getIndentVo() != null
                                            && (orderState == Constant.OrderState.ORDER_ALL || orderModel.getData().get(i).getIndentVo().getOrderState() == orderState)) {
                                        list.add(orderModel.getData().get(i));
                                    }
                                }
                            }

                            ((OrderActivity) mView).getNextOrderSus(list, page, orderState);
                        }
                    }
                }));
    }
}
