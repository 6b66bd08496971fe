package com.cytalin.xbb.mvp.model;

/**
 * 店铺商品分页列表（price 单位为分），与分类商品列表同样的字段
 */
public class GoodsListModel extends ClassifyModel {
}
