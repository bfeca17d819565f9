/*
 * Process-wide startup and shared state for the app. attachBaseContext installs multidex first.
 * onCreate then applies any stored hotfix patch before super.onCreate and reads the strict-mode
 * and debug switches. It registers AppGlobalCallback with AppConfig and initializes crash
 * reporting, push, statistics and the trade SDK. Order matters: debugMode must be set before
 * initDebugTools and the AppConfig.isEnabled check, because AppGlobalCallback.isEnabled simply
 * returns it. The class also holds session values in public static fields, a lazily created shared
 * FinalBitmap loader, and static resource lookups that all go through the singleton instance.
 */
package com.talvalio;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.support.annotation.IntegerRes;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alipay.euler.andfix.patch.PatchManager;
import com.drarinor.applib.global.AppConfig;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.biz.util.ExternalAppSetup;
import com.drarinor.cxystatistics.config.AppContextProvider;
import com.google.gson.Gson;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;
import com.talvalio.common.analytics.AnalyticsHelper;
import com.talvalio.common.analytics.DebugConfig;
import com.talvalio.common.analytics.StrictModeConfig;
import com.talvalio.common.manager.SPManager;
import com.talvalio.model.HotfixVersion;
import com.talvalio.util.AppUtils;
import com.talvalio.util.PhotoCache;
import com.talvalio.util.crash.CrashHandlerInstaller;
import com.xiaomi.mipush.sdk.MiPushClient;

import net.tsz.afinal.FinalBitmap;

import java.io.File;
import java.io.IOException;

public class MainApplication extends Application {

    public static final String TAG = MainApplication.class.getSimpleName();

    private static boolean strictModeEnabled = false;

    /**
     * Assigned in onCreate from DebugConfig, so AppConfig.isEnabled reflects it only after that
     * assignment.
     */
    public static boolean debugMode = false;

    public static String buglyAppId = "";

    /**
     * resetState restores this same default.
     */
    public static String defaultSource = "2";

    public static String userToken = "";

    public static String carNumber = "";

    public static String engineNumber = "";

    public static String downloadUrl = "";

    public static String forceFlag = "";

    public static String releaseNote = "";

    public static String updateImage = "";

    public static String accountType = "";

    public static FinalBitmap finalBitmap;

    /**
     * Set in the constructor so static getters work as soon as the application object exists,
     * before onCreate runs.
     */
    static MainApplication instance;

    static {
        PlatformConfig.setWeixin("", "");
        PlatformConfig.setSinaWeibo("", "");
        PlatformConfig.setQQZone("", "");
        PlatformConfig.setAlipay("");
    }

    public MainApplication() {
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so that classes in secondary dex files are loadable by
        // everything that runs afterwards.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        if (instance == null) {
            instance = this;
        }

        // Runs before super.onCreate and every initializer below, so any patch it applies is in
        // place before they execute.
        loadHotfixPatch();
        super.onCreate();

        strictModeEnabled = StrictModeConfig.isStrictModeEnabled();
        debugMode = DebugConfig.isDebugEnabled();
        // Must be registered before the AppConfig.isEnabled call further down, which delegates to
        // this provider.
        AppConfig.setProvider(new AppGlobalCallback(this));

        enableStrictMode();

        initDebugTools();

        // 全局初始化
        initCommonModules();

        CrashReport.initCrashReport(getApplicationContext(), buglyAppId, false);
        ExternalAppSetup.setExternal(true);
        ExternalAppSetup.setApplication(MainApplication.getInstance());
        // Since the provider returns debugMode, push registration happens only when debug mode is
        // off.
        if (!AppConfig.isEnabled()) {
            MiPushClient.registerPush(this, "", "");
        }

        AppContextProvider.init(MainApplication.this, "" , AppUtils.getVersionName(this), AppUtils.getChannel(), AppUtils.getAppName(this));

