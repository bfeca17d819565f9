package com.drarinor.chinapost.bean;

/**
 * 违章订单详情（违章列表以JSON解析，见 ViolationListTypeToken）
 */
public class ViolationOrderDetail {
}
