package com.drarinor.applib;

public final class AppResources {

	public static final class AnimRes {
		public static final int actionsheet_dialog_in=com.drarinor.applib.R.anim.actionsheet_dialog_in;
		public static final int actionsheet_dialog_out=com.drarinor.applib.R.anim.actionsheet_dialog_out;
	}

	public static final class AttrRes {
		public static final int border_inside_color=com.drarinor.applib.R.attr.border_inside_color;
		public static final int border_outside_color=com.drarinor.applib.R.attr.border_outside_color;
		public static final int border_thickness=com.drarinor.applib.R.attr.border_thickness;
		public static final int canLoop=com.drarinor.applib.R.attr.canLoop;
		public static final int helpImage=com.drarinor.applib.R.attr.helpImage;
		public static final int iconFlagClear=com.drarinor.applib.R.attr.iconFlagClear;
		public static final int iconFlagError=com.drarinor.applib.R.attr.iconFlagError;
		public static final int iconFlagInfoHelp=com.drarinor.applib.R.attr.iconFlagInfoHelp;
		public static final int iconFlagRight=com.drarinor.applib.R.attr.iconFlagRight;
		public static final int radius=com.drarinor.applib.R.attr.radius;

		public static final int rciv_radius=com.drarinor.applib.R.attr.rciv_radius;
		public static final int showInfoHelp=com.drarinor.applib.R.attr.showInfoHelp;
		public static final int tagMode=com.drarinor.applib.R.attr.tagMode;
	}

	public static final class ColorRes {
		public static final int black=com.drarinor.applib.R.color.black;
		public static final int blue=com.drarinor.applib.R.color.blue;
		public static final int gray=com.drarinor.applib.R.color.gray;
		public static final int green=com.drarinor.applib.R.color.green;
		public static final int red=com.drarinor.applib.R.color.red;
		public static final int self_transparent=com.drarinor.applib.R.color.self_transparent;
		public static final int transparent=com.drarinor.applib.R.color.transparent;
		public static final int transparent30=com.drarinor.applib.R.color.transparent30;
		public static final int transparent50=com.drarinor.applib.R.color.transparent50;
		public static final int transparent90=com.drarinor.applib.R.color.transparent90;
		public static final int uni_hint=com.drarinor.applib.R.color.uni_hint;
		public static final int uni_hint50=com.drarinor.applib.R.color.uni_hint50;
		public static final int white=com.drarinor.applib.R.color.white;
	}

	public static final class DimenRes {
		public static final int activity_horizontal_margin=com.drarinor.applib.R.dimen.activity_horizontal_margin;
		public static final int keyline1=com.drarinor.applib.R.dimen.keyline1;
		public static final int uni_horizontal_padding=com.drarinor.applib.R.dimen.uni_horizontal_padding;
	}

	public static final class DrawableRes2 {
		public static final int bg_item_common=com.drarinor.applib.R.drawable.bg_item_common;
		public static final int btn_selector_common_stroke_green=com.drarinor.applib.R.drawable.btn_selector_common_stroke_green;
		public static final int btn_selector_cxdialog=com.drarinor.applib.R.drawable.btn_selector_cxdialog;
		public static final int button_tip_close=com.drarinor.applib.R.drawable.button_tip_close;
		public static final int color_selector_common_green=com.drarinor.applib.R.drawable.color_selector_common_green;
		public static final int ic_launcher=com.drarinor.applib.R.drawable.ic_launcher;
		public static final int icon_close=com.drarinor.applib.R.drawable.icon_close;
		public static final int icon_found_no_network=com.drarinor.applib.R.drawable.icon_found_no_network;
		public static final int img_et_common_clear=com.drarinor.applib.R.drawable.img_et_common_clear;
		public static final int img_et_common_info_help=com.drarinor.applib.R.drawable.img_et_common_info_help;
		public static final int img_et_common_right=com.drarinor.applib.R.drawable.img_et_common_right;
		public static final int img_et_common_wrong=com.drarinor.applib.R.drawable.img_et_common_wrong;
	}

	public static final class IdRes {

