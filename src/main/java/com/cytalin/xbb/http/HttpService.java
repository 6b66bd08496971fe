/*
 * Declares, as a Retrofit interface, every REST call the client makes to the store back end: login
 * and registration, home page and search, goods and comments, cart, orders and payments, agent
 * earnings, wallet, coupons, group buying, profile upload, shipping addresses, and a geocoding
 * lookup. Retrofit builds the implementation from the annotations, and each method returns an
 * RxJava 1 Observable of a model type, so the request runs only when it is subscribed. Most calls
 * pass the login token as a per-call header, spelled "Token" in some methods and "token" in
 * others. HTTP treats header names case-insensitively, so both spellings reach the server as the
 * same header.
 */
package com.cytalin.xbb.http;

import com.cytalin.xbb.mvp.model.Add2CarModel;
import com.cytalin.xbb.mvp.model.AddressCodeModel;
import com.cytalin.xbb.mvp.model.AddressListModel;
import com.cytalin.xbb.mvp.model.AgentEarningsModel;
import com.cytalin.xbb.mvp.model.AgentMainModel;
import com.cytalin.xbb.mvp.model.AlipayModel;
import com.cytalin.xbb.mvp.model.CarGoodsModel;
import com.cytalin.xbb.mvp.model.ClassifyModel;
import com.cytalin.xbb.mvp.model.CommentModel;
import com.cytalin.xbb.mvp.model.ConfirmKeyModel;
import com.cytalin.xbb.mvp.model.ConfirmModel;
import com.cytalin.xbb.mvp.model.CouponsGetModel;
import com.cytalin.xbb.mvp.model.CouponsModel;
import com.cytalin.xbb.mvp.model.GetInviteCodeModel;
import com.cytalin.xbb.mvp.model.GoodsDetailModel;
import com.cytalin.xbb.mvp.model.GoodsListModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;
import com.cytalin.xbb.mvp.model.JoinAgentModel;
import com.cytalin.xbb.mvp.model.LoginModel;
import com.cytalin.xbb.mvp.model.MainModel;
import com.cytalin.xbb.mvp.model.MyMembersModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderModel;
import com.cytalin.xbb.mvp.model.OrderPayModel;
import com.cytalin.xbb.mvp.model.RechargeModel;
import com.cytalin.xbb.mvp.model.SearchOrClassifyModel;
import com.cytalin.xbb.mvp.model.StoreSearchModel;
import com.cytalin.xbb.mvp.model.WalletModel;
import com.cytalin.xbb.mvp.model.WxPayModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface HttpService {
    //图片基地址
    String BASE_IMAGE_URL = "http://www.store.example/image";

    //公网基地址
    String BASE_URL_PUBLIC = "https://www.store.example/";

    //基地址
    String BASE_URL = BASE_URL_PUBLIC + "app/";
    //高德地图地址
    String BASE_ADDRESS_URL = "https://restapi.amap.com/v3/geocode/";

    /**
     * Alternative plain-HTTP base URL on a bare IP host. Because it ends at the host root with a
     * trailing slash and has no "app/" segment, the same relative paths resolve directly under the
     * host; for example, "buyerInfo/insertForRegister" becomes the host root plus
     * "buyerInfo/insertForRegister".
     */
    String BASE_URL_BETA = "http://203.0.113.10/";

    //数据状态码
    //请求成功
    int NORMAL_STATUS = 200;
    //服务器错误
    int ERR_STATUS = 0;
    //token过期
    int TOKEN_ERR = 1;


    //1.登录注册
    //1.1 注册时获取验证码
    @FormUrlEncoded
    @POST("buyerInfo/selectForGetCodeByRegister")
    Observable<ConfirmKeyModel> getRegisterKey(@Field("mobile") String phone);

    //1.2 注册
    @POST("buyerInfo/insertForRegister")
    Observable<NormalSusModel> register(@Body RequestBody body);

    //1.3 验证码登录时获取验证码
    @FormUrlEncoded
    @POST("buyerInfo/selectForGetCodeByLogin ")
    Observable<ConfirmKeyModel> getCode(@Field("mobile") String phone);

    //1.4 验证码登录
    @POST("buyerInfo/selectForLoginByCode")
    Observable<LoginModel> loginByCode(@Body RequestBody body);

    //1.5 密码登录
    @Headers({"Content-Type: application/json",
            "Accept: application/json"})//需要添加头
    @POST("buyerInfo/selectForLoginByPassword")
    Observable<LoginModel> loginByPass(@Body RequestBody body);

    //1.6 忘记密码&修改密码时获取验证码
    @FormUrlEncoded
    @POST("buyerInfo/selectForGetCodeByUpdateOrLookingForPassword")
    Observable<ConfirmKeyModel> getCodeForPass(@Field("mobile") String mobile);

    //1.7 忘记密码
    @POST("buyerInfo/updateForLookingForPassword")
    Observable<NormalSusModel> findPass(@Body RequestBody body);

    //1.8修改或设置密码(处理逻辑)
    @FormUrlEncoded
    @POST("buyerInfo/updateForSetPassword")
    Observable<NormalSusModel> setPass(@Header("Token") String token, @Field("buyerId") String userId, @Field("password") String pass);

    //1.9修改密码
    @POST("buyerInfo/updatePassword")
    Observable<NormalSusModel> updatePassword(@Header("token") String token, @Body RequestBody body);

    //1.10 手机号验证码登录
    @FormUrlEncoded
    @POST("Signin")
    Observable<LoginModel> signIn(@Field("TelephoneNumber") String phone, @Field("VerificationCode") String code, @Field("Token") String token);
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //2.首页、分类、搜索
    //2.1获取首页数据
    @GET("homePage/selectHomePageData")
    Observable<MainModel> getMainData(@Header("Token") String token, @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("buyerId") String userId);

    //2.2搜索店铺
    @GET("homePage/selectHomePageDataBySearch")
    Observable<StoreSearchModel> getStore(@Header("token") String token, @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("shopName") String name, @Query("buyerId") String userId);

    //2.3获取分类数据（首页一级目录）
    @POST("homePage/selectHomePageItemByCid")
    Observable<ClassifyModel> classify(@Header("Token") String token, @Body RequestBody body);

    //2.4搜索和分类页面
    @POST("homePage/selectHomePageItemBySearch")
    Observable<SearchOrClassifyModel> searchOrClassify(@Header("Token") String token, @Body RequestBody body);
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //3.商品相关
    //3.1商品列表
    @GET("homePage/selectHomePageItemByPage")
    Observable<GoodsListModel> getGoodsListByPage(@Query("sid") String storeId, @Query("page") int page, @Query("rows") int rows);

    //3.2商品详情
    @GET("itemDetail/selectItemDetail")
    Observable<GoodsDetailModel> getGoodsDetail(@Header("Token") String token, @Query("itemId") String goodsId);

    //3.3获取评论
    @GET("reviews/selectReviewsByItemId")
    Observable<CommentModel> getComments(@Header("Token") String token, @Query("itemId") String goodsId, @Query("page") int page, @Query("rows") int rows);

    //3.4发表评论
    @POST("reviews/insertReviews")
    Observable<NormalSusModel> postComment(@Header("Token") String token, @Body RequestBody body);
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //4.购物车
    //4.1查看购物车
    @POST("itemCar/selectItemCarByBuyerId")
    Observable<CarGoodsModel> selectCar(@Header("Token") String token, @Body RequestBody body);

    //4.2购物车数量减一
    @FormUrlEncoded
    @POST("itemCar/updateItemCarBySub")
    Observable<NormalSusModel> descentCarNum(@Header("Token") String token, @Field("itemCarId") String goodsId);

    //4.3购物车数量增加一
    @FormUrlEncoded
    @POST("itemCar/updateItemCarByIncr")
    Observable<NormalSusModel> ascentCarNum(@Header("Token") String token, @Field("itemCarId") String goodsId);

    //4.4加入购物车
    @POST("itemCar/insertItemCar")
    Observable<Add2CarModel> addGoods2Car(@Header("Token") String token, @Body RequestBody body);

    //4.5删除购物车数据
    @FormUrlEncoded
    @POST("itemCar/deleteItemCar")
    Observable<NormalSusModel> deleteGoods(@Header("Token") String token, @Field("itemCarId") String goodsId);
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //5.订单
    //5.1下订单→底部统计、检测商家商品信息
    @FormUrlEncoded
    @POST("indent/selectForCreateIndentJsData")
    Observable<OrderPayModel> countGoods(@Header("Token") String token, @Field("itemCarIds") String goodsCarIds, @Field("buyerId") String buyerId);

    //5.2选择余额方式付款
    @POST("indent/insertForDdbPay")
    Observable<NormalSusModel> payByCoin(@Header("Token") String token, @Body RequestBody body);

    //5.3选择微信方式 1、付款
    @POST("indent/insertForWxPay")
    Observable<WxPayModel> payByWx(@Header("Token") String token, @Body RequestBody body);

    //5.4选择支付宝方式 1、付款
    @POST("indent/insertForALiPay")
    Observable<AlipayModel> alipay(@Header("token") String token, @Body RequestBody body);

    //5.5获取订单(0-3)
    @POST("indent/selectIndentByState")
    Observable<OrderModel> getOrders(@Header("Token") String token, @Body RequestBody body);

    //5.6取消订单
    @FormUrlEncoded
    @POST("indent/updateForCancelIndent")
    Observable<NormalSusModel> orderCancel(@Header("Token") String token, @Field("indentId") String orderId);

    //5.7确认收货
    @FormUrlEncoded
    @POST("indent/updateForConfirm")
    Observable<NormalSusModel> orderConfirm(@Header("Token") String token, @Field("indentId") String orderId);

    //5.8提醒发货
    @FormUrlEncoded
    @POST("indent/updateForRemind")
    Observable<NormalSusModel> orderTip(@Header("Token") String token, @Field("indentId") String orderId, @Field("sid") String storeId);

    //5.9继续支付
    @POST("indent/updateForContinueALiPay")
    Observable<AlipayModel> payAgainByAli(@Header("Token") String token, @Body RequestBody body);

    //5.10继续支付
    @POST("indent/updateForContinueWxPay")
    Observable<WxPayModel> payAgainByWx(@Header("Token") String token, @Body RequestBody body);

    //5.11申请退款
    @FormUrlEncoded
    @POST("indent/updateForApplyForRefund")
    Observable<NormalSusModel> refund(@Header("token") String token, @Field("indentId") String orderId, @Field("refundCause") String reason);

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //6.代理
    //6.1首页获取代理数据
    @GET("agent/selectAgentInfoById")
    Observable<AgentMainModel> getAgentMainData(@Query("buyerId") String buyerId);

    //6.2我的下级
    @GET("agent/selectMemberByBuyerId")
    Observable<MyMembersModel> getMyMember(@Header("Token") String token, @Query("buyerId") String buyerId, @Query("type") int type);

    //6.3输入邀请码
    @FormUrlEncoded
    @POST("agent/updateForBecomeInvitee")
    Observable<ConfirmModel> inputInviteCode(@Header("Token") String token, @Field("buyerId") String buyerId, @Field("invitationCode") String inviteCode);

    //6.4增加推荐奖励金
    @POST("agent/insertAgentPushMoneyInfo")
    Observable<ConfirmModel> getAgentMoney(@Header("Token") String token, @Body RequestBody body);

    //6.5代理可提现收益
    @GET("agent/selectAgencyEarningInfo")
    Observable<AgentEarningsModel> getEarnings(@Header("Token") String token, @Query("buyerId") String buyerId);

    //6.6获取团队总收益
    @GET("agent/selectTcEarningsInfo")
    Observable<AgentEarningsModel> getTotalDeal(@Header("Token") String token, @Query("buyerId") String buyerId);

    //6.7获取总收益
    @GET("agent/selectTotalEarningInfo")
    Observable<AgentEarningsModel> getTotalEarnings(@Header("Token") String token, @Query("buyerId") String buyerId);

    //6.8代理支付宝提现
    @POST("buyerInfo/updateForAgentALiPay")
    Observable<AlipayModel> payAgentAli(@Header("Token") String token, @Body RequestBody body);

    //6.9代理微信提现
    @POST("buyerInfo/updateForAgentWxPay")
    Observable<WxPayModel> payAgentWX(@Header("Token") String token, @Body RequestBody body);

    //6.10获取app类型及代理类型
    @GET("rechargeAgent/selectAllRechargeAgents")
    Observable<JoinAgentModel> getAgentTypes();

    //6.11获取邀请码
    @GET("buyerInfo/getInvitationCodeByBuyerId")
    Observable<GetInviteCodeModel> getInviteCode(@Query("buyerId") String buyerId, @Query("apkType") int apkType);
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //7.钱包
    //7.1获取钱包数据
    @FormUrlEncoded
    @POST("buyerInfo/selectForMyWallet")
    Observable<WalletModel> getWalletData(@Header("Token") String token, @Field("buyerId") String buyerId);

    //7.2获取实现充值信息
    @GET("buyerInfo/selectForRecharge")
    Observable<RechargeModel> getRechargeInfo(@Header("Token") String token);

    //7.3通过微信进行充值
    @POST("buyerInfo/updateForDdbWxPay")
    Observable<WxPayModel> rechargeByWx(@Header("Token") String token, @Body RequestBody body);

    //7.4支付宝充值
    @POST("buyerInfo/updateForDdbALiPay")
    Observable<AlipayModel> alipayForCoin(@Header("token") String token, @Body RequestBody body);

    //7.5微信充值
    @POST("buyerInfo/updateForDdbWxPay")
    Observable<WxPayModel> wxPayForCoin(@Header("token") String token, @Body RequestBody body);

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //8.优惠券
    //8.1领取优惠券
    @FormUrlEncoded
    @POST("buyerCoupon/insertBuyerCoupon")
    Observable<CouponsGetModel> getCoupons(@Header("Token") String token, @Field("couponIds") String couponIds, @Field("buyerId") String buyerId);

    //8.2获得可用优惠券
    @FormUrlEncoded
    @POST("buyerCoupon/selectYxCouponByBuyerId")
    Observable<CouponsModel> selectCoupons(@Header("Token") String token, @Field("buyerId") String buyerId, @Field("page") int page, @Field("rows") int rows);

    //8.3获取未开始或过期优惠券
    @FormUrlEncoded
    @POST("buyerCoupon/selectWxCouponByBuyerId")
    Observable<CouponsModel> selectCouponsNotUse(@Header("Token") String token, @Field("buyerId") String buyerId, @Field("page") int page, @Field("rows") int rows);

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //9.团购
    //9.1拿去商品详情
    @GET("itemCar/selectGroupItem")
    Observable<GroupGoodsModel> getGroupGoods(@Header("Token") String token, @Query("itemId") String itemId);
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //10.公共接口
    //10.1上传头像或修改个人信息
    @Multipart
    @POST("buyerInfo/updateForBuyerInfo")
    Observable<NormalSusModel> updateUserInfo(@Header("Token") String token, @Part List<MultipartBody.Part> list);

    //10.2提交bug
    @POST("buyerSuggest/insertSuggest")
    Observable<NormalSusModel> postBug(@Header("token") String token, @Body RequestBody body);
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //11.地址
    //11.1查看所有收货地址
    @GET("consignee/selectAll")
    Observable<AddressListModel> getAddressList(@Header("Token") String token, @Query("buyerId") String buyerId, @Query("page") int page, @Query("rows") int rows);

    //11.2添加地址
    @POST("consignee/insert")
    Observable<NormalSusModel> addAddress(@Header("Token") String token, @Body RequestBody body);

    //11.3编辑地址
    @POST("consignee/update")
    Observable<NormalSusModel> updateAddress(@Header("Token") String token, @Body RequestBody body);

    //11.4删除收货地址
    @FormUrlEncoded
    @POST("consignee/delete")
    Observable<NormalSusModel> deleteAddress(@Header("Token") String token, @Field("consigneeId") String consigneeId);
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //获取地址
    @GET("geo")
    Observable<AddressCodeModel> searchAddress(@Query("key") String key, @Query("address") String address, @Query("city") String city);

}
