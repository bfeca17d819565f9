/*
 * Cancel button of the "driving licence needed" dialog from CarCacheManager.checkJszScore: records
 * an analytics event and dismisses the dialog.
 */
package com.talvalio.common.manager;

import android.app.AlertDialog;

import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;

final class CancelPayClickListener implements AlertDialogHelper.DialogClickCallback {
	@Override
	public void onClick(AlertDialog dlg) {
		AnalyticsHelper.recordEventByResId(R.string.umeng_event_violation_list_need_jia_shi_zheng_dialog_cancel);
		AlertDialogHelper.dismissSafely(dlg);
	}
}
