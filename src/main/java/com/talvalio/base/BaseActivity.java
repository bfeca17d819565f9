/*
 * Base for the app's activities: keeps the server base URL across saved state, can turn on
 * StrictMode, reports page start and end to analytics, and shows one shared progress dialog.
 * onCreate restores the URL, sets active and then calls the subclass's initView. Subclasses should
 * call setPageInfo so that the tracking in onResume and onPause, and the dialog runnables, have a
 * page name and activity. Requests to show and dismiss the dialog are posted to handler and
 * carried out later by ShowProgressRunnable and DismissProgressRunnable, which replace or clear
 * progressDialog. Back-key presses go through handleBackKey, which subclasses can override.
 */
package com.talvalio.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.analytics.DebugConfig;
import com.talvalio.common.analytics.ServerUrls;
import com.talvalio.common.analytics.StrictModeConfig;

public abstract class BaseActivity extends Activity{
	/**
	 * True from just before initView until onDestroy.
	 */
	public boolean active;
	protected ProgressDialog progressDialog;
    /**
     * Bound to the looper of the thread that constructs the activity; posted dialog work runs
     * there in posting order.
     */
    public Handler handler = new Handler();
    protected String pageName;
    protected String pageTitle;
    protected Activity pageActivity;
    public static final String IP_ADDRESS_KEY = "ipAddress";

    public abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//从保存的状态中恢复服务器地址
		if ( savedInstanceState != null && savedInstanceState.containsKey(IP_ADDRESS_KEY)) {
			String ipAddress = savedInstanceState.getString(IP_ADDRESS_KEY);
			if (!TextUtils.isEmpty(ipAddress)) {
				// ServerUrls.baseUrl is static, so this changes the address for the whole process;
				// an empty saved value leaves the current one in place.
				ServerUrls.baseUrl = ipAddress;
			}
		}
        //判断严苛模式启用，使用设置的policy
		if(StrictModeConfig.isStrictModeEnabled()) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().build());
		}
		active=true;
		initView();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // 页面统计代码
		AnalyticsHelper.trackPageStart(pageActivity, pageName);
        // 日志记录统计代码
        if(TextUtils.isEmpty(pageTitle) && DebugConfig.isDebugEnabled()) {
			// In a debug build, a page with no pageTitle shows its class name in a toast instead
			// of logging. Otherwise the start log is written even for an empty title, while
			// onPause writes the end log only for a non-empty one.
			ToastUtils.showToast("未设置页面名称:" + getClass().getSimpleName());
        } else {
            AnalyticsHelper.recordPageStartLog(pageTitle);
        }

		ToastUtils.cancelCurrentToast();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
		// 保存当前活跃环境的ip地址
        outState.putString(IP_ADDRESS_KEY, ServerUrls.baseUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();

		// 页面统计代码
		AnalyticsHelper.trackPageEnd(pageActivity, pageName);
		// 日志记录统计代码
		if(pageTitle != null && !pageTitle.isEmpty()) {
			AnalyticsHelper.recordPageEndLog(pageTitle);
		}
    }
    
    /**
     * 设置页面统计所用的页面和名称
     */
    protected void setPageInfo(BaseActivity activity, String name) {
		// ShowProgressRunnable calls pageActivity.isFinishing(), so this must run before any
		// progress dialog is requested.
		pageName = name;
		pageActivity = activity;
    }


	/**
     * 不进行延时的创建进度对话框
     */
    public void showProgressDialog(String title, String message, boolean cancelable) {
        // Posting lets callers on any thread use this, and a dismiss requested later runs after
        // this show.
        handler.post(new ShowProgressRunnable(this, title, message, cancelable));
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        showProgressDialog(getString(R.string.please_wait), message, cancelable);
    }

    public void showLoading(String message) {
    	showLoadingDialog(message, true);
    }

    public void showMessageDialog(String message, boolean cancelable) {
    	showProgressDialog(null, message, cancelable);
    }

    /**
     * 不进行延时的进度对话框进行关闭
     */
    public void dismissProgressDialog() {
        handler.post(new DismissProgressRunnable(this));
    }

	
	@Override
	protected void onDestroy() {
		active=false;
		super.onDestroy();
	}
	
    /**
     * 强制显示键盘
     */
    public void forceShowKeyboard(Activity activity) {
    	Window window = activity.getWindow();
    	window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);  
        // toggleSoftInput flips the keyboard's state, so this opens the keyboard when it is
        // hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        boolean result = false;
		switch(keyCode)
		{
		    case KeyEvent.KEYCODE_BACK:// 物理返回键响应
                result = handleBackKey(event);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
		}

		return result;
	}

	/**
	 * 可由子类重写的方法，控制返回键的响应行为
	 * @param event
	 * @return 按键是否已被处理
     */
	public boolean handleBackKey(KeyEvent event) {
		// The default falls through to Activity's own back handling; an override can return true
		// to consume the key.
		return super.onKeyDown(KeyEvent.KEYCODE_BACK, event);
	}
}
