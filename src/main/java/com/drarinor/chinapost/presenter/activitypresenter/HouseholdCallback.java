/*
 * Adds to the renewal screen only the households whose area code equals the one given at
 * construction, then closes the wait dialog; a failure just closes it.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.LpHouseHold;
import com.drarinor.chinapost.biz.callback.ListCallback;

import java.util.List;

/**
 * 获取到户口列表
 *
 */

class HouseholdCallback implements ListCallback<LpHouseHold> {
	final LaissezPasserRenewPresenter owner;
	final String areaCode;
	final int _wId;
	
	HouseholdCallback(LaissezPasserRenewPresenter presenter, 
			String code, int wId) {
		owner = presenter;
		areaCode = code;
		_wId = wId;
	}
	
	@Override
	public void onSuccess(List<LpHouseHold> households) {
		for(LpHouseHold household : households) {
			// areaCode is the receiver here, so it must be non-null, while a household with a null
			// area code is simply skipped.
			if(areaCode.equals(household.getAreaCode())) // 只添加区号匹配的户口
				owner.activity.addHousehold(household);
		}
		
		owner.activity.dismissMessageDialog(_wId);
	}

	@Override
	public void onFailure(BaseResponse rsp) {
		owner.activity.dismissMessageDialog(_wId);
	}

}
