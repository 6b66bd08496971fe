/*
 * Loads the home screen data, group goods, coupons, search results and paged goods lists from the
 * HTTP service, handing each result to its own view callback. Every request composes
 * ScheduleTransformer, is registered with addSubscribe and sends errors to showError with the code
 * and message from ObserverImp. Only search sends a JSON body; the others pass their arguments
 * straight to the service methods.
 */
package com.cytalin.xbb.mvp.persenter;

import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.MainContract;
import com.cytalin.xbb.mvp.model.CouponsGetModel;
import com.cytalin.xbb.mvp.model.GoodsListModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;
import com.cytalin.xbb.mvp.model.MainModel;
import com.cytalin.xbb.mvp.model.SearchOrClassifyModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainPresenter extends RxPresenter<MainContract.View> implements MainContract.Presenter {
    @Override
    public void getMainData(String token,double longitude, double latitude, String buyerId) {
        // Longitude and latitude go to the service as doubles together with the token and buyerId,
        // and the view gets the whole MainModel.
        addSubscribe(HttpManager.getHttpService().getMainData(token,longitude,latitude,buyerId)
                .compose(ScheduleTransformer.<MainModel>getInstance())
                .subscribe(new ObserverImp<MainModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        mView.showError(code,msg);
                    }

                    @Override
                    protected void doNext(MainModel data) {
                        mView.getMainDataSus(data);
                    }
                }));
    }

    /**
     * Only token and groupId are sent. groupName, groupType and maxNum are handed back unchanged
     * with the result for the view to use.
     */
    @Override
    public void getGroupItem(String token, String groupId, String groupName, int groupType, int maxNum) {
        addSubscribe(HttpManager.getHttpService().getGroupGoods(token, groupId).compose(ScheduleTransformer.<GroupGoodsModel>getInstance())
                .subscribe(new ObserverImp<GroupGoodsModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        mView.showError(code,msg);
                    }

                    @Override
                    protected void doNext(GroupGoodsModel data) {
                        mView.getGroupItemSus(data, groupName,groupType, maxNum);
                    }
                }));
    }

    @Override
    public void getCoupons(String token, String couponIds, String buyerId) {
        // couponIds is a single string, sent without parsing or splitting.
        addSubscribe(HttpManager.getHttpService().getCoupons(token, couponIds, buyerId).compose(ScheduleTransformer.<CouponsGetModel>getInstance())
        .subscribe(new ObserverImp<CouponsGetModel>() {
            @Override
            protected void onErr(int code, String msg) {
                mView.showError(code, msg);
            }

            @Override
            protected void doNext(CouponsGetModel data) {
                mView.getCouponsSus(data);
            }
        }));
    }

    @Override
    public void search(String token, int page, int rows, String itemName, String sid, int orderByPrice, int orderByNum) {
        // The JSON body carries page, rows, itemName, sid and both ordering values, while the
        // token goes to searchOrClassify as a separate argument.
        JsonObject object = new JsonObject();
        object.addProperty("page", page);
        object.addProperty("rows", rows);
        object.addProperty("itemName", itemName);
        object.addProperty("sid", sid);
        // orderByPrice and orderByNum are written as JSON numbers, so their int values are sent
        // unchanged.
        object.addProperty("orderByPrice", orderByPrice);
        object.addProperty("orderByNum", orderByNum);
        // An itemName or sid of null is stored as a JSON null by addProperty rather than left out.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(HttpManager.getHttpService().searchOrClassify(token, body).compose(ScheduleTransformer.<SearchOrClassifyModel>getInstance())
        .subscribe(new ObserverImp<SearchOrClassifyModel>() {
            @Override
            protected void onErr(int code, String msg) {
                mView.showError(code, msg);
            }

            @Override
            protected void doNext(SearchOrClassifyModel data) {
                // The presenter keeps no paging state; the view gets the raw SearchOrClassifyModel
                // for each call.
                mView.searchSus(data);
            }
        }));
    }

    @Override
    public void getMainByPage(String sid, int page, int rows) {
        // Unlike the other calls in this presenter, this one sends no token, only sid, page and
        // rows.
        addSubscribe(HttpManager.getHttpService().getGoodsListByPage(sid, page, rows).compose(ScheduleTransformer.<GoodsListModel>getInstance())
        .subscribe(new ObserverImp<GoodsListModel>() {
            @Override
            protected void onErr(int code, String msg) {
                mView.showError(code, msg);
            }

            @Override
            protected void doNext(GoodsListModel data) {
                // Each page goes to getMainByPageSus, a callback separate from getMainDataSus.
                mView.getMainByPageSus(data);
            }
        }));
    }
}
