package com.drarinor.chinapost.bean;

/**
 * 订单详情中的进度记录（与通行证订单进度同样的字段）
 */
public class OrderProgressDetail extends LpProgress {

	private static final long serialVersionUID = 1L;
}
