package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.Add2CarModel;
import com.cytalin.xbb.mvp.model.CarGoodsModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderPayModel;

public interface CarGoodsContract {
    /**
     * Success callbacks for cart requests; countGoodsSus also receives an ids string besides the
     * settlement result.
     */
    interface View extends BaseContract.BaseView {
        //添加商品到购物车成功回调
        void addGoods2CarSus(Add2CarModel model);

        //查询购物车成功回调
        void selectCarSus(CarGoodsModel model);

        //删除商品成功回调
        void deleteGoodsSus(NormalSusModel model);

        //订单结算
        void countGoodsSus(OrderPayModel model,String ids);

        //购物车商品数量加
        void ascentCarNumSus(NormalSusModel model);

        //购物车商品数量减
        void descentCarNumSus(NormalSusModel model);
    }

    /**
     * Cart items are addressed by itemCarId; quantity changes are separate increase and decrease
     * calls, while adding takes itemId and itemNum.
     */
    interface Presenter extends BaseContract.BasePresenter<View>{
        //添加商品到购物车
        void addGoods2Car(String token,String sid,String buyerId,String itemId,int itemNum);

        //查询购物车
        void selectCar(String token, String sid, String buyerId, int page, int rows);

        //删除商品
        void deleteGoods(String token, String itemCarIds);

        //订单结算
        void countGoods(String token, String itemCarIds, String buyerId);

        //购物车商品数量加
        void ascentCarNum(String token, String itemCarId);

        //购物车商品数量减
        void descentCarNum(String token, String itemCarId);
    }
}