		public static final int btn_cancel=com.drarinor.applib.R.id.btn_cancel;
		public static final int btn_confirm=com.drarinor.applib.R.id.btn_confirm;
		public static final int btn_extra_ui=com.drarinor.applib.R.id.btn_extra_ui;
		public static final int cb_item_tag=com.drarinor.applib.R.id.cb_item_tag;
		public static final int cbLoopViewPager=com.drarinor.applib.R.id.cbLoopViewPager;
		public static final int clear=com.drarinor.applib.R.id.clear;
		public static final int clearAndCheck=com.drarinor.applib.R.id.clearAndCheck;
		public static final int iv_extra_ui=com.drarinor.applib.R.id.iv_extra_ui;
		public static final int iv_help=com.drarinor.applib.R.id.iv_help;
		public static final int loPageTurningPoint=com.drarinor.applib.R.id.loPageTurningPoint;
		public static final int none=com.drarinor.applib.R.id.none;
		public static final int tv_extra_ui_msg=com.drarinor.applib.R.id.tv_extra_ui_msg;
		public static final int tv_extra_ui_title=com.drarinor.applib.R.id.tv_extra_ui_title;
		public static final int tv_msg=com.drarinor.applib.R.id.tv_msg;
		public static final int tv_title=com.drarinor.applib.R.id.tv_title;
	}

	public static final class LayoutRes {
		public static final int convenientbanner_include_viewpager=com.drarinor.applib.R.layout.convenientbanner_include_viewpager;
		public static final int dialog_common_base=com.drarinor.applib.R.layout.dialog_common_base;
		public static final int vg_tipmanager_extra_ui=com.drarinor.applib.R.layout.vg_tipmanager_extra_ui;
		public static final int view_alertdialog_info_help=com.drarinor.applib.R.layout.view_alertdialog_info_help;
	}

	public static final class StringRes2 {
		public static final int app_name=com.drarinor.applib.R.string.app_name;
		public static final int cancel=com.drarinor.applib.R.string.cancel;
		public static final int check_network=com.drarinor.applib.R.string.check_network;
		public static final int fail_to_request_network=com.drarinor.applib.R.string.fail_to_request_network;
		public static final int notification_ticker_default=com.drarinor.applib.R.string.notification_ticker_default;
		public static final int ok=com.drarinor.applib.R.string.ok;
		public static final int reload_please=com.drarinor.applib.R.string.reload_please;
		public static final int retry=com.drarinor.applib.R.string.retry;
		public static final int wait_a_minute=com.drarinor.applib.R.string.wait_a_minute;
	}

	public static final class Style {
		public static final int AppBaseTheme=com.drarinor.applib.R.style.AppBaseTheme;
		public static final int AppTheme=com.drarinor.applib.R.style.AppTheme;
		public static final int DialogAnimBottom=com.drarinor.applib.R.style.DialogAnimBottom;
	}

	public static final class Styleable {
		public static final int[] CircleImageView = {
			com.drarinor.applib.R.attr.radius
		};
		public static final int CircleImageView_radius = 0;
		public static final int[] ConvenientBanner = {
			com.drarinor.applib.R.attr.canLoop
		};
		public static final int ConvenientBanner_canLoop = 0;
		public static final int[] EditTextCheckable = {
			com.drarinor.applib.R.attr.tagMode,
			com.drarinor.applib.R.attr.iconFlagClear,
			com.drarinor.applib.R.attr.iconFlagRight,
			com.drarinor.applib.R.attr.iconFlagError,
			com.drarinor.applib.R.attr.iconFlagInfoHelp,
			com.drarinor.applib.R.attr.showInfoHelp,
			com.drarinor.applib.R.attr.helpImage
		};
		public static final int EditTextCheckable_helpImage = 6;
		public static final int EditTextCheckable_iconFlagClear = 1;
		public static final int EditTextCheckable_iconFlagError = 3;
		public static final int EditTextCheckable_iconFlagInfoHelp = 4;
		public static final int EditTextCheckable_iconFlagRight = 2;
		public static final int EditTextCheckable_showInfoHelp = 5;
		public static final int EditTextCheckable_tagMode = 0;
		public static final int[] RoundCornerImageView = {
			com.drarinor.applib.R.attr.rciv_radius
		};

		public static final int RoundCornerImageView_rciv_radius = 0;
		public static final int[] RoundImageView = {
			com.drarinor.applib.R.attr.border_thickness,
			com.drarinor.applib.R.attr.border_inside_color,
			com.drarinor.applib.R.attr.border_outside_color
		};
		public static final int RoundImageView_border_inside_color = 1;
		public static final int RoundImageView_border_outside_color = 2;
		public static final int RoundImageView_border_thickness = 0;
	}
}
