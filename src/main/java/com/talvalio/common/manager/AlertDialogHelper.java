/*
 * Builds and shows the app's dialogs: custom one- or two-button dialogs, timed hints, image and
 * web help, update prompts and date pickers. Most static entry points funnel into
 * showCustomDialog, which inflates a shared layout, hides buttons whose text is empty and wires
 * each button to a DialogClickCallback through DialogCallbackClickListener. The static flags
 * updating and promptShown are shared process-wide with the download listeners and the activation
 * prompt. An instance from create holds one AlertDialog built in the constructor, which
 * showWarning configures, while showNetworkError uses the instance's context and text fields.
 * Custom-layout dialogs mostly call show before setContentView and then resize their window.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.widget.AlertDialog2;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.base.BaseActivity;
import com.talvalio.common.task.LoadBasicDataTask;
import com.talvalio.util.AppUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Alert对话框帮助类
 */
public class AlertDialogHelper {
	
	static View cachedView;
	
	/**
	 * Set to true by DownloadClickListener and UpdateOkListener when a download starts; while it
	 * is true, further update clicks only show the client_updating toast instead of starting
	 * another download.
	 */
	public static boolean updating = false;
	
	Context context = null;
	
	/**
	 * Created once in the constructor, so repeated showWarning calls on the same helper
	 * reconfigure and reshow this one dialog rather than creating new ones.
	 */
	AlertDialog alertDialog = null;
	
	AlertDialog.Builder dialogBuilder = null;
	
	Drawable icon = null;
	
	/**
	 * Overwritten by showWarning and showNetworkError before each use, so the initial value is
	 * never shown.
	 */
	String title = "";
	
	String message = "";
	
	View contentView = null;
	
	Resources resources = null;
	
	Window window = null;
	
	/** 是否提示过激活失败 */
	public static boolean promptShown = false;

	private AlertDialogHelper(Context context) {
		this.context = context;
		dialogBuilder = new AlertDialog.Builder(context);
		alertDialog = dialogBuilder.create();
		resources = context.getResources();
	}
	
	/**
	 * 创建对话框帮助类实例
	 * @param context
	 * @return helper
	 */
	public static AlertDialogHelper create(Context context) {
		return new AlertDialogHelper(context);
	}
	
