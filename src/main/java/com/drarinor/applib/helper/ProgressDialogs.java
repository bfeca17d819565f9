package com.drarinor.applib.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.drarinor.applib.AppResources;

/**
 * Shows the progress bar dialog
 */
public class ProgressDialogs {
	public static void dismissDialog(ProgressDialog dialog){
		if (dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	public static void dismissDialogOnUiThread(Activity act, ProgressDialog dialog){
		if (act!=null&&!act.isFinishing()) {
			act.runOnUiThread(new DismissTask(dialog));
		}
	}
	public static ProgressDialog showProgressDialog(Activity act, String title, String message){
		if (act.isFinishing()) {
			return null;
		}
		if(TextUtils.isEmpty(message)){
			return ProgressDialog.show(act, title, act.getResources().getString(AppResources.StringRes2.wait_a_minute),true,true);
		}else{
			return ProgressDialog.show(act, title, message,true,true);
		}
	}
	public static ProgressDialog showProgressDialogNotCancelable(Activity act, String title, String message){
		if (act.isFinishing()) {
			return null;
		}
		if(TextUtils.isEmpty(message)){
			return ProgressDialog.show(act, title, act.getResources().getString(AppResources.StringRes2.wait_a_minute),true,false);
		}else{
			return ProgressDialog.show(act, title, message,true,false);
		}
	}
	public static ProgressDialog showProgressDialog(Context ctx, CharSequence title, CharSequence message, boolean indeterminate, final boolean cancelable, DialogInterface.OnCancelListener cancelListener){
		if (TextUtils.isEmpty(message)) {
			message=ctx.getString(AppResources.StringRes2.wait_a_minute);
		}
		if(((Activity)ctx).isFinishing()){
			return null;
		}else{
			return ProgressDialog.show(ctx, title, message, indeterminate,cancelable,cancelListener);
		}
	}
	public static ProgressDialog showProgressDialog(Context ctx, CharSequence title, CharSequence message, boolean indeterminate, final boolean cancelable){
		return showProgressDialog(ctx, title, message, indeterminate, cancelable, null);
	}
	public static ProgressDialog showProgressDialog(Context ctx, final CharSequence title, CharSequence message, boolean cancelable){
		return showProgressDialog(ctx, title, message, true, cancelable);
	}
	public static ProgressDialog showProgressDialog(Context ctx, CharSequence message, boolean cancelable){
		return showProgressDialog(ctx, null, message, true, cancelable);
	}
	public static ProgressDialog showProgressDialog(Context ctx, int stringResId, boolean cancelable){
		return showProgressDialog(ctx, null, ctx.getString(stringResId), true, cancelable);
	}
	
	/**
	 * Show the progress bar dialog box, CharSequence title = null CharSequence message = null boolean indeterminate = true boolean cancelable parameter
	 * @param ctx context
	 * @param cancelable Whether the progress bar box can be cancelled
	 * @return the dialog, or null if the activity is finishing
	 */
	public static ProgressDialog showProgressDialog(Context ctx, boolean cancelable){
		return showProgressDialog(ctx, null, null, true, cancelable);
	}
}
