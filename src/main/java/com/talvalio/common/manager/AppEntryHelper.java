/*
 * Static helpers for two checks. The first finds the settings entry whose code equals a label
 * string resource, searching three model-id groups in a fixed order. The second uses
 * ActivityManager to check whether the calling process is the app's main process.
 */
package com.talvalio.common.manager;

import android.app.ActivityManager;
import android.content.Context;

import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.model.AppSettingModel;
import com.talvalio.model.manager.AppSettingModelManager;

import java.util.List;

/**
 * App入口辅助类
 * 
 *
 */
public class AppEntryHelper {

	/**
	 * 获取文書代缴入口
	 */
	public static AppSettingModel getWenShuEntryModel() {
		AppSettingModel result = null;
		boolean find = false;
		String lable = MainApplication.getResString(R.string.wen_shu_dai_jiao_entry_lable);
		// Groups are tried in the order 32, 31, 10. A later group is read only when no earlier
		// group held a match.
		List<AppSettingModel> entryList = AppSettingModelManager.getModelByModelId("32");
		// The loop does not break, so if one group holds several entries whose code equals the
		// label, the last of them wins.
		for (AppSettingModel appSettingModel : entryList) {
			if (lable.equals(appSettingModel.getCode())) {
				find = true;
				result = appSettingModel;
			}
		}
		if (!find) {
			entryList = AppSettingModelManager.getModelByModelId("31");
			for (AppSettingModel appSettingModel : entryList) {
				if (lable.equals(appSettingModel.getCode())) {
					find = true;
					result = appSettingModel;
				}
			}
		}
		if (!find) {
			entryList = AppSettingModelManager.getModelByModelId("10");
			for (AppSettingModel appSettingModel : entryList) {
				if (lable.equals(appSettingModel.getCode())) {
					find = true;
					result = appSettingModel;
				}
			}
		}
		// Null when none of the three groups has an entry with a matching code.
		return find ? result : null;
	}

    /**
     * 从ActivityManager获取进程信息来判断当前进程是否为主进程
     */
    public static boolean isMainProcessRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager, or a null process list from it, is reported as false rather
        // than raising an error.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        boolean isMainRunning = false;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Both tests must hold: the pid must be this process's pid and the name must equal
                // the package name. A process of this app running under any other name returns
                // false.
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    isMainRunning = true;
                    break;
                }
            }
        }
        return isMainRunning;
    }
}