        // Initialization is asynchronous; its outcome arrives in TradeInitCallback.onSuccess or
        // onFailure.
        initAlibcTrade();
    }

    private void initAlibcTrade() {
        AlibcTradeSDK.asyncInit(this, new TradeInitCallback(MainApplication.this));
    }

    private void installLeakCanary() {
        if (debugMode) {
            LeakCanary.install(this);
        }
    }

    /**
     * Does nothing if no patch descriptor JSON is stored under hotfixVersionJson or if it parses
     * to null.
     */
    private void loadHotfixPatch() {
        String json = SPManager.getString("hotfixVersionJson", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            HotfixVersion hotfixVersion = gson.fromJson(json, HotfixVersion.class);
            if (hotfixVersion != null) {
                try {
                    // The patch version must contain the installed version name: with 6.0.0
                    // installed, a patch version of 6.0.0_p1 passes while 5.9.0_p1 does not.
                    String hotfixVersionName = hotfixVersion.getApatchVersion();
                    String hotfixPackageName = hotfixVersion.getApatchName();
                    // The patch name is joined to the files directory as given, so a name
                    // containing separators or parent references is caught by the
                    // isInsideDirectory check below.
                    String hotfixFilePath = getFilesDir() + File.separator + hotfixPackageName;
                    File hotfixFile = new File(hotfixFilePath);
                    // Only apply a valid patch that targets the installed version and exists on disk inside the files directory.
                    boolean load = HotfixVersion.Valid.VALID == hotfixVersion.getValid()
                                            && !TextUtils.isEmpty(hotfixVersionName)
                                            && hotfixVersionName.contains(AppUtils.getVersionName(MainApplication.getInstance()))
                                            && !TextUtils.isEmpty(hotfixPackageName)
                                            && isInsideDirectory(hotfixFile, getFilesDir())
                                            && hotfixFile.exists();

                    if (load) {
                        // init is keyed by the patch version name; loadPatch applies patches the
                        // manager already holds, then addPatch adds the file from the files
                        // directory.
                        PatchManager patchManager = new PatchManager(this);
                        patchManager.init(hotfixVersionName);
                        patchManager.loadPatch();
                        patchManager.addPatch(hotfixFilePath);
                    }
                } catch (IOException e) {
                    // IOException can come from canonical path resolution or from addPatch; it is
                    // logged and startup continues without the patch.
                    AppLogger.logError(TAG, "The apatch file is no found", e);
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links before comparing. The appended
     * separator stops a sibling such as files_other from matching the prefix of files, and also
     * rejects the directory itself. For example, the name ../x under /data/app/files resolves to
     * /data/app/x and fails.
     */
    private static boolean isInsideDirectory(File file, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Goes through getFinalBitmap, so it creates the loader if none exists yet.
     */
    public static void clearBitmapCache() {
        getFinalBitmap().clearCache();
    }

    /**
     * Created and configured on the first call; later calls return the same loader.
     */
    public static FinalBitmap getFinalBitmap() {
        if (null == finalBitmap) {
            finalBitmap = FinalBitmap.create(MainApplication.getInstance());
            configureBitmap(finalBitmap);
        }
        return finalBitmap;
    }

    public static FinalBitmap configureBitmap(FinalBitmap finalBitmap) {
        // Keeps half of memory for the cache, limits decoded bitmaps to 1080 by 1920, recycles
        // them immediately, and sets shared loading and failure placeholders.
        return finalBitmap.configMemoryCachePercent(0.5f).configBitmapMaxHeight(1920).configDiskCacheSize(20480).configBitmapMaxWidth(1080)
                .configRecycleImmediately(true).configLoadingImage(R.drawable.img_common_loading)
                .configLoadfailImage(R.drawable.img_common_load_failed);
    }

    private void enableStrictMode() {
        if (strictModeEnabled) {
            try {
                // Disk and network access on the thread making this call is only logged.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
                        .penaltyLog().build());

                // A leaked SQLite object kills the process while strict mode is on.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
            } catch (Exception e) {
                AppLogger.debug("Failed to turn on strict mode");
            }
        }
    }

    /**
     * Initialize debug tools.
     */
    private void initDebugTools() {
        // The custom crash handler is installed only in debug mode.
        if (debugMode) {
            CrashHandlerInstaller.install();
        }
    }

    /**
     * Initialize global common modules.
     */
    private void initCommonModules() {
        AnalyticsHelper.disableDefaultReportPolicy();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * All resource helpers dereference instance, so they fail if called before the application
     * object is constructed.
     */
    public static String getResString(int resId) {
        return getInstance().getResources().getString(resId);
    }

    public static int getResInteger(@IntegerRes int resId) {
        return getInstance().getResources().getInteger(resId);
    }

    public static Drawable getResDrawable(int resId) {
        return getInstance().getResources().getDrawable(resId);
    }

    public static String getResString(int resId, Object... formatArgs) {
        return getInstance().getResources().getString(resId, formatArgs);
    }

    public static ColorStateList getResColorStateList(int resId) {
        return getInstance().getResources().getColorStateList(resId);
    }

    public static int getResColor(int resId) {
        return getInstance().getResources().getColor(resId);
    }

    /**
     * Only defaultSource, userToken and the photo memory cache are reset; fields such as carNumber
     * and accountType keep their values.
     */
    public static void resetState() {
        defaultSource = "2";
        userToken = "";
        PhotoCache.clearMemoryCache();
    }

}
