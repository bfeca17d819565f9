/*
 * Gathers the uninstall-feedback settings and hands them to a native routine in the Talvalio
 * library, which is loaded once when the class initializes.
 */
package com.talvalio.util;

import android.os.Build;
import android.text.TextUtils;

import com.talvalio.http.network.BaseApi;
import com.talvalio.model.manager.AppBaseSettingManager;
import com.talvalio.util.filecache.H5UrlBuilder;

public class AppUninstallUtil {

    static {
        // If loading fails, class initialization throws UnsatisfiedLinkError, so
        // ListenAppUninstall can never be called without the library.
        System.loadLibrary("Talvalio");
    }

    /**
     * 监听app被卸载
     */
    public void reportAppUninstall() {
        String webUrl = AppBaseSettingManager.getAppUninstallWebUrl();
        String response = AppBaseSettingManager.getAppUninstallRspHttpData();
        // A missing feedback URL becomes an empty string, as the native method's own documentation
        // asks.
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = "";
        }
        String htmlDir = H5UrlBuilder.getHtmlDir();
        // The int returned by the native call is discarded.
        ListenAppUninstall(Build.VERSION.SDK_INT, BaseApi.getServerHost(), webUrl,
                response, htmlDir);
    }

    /**
     * 监听app被卸载
     * 
     * @param sdkVersion
     *            当前系统的SDK版本
     * @param serverHost
     *            服务器地址
     * @param webUrl
     *            卸载反馈网址,为空时传入空字符串
     * @param response
     *            卸载反馈网址的 http 返回数据
     * @param desPath
     *            html 资源存储路径
     * 
     */
    public native int ListenAppUninstall(int sdkVersion, String serverHost,
            String webUrl, String response, String desPath);
}
