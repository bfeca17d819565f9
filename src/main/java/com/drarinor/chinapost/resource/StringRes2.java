package com.drarinor.chinapost.resource;

public final class StringRes2 {
	public static final int epo_lp_order_addr=com.drarinor.chinapost.R.string.epo_lp_order_addr;
	public static final int epo_lp_order_info=com.drarinor.chinapost.R.string.epo_lp_order_info;
	public static final int epo_lp_order_name_info=com.drarinor.chinapost.R.string.epo_lp_order_name_info;
	public static final int epo_org_code_info=com.drarinor.chinapost.R.string.epo_org_code_info;
	public static final int epo_spouse_name_info=com.drarinor.chinapost.R.string.epo_spouse_name_info;
}
