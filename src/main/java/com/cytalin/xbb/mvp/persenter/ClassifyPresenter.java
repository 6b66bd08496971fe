/*
 * Loads goods for a category page and a group item's details, and passes each reply to the view.
 * classify and classifyByPage build the same JSON body and call the same service method. They
 * differ only in which view callback gets the ClassifyModel. Every call is composed with
 * ScheduleTransformer, subscribed with an ObserverImp and registered through addSubscribe, and
 * failures go to showError.
 */
package com.cytalin.xbb.mvp.persenter;

import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.ClassifyDetailContract;
import com.cytalin.xbb.mvp.model.ClassifyModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClassifyPresenter extends RxPresenter<ClassifyDetailContract.View> implements ClassifyDetailContract.Presenter {

    @Override
    public void classify(String token, String sid, int page, int rows, String cid, int orderByPrice, int orderByNum) {

        // cid is sent as a string, while page, rows, orderByPrice and orderByNum go as JSON
        // numbers. For example, page 1 and rows 20 give "page":1,"rows":20.
        JsonObject object = new JsonObject();
        object.addProperty("sid", sid);
        object.addProperty("page", page);
        object.addProperty("rows", rows);
        object.addProperty("cid", cid);
        object.addProperty("orderByPrice",orderByPrice);
        object.addProperty("orderByNum", orderByNum);

        // The body is sent as UTF-8 JSON, and the token goes as a separate argument, not inside
        // the body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        addSubscribe(HttpManager.getHttpService().classify(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code,message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.classifySus((ClassifyModel) response);
                    }
                }));
    }

    /**
     * The request is identical to classify. Its reply goes to classifyByPageSus instead of
     * classifySus, so the view receives paged loads through a separate method.
     */
    @Override
    public void classifyByPage(String token, String sid, int page, int rows, String cid, int orderByPrice, int orderByNum) {
        JsonObject object = new JsonObject();
        object.addProperty("sid", sid);
        object.addProperty("page", page);
        object.addProperty("rows", rows);
        object.addProperty("cid", cid);
        object.addProperty("orderByPrice",orderByPrice);
        object.addProperty("orderByNum", orderByNum);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        addSubscribe(HttpManager.getHttpService().classify(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code,message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        // The reply is cast to ClassifyModel as in classify, so both paths share
                        // one model type.
                        mView.classifyByPageSus((ClassifyModel) response);
                    }
                }));
    }

    /**
     * goodsName, type and maxNum are never sent to the server. They are final so the callback can
     * return them with the GroupGoodsModel, and the view does not have to keep them itself.
     */
    @Override
    public void getGroupItem(String token, String goodsId,final String goodsName, final int type, final int maxNum) {

        // Only token and goodsId reach the service, and no JSON body is built for this request.
        addSubscribe(HttpManager.getHttpService().getGroupGoods(token, goodsId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code, message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.getGroupItemSus((GroupGoodsModel) response, goodsName, type, maxNum);
                    }
                }));
    }


}
