package com.drarinor.chinapost.res;

public final class Drawable2 {
	public static final int epo_img_common_load_failed=com.drarinor.chinapost.R.drawable.epo_img_common_load_failed;
	public static final int epo_img_common_loading=com.drarinor.chinapost.R.drawable.epo_img_common_loading;
	public static final int epo_rb_selector_common_check_checked=com.drarinor.chinapost.R.drawable.epo_rb_selector_common_check_checked;
	public static final int epo_rb_selector_common_check_default=com.drarinor.chinapost.R.drawable.epo_rb_selector_common_check_default;
}
