/*
 * Static helpers for forms and UI: format checks on phone numbers, codes, passwords, names and
 * digit strings, a tap throttle, null-tolerant string helpers, a locale switch for the
 * application's resources, and one badge style. Each method stands alone. The only mutable shared
 * state is the last accepted click time used by isFastClick.
 */
package com.talvalio.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.FormatValidator;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.MainApplication;
import com.talvalio.R;

import java.util.Locale;

public class AppUtils2 {
    protected static final String TAG = AppUtils2.class.getSimpleName();
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    /**
     * 手机号验证
     *
     * @param mobile
     * @return 验证通过返回true
     */
    public static boolean isMobileNumber(String mobile) {
        // Null, empty and any string with a non-digit are rejected before the regex runs.
        if (TextUtils.isEmpty(mobile) || !TextUtils.isDigitsOnly(mobile)) {
            return false;
        }
        // Accepts exactly eleven digits whose first digit is 1. An eleven-digit string starting
        // with 2, or a ten-digit string, fails.
        return mobile.matches("^1{1}\\d{10}$");
    }
    /**
     * 验证码长度限制
     *
     * @param code
     * @return 密验证通过返回true
     */
    public static boolean isCodeLengthValid(String code) {
        // Length is measured after trimming, so "  1234 " counts as 4 and passes, while 3 or 7
        // characters fail.
        return !TextUtils.isEmpty(code) && code.trim().length() >= 4 && code.trim().length() <= 6;
    }

    /**
     * 密码长度限制
     *
     * @param pwd
     * @return 密验证通过返回true
     */
    public static boolean isPasswordLengthValid(String pwd) {
        return !TextUtils.isEmpty(pwd) && pwd.trim().length() >= 6 && pwd.trim().length() <= 25;
    }

    /**
     * 格式验证
     *
     * @param carNumber
     * @return 验证通过返回true
     */
    public static boolean isFormatValid(String carNumber) {
        carNumber = StringUtils.trimAndStripSpaces(carNumber);
        FormatValidator validator = new FormatValidator();
        return validator.isValid(carNumber);
    }

    /**
     * 中文名验证
     *
     * @param name
     * @return 验证通过返回true
     */
    public static boolean isChineseName(String name) {
        // The 2 to 12 bound is checked on the raw string, so surrounding spaces count toward the
        // length and also fail the character test below.
        if (TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 12) {
            return false;
        }
        // Every character must fall in the range U+4E00 to U+9FBB, so Latin letters, digits and
        // punctuation all fail.
        return name.matches("[\\u4E00-\\u9FBB]+");
    }

    /**
     * 验证是否为16位数字
     *
     * @param bodyIdentifyNumber
     */
    public static boolean isSixteenDigits(String bodyIdentifyNumber) {
        bodyIdentifyNumber = StringUtils.trimAndStripSpaces(bodyIdentifyNumber);
        // Both tests are needed because TextUtils.isDigitsOnly reports true for an empty string,
        // so only the length check rejects empty input.
        if (TextUtils.isDigitsOnly(bodyIdentifyNumber) && bodyIdentifyNumber.length() == 16) {
            return true;
        }
        return false;
    }

    /**
     * 验证是否为3位数字
     *
     * @param engineNumber
     */
    public static boolean isThreeDigits(String engineNumber) {
        engineNumber = StringUtils.trimAndStripSpaces(engineNumber);
        if (TextUtils.isDigitsOnly(engineNumber) && engineNumber.length() == 3) {
            return true;
        }
        return false;
    }

    private static long MIN_CLICK_INTERVAL = 400;// 两次点击的最小间隔，毫秒
    /**
     * This is static and shared by every caller, so a tap on one screen throttles a tap on another
     * within the interval.
     */
    private static long lastClickTime;

    /**
     * 连续点击的间隔短了
     *
     * @return
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A rejected tap does not move lastClickTime, so the window counts from the last accepted
        // tap. Taps at 0, 300 and 450 ms return false, true and false.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }


    /**
     * Converting object to string.
     *
     * @param obj
     * @return String
     */
    public static String toTrimmedString(Object obj) {
        // Returns "" for null and for a String exactly equal to "null". Any other object goes
        // through toString() and is then trimmed.
        return obj != null && !"null".equals(obj) ? obj.toString().trim() : "";
    }

    /**
     * determine two string are same or not, null tolerant
     *
     * @return boolean
     */
    public static boolean isTrimmedEqual(String str1, String str2) {
        // Only str1 is null-mapped and trimmed, and str2 is compared as given. So (" a ", "a")
        // gives true, while ("a", " a ") or a null str2 gives false.
        return toTrimmedString(str1).equals(str2);
    }

    /**
     * Set new app language(locale) and update the resources with it
     *
     * @param locale
     */
    public static void setAppLocale(@NonNull Locale locale) {
        try {
            Context appContext = MainApplication.getInstance();
            Resources resources = appContext.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // The JVM default is set too, so Locale.getDefault() agrees with the resources. Any
            // failure in the block is only logged, so callers get no signal.
            Locale.setDefault(locale);
            configuration.locale = locale;
            appContext.getResources().updateConfiguration(configuration, displayMetrics);
        } catch (Exception ex) {
            AppLogger.logThrowable(TAG, ex);
        }
    }

    public static String removeSpaces(String vin) {
        // Only ASCII spaces are removed, not tabs or other whitespace, and a null argument throws
        // NullPointerException.
        return vin.replace(" ", "");
    }

    public static void styleBadge(com.drarinor.applib.widget.thirdparty.BadgeView testBadge) {
        testBadge.setMaxNumDisp(99);//超过的数字显示
        testBadge.setHideOnNull(true);//无数字时隐藏显示
        testBadge.setBadgeBackground(15, Color.parseColor("#fd4346"));
        testBadge.setGravity(Gravity.CENTER);
        testBadge.setTypeface(Typeface.SANS_SERIF);
        testBadge.setTextColor(ContextCompat.getColor(MainApplication.getInstance(), R.color.text_white));
        testBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }
}
