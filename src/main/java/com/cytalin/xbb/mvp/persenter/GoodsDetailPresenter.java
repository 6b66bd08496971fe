/*
 * Loads one item's detail and the goods of a group through the HTTP service, passing each result
 * to the view, or its error code and message to showError.
 */
package com.cytalin.xbb.mvp.persenter;

import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.GoodsDetailContract;
import com.cytalin.xbb.mvp.model.GoodsDetailModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

public class GoodsDetailPresenter extends RxPresenter<GoodsDetailContract.View> implements GoodsDetailContract.Presenter {

    @Override
    public void getGoodsDetail(String token, String itemId) {
        // The view receives the parsed GoodsDetailModel from doNext; failures arrive through onErr
        // with the code and message that ObserverImp supplies.
        addSubscribe(HttpManager.getHttpService().getGoodsDetail(token, itemId).compose(ScheduleTransformer.<GoodsDetailModel>getInstance())
                .subscribe(new ObserverImp<GoodsDetailModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    @Override
                    protected void doNext(GoodsDetailModel data) {
                        mView.getGoodsDetailSus(data);
                    }
                }));
    }

    @Override
    public void getGroupItem(String token, String itemId, int type) {
        // Only token and itemId are sent. The type argument never reaches the server and is passed
        // back unchanged with the result to getGroupItemSus.
        addSubscribe(HttpManager.getHttpService().getGroupGoods(token, itemId).compose(ScheduleTransformer.<GroupGoodsModel>getInstance())
                .subscribe(new ObserverImp<GroupGoodsModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    @Override
                    protected void doNext(GroupGoodsModel data) {
                        mView.getGroupItemSus(data, type);
                    }
                }));
    }
}
