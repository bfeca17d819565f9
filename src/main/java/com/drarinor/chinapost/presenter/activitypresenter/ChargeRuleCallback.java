/*
 * Tracks the first charge rule load for the renewal screen through the presenter's loaded flag.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.ChargeRule;
import com.drarinor.chinapost.biz.callback.ListCallback;

import java.util.List;

/**
 * 获取计费规则
 *
 */

class ChargeRuleCallback implements ListCallback<ChargeRule> {
	final LaissezPasserRenewPresenter owner;
	final int _wId;
	
	ChargeRuleCallback(LaissezPasserRenewPresenter presenter, int wId) {
		owner = presenter;
		_wId = wId;
	}
	
	@Override
	public void onSuccess(List<ChargeRule> rules) {
		// Only the first success closes the wait dialog and, if a refresh was pending, initializes
		// the activity; later successes do nothing.
		if(!owner.loaded) {
			owner.activity.dismissMessageDialog(_wId);
			if(owner.pendingRefresh) {
				owner.activity.initialize();
			}
			owner.loaded = true;
		}
	}

	@Override
	public void onFailure(BaseResponse rsp) {
		// A failure after the first load only toasts, while a failure before it closes the dialog
		// and finishes the screen.
		if(owner.loaded) {
			ToastUtils.showToast("更新计费规则失败：" + rsp.getMsg());
		} else {
			ToastUtils.showToast("获取计费规则失败，请检查网络环境后重新打开本页面");
			owner.activity.dismissMessageDialog(_wId);
			owner.activity.finish();
		}
	}

}
