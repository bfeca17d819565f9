package com.drarinor.chinapost.res;

public final class StringRes2 {
	public static final int epo_activity_lp_handle_progress=com.drarinor.chinapost.R.string.epo_activity_lp_handle_progress;
	public static final int epo_activity_lp_handle_progress_title=com.drarinor.chinapost.R.string.epo_activity_lp_handle_progress_title;
	public static final int epo_activity_order_confirm=com.drarinor.chinapost.R.string.epo_activity_order_confirm;
	public static final int epo_activity_order_confirm_item_sum=com.drarinor.chinapost.R.string.epo_activity_order_confirm_item_sum;
	public static final int epo_activity_order_confirm_paying=com.drarinor.chinapost.R.string.epo_activity_order_confirm_paying;
	public static final int epo_activity_order_confirm_submit=com.drarinor.chinapost.R.string.epo_activity_order_confirm_submit;
	public static final int epo_activity_order_confirm_update_status=com.drarinor.chinapost.R.string.epo_activity_order_confirm_update_status;
	public static final int epo_biz_event_id_qzbl=com.drarinor.chinapost.R.string.epo_biz_event_id_qzbl;
	public static final int epo_logo_text_top_lp_tel_format=com.drarinor.chinapost.R.string.epo_logo_text_top_lp_tel_format;
	public static final int epo_money_format=com.drarinor.chinapost.R.string.epo_money_format;
	public static final int epo_quit=com.drarinor.chinapost.R.string.epo_quit;
	public static final int epo_save_user_info_error=com.drarinor.chinapost.R.string.epo_save_user_info_error;
	public static final int epo_save_user_info_redo=com.drarinor.chinapost.R.string.epo_save_user_info_redo;
	public static final int epo_save_user_info_success=com.drarinor.chinapost.R.string.epo_save_user_info_success;
}
