/*
 * Shows toasts through a custom view: a horizontal LinearLayout holding one TextView, built on the
 * first show and reused by every later toast from the same instance. Before display, messages go
 * through formatErrorMessage, which strips exception prefixes, swaps connection errors for a fixed
 * text and removes null. The background colour is chosen per style each time; showAlert forces the
 * ALERT style and substitutes a placeholder for empty messages.
 */
package com.talvalio.common.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Toast包装类，设置背景颜色
 *
 */
public class ToastManager{
	
	/** 背景风格 */
	public enum Style{
		/** 普通消息，用于不影响用户操作的状态消息 */
		MESSAGE,
		/** 红色消息，用于错误以及需要用户注意的信息*/
		ALERT
	};
	
	/** 弹出信息红色的背景 */
	private int alertBackgroundColor = 0xffe51c23;
	
	/** 普通消息的背景 */
	private int messageBackgroundColor = 0xff03a9f4;
	
	/** 字体颜色 */
	private int textColor = 0xfaffffff;
	
	/** Toast的内容区控件 */
	private LinearLayout contentLayout;
	
	/** Toast的文本消息控件 */
	private TextView messageView;
	
	
	/**
	 * 格式化错误信息
	 * @param message 原始信息
	 * @return 格式化后的信息
	 */
	public String formatErrorMessage(String message){
		// Markers are applied in list order, each keeping only the trimmed text after its first
		// occurrence. 错误信息：java.lang.RuntimeException: 超时 becomes java.lang.RuntimeException: 超时
		// and then 超时.
		List<String> errorMsgSplitList = new ArrayList<String>();
		errorMsgSplitList.add("错误信息：");                  // 服务器端抛出异常
		errorMsgSplitList.add("java.lang.RuntimeException:"); // 本地catch的异常
		
		for (String split : errorMsgSplitList) {
			int pos = message.indexOf(split);
			if(pos >= 0){
				message = message.substring(pos + split.length(), message.length()).trim();
			}
		}
		// Case-sensitive substring tests. Any hit replaces the whole message with the fixed
		// connection-failure text.
		if(message.indexOf("Connection") >= 0
				|| message.indexOf("Socket is close") >= 0
				|| message.indexOf("ConnectException") >= 0){
			message = "连接服务器失败，请检查服务器是否正常运行";
		}
		
		if(message.indexOf("null") >= 0){
			// Removes newline-plus-null first, then every remaining null substring, even inside
			// words, so nullable becomes able.
			message = message.replaceAll("\nnull", "").replaceAll("null", "");
		}
		
		return message;
	}
	
	/**
	 * 显示Toast信息
	 * @param context 上下文
	 * @param message 显示的信息
	 * @param messageClickListener 信息点击事件，如果不需要，传入null
	 * @param toastStyle Toast样式
	 */
	public void showToast(Context context, String message, 
			View.OnClickListener messageClickListener, Style toastStyle){
		// This check runs before formatting, so a message that formats to an empty string still
		// produces a toast with blank text.
		if(TextUtils.isEmpty(message)){
			return ;
		}

		message = formatErrorMessage(message);

		// The views are built only on the first call, so the Context of that call is the one they
		// keep.
		initViews(context);

		if(toastStyle == null){
			toastStyle = Style.MESSAGE;
		}

		// Colours are read on every show, so a colour setter takes effect on the next toast.
		switch(toastStyle){
			case MESSAGE:
				contentLayout.setBackgroundColor(messageBackgroundColor);
				break;
			case ALERT:
				contentLayout.setBackgroundColor(alertBackgroundColor);
				break;
		}

		// A null listener leaves the shared layout unchanged, so a listener set by an earlier call
		// stays attached.
		if(messageClickListener != null){
			contentLayout.setOnClickListener(messageClickListener);
		}

		messageView.setText(message);

		// A new Toast is made each time, but it wraps the same reused layout.
		Toast toast = new Toast(context);
		toast.setView(contentLayout);
		toast.show();
	}
	
	/**
	 * 显示Toast信息
	 * @param context 上下文
	 * @param message 显示的信息
	 * @param messageClickListener 信息点击事件，如果不需要，传入null
	 */
	public void showToast(Context context, String message, 
			View.OnClickListener messageClickListener){
		showToast(context, message, messageClickListener, null);
	}
	
	/**
	 * 显示Toast信息
	 * @param context 上下文
	 * @param message 显示的信息
	 */
	public void showToast(Context context, String message){
		showToast(context, message, null, null);
	}
	
	/**
	 * 显示Toast警示信息
	 * @param context
	 * @param message 显示的信息
	 * @param messageClickListener 信息点击事件，如果不需要，传入null
	 */
	public void showAlert(Context context, String message, View.OnClickListener messageClickListener){
		// An empty message becomes 未知错误, so an alert always shows text; it is also logged before
		// showing.
		if(TextUtils.isEmpty(message)){
			message = "未知错误";
		}
		
		AppLogger.info(message);
		
		showToast(context, message, messageClickListener, Style.ALERT);
	}
	
	/**
	 * 显示Toast警示信息
	 * @param context
	 * @param message 显示的信息
	 */
	public void showAlert(Context context, String message){
		if(TextUtils.isEmpty(message)){
			message = "未知错误";
		}
		
		AppLogger.info(message);
		
		showToast(context, message, null, Style.ALERT);
	}
	
	/**
	 * 初始化显示Toast的控件，只需要一次
	 * @param context 上下文
	 */
	@SuppressLint("InlinedApi")
	private void initViews(Context context){
		// Padding is 16dp left and right and 4dp top and bottom, converted to pixels for this
		// context.
		if(contentLayout == null){
			this.contentLayout = new LinearLayout(context);
			this.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			this.contentLayout.setPadding(
					DensityUtil.dp2px(context, 16),
					DensityUtil.dp2px(context, 4),
					DensityUtil.dp2px(context, 16),
					DensityUtil.dp2px(context, 4));
		}
			
		if(messageView == null){
			messageView = new TextView(context);
			// The text colour is applied only when the TextView is created, so setTextColor after
			// the first toast has no visible effect.
			messageView.setTextColor(textColor);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			messageView.setGravity(Gravity.CENTER);
			contentLayout.addView(messageView);
		}
	}

	/**
	 * 获取显示的Toast控件
	 * @return 控件
	 */
	public View getView(){
		// Null until the first showToast or showAlert call builds the views.
		return this.contentLayout;
	}

	/**
	 * @return the alertBackgroundColor
	 */
	public int getAlertBackgroundColor() {
		return alertBackgroundColor;
	}

	/**
	 * @param alertBackgroundColor the alertBackgroundColor to set
	 */
	public void setAlertBackgroundColor(int alertBackgroundColor) {
		this.alertBackgroundColor = alertBackgroundColor;
	}

	/**
	 * @return the messageBackgroundColor
	 */
	public int getMessageBackgroundColor() {
		return messageBackgroundColor;
	}

	/**
	 * @param messageBackgroundColor the messageBackgroundColor to set
	 */
	public void setMessageBackgroundColor(int messageBackgroundColor) {
		this.messageBackgroundColor = messageBackgroundColor;
	}

	/**
	 * @return the textColor
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * @param textColor the textColor to set
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
