package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.GoodsDetailModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;

public interface GoodsDetailContract {

    /**
     * getGroupItemSus gets the page number with the model.
     */
    interface View extends BaseContract.BaseView {
        //获取商品详情成功
        void getGoodsDetailSus(GoodsDetailModel model);

        //获取拼团详情成功
        void getGroupItemSus(GroupGoodsModel model, int page);
    }

    /**
     * getGroupItem takes no goodsId; it is keyed by storeId and address.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {

        //获取商品详情
        void getGoodsDetail(String userId, String goodsId);

        //获取拼团信息
        void getGroupItem(String storeId, String address, int  page);
}}
