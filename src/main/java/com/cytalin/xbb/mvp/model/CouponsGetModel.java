package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

/**
 * 领取优惠券的返回，只读状态码与提示信息
 */
public class CouponsGetModel extends Base {
}
