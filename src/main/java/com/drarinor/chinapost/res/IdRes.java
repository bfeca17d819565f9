package com.drarinor.chinapost.res;

public final class IdRes {
	public static final int epo_btn_add=com.drarinor.chinapost.R.id.epo_btn_add;
	public static final int epo_btn_handle=com.drarinor.chinapost.R.id.epo_btn_handle;
	public static final int epo_ib_alipay=com.drarinor.chinapost.R.id.epo_ib_alipay;
	public static final int epo_ib_back=com.drarinor.chinapost.R.id.epo_ib_back;
	public static final int epo_ib_delete=com.drarinor.chinapost.R.id.epo_ib_delete;
	public static final int epo_ib_unionpay=com.drarinor.chinapost.R.id.epo_ib_unionpay;
	public static final int epo_ib_wxpay=com.drarinor.chinapost.R.id.epo_ib_wxpay;
	public static final int epo_layout_title=com.drarinor.chinapost.R.id.epo_layout_title;
	public static final int epo_ll_alipay=com.drarinor.chinapost.R.id.epo_ll_alipay;
	public static final int epo_ll_unionpay=com.drarinor.chinapost.R.id.epo_ll_unionpay;
	public static final int epo_ll_wxpay=com.drarinor.chinapost.R.id.epo_ll_wxpay;
	public static final int epo_lv_lp_order=com.drarinor.chinapost.R.id.epo_lv_lp_order;
	public static final int epo_lv_progress=com.drarinor.chinapost.R.id.epo_lv_progress;
	public static final int epo_tv_lp=com.drarinor.chinapost.R.id.epo_tv_lp;
	public static final int epo_tv_name=com.drarinor.chinapost.R.id.epo_tv_name;
	public static final int epo_tv_total=com.drarinor.chinapost.R.id.epo_tv_total;
	public static final int epo_tv_total_pay=com.drarinor.chinapost.R.id.epo_tv_total_pay;
	public static final int epo_vg_title=com.drarinor.chinapost.R.id.epo_vg_title;
	public static final int tv_customerServicePhoneNumber=com.drarinor.chinapost.R.id.tv_customerServicePhoneNumber;
}
