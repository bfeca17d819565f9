/*
 * Network status helpers. isNetworkAvailable checks connectivity through the application instance
 * and toasts when offline. getNetworkType maps the active network to one of the three constants.
 */
package com.talvalio.common.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.util.ViolationUtils;

public class NetworkChecker {
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	public static boolean isNetworkAvailable() {
		Boolean res = ViolationUtils.NetworkUtils.isNetworkConnected(MainApplication.getInstance());
		if (!res) {
			ToastUtils.showShortToast(MainApplication.getInstance(), R.string.network_ungelivable);
		}
		return res;
	}

	/**
	 * @return 网络类型
	 */
	public static int getNetworkType(Context context) {

		int netType = NETWORK_NONE;

		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connMgr.getActiveNetworkInfo();
		if (info != null) {
			switch (info.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				// A mobile network counts only when its extra info is non-empty; otherwise the
				// result stays NETWORK_NONE.
				if (!TextUtils.isEmpty(info.getExtraInfo())) {
					netType = NETWORK_MOBILE;
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
				netType = NETWORK_WIFI;
				break;
			}
		}

		return netType;

	}
}
