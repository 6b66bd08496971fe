package com.cytalin.xbb.mvp.model;

/**
 * 搜索商品的结果（price 单位为分），与分类商品列表同样的字段
 */
public class SearchOrClassifyModel extends ClassifyModel {
}
