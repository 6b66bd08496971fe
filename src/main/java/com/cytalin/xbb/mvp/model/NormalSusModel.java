package com.cytalin.xbb.mvp.model;

import com.cytalin.xbb.base.Base;

/**
 * 只带状态码与提示信息的通用成功返回
 */
public class NormalSusModel extends Base {
}
