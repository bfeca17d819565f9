/*
 * Turns a configured AppSettingModel entry into navigation. jumpToTarget records the entry's event
 * id, then checks it against four configured ids in order, sending a match to an ActivityNavigator
 * screen. An unmatched entry falls back to its action type, which opens an http URL in the in-app
 * web view or an external app, or opens a page built from a local zip resource name.
 */
package com.talvalio.common.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.model.AppSettingModel;
import com.talvalio.util.IntentUtil;

public class JumpManager {

    /**
     * Log tag for the missing-resource-name errors.
     */
    static String logTag = "JumpWebOrActivityManager";

    public JumpManager() {
    }

    public static void jumpToTarget(Context context, AppSettingModel model) {
        String umengId = model.getUmengEventId();
        String localResourceName = model.getResourceName();
        String actionType = model.getAction();
        // The icon field serves as the target URL.
        String targetUrl = model.getIcon();
        model.getExtendParameters();
        String title = model.getTitle();
        String showTopRight = model.getShowTopRight();
        String topRightType = model.getTopRightType();
        String topRightText = model.getTopRightText();
        String topRightUrl = model.getTopRightUrl();
        String umengId_cfw_jiazhaochafen= MainApplication.getResString(R.string.umeng_config_cfw_jiazhaochafen);
        String violationUmengId = MainApplication.getResString(R.string.umeng_config_sy_chabanweizhang);
        String umengId_gang_ao_xu_qian = AppInfoUtils.getString(R.string.umeng_event_sy_gang_ao_xu_qian);
        if (!TextUtils.isEmpty(umengId)) {
            AnalyticsHelper.recordEvent(umengId);
        }
        if (umengId_gang_ao_xu_qian.equals(umengId)) {
            ActivityNavigator.launchChinaPostFromActivity(context);
        } else if (!TextUtils.isEmpty(umengId) && umengId_cfw_jiazhaochafen.equals(umengId)) {
            ActivityNavigator.openDrivingLicenseList(context);
        } else if (MainApplication.getResString(R.string.umeng_config_sy_violation_hot_point).equals(umengId)) {
            ActivityNavigator.openHotPoints(context);
        } else if (!TextUtils.isEmpty(umengId) && violationUmengId.equals(umengId)) {
            ActivityNavigator.showViolationListWithOptions(context, title, showTopRight, topRightType, topRightText, topRightUrl);
        } else if (!TextUtils.isEmpty(targetUrl) && targetUrl.contains("http")) {
            if ("1".equals(actionType)) {
                WebviewManager.openWebView(context, targetUrl);
            } else if ("2".equals(actionType)) {
                openUrlExternally(context, targetUrl);
            } else if ("3".equals(actionType)) {
                // action "3" does nothing here
            } else if ("4".equals(actionType)) {
                if (TextUtils.isEmpty(localResourceName)) {
                    AppLogger.error(logTag, "can't get the local resource name");
                } else if (localResourceName.contains(".zip")) {
                    // Everything before ".zip" is kept and "/index.html" appended, so
                    // "pages/demo.zip" opens "pages/demo/index.html". The split argument is a
                    // regex, so its dot matches any character.
                    String url = localResourceName.split(".zip")[0] + "/index.html";
                    WebviewManager.openWebView(context, url);
                }
            }
        } else if ("4".equals(actionType)) {
            if (TextUtils.isEmpty(localResourceName)) {
                AppLogger.error(logTag, "can't get the local resource name");
            } else if (localResourceName.contains(".zip")) {
                String url = localResourceName.split(".zip")[0] + "/index.html";
                WebviewManager.openWebView(context, url);
            }
        }
    }

    /**
     * Opens the URL with ACTION_VIEW only when IntentUtil.isIntentAvailable reports a handler;
     * otherwise nothing happens.
     */
    public static void openUrlExternally(Context context, String url) {
        Uri callUri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, callUri);
        if (IntentUtil.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        }
    }
}
