package com.talvalio.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.talvalio.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 应用相关的工具：版本、渠道、系统栏、安装、拨号、复制等
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    public static int getSdkVersion() {
        return AppInfoUtils.getSdkVersion();
    }

    public static String getVersionName(Context context) {
        return AppInfoUtils.getVersionName(context);
    }

    public static String getChannel() {
        return AppInfoUtils.getChannel();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** 本机号码，读不到时为空串 */
    public static String getPhoneNumber(Context context) {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number.replace("+86", "");
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 打开应用市场中该应用的页面 */
    public static void promptInstall(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(MainApplication.getInstance().getPackageManager()) != null) {
            MainApplication.getInstance().startActivity(intent);
        }
    }

    /** 版本号 a.b.c 逐段比较，newVersion 较新时为 true */
    public static boolean isNewerVersion(String newVersion, String localVersion) {
        String[] news = newVersion.split("\\.");
        String[] locals = (localVersion == null ? "" : localVersion).split("\\.");
        for (int i = 0; i < news.length; i++) {
            int n = ViolationUtils.CastUtils.toIntOrDefault(news[i], 0);
            int l = i < locals.length ? ViolationUtils.CastUtils.toIntOrDefault(locals[i], 0) : 0;
            if (n != l) {
                return n > l;
            }
        }
        return false;
    }

    public static void exitApp(Activity activity) {
        AppInfoUtils.exitApp();
        activity.finish();
    }

    public static void hideSoftInput(Activity activity) {
        AppInfoUtils.hideSoftInput(activity);
    }

    /** 无标题、全屏 */
    public static void setupActivity(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 透明状态栏；dark 为 true 时状态栏用深色字 */
    public static void setTranslucentStatus(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (getSdkVersion() >= 23) {
            int flags = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 是否返回键按下 */
    public static boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    public static boolean hasDeepLink(Intent intent) {
        return intent != null && intent.getData() != null;
    }

    public static String getDeepLinkHost(Intent intent) {
        return intent.getData().getHost();
    }

    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void copyText(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** 拍照前释放图片缓存占用的内存 */
    public static void clearCache(Context context) {
        MainApplication.clearBitmapCache();
    }

    public static byte[] readRawFile(Context context, int rawId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            byte[] buf = new byte[4096];
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            AppLogger.logThrowable(TAG, e);
        }
        return out.toByteArray();
    }

    public static Intent getInstallIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void installApk(File file, Activity activity) {
        activity.startActivity(getInstallIntent(file));
    }
}
