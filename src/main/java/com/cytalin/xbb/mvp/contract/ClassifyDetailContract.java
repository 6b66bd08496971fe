package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.ClassifyModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;

public interface ClassifyDetailContract {
    /**
     * getGroupItemSus gets groupId, page and priceType alongside the model, matching
     * getGroupItem's parameters.
     */
    interface View extends BaseContract.BaseView {
        //根据分类获取商品
        void classifySus(ClassifyModel model);

        //加载更多分类商品
        void classifyByPageSus(ClassifyModel model);

        //获取拼团商品
        void getGroupItemSus(GroupGoodsModel model, String groupId, int page, int priceType);
    }

    /**
     * classify and classifyByPage take the same parameters but report to different callbacks.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {

        //根据分类id获取商品
        void classify(String categoryName, String type, int priceType, int page, String order, int classify, int classifyIndex);

        //加载更多分类商品
        void classifyByPage(String name, String type, int priceType, int page, String order, int classify, int classifyIndex);

        //获取拼团商品
        void getGroupItem(String groupId, String storeId, String address, int priceType, int page);
    }
}
