/*
 * Receives the integral rule task's results and passes the result text and rule list to
 * IntegralActivity, but only while the activity's active flag is set. Start events are ignored.
 */
package com.talvalio.ui.activity;

import android.support.annotation.NonNull;

import com.talvalio.common.task.IntegralRuleTask;
import com.talvalio.model.IntegralRule;

import java.util.List;

class IntegralRuleCallback
		implements
			IntegralRuleTask.IntegralRuleCallback {

	final IntegralActivity activity;

	IntegralRuleCallback(IntegralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResult(String result, @NonNull List<IntegralRule> integrals) {
		if (activity.active) {
			activity.onRulesLoaded(result, integrals);
		}
	}
}
