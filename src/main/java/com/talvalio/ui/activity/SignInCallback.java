/*
 * Stores a sign-in result on IntegralActivity while it is active, then updates the button. It
 * shows the signed-in state when a next tip exists and the not-signed-in state when a current tip
 * exists. With an empty tip the button is left unchanged.
 */
package com.talvalio.ui.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvalio.common.task.SignInTask;
import com.talvalio.model.entity.SignInInfo;

class SignInCallback implements SignInTask.SignInListener {

	final IntegralActivity activity;

	SignInCallback(IntegralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSignIn(@NonNull SignInInfo result) {
		if (activity.active) {
			activity.signInInfo = result;
			if (result.isSignIn()) {
				if (!TextUtils.isEmpty(result.nextSignInTip)) {
					activity.updateSignInButton(true);
				}
			} else {
				if (!TextUtils.isEmpty(result.currentSignInTip)) {
					activity.updateSignInButton(false);
				}
			}
		}
	}
}
