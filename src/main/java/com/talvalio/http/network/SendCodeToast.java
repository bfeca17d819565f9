/*
 * Runnable that shows a short success toast on the given activity; it is posted to the UI thread
 * after a verification code has been sent.
 */
package com.talvalio.http.network;

import android.app.Activity;
import android.content.Context;

import com.drarinor.applib.util.ToastUtils;

final class SendCodeToast implements Runnable {
	final Activity ACTIVITY;

	SendCodeToast(Activity activity){
		ACTIVITY = activity;
	}

	@Override
    public void run() {
        ToastUtils.showShortToast((Context) ACTIVITY, "发送验证码成功");
    }
}
