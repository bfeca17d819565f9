/*
 * Handles the version check result: after closing the wait dialog it opens the update dialog for
 * an upgradeable version, toasts that the latest version is installed otherwise, and shows the
 * server message when no version info came back.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.VersionInfo;
import com.drarinor.chinapost.biz.callback.ObjectCallback;
import com.drarinor.chinapost.biz.util.DialogHelper;

/**
 * 检查更新
 *
 */

class AppUpdateCallback implements ObjectCallback<VersionInfo> {
	final AppUpdatePresenter owner;
	final int _wId;
	
	AppUpdateCallback(AppUpdatePresenter presenter, int wId) {
		owner = presenter;
		_wId = wId;
	}
	
	@Override
	public void onResult(VersionInfo model, BaseResponse rsp) {
		owner.view.dismissMessageDialog(_wId);
		
		if(model != null) {
			if(model.isUpgradeable()) {
				DialogHelper.showUpdateDialog(owner.view, model);
			} else {
				ToastUtils.showToast(AppResources.Strings.epo_had_install_the_last_version);
			}
		} else if(rsp != null){
			// Reached only when model is null; a null rsp as well leaves the user with no message
			// at all.
			ToastUtils.showToast(rsp.getMsg());
		}
	}
	
}
