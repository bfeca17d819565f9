/*
 * On boot, reapplies the stored push setting: push is started through PushHelper when the status
 * is ON and stopped for any other status.
 */
package com.talvalio.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvalio.common.manager.PushHelper;
import com.talvalio.common.manager.SPManager;

/**
 * 系统启动时接受的Receiver
 **/
public class BootCompleteReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(SPManager.getPushStatus().equals(SPManager.PushStatus.ON)){
			PushHelper.startPush();
		}else{
			PushHelper.stopPush();
		}
	}
}