	/**
	 * 自定义对话框(点击后调用Callback)
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 * @param leftButtonText
	 * @param rightButtonText
	 * @param cancelCallback
	 * @param okCallback
	 * @param canCancelOnOutSide 按 除对话框之外 是否可以取消
	 * @param canCancel 按 返回键 是否可以取消
	 */
	public static void showCustomDialog(final Activity activity,String title,String message,String leftButtonText,String rightButtonText,DialogClickCallback cancelCallback,DialogClickCallback okCallback,boolean canCancelOnOutSide,boolean canCancel){
		// An empty title or message leaves that part unset, and empty button text hides that
		// button entirely.
		final AlertDialog customDialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(R.layout.view_alertdialog_customize_cancel_ok,null);
		TextView tv_message = (TextView)view.findViewById(R.id.tv_message);
		Button bt_ok = (Button)view.findViewById(R.id.bt_ok);
		Button bt_cancel = (Button)view.findViewById(R.id.bt_cancel);
		View line_betweenCancelAndOk = view.findViewById(R.id.line_betweenCancelAndOk);
		View line_betweenTopAndBottom = view.findViewById(R.id.line_betweenTopAndBottom);
		LinearLayout ll_bottom = (LinearLayout)view.findViewById(R.id.ll_bottom);
		if(!TextUtils.isEmpty(title)){
			customDialog.setTitle(title);
		}
		if(!TextUtils.isEmpty(message)){//内容较长时左对齐
			tv_message.setText(message);
			// Messages longer than 12 characters switch to left alignment, so a 20-character
			// message is left-aligned while a 10-character one keeps the layout's gravity.
			if(tv_message.length() > 12){
				tv_message.setGravity(Gravity.LEFT);
			}
		}
		if(!TextUtils.isEmpty(leftButtonText)){
			bt_cancel.setVisibility(View.VISIBLE);
			bt_cancel.setText(leftButtonText);
			// A null cancelCallback still works because DialogCallbackClickListener then just
			// dismisses the dialog; a non-null callback is responsible for dismissing it.
			bt_cancel.setOnClickListener(new DialogCallbackClickListener(cancelCallback, customDialog));
		}else{
			bt_cancel.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(rightButtonText)){
			bt_ok.setVisibility(View.VISIBLE);
			bt_ok.setText(rightButtonText);
			bt_ok.setOnClickListener(new DialogCallbackClickListener(okCallback, customDialog));
		}else{
			bt_ok.setVisibility(View.GONE);
		}
		// The divider between the two buttons is only shown when both buttons are visible.
		if(bt_cancel.getVisibility() == View.VISIBLE && bt_ok.getVisibility() == View.VISIBLE){
			line_betweenCancelAndOk.setVisibility(View.VISIBLE);
		}else{
			line_betweenCancelAndOk.setVisibility(View.GONE);
		}
		
		//没有按钮的对话框
		if(bt_cancel.getVisibility() == View.GONE && bt_ok.getVisibility() == View.GONE){
			// With no buttons, the bottom bar and its top divider are removed too, so the dialog
			// can then only be closed by back or outside touch if canCancel or canCancelOnOutSide
			// allow it.
			line_betweenTopAndBottom.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
		}
		
		customDialog.setCanceledOnTouchOutside(canCancelOnOutSide);
		customDialog.setCancelable(canCancel);
		// Adding a dialog window for an activity that is finishing can throw, so showing is
		// skipped in that case.
		if(!activity.isFinishing()){
			customDialog.show();
		}
		// setContentView runs after show because AlertDialog installs its own default layout when
		// it is first shown; setting the view afterwards replaces that layout.
		customDialog.setContentView(view);
		Window windowDialog = customDialog.getWindow();
		WindowManager.LayoutParams layoutParams = windowDialog.getAttributes();
		// Width is the screen width less dip2px(32): if that conversion gives 96 pixels on a
		// 1080-pixel-wide screen, the dialog is 984 pixels wide. The attributes are set back on
		// the window for the change to apply.
		layoutParams.width = DensityUtil.getScreenWidth(activity)- DensityUtil.dip2px(MainApplication.getInstance(),32f);
		windowDialog.setAttributes(layoutParams);
		
	}
	
	
	/**
	 * 显示信息对话框
	 * 
	 * @param context
	 * @param message
	 */
	public static void showMessage(Context context, String message) {
		// context must be an Activity or the cast throws ClassCastException. Only the right OK
		// button is shown and both callbacks are null, so a tap just dismisses the dialog.
		showCustomDialog((Activity)context, "", message, "", MainApplication.getResString(R.string.ok), null, null, false, true);
	}
	
