package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.StoreSearchModel;

public interface StoreSearchContract {
    interface View extends BaseContract.BaseView{
       //搜索店铺成功
        void searchSus(StoreSearchModel model);

    }
    /**
     * Coordinates are passed as doubles together with token, name and buyerId.
     */
    interface Presenter extends BaseContract.BasePresenter<View>{
        //根据关键词搜索
        void search(String token,double longitude,double latitude,String name,String buyerId);

    }
}
