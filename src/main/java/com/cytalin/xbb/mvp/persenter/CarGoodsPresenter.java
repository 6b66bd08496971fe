/*
 * Sends shopping-cart actions to the server and passes each reply to the view. Add and list build
 * a JSON body from their arguments, while count changes, delete and totals pass plain arguments.
 * Every call is composed with ScheduleTransformer and subscribed with an ObserverImp, and its
 * subscription is registered through addSubscribe. Failures reach showError with the server code
 * and message. Successes are cast to one model type and handed to the matching view callback.
 * selectCar and selectCarByPage send the same request and answer through the same callback.
 */
package com.cytalin.xbb.mvp.persenter;

import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.CarGoodsContract;
import com.cytalin.xbb.mvp.model.Add2CarModel;
import com.cytalin.xbb.mvp.model.CarGoodsModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderPayModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CarGoodsPresenter extends RxPresenter<CarGoodsContract.View> implements CarGoodsContract.Presenter {

    @Override
    public void addGoods2Car(String token, String sid, String buyerId, String itemId, int itemNum) {

        // The body carries sid, buyerId, itemId and itemNum. itemNum is added as a JSON number, so
        // 3 is sent as 3, not "3".
        JsonObject object = new JsonObject();
        object.addProperty("sid",sid);
        object.addProperty("buyerId",buyerId);
        object.addProperty("itemId", itemId);
        object.addProperty("itemNum", itemNum);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // The token argument goes only as the call's first parameter. The body is built from the
        // other arguments.
        addSubscribe(HttpManager.getHttpService().addGoods2Car(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        // Errors from this call surface only through showError, and no
                        // add-specific callback runs on failure.
                        mView.showError(code, message);
                    }

                    @Override
                    protected void doNext(Object response) {

                        mView.addGoods2CarSus((Add2CarModel) response);
                    }
                }));

    }

    /**
     * page and rows go inside the JSON body here, unlike the address list. For example, page 2 and
     * rows 10 give {"sid":...,"buyerId":...,"page":2,"rows":10}, because Gson keeps fields in the
     * order they were added.
     */
    @Override
    public void selectCar(String token, String sid, String buyerId, int page, int rows) {

        JsonObject object = new JsonObject();
        object.addProperty("sid", sid);
        object.addProperty("buyerId", buyerId);
        object.addProperty("page",page);
        object.addProperty("rows",rows);
        // The media type marks the body as UTF-8 JSON, as in every body-sending call in this
        // class.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(HttpManager.getHttpService().selectCar(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code,message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.selectCarSus((CarGoodsModel) response);
                    }
                }));
    }

    /**
     * Takes only the cart row id and no amount, and a success reply reaches ascentCarNumSus as a
     * NormalSusModel.
     */
    @Override
    public void ascentCarNum(String token, String itemCarId) {
        addSubscribe(HttpManager.getHttpService().ascentCarNum(token, itemCarId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code,message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.ascentCarNumSus((NormalSusModel) response);
                    }
                }));
    }

    /**
     * Mirrors ascentCarNum with a different service call, and a success reaches descentCarNumSus.
     */
    @Override
    public void descentCarNum(String token, String itemCarId) {
        addSubscribe(HttpManager.getHttpService().descentCarNum(token, itemCarId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code, message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.descentCarNumSus((NormalSusModel) response);
                    }
                }));
    }

    /**
     * itemCarIds is passed through unchanged as one string, so the caller must already have built
     * it in the form the service takes.
     */
    @Override
    public void deleteGoods(String token, String itemCarIds) {
        addSubscribe(HttpManager.getHttpService().deleteGoods(token, itemCarIds)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code, message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.deleteGoodsSus((NormalSusModel) response);
                    }
                }));
    }

    /**
     * itemCarIds is final so the callback can hand it back to countGoodsSus with the
     * OrderPayModel. This pairs the reply with the ids it was requested for, even when several
     * counts are in flight.
     */
    @Override
    public void countGoods(final String token, final String itemCarIds,String buyerId) {
        addSubscribe(HttpManager.getHttpService().countGoods(token, itemCarIds, buyerId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code, message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.countGoodsSus((OrderPayModel) response,itemCarIds);
                    }
                }));
    }


    /**
     * Builds the same body and calls the same service method as selectCar, and its reply also goes
     * to selectCarSus. The only difference is that this method is not part of the contract.
     */
    public void selectCarByPage(String token, String sid, String buyerId, int page, int rows) {
        JsonObject object = new JsonObject();
        object.addProperty("sid", sid);
        object.addProperty("buyerId", buyerId);
        object.addProperty("page",page);
        object.addProperty("rows",rows);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(HttpManager.getHttpService().selectCar(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code,message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.selectCarSus((CarGoodsModel) response);
                    }
                }));
    }
}
