/*
 * Searches for stores by name near a location and hands the StoreSearchModel result to the search
 * view, routing failures to showError.
 */
package com.cytalin.xbb.mvp.persenter;

import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.StoreSearchContract;
import com.cytalin.xbb.mvp.model.StoreSearchModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;

public class StoreSearchPresenter extends RxPresenter<StoreSearchContract.View> implements StoreSearchContract.Presenter {

    /**
     * longitude and latitude are forwarded to getStore as doubles, in that order, together with
     * the name and buyerId; no body is built and the name is sent as given.
     */
    @Override
    public void search(String token, double longitude, double latitude, String name, String buyerId) {
        addSubscribe(HttpManager.getHttpService().getStore(token, longitude, latitude, name, buyerId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String display) {
                        mView.showError(code, display);
                    }

                    @Override
                    protected void doNext(Object t) {
                        mView.searchSus((StoreSearchModel) t);
                    }
                }));
    }
}
