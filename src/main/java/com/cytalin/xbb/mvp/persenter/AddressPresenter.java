/*
 * Turns address-book actions into HTTP calls and passes each reply to the view. Every method gets
 * a call from HttpManager's service, composes it with ScheduleTransformer, subscribes an
 * ObserverImp and registers the subscription through addSubscribe. A failure goes to showError
 * with its code and message. A success is cast to the expected model and handed to one view
 * callback. Add and update send a JSON body, while list and delete pass plain arguments.
 */
package com.cytalin.xbb.mvp.persenter;

import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.AddressContract;
import com.cytalin.xbb.mvp.model.AddressListModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.view.activity.AddressSettingActivity;
import com.cytalin.xbb.transformer.ScheduleTransformer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;

public class AddressPresenter extends RxPresenter<AddressContract.View> implements AddressContract.Presenter {

    @Override
    public void getAddressList(String token, String buyerId, int page, int rows) {
        // page and rows go to the service as separate arguments, not in a body. The reply is cast
        // to AddressListModel, so a reply of another type would throw ClassCastException inside
        // doNext.
        addSubscribe(HttpManager.getHttpService().getAddressList(token, buyerId, page, rows)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code,message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.getAddressListSus((AddressListModel) response);
                    }
                }));
    }

    /**
     * Only token and addressId are sent; no buyerId is needed to delete.
     */
    @Override
    public void deleteAddress(String token, String addressId) {
        addSubscribe(HttpManager.getHttpService().deleteAddress(token, addressId)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code,message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.deleteAddressSus((NormalSusModel) response);
                    }
                }));
    }

    /**
     * Builds the JSON body from the arguments. token is not in the body and goes only as the call's
     * first argument. isDefault is sent as a number, not a boolean.
     */
    @Override
    public void addAddress(String token, String buyerId, String name, String mobile, String address, int isDefault) {
        JsonObject object = new JsonObject();
        object.addProperty("buyerId",buyerId);
        object.addProperty("name", name);
        object.addProperty("mobile", mobile);
        object.addProperty("address", address);
        object.addProperty("isDefault", isDefault);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        addSubscribe(HttpManager.getHttpService().addAddress(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code,message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.addAddressSus((NormalSusModel) response);
                    }
                }));
    }

    @Override
    public void updateAddress(String token, String addressId, String buyerId, String name, String mobile, String address, int isDefault) {
        // Builds the same body as addAddress plus an id field holding addressId, which names the
        // address to change.
        JsonObject object = new JsonObject();
        object.addProperty("id", addressId);
        object.addProperty("buyerId", buyerId);
        object.addProperty("name", name);
        object.addProperty("mobile", mobile);
        object.addProperty("address", address);
        object.addProperty("isDefault", isDefault);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        addSubscribe(HttpManager.getHttpService().updateAddress(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code,message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        // Update reports success through addAddressSus, the same callback as
                        // addAddress, so the view handles both results in one method.
                        mView.addAddressSus((NormalSusModel) response);
                    }
                }));
    }

    /**
     * Sends the same list request as getAddressList but delivers the reply outside the contract,
     * straight to AddressSettingActivity.getAddressByPage.
     */
    public void getAddressListByPage(String token, String buyerId, int page, int rows) {
        addSubscribe(HttpManager.getHttpService().getAddressList(token, buyerId, page, rows)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code,message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        // When mView is not an AddressSettingActivity, including when it is null,
                        // the reply is dropped and neither the view nor showError hears of it.
                        if (mView instanceof AddressSettingActivity)
                        ((AddressSettingActivity)mView).getAddressByPage((AddressListModel) response);
                    }
                }));
    }


}
