package com.cytalin.xbb;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 各种常量
 */
public class Constant {

    /**
     * intent请求码
     */
    public @interface IntentRequest {
        /**
         * Codes are hex and must stay unique within this set; REFUND (0x120) directly follows
         * 0x119, so check the whole set before adding a code.
         */
        int NOTE_INFO = 0x110;
        //明细
        int COUPONS_ALL = 0x111;
        //优惠券
        int ADDRESS_SET = 0x112;
        //收货地址
        int CAR = 0x113;
        //购物车
        int COMMENT = 0x114;
        //评价
        int REGISTER = 0x115;
        //账号注册
        int PASS = 0x116;
        //密码
        int CITY_SET = 0x117;
        //城市选择
        int PERSON_SET = 0x118;
        //个人设置
        int STORE_SEARCH = 0x119;
        //店铺搜索
        int REFUND = 0x120;
        //退款
    }

    /**
     * token相关提示
     */
    public @interface TokenInfo {
        String TOKEN_DISABLED = "您的登录已过期,请重新登录";
        String TOKEN_ERROR = "您的账号可能在另一台手机上登录,无法继续操作";
    }

    /**
     * 微信支付相关
     */
    @Deprecated
    public @interface WxPayConfig {
        String APP_ID = "";
    }


    /**
     * 商品种类
     */
    public @interface GoodsKinds {
        //商品种类数;
        int GOODS_KINDS = 4;
    }

    /**
     * 排序模式
     */
    public @interface SortMode {
        //降序;
        int DESCEND = 0;
        //升序;
        int ASCEND = 1;
        //默认;
        int DEFAULT = 2;
    }

    /**
     * 订单操作模式
     */
    public @interface OrderOperation {
        //再次去支付;
        int PAY_AGAIN = 0;
        //提醒发货;
        int SEND_TIP = 2;
        //确认收货;
        int CONFIRM_GOODS = 3;
        //取消订单;
        int ORDER_CANCEL = 1;
        //立即评价;
        int COMMENT_NOW = 4;
        //删除订单;
        int DELETE_ORDER = 5;
        //申请退款;
        int REFUND = 6;
        //查看退款;
        int READ_REFUND = 7;
        //无操作;
        int NONE_OPER = -1;
        //拒绝原因查看
        int REJECTED_REASON = 8;
    }

    /**
     * 所有订单状态种类
     */
    public @interface OrderState {
        //所有订单;
        int ORDER_ALL = 0;
        //待付款;
        int ORDER_UN_PAY = 1;
        //待发货;
        int ORDER_UN_SEND = 2;
        //待收货;
        int ORDER_SENDING = 3;
        //已完成;
        int ORDER_FINISHED = 4;
        //退款中;
        int ORDER_REFUNDING = 6;
        //退款失败
        int ORDER_REFUND_FAILED = 7;
        //退款成功;
        int ORDER_REFUND_SUS = 8;
        //订单种类;
        int ORDER_KIND = 7;
    }

    /**
     * 是否已安装
     */
    public @interface Installed {
        int INSTALLED = 1;
        int UNINSTALLED = 0;
    }

    /**
     * Integer:10
     * 翻页数
     */
    public @interface  Page {
        int PAGE_COUNT = 10;
    }

    /**
     * Integer: 1-IOS 2-ANDROID
     * 管理端,APP端类型
     */
    public @interface Version {
        int IOS = 1;
        int ANDROID = 2;
    }

    /**
     * 性别类型
     */
    public @interface Sex {
        //男;
        int MAN = 1;
        //女;
        int WOMAN = 2;
        //默认;
        int DEFAULT = -1;
    }

    /**
     * 支付类型
     */
    public @interface PayType {
        //正常;
        int NORMAL = 0;
        //微信支付;
        int WEIXIN = 1;
        //阿里支付;
        int ALIPAY = 2;
    }

    /**
     * 优惠券类型
     */
    public @interface CouponsType {
        //代金券;
        int TYPE_VOUCHERS = 1;
        //折扣券;
        int TYPE_DISCOUNT = 2;
    }

    /**
     * 优惠券使用类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UseTypeRestrict {
        //正常;
        int NORMAL = 0;
        //导入;
        int IMPORT = 1;
        //可用;
        int ALL = 2;
    }
}
