/*
 * Callback for the CarLoadTask started by MessageActionHelper.queryCarAndOpenViolationList. It
 * opens the found car's violation list, or toasts that the car doesn't exist.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.Context;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.task.CarLoadTask;
import com.talvalio.model.entity.Car;

final class CarQueryResultHandler implements CarLoadTask.CarCallback {
	final Activity activity;
	CarQueryResultHandler(Activity activity) {
		this.activity = activity;
	}
	/**
	 * car is read only when hasCar is true.
	 */
	@Override
	public void onResult(boolean hasCar, Car car) {
		//查到之后跳转到违章查询界面, 并且设置车牌号
		if(hasCar) {
			MessageActionHelper.openViolationList(activity, car);
		} else {
			ToastUtils.showShortToast((Context) activity, MainApplication.getResString(R.string.activity_message_car_not_exist));
		}
	}
}
