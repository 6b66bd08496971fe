/*
 * Declares the classify-detail screen contract: the presenter fetches category goods and group-buy
 * items, and the view gets each result through a matching Sus callback.
 */
package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.ClassifyModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;

public interface ClassifyDetailContract {
    /**
     * getGroupItemSus gets goodsName, type and maxNum alongside the model, matching
     * getGroupItem's parameters.
     */
    interface View extends BaseContract.BaseView {
        //根据分类获取商品
        void classifySus(ClassifyModel model);

        //加载更多分类商品
        void classifyByPageSus(ClassifyModel model);

        //获取拼团商品
        void getGroupItemSus(GroupGoodsModel model, String goodsName, int type, int maxNum);
    }

    /**
     * classify and classifyByPage share one parameter list of paging, category id cid and the two
     * int flags orderByPrice and orderByNum, and are paired with the separate View callbacks
     * classifySus and classifyByPageSus.
     */
    interface Presenter extends BaseContract.BasePresenter<View> {

        //根据分类id获取商品
        void classify(String token, String sid, int page, int rows, String cid, int orderByPrice, int orderByNum);

        //加载更多分类商品
        void classifyByPage(String token, String sid, int page, int rows, String cid, int orderByPrice, int orderByNum);

        //获取拼团商品
        void getGroupItem(String token, String goodsId, String goodsName, int type, int maxNum);
    }
}