	/**
	 * 显示定时提示对话框
	 * 
	 * @param activity
	 * @param message
	 * @param timeMills
	 */
	public static void showTimedHint(final  Activity activity,String message,int timeMills){
		
		// Neither back nor outside touch closes this hint; only the delayed task posted below
		// does.
		final Dialog dialog = new Dialog(activity,
				R.style.dialogBackgroundTransparent);
		View dialog_view = LayoutInflater.from(activity).inflate(R.layout.activity_dialog_select_jiangshizheng_to_edit, null);
		
		TextView tv_hint_context = (TextView) dialog_view.findViewById(R.id.tv_hint_context);
		if (!TextUtils.isEmpty(message)) {
			tv_hint_context.setText(message);
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setContentView(dialog_view);
		// new Handler() binds to the calling thread's Looper, so this must run on a looper thread
		// such as the main thread; DelayedDismissTask then fires after timeMills milliseconds.
		Handler handler = new Handler();
		handler.postDelayed(new DelayedDismissTask(activity, dialog), timeMills);
		Window window = dialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		// A negative y offset moves the window up from its default position by the pixel value of
		// 100 dp.
		lp.y = -DensityUtil.dip2px(activity, 100f);
		
		window.setAttributes(lp);
	}

	
	/**
	 * 显示确认对话框
	 * 
	 * @param context
	 * @param message
	 * @param finishAfter
	 */
	public static void showConfirm(Activity context, String message, boolean finishAfter){
		// The OK text goes on the left button, whose ConditionalFinishListener receives
		// finishAfter and the activity; the right button is hidden, and outside touch and back
		// both cancel.
		showCustomDialog(context, "", message, MainApplication.getResString(R.string.ok), "", new ConditionalFinishListener(finishAfter, context),null, true, true);
	}
	
	/**
	 * 显示确认对话框
	 * 
	 * @param activity
	 * @param message
	 * @param finishAfter
	 * @param handler
	 */
	public static void postConfirm(final Activity activity, final String message, final boolean finishAfter, Handler handler){
		// Showing happens only when the handler runs ShowDialogTask on its own thread, so a caller
		// on another thread can pass a main-thread handler.
		handler.post(new ShowDialogTask(activity, message, finishAfter));
	}
	
	/**
	 * 显示提示对话框
	 * 
	 * @param context
	 * @param message
	 */
	public void showWarning(final Activity context, String message) {
		title = resources.getString(R.string.warm_prompt);
		this.message = message;
		
		// Cancel dismisses through DialogDismissListener and OK goes to
		// FinishActivityClickListener with the activity; both replace any buttons set by an
		// earlier call on this helper.
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, resources.getString(R.string.cancel), new DialogDismissListener(this));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.ok), new FinishActivityClickListener(this, context));
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * 显示一键上网对话框
	 * 
	 * @return
	 */
	public AlertDialog2 showNetworkError(final Activity activity) {
		// Strings come from the helper's context but the dialog is built on the passed activity.
		// Title and message are joined with a newline into one message, and the dialog is returned
		// so the caller can dismiss it.
		title = context.getString(R.string.warm_prompt);
		message = context.getString(R.string.network_dialog_message);
		AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(activity);
		String tmp = title + "\n" + message;
		AlertDialog2 dig = builder.setMessage(tmp).setConfirmText(R.string.config_network)
				.setListener(new LaunchIntentClickListener(this)).create();
		dig.setCanceledOnTouchOutside(false);
		dig.show();
		return dig;
	}
	
	/**
	 * 显示激活失败对话框
	 */
	public static void showActivationFailed(final Activity c) {
		// All three must hold: no OpenUdid stored by SPManager, no earlier prompt in this process
		// and LoadBasicDataTask not running. promptShown is set before showing and nothing in this
		// class clears it, so the prompt appears at most once while the class stays loaded.
		boolean shouldShow = !SPManager.isOpenUdidExist() 
				&& !promptShown 
				&& !LoadBasicDataTask.isRunning;
		if (shouldShow) {
			promptShown = true;
			// Neither back nor outside touch cancels; the OK button dismisses first and then calls
			// ConfirmClickListener through ConfirmClickAdapter.
			showCustomDialog(c, MainApplication.getResString(R.string.warm_prompt), "激活失败，请检查网络后重新启动", MainApplication.getResString(R.string.ok), "", new ConfirmClickAdapter(new ConfirmClickListener(c)), null, false, false);
		}
	}

	/**
	 * 显示带按钮监听的对话框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param leftButtonText
	 * @param rightButtonText
	 * @param leftButtonlistener
	 * @param rightButtonlistener
	 */
	public static void showDialogWithListeners(
			BaseActivity context, String title, String message, String leftButtonText, String rightButtonText, 
			DialogInterface.OnClickListener leftButtonlistener, DialogInterface.OnClickListener rightButtonlistener) {
		
		// Forwards with outside touch disabled and back enabled.
		AlertDialogHelper.showDialogWithClicks(context, title, message, 
				leftButtonText, rightButtonText, 
				leftButtonlistener, rightButtonlistener, false, true);
	}

	/**
	 * 显示带按钮监听的对话框
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 * @param leftButtonText
	 * @param rightButtonText
	 * @param leftButtonlistener
	 * @param rightButtonlistener
	 * @param canCancelOnOutSide
	 * @param canCancel
	 */
	public static void showDialogWithClicks(Activity activity, String title, String message, String leftButtonText, String rightButtonText, 
			DialogInterface.OnClickListener leftButtonlistener, DialogInterface.OnClickListener rightButtonlistener,boolean canCancelOnOutSide,boolean canCancel) {
		// The left listener sits on the cancel-side button and runs after dismissal
		// (ConfirmClickAdapter); the right listener runs before dismissal (CancelClickAdapter).
		// Both receive which = 0, and either may be null.
		showCustomDialog(activity, title, message, leftButtonText, rightButtonText, new ConfirmClickAdapter(leftButtonlistener), new CancelClickAdapter(rightButtonlistener),canCancelOnOutSide,canCancel);
	}

	
	/**
	 * 退出确认对话框
	 * 
	 * @param activity
	 */
	public static void confirmExit(final Activity activity) {
		AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(activity);

		// ExitConfirmListener handles OK, and its onCancel is empty; outside touch closes the
		// dialog.
		AlertDialog2 dig = builder.setConfirmText(R.string.ok).setCancelText(R.string.cancel)
				.setMessage(MainApplication.getResString(R.string.confirm_exit)).setListener(new ExitConfirmListener(activity))
				.create();
		dig.setCanceledOnTouchOutside(true);
		dig.show();
	}
	
	/**
	 * 显示删除确认框
	 * @param activity
	 * @param listener
	 */
	public static void showDeleteConfirm(Activity activity, AlertDialog2.OnDialogButtonListener listener) {
		 AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(activity);

		 // The caller's listener receives both the delete and the cancel button; outside touch
		 // does not close the dialog.
		 AlertDialog2 dig = builder.setConfirmText(R.string.common_delete).setCancelText(R.string.activity_upload_xing_shi_zheng_cancel)
		    .setMessage(MainApplication.getResString(R.string.activity_upload_photo_delete_prompt)).setListener(listener)
		    .create();
		 dig.setCanceledOnTouchOutside(false);
		 dig.show();
	}
	
	/**
	 * 在UI线程显示更新提示
	 */
	public static void showUpdatePrompt(final Activity activity, final String url, final String message, final String isForce) {
		// UpdatePromptTask builds dialog views, so it is posted to the UI thread; url becomes both
		// its preference key and download address, and isForce its force flag.
		activity.runOnUiThread(new UpdatePromptTask(activity, url, isForce, message));
	}
	
	/**
	 * 退出应用
	 * @param activity
	 */
	public static void clearTaskAndExit(final Activity activity) {
			AppUtils.exitApp(activity);
	}
	
	/**
	 * 显示帮助信息
	 * 
	 * @param c
	 * @return
	 */
	public static AlertDialog showHelpImage(Activity c) {
		return showImageHelp(c, R.drawable.img_common_xing_shi_zheng_shou_ye);
	}

	/**
	 * 显示图片帮助信息
	 * 
	 * @param activity
	 * @param imgResId
	 * @return
	 */
	public static AlertDialog showImageHelp(final Activity activity,int imgResId) {
		
		// Tapping the image dismisses the dialog, as do outside touch and back.
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		View infoHelpViolation = LayoutInflater.from(activity).inflate(
				R.layout.view_alertdialog_info_help , null);
		ImageView iv_help = (ImageView)infoHelpViolation.findViewById(R.id.iv_help);//帮助信息的图片
		iv_help.setImageResource(imgResId);
		iv_help.setOnClickListener(new DismissDialogClickListener(alertDialog));
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.show();
		alertDialog.setContentView(infoHelpViolation);
		
		Window windowDialog = alertDialog.getWindow();
		WindowManager.LayoutParams layoutParams = windowDialog.getAttributes();
		layoutParams.width = DensityUtil.getScreenWidth(activity)- DensityUtil.dip2px(MainApplication.getInstance(),32f);
		windowDialog.setAttributes(layoutParams);
		// The transparent window background leaves only the inflated layout visible around the
		// image.
		windowDialog.setBackgroundDrawableResource(android.R.color.transparent);
		return alertDialog;
	}
	
	/**
	 * 显示网页帮助信息
	 * 
	 * @param activity
	 * @param imgUrl
	 * @param title
	 * @param failUrl
	 */
	public static AlertDialog showWebHelp(Activity activity, String imgUrl, String title,String failUrl) {
		
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		View webJiaJiDanView = LayoutInflater.from(activity).inflate(
				R.layout.view_alertdialog_jia_ji_dan_help_1 , null);
		RelativeLayout rl_whole = (RelativeLayout)webJiaJiDanView.findViewById(R.id.rl_whole);
		// Tapping anywhere on the whole layout dismisses the help dialog.
		rl_whole.setOnClickListener(new DismissHelpClickListener(alertDialog));
		WebView wv = (WebView) webJiaJiDanView.findViewById(R.id.wv);
		wv.setWebChromeClient(new WebChromeClient());
		// HelpWebViewClient keeps link navigation inside this WebView and switches to failUrl on a
		// load error.
		wv.setWebViewClient(new HelpWebViewClient(wv, failUrl));
		if (!TextUtils.isEmpty(title)) {
			TextView tv_title = (TextView) webJiaJiDanView.findViewById(R.id.tv_title);
			tv_title.setText(title);
		}
		// imgUrl is rendered as the HTML data itself rather than fetched; failUrl is passed as the
		// history URL.
		wv.loadDataWithBaseURL("", imgUrl, "text/html", "utf-8", failUrl);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.show();
		Window windowDialog = alertDialog.getWindow();
		WindowManager.LayoutParams layoutParams = windowDialog.getAttributes();
		layoutParams.width = DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(activity, 32f);
		windowDialog.setAttributes(layoutParams);
		// Here the content view is set last, after the window has been resized.
		alertDialog.setContentView(webJiaJiDanView);
		return alertDialog;
	}
	
	/**
	 * 显示网页提示
	 * @param activity
	 * @param htmlContent
	 * @param fallbackUrl
	 * @return
	 */
	public static AlertDialog showWebPrompt(Activity activity,String htmlContent,String fallbackUrl) {
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		View alertdialogShowWebviewPrompt = LayoutInflater.from(activity).inflate(
				R.layout.view_alertdialog_show_webview_prompt , null);
		
		View rl_whole = alertdialogShowWebviewPrompt.findViewById(R.id.rl_whole);
		rl_whole.setOnClickListener(new DismissPromptClickListener(alertDialog));
		WebView wv = (WebView) alertdialogShowWebviewPrompt.findViewById(R.id.wv);
		wv.setWebChromeClient(new WebChromeClient());
		wv.setWebViewClient(new PromptWebViewClient(wv, fallbackUrl));
		// htmlContent is rendered directly; PromptWebViewClient loads fallbackUrl on a load error
		// whenever it is not empty.
		wv.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", fallbackUrl);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		alertDialog.show();
		Window windowDialog = alertDialog.getWindow();
		WindowManager.LayoutParams layoutParams = windowDialog.getAttributes();
		
		// Fixed at 300 by 320 dp, so unlike the other web dialog the size does not follow the
		// screen width.
		layoutParams.width = DensityUtil.dip2px(activity,300f);
		layoutParams.height = DensityUtil.dip2px(activity,320f);
		windowDialog.setAttributes(layoutParams);
		alertDialog.setContentView(alertdialogShowWebviewPrompt);
		return alertDialog;
	}
	
	/**
	 * Dismiss helper used by the click listeners; a dialog that is null or already hidden is left
	 * alone.
	 */
	public static void dismissSafely(AlertDialog d) {
		if (d != null && d.isShowing()) {
			d.dismiss();
		}
	}
	
	/**
	 * Shows the custom update dialog and returns it; info must not be null since it is
	 * dereferenced before display, and apkIcon is handed to the app's bitmap loader for the icon
	 * view.
	 */
	public static Dialog showUpdateDialog(final Activity activity,final String url,final String isForceUpdate,String apkIcon, String info){

		// Only the exact string "1" forces the update; null or any other value makes it optional.
		final boolean force = "1".equals(isForceUpdate);//是否强制更新 
		
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View updateDialog = LayoutInflater.from(activity).inflate(
				R.layout.view_alertdialog_update , null);
		dialog.setCanceledOnTouchOutside(false);
		// Not cancelable by back or outside touch, so the dialog closes only through its buttons.
		dialog.setCancelable(false);
		TextView fb_update_content = (TextView) updateDialog.findViewById(R.id.tv_update_content);
		String str = info.contains("") ?info.replace("", "") : info ;
		
		//加上缩进前缀
		str = MainApplication.getInstance().getResources().getString(R.string.text_retract)+str;
		
		fb_update_content.setText(str);
		ImageView img_icon = (ImageView) updateDialog
				.findViewById(R.id.img_icon);
		Button btnConfirm = (Button) updateDialog.findViewById(R.id.btn_confirm);
		MainApplication.getFinalBitmap().display(img_icon, apkIcon, null, null);
		
		// A forced update hides the cancel button, leaving the download button as the only
		// control.
		if (force) {
			updateDialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		}
		updateDialog.findViewById(R.id.btn_cancel).setOnClickListener(new AgreeDismissClickListener(dialog));
		// keepDialog is the force flag, so a forced-update dialog stays on screen after the
		// download starts while an optional one is dismissed.
		btnConfirm.setOnClickListener(new DownloadClickListener(url, activity, btnConfirm, dialog, force));
		// BlockBackKeyListener returns false for every key; with setCancelable(false) back still
		// does not close the dialog.
		dialog.setOnKeyListener(new BlockBackKeyListener());
		dialog.show();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is the screen width less dip2px(50), set before the content view replaces the
		// default layout.
		lp.width = DensityUtil.getScreenWidth(activity)-DensityUtil.dip2px(activity, 50f);
		dialog.getWindow().setAttributes(lp);
		dialog.setContentView(updateDialog);
		
		return dialog;
	}

	public static DatePickerDialog showDatePicker(final Context context,
			final DatePickerDialog.OnDateSetListener onDateSetListener, final int year,
			final int monthOfYear, final int dayOfMonth) {
		// This changes the JVM-wide default locale, not just this picker, so later
		// locale-dependent formatting in the process also uses Simplified Chinese.
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		// monthOfYear is zero-based, matching Calendar.MONTH, so 0 means January.
		DatePickerDialog date = new DatePickerDialog(context, onDateSetListener,
				year, monthOfYear, dayOfMonth);
		date.show();
		return date;
	}
	/**
	 * 显示日期对话框 当天日期
	 * 
	 * @param context
	 * @param onDateSetListener
	 * @return
	 */
	public static DatePickerDialog showDatePickerToday(Context context,
			DatePickerDialog.OnDateSetListener onDateSetListener) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, e.g. 2 for March, which is the form showDatePicker
		// expects.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		return showDatePicker(context, onDateSetListener,
				year, month, day);
	}

	/**
	 * 显示日期对话框 指定日期
	 * 
	 * @param context
	 * @param date
	 * @param onDateSetListener
	 * @return
	 */
	public static DatePickerDialog showDatePickerAt(Context context,
			Date date, DatePickerDialog.OnDateSetListener onDateSetListener) {
		int year, month, day;
		Calendar cal = Calendar.getInstance();
		
		// A null date leaves the calendar at the current time, so the picker opens on today.
		if(date!=null){
			cal.setTime(date);
		}
		
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		
		return showDatePicker(context, onDateSetListener,
				year, month, day);
	}
	
	/**
	 * 显示结束提示关闭当前界面
	 * @param activity
	 */
	public static void showFinishPrompt(final Activity activity) {
		// Empty message and no left button; back and outside touch are disabled, so only the OK
		// button, handled by ActivityFinishListener, closes it.
		showCustomDialog(activity, "", "", "", MainApplication.getResString(R.string.ok), null, new ActivityFinishListener(activity), false, false);
	}

	public interface BooleanCallback {
		void onResult(boolean value);
	}

	/**
	 * Receives the dialog that was clicked; when passed to showCustomDialog, the implementation
	 * must dismiss the dialog itself if it should close.
	 */
	public interface DialogClickCallback {
		void onClick(AlertDialog dialog);
	}
}
