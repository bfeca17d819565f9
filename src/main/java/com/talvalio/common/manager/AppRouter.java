/*
 * Routes the app to its screens through one helper per destination, a back-stack helper that
 * places MainActivity under the target, and a deep-link path. handleDeepLink takes the launching
 * intent's URI. parseDeepLinkUrl cuts four query values out of marker pairs into a UrlConverter,
 * dispatchDeepLink picks a screen by the URI host, and a ReportTask then runs when a token or
 * activity code was found. showTrafficViolationEntry reads per-entry options from
 * AppSettingModelManager and passes them to ActivityNavigator.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarinor.applib.util.StringUtils;
import com.talvalio.common.Constants;
import com.talvalio.common.task.ReportTask;
import com.talvalio.model.AppSettingModel;
import com.talvalio.model.UrlConverter;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.AppSettingModelManager;
import com.talvalio.ui.activity.CouponDetailActivity;
import com.talvalio.ui.activity.CouponListActivity;
import com.talvalio.ui.activity.MainActivity;
import com.talvalio.ui.activity.NewsListActivity;
import com.talvalio.ui.activity.ViolationListActivity;
import com.talvalio.ui.activity.drivinglicence.JiaShiZhengListActivity;
import com.talvalio.util.AppUtils2;
import com.talvalio.ui.receiver.PushNavigator;

import java.net.URLDecoder;

public class AppRouter {
    /**
     * Setting id used to look up the title and top-right options for the violation entry.
     */
    public static final String SY_CHABANWEIZHANG_ID = "sy_chabanweizhang";

    public static void showTrafficViolationEntry(Context context) {
        String umengId = SY_CHABANWEIZHANG_ID;
        String showTopRight = "";
        String topRightType = "";
        String topRightText = "";
        String topRightUrl = "";
        String title = "";
        // With no model, the five options stay empty strings; each one is trimmed by AppUtils2
        // before ActivityNavigator receives it.
        AppSettingModel model = AppSettingModelManager.getModelByUmengId(umengId);
        if (model != null) {
            showTopRight = model.getShowTopRight();
            topRightType = model.getTopRightType();
            topRightText = model.getTopRightText();
            topRightUrl = model.getTopRightUrl();
            title = model.getTitle();
        }
        showTopRight = AppUtils2.toTrimmedString(showTopRight);
        topRightType = AppUtils2.toTrimmedString(topRightType);
        topRightText = AppUtils2.toTrimmedString(topRightText);
        topRightUrl = AppUtils2.toTrimmedString(topRightUrl);
        title = AppUtils2.toTrimmedString(title);
        ActivityNavigator.showViolationListWithOptions(context, title, showTopRight, topRightType, topRightText, topRightUrl);
    }

    public static void openViolationListForCar(Activity activity, Car car) {
        // A car with an empty id opens nothing; the plate number is passed along as given and may
        // be empty.
        String curCarId = car.getCarId();
        String curCarNumber = car.getCarnumber();
        if (!TextUtils.isEmpty(curCarId)) {
            Intent i = new Intent(activity, ViolationListActivity.class);
            i.putExtra("carId", curCarId);
            i.putExtra("carNumber", curCarNumber);
            // Started for a result, so the calling activity receives the outcome in
            // onActivityResult under request code 118.
            activity.startActivityForResult(i, 118);
        }
    }

    public static void openMainTab(Context context, int tabToSelect) {
        MainActivity.startWithTab(context, tabToSelect);
    }

    public static void openViolationList(Activity activity, String carPlateNum, String engineLastNum) {
        ViolationListActivity.start(activity, carPlateNum, engineLastNum);
    }

    public static void openDrivingLicenseList(Activity activity) {
        // Opened above MainActivity, so pressing Back from the list lands on the main screen.
        startWithHomeBackStack(activity, JiaShiZhengListActivity.class);
    }

    public static void openHomeWithQueryExtra(Activity activity) {
        Intent i = createIntent(activity, MainActivity.class);
        // Opens MainActivity with this boolean extra set to true; the flag itself is handled by
        // MainActivity.
        i.putExtra(Constants.IntentExtraKeys.isNeedGoToGangAoXuQianKey, true);
        activity.startActivity(i);
    }

    public static void openCouponList(Activity activity) {
        startWithHomeBackStack(activity, CouponListActivity.class);
    }

    public static void openCouponDetail(Activity activity, String couponId) {
        CouponDetailActivity.start(activity, couponId);
    }

    public static void openNewsList(Activity activity) {
        startWithHomeBackStack(activity, NewsListActivity.class);
    }

    public static void openNewsDetail(Activity activity, String newsId) {
        PushNavigator.openNewsList(activity, newsId);
    }

    public static void openWebView(Activity activity, String url) {
        WebviewManager.openWebViewWithPush(activity, true, url, false);
    }

    /**
     * MainActivity on its own is started alone; every other target gets MainActivity placed
     * beneath it.
     */
    private static void startWithHomeBackStack(Context context, Class target) {
        Intent intent = createIntent(context, target);
        if (target.equals(MainActivity.class)) {
            context.startActivity(intent);
        } else {
            startActivityWithBackStack(context, intent);
        }
    }

    /**
     * Explicit intent with no flags or extras; callers add their own.
     */
    public static Intent createIntent(Context context, Class target) {
        Intent intent = new Intent();
        intent.setClass(context, target);
        return intent;
    }

    public static void startActivityWithBackStack(Context context, Intent targetIntent) {
        // startActivities builds the stack in array order, so index 0 (MainActivity) sits beneath
        // the target and Back from the target returns to it.
        Intent[] intentList = new Intent[2];
        intentList[0] = new Intent(context, MainActivity.class);
        intentList[1] = targetIntent;
        context.startActivities(intentList);
    }

    public static void openHomeNewTask(Context context) {
        Intent intent = createIntent(context, MainActivity.class);
        // NEW_TASK lets this be called from a non-Activity context, such as a receiver or the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void handleDeepLink(Activity activity,@Nullable Intent intent) {
        // An intent without a data URI is ignored, so nothing is parsed, opened or reported.
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            UrlConverter urlConverter = parseDeepLinkUrl(uri);

            // Navigation runs before reporting. The report goes out when either the token or the
            // activity code was found, even if the host matched no screen.
            dispatchDeepLink(activity, urlConverter);
            if (!TextUtils.isEmpty(urlConverter.token) || !TextUtils.isEmpty(urlConverter.activityCode)) {
                ReportTask reportTask = new ReportTask(urlConverter.activityCode, urlConverter.token);
                reportTask.execute();
            }
        }
    }

    /**
     * Each query value counts only when it is wrapped in its start and end markers. The text
     * between them is kept, and anything else becomes an empty string. Example: for token
     * "xx<ts>abc<te>yy" the start is 2+4=6 and the end marker sits at 9, so the token becomes
     * "abc". Host and scheme are copied without any marker handling.
     */
    @NonNull private static UrlConverter parseDeepLinkUrl(@NonNull Uri uri) {
        String host = StringUtils.toSafeString(uri.getHost());
        String scheme = StringUtils.toSafeString(uri.getScheme());
        String token = StringUtils.toSafeString(uri.getQueryParameter("token"));
        if (token.contains("<ts>") && token.contains("<te>")){
            // Four is the length of "<ts>", so the substring starts just after the start marker.
            token = token.substring(token.indexOf("<ts>") + 4,token.indexOf("<te>"));
        } else {
            token = "";
        }
        String activityCode = StringUtils.toSafeString(uri.getQueryParameter("activityCode"));
        if (activityCode.contains("<acs>") && activityCode.contains("<ace>")) {
            // The activity-code and param markers are five characters long, which gives the offset
            // of 5.
            activityCode = activityCode.substring(activityCode.indexOf("<acs>") + 5,activityCode.indexOf("<ace>"));
        } else {
            activityCode = "";
        }
        String paramA = StringUtils.toSafeString(uri.getQueryParameter("paramA"));
        if (paramA.contains("<pas>") && paramA.contains("<pae>")){
            paramA = paramA.substring(paramA.indexOf("<pas>") + 5,paramA.indexOf("<pae>"));
        } else {
            paramA = "";
        }
        String paramB = StringUtils.toSafeString(uri.getQueryParameter("paramB"));
        if (paramB.contains("<pbs>") && paramB.contains("<pbe>")) {
            paramB = paramB.substring(paramB.indexOf("<pbs>") + 5,paramB.indexOf("<pbe>"));
        } else {
            paramB = "";
        }
        UrlConverter urlConverter = new UrlConverter();
        urlConverter.activityCode = activityCode;
        urlConverter.host = host;
        urlConverter.paramA = paramA;
        urlConverter.paramB = paramB;
        urlConverter.scheme = scheme;
        urlConverter.token = token;
        return urlConverter;
    }

    /**
     * The host selects the screen, and paramA and paramB carry its arguments. Hosts that need
     * paramA do nothing when it is empty, except newsDetail, which passes it on as it is. An
     * unknown host opens nothing.
     */
    private static void dispatchDeepLink(Activity activity, UrlConverter urlConverter) {
        String host = urlConverter.host;
        String paramA = urlConverter.paramA;
        String paramB = urlConverter.paramB;
        if ("home".equals(host)) {
            openMainTab(activity, 1);
        } else if ("violationList".equals(host)) {
            if (!TextUtils.isEmpty(paramA)) {
                // paramA goes in as the plate number and paramB as the engine number tail; paramB
                // may be empty.
                openViolationList(activity, paramA, paramB);
            }
        } else if ("queryLicenseScore".equals(host)) {
            openDrivingLicenseList(activity);
        } else if ("gangAoXuQian".equals(host)) {
            openHomeWithQueryExtra(activity);
        } else if ("couponList".equals(host)) {
            openCouponList(activity);
        } else if ("couponDetail".equals(host)) {
            if (!TextUtils.isEmpty(paramA)) {
                openCouponDetail(activity, paramA);
            }
        } else if ("newsList".equals(host)) {
            openNewsList(activity);
        } else if ("newsDetail".equals(host)) {
            openNewsDetail(activity, paramA);
        } else if ("openWebView".equals(host)) {
            if (!TextUtils.isEmpty(paramA)) {
                // paramA holds a URL-encoded address and is decoded before opening. The
                // one-argument URLDecoder.decode uses the platform default charset.
                openWebView(activity, URLDecoder.decode(paramA));
            }
        } else if ("me".equals(host)) {
            openMainTab(activity, 4);
        }
    }
}
