package com.drarinor.chinapost.res;

public final class LayoutRes {
	public static final int epo_activity_lp_handle_progress=com.drarinor.chinapost.R.layout.epo_activity_lp_handle_progress;
	public static final int epo_activity_order_confirm=com.drarinor.chinapost.R.layout.epo_activity_order_confirm;
}
