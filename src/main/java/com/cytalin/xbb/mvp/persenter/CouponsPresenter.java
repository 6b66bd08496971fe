/*
 * Fetches pages of coupons from two coupon endpoints and reports each result back to the attached
 * view. Every method sends token, userId, page and rows unchanged, composes ScheduleTransformer,
 * hands the subscription to addSubscribe and routes any error code and message to mView.showError.
 * The two contract methods call the view through its interface. The two ByPage variants hit the
 * same two endpoints but cast mView to a concrete fragment, so a loaded page reaches a separate
 * callback.
 */
package com.cytalin.xbb.mvp.persenter;

import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.CouponsContract;
import com.cytalin.xbb.mvp.model.CouponsModel;
import com.cytalin.xbb.mvp.view.fragment.CouponsFragment;
import com.cytalin.xbb.mvp.view.fragment.CouponsNoneFragment;
import com.cytalin.xbb.transformer.ScheduleTransformer;

public class CouponsPresenter extends RxPresenter<CouponsContract.View> implements CouponsContract.Presenter {
    @Override
    public void selectCoupons(String token, String userId, int page, int rows) {
        addSubscribe(HttpManager.getHttpService().selectCoupons(token, userId, page, rows).compose(ScheduleTransformer.<CouponsModel>getInstance())
                .subscribe(new ObserverImp<CouponsModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    @Override
                    protected void doNext(CouponsModel data) {
                        mView.selectCouponsSus(data);
                    }
                }));
    }

    @Override
    public void selectCouponsNotUse(String token, String userId, int page, int rows) {
        // Requests the selectCouponsNotUse endpoint, which selectNoneCouponsByPage also calls;
        // only the view callback differs.
        addSubscribe(HttpManager.getHttpService().selectCouponsNotUse(token, userId, page, rows).compose(ScheduleTransformer.<CouponsModel>getInstance())
                .subscribe(new ObserverImp<CouponsModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    @Override
                    protected void doNext(CouponsModel data) {
                        mView.selectCouponsNotUseSus(data);
                    }
                }));
    }

    /**
     * Same request as selectCoupons. The view must be a CouponsFragment: the cast in doNext throws
     * ClassCastException otherwise, and only once a response arrives, not at call time.
     */
    public void selectCouponsByPage(String token, String userId, int page, int rows) {
        addSubscribe(HttpManager.getHttpService().selectCoupons(token, userId, page, rows).compose(ScheduleTransformer.<CouponsModel>getInstance())
                .subscribe(new ObserverImp<CouponsModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    @Override
                    protected void doNext(CouponsModel data) {
                        ((CouponsFragment) mView).selectCouponsByPageSus(data);
                    }
                }));
    }

    /**
     * Paged twin of selectCouponsNotUse. It requires the view to be a CouponsNoneFragment, and
     * that cast is only checked when a result arrives.
     */
    public void selectNoneCouponsByPage(String token, String userId, int page, int rows) {
        addSubscribe(HttpManager.getHttpService().selectCouponsNotUse(token, userId, page, rows).compose(ScheduleTransformer.<CouponsModel>getInstance())
                .subscribe(new ObserverImp<CouponsModel>() {
                    @Override
                    protected void onErr(int code, String msg) {
                        mView.showError(code, msg);
                    }

                    @Override
                    protected void doNext(CouponsModel data) {
                        ((CouponsNoneFragment) mView).selectNoneCouponsByPageSus(data);
                    }
                }));
    }

}
