/*
 * Presenter for the setup screen's update check: it reports whether cached version info already
 * allows an upgrade, or shows a wait dialog and asks StartupInitializer for a newer version. The
 * dialog id goes to AppUpdateCallback, which closes that dialog when the answer arrives.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.content.Context;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.biz.init.StartupInitializer;
import com.drarinor.chinapost.presenter.AccountPresenter;
import com.drarinor.chinapost.view.activity.SetupActivity2;

/**
 * 版本更新
 *
 */

public class AppUpdatePresenter extends AccountPresenter {
	SetupActivity2 view;
	
	public AppUpdatePresenter(SetupActivity2 activity) {
		view = activity;
	}
	
	/**
	 * 已有的版本信息是否可升级
	 */
	public boolean hasLocalData() {
		return StartupInitializer.getAppVersionInfo().isUpgradeable();
	}
	
	/**
	 * 检查版本更新
	 */
	public void checkUpdate() {
		int _wId = view.showWaitDialog(true);
		StartupInitializer si = new StartupInitializer();
		si.requestVersionUpdate(new AppUpdateCallback(this, _wId), 
				AppInfoUtils.getVersionName((Context) view));
	}
}
