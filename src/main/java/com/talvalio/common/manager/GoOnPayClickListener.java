/*
 * Continue button of the missing-licence dialog from CarCacheManager.checkJszScore. It records an
 * analytics event, then, only for a logged-in user, opens licence selection for a valid car or
 * shows an error toast. The dialog is dismissed on every path.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.UserManager;

final class GoOnPayClickListener implements AlertDialogHelper.DialogClickCallback {
	final Activity activity;
	final Car car;
	GoOnPayClickListener(Activity activity, Car car) {
		this.activity = activity;
		this.car = car;
	}

	@Override
	public void onClick(AlertDialog dlg) {
		AnalyticsHelper.recordEventByResId(R.string.umeng_event_violation_list_need_jia_shi_zheng_dialog_go_on_pay);
		//点击继续办理, 如果未登录, 跳转到登录页面
		if (UserManager.checkIfLoginAndGoToLoginActivityIfNot(activity)) { /* 已登录, 跳转到选择驾驶证页面 */
			if (car != null &&  car.isCarCorrect()) {
				CarCacheManager.startSelectJszActivity(activity, car.getCarId());
			} else {
				ToastUtils.showShortToast((Context) activity, "车辆信息错误");
			}
		}
		// Runs whether or not login passed, so the dialog never stays open after this click.
		AlertDialogHelper.dismissSafely(dlg);
	}
}
