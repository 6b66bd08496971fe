package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.GoodsDetailModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;

public interface GoodsDetailContract {

    /**
     * getGroupItemSus gets the type with the model.
     */
    interface View extends BaseContract.BaseView {
        //获取商品详情成功
        void getGoodsDetailSus(GoodsDetailModel model);

        //获取拼团详情成功
        void getGroupItemSus(GroupGoodsModel model, int type);
    }

    /**
     * getGroupItem is keyed by itemId.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {

        //获取商品详情
        void getGoodsDetail(String token, String itemId);

        //获取拼团信息
        void getGroupItem(String token, String itemId, int type);
}}
