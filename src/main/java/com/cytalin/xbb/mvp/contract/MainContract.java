package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.CouponsGetModel;
import com.cytalin.xbb.mvp.model.GoodsListModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;
import com.cytalin.xbb.mvp.model.MainModel;
import com.cytalin.xbb.mvp.model.SearchOrClassifyModel;

public interface MainContract {
    /**
     * getGroupItemSus receives groupId, page and key along with the model.
     */
    interface View extends BaseContract.BaseView{

        //获取主页数据
        void getMainDataSus(MainModel model);

        //加载更多数据成功
        void getMainByPageSus(GoodsListModel model);

        //获取拼团数据
        void getGroupItemSus(GroupGoodsModel model, String groupId,int page,int key);

        //搜索
        void searchSus(SearchOrClassifyModel model);

        //拼团领取优惠券
        void getCouponsSus(CouponsGetModel sm);
    }

    /**
     * getMainData takes coordinates as doubles, while getGroupItem takes them as strings; search
     * and getMainByPage take page and time ints.
     */
    interface  Presenter extends BaseContract.BasePresenter<View> {
        //获取主页数据
        void getMainData(String address, double baiduLat, double baiduLng, String token);


        //获取主页滚动加载数据
        void getMainByPage(String address,int time,int pager);

        //获取拼团数据
        void getGroupItem(String baiduLat, String baiduLng, String address,int time,int sc);

        //搜索
        void search(String userId, int page,int type,String address,String keyword,int classify,int time);

        //拼团领取优惠券
        void getCoupons(String coupons,String window,String token);
    }
}
