package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.AddressListModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;

/**
 * Address list requests and edits; every Presenter request reports success through its matching
 * View callback.
 */
public interface AddressContract {
    interface View extends BaseContract.BaseView {
        //获取地址简单列表
        void getAddressListSus(AddressListModel model);

        //删除地址
        void deleteAddressSus(NormalSusModel model);

        //更新地址
        void updateAddress(NormalSusModel model);

        //添加地址
        void addAddressSus(NormalSusModel model);
    }


    /**
     * Update takes the same fields as add plus addressId; isDefault is passed as an int.
     */
    interface  Presenter extends BaseContract.BasePresenter<View> {
        //获取地址简单列表
        void getAddressList(String token, String buyerId, int page, int rows);

        //删除地址
        void deleteAddress(String token, String addressId);

        //更新地址
        void updateAddress(String token, String addressId, String buyerId,
                           String name, String mobile, String address, int isDefault);

        //添加地址
        void addAddress(String token, String buyerId,
                        String name, String mobile, String address, int isDefault);
    }
}
