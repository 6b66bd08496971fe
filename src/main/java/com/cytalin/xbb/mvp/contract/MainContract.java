package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.CouponsGetModel;
import com.cytalin.xbb.mvp.model.GoodsListModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;
import com.cytalin.xbb.mvp.model.MainModel;
import com.cytalin.xbb.mvp.model.SearchOrClassifyModel;

public interface MainContract {
    /**
     * getGroupItemSus receives groupName, groupType and maxNum along with the model.
     */
    interface View extends BaseContract.BaseView{

        //获取主页数据
        void getMainDataSus(MainModel model);

        //加载更多数据成功
        void getMainByPageSus(GoodsListModel model);

        //获取拼团数据
        void getGroupItemSus(GroupGoodsModel model, String groupName,int groupType,int maxNum);

        //搜索
        void searchSus(SearchOrClassifyModel model);

        //拼团领取优惠券
        void getCouponsSus(CouponsGetModel model);
    }

    /**
     * getMainData takes coordinates as doubles; search
     * and getMainByPage take page and rows ints.
     */
    interface  Presenter extends BaseContract.BasePresenter<View> {
        //获取主页数据
        void getMainData(String token, double longitude, double latitude, String buyerId);


        //获取主页滚动加载数据
        void getMainByPage(String sid,int page,int rows);

        //获取拼团数据
        void getGroupItem(String token, String groupId, String groupName,int groupType,int maxNum);

        //搜索
        void search(String token, int page,int rows,String itemName,String sid,int orderByPrice,int orderByNum);

        //拼团领取优惠券
        void getCoupons(String token,String couponIds,String buyerId);
    }
}
