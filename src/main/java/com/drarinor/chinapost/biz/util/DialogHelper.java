package com.drarinor.chinapost.biz.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.drarinor.chinapost.bean.VersionInfo;
import com.drarinor.chinapost.view.service.DownloadSrv;

import java.util.Calendar;
import java.util.Date;

/**
 * 模块内通用的对话框
 */
public class DialogHelper {

	/** 网页加载失败时盖在WebView上的空白提示 */
	static View emptyView;

	/** 移除空白提示，重新显示网页 */
	static void removeEmptyView(WebView webView) {
		emptyView = null;
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示日期选择框，初始为date（为空时为今天）
	 */
	public static DatePickerDialog showDatePickerForDate(Context context, Date date, DatePickerDialog.OnDateSetListener listener) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		DatePickerDialog dialog = new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}

	/**
	 * 确认框：确定时回调listener
	 */
	public static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 新版本提示：更新时由DownloadSrv下载安装包；强制更新时不能取消
	 */
	public static void showUpdateDialog(final Activity activity, final VersionInfo info) {
		boolean force = info.getForceFlag() == 1;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("发现新版本 " + info.getLastVersion())
				.setMessage(info.getReleaseNote()).setCancelable(!force)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startService(new Intent(activity, DownloadSrv.class).putExtra("apkUrl", info.getApkUrl()));
					}
				});
		if (!force) {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}
}
