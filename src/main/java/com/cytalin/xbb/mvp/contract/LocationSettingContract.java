package com.cytalin.xbb.mvp.contract;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.AddressCodeModel;
import com.cytalin.xbb.mvp.model.CityModel;
import com.cytalin.xbb.mvp.model.DistrictModel;

import java.util.List;

public interface LocationSettingContract {
    /**
     * Cities and filtered cities both arrive as List<CityModel>; search results arrive as one
     * AddressCodeModel.
     */
    interface View extends BaseContract.BaseView{
        //获取城市成功
        void getCitiesSus(List<CityModel> cities);

        //获取区
        void getDistrictSus(List<DistrictModel> list);

        //获取搜索地址列表
        void searchAddressSus(AddressCodeModel model);

        //获取筛选城市成功
        void searchedSus(List<CityModel> list);
    }
    /**
     * Cities are listed first, then districts by a city string; searchAddress also takes a key
     * and city.
     */
    interface Presenter extends BaseContract.BasePresenter<View>{
        //获取城市
        void getCitiesBySort();

        //根据城市获取区
        void getDistrictByCity(String city);

        //根据关键词搜索地址
        void searchAddress(String key, String address, String city);

        //筛选城市
        void searchCity(String keyword);
    }
}
