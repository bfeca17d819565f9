/*
 * Listens for the kefu library's XMPP broadcasts on behalf of a KeFuManager. A connection change
 * forwards the integer new_state extra to KeFuManager.handleConnectionState, while received
 * messages and the workgroup's online status are only written to the debug log.
 */
package com.talvalio.widget.kefu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appkefu.smack.util.StringUtils;
import com.drarinor.applib.util.AppLogger;

class KeFuConnectionReceiver extends BroadcastReceiver {
	final KeFuManager owner;

	KeFuConnectionReceiver(KeFuManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action
				.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")) { // 连接状态改变广播
			// A missing extra becomes 0, which handleConnectionState logs as an error state.
			int new_state = intent.getIntExtra("new_state", 0);
			this.owner.handleConnectionState(new_state);
		} else if (action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED")) { // 消息监控状态广播
			String body = intent.getStringExtra("body"); // 消息内容
			AppLogger.debug(
					"KeFuManager",
					"消息来自于:" + StringUtils.parseName(intent.getStringExtra("from"))
							+ " 消息内容:" + body);
		} else if (action
				.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")) { // 客服工作组在线状态广播
			String onlinestatus = intent.getStringExtra("onlinestatus");
			AppLogger.debug("KeFuManager", "客服工作组:" + onlinestatus);
			if (onlinestatus.equals("online")) {
				// 客服工作组在线
				AppLogger.debug("KeFuManager", "online");
			} else {
				// 客服工作组离线
				AppLogger.debug("KeFuManager", "offline");
			}
		}
	}
}
