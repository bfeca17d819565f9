/*
 * Groups static helpers in nested classes: XML-to-map parsing, EditText input cleanup, coupon and
 * violation list filtering, selection and totals, string-to-number casts, network checks, and
 * bitmap decoding and reshaping. Selection state lives on the Coupon and Violation objects
 * themselves. The select and clear helpers therefore change the caller's items, and the count, sum
 * and filter helpers read that state back afterwards. Several filter helpers build new lists and
 * sort them with ViolationComparator, which orders by status priority and then by newest
 * occurrence time. Numeric fields arrive as strings and go through CastUtils, which turns
 * unparseable values into a default instead of throwing.
 */
package com.talvalio.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.talvalio.MainApplication;
import com.talvalio.R;
import com.talvalio.common.Constants;
import com.talvalio.http.XmlElementHandler;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Coupon;
import com.talvalio.model.entity.Violation;
import com.talvalio.model.manager.ViolationResultManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 工具集<br>
 */
public class ViolationUtils {

    public static class XmlUtils {
        /**
         * 将xml中的参数转换成map
         *
         * @param text
         * @return
         */
        public static Map<String, String> parseXmlToMap(String text) {
            final HashMap<String, String> resultMap = new HashMap<String, String>();
            // Each element the SAX handler reports is written into resultMap through
            // MapParseListener, so the map fills as parsing proceeds and a later element with the
            // same name overwrites an earlier one.
            XmlElementHandler xmlHandler = new XmlElementHandler(new MapParseListener(resultMap));
            // getBytes uses the platform default charset, and a null text throws here, outside the
            // try.
            ByteArrayInputStream stream = new ByteArrayInputStream(text.getBytes());
            SAXParserFactory spf = SAXParserFactory.newInstance();
            try {
                SAXParser parser = spf.newSAXParser();
                parser.parse(stream, xmlHandler);
            } catch (Exception e) {
                // Parser setup or parse failures are only logged; entries collected before the
                // failure are still returned, so malformed XML yields a partial or empty map
                // rather than an exception.
                AppLogger.warn("", e);
            }
            return resultMap;
        }

    }

    public static class EditTextUtils {

        /**
         * 设置为大写字母显示
         *
         * @param editText
         * @param textListener
         */
        public static void setUpperCaseText(EditText editText, TextWatcher textListener) {
            // The watcher is detached because setText fires TextWatcher callbacks; if that watcher
            // calls this method, leaving it attached would recurse. It is reattached at the end.
            editText.removeTextChangedListener(textListener);
            // The text is passed through AppUtils2.removeSpaces and then upper-cased, and the
            // result replaces the field content.
            String text = AppUtils2.removeSpaces(editText.getText().toString()).toUpperCase();
            editText.setText(text);
            // Replacing the text resets the cursor, so it is moved to the end of the new text.
            editText.setSelection(text.length());
            editText.addTextChangedListener(textListener);
        }

        /**
         * 如果输入框中只有一个字符，但该字符不是字母，则清空输入框<br>
         *
         * @param edit
         * @param textListener
         */
        public static void clearInvalidSingleChar(EditText edit, TextWatcher textListener) {
            String text = edit.getText().toString();
            // Only a field holding exactly one character is checked; longer input is left
            // unchanged even if it starts with a non-letter.
            if (text.length() == 1) {
                String firstChar = text.substring(0, 1);
                // The pattern accepts only ASCII letters, so a digit, a symbol or a Chinese
                // character all cause the field to be cleared.
                if (!firstChar.matches("^[A-Za-z]+$")) {
                    int selectionEnd = edit.getSelectionEnd();
                    edit.removeTextChangedListener(textListener);
                    edit.setText("");
                    // With one character the selection end is at most 1, so the cursor lands at 0;
                    // the clamp keeps it from going negative when the selection end is 0 or -1.
                    edit.setSelection(selectionEnd - 1 >= 0 ? selectionEnd - 1 : 0);
                    edit.addTextChangedListener(textListener);
                }
            }
        }
    }

    public static class CouponUtils {

        /**
         * 按有效期从早到晚对优惠券进行排序
         *
         * @param couponList
         * @return
         */
        public static List<Coupon> sortCouponsByValidTime(List<Coupon> couponList) {
            // Bubble sort: each inner pass walks from the end down to i and swaps neighbours when
            // the later coupon expires earlier, so after pass i the earliest remaining coupon sits
            // at index i. The list is reordered in place and the same list is returned; a null
            // list throws.
            for (int i = 0; i < couponList.size() - 1; i++) {
                for (int j = couponList.size() - 1; j > i; j--) {
                    // Valid times are reparsed to milliseconds by DateUtil.parseTimeMillis on
                    // every comparison rather than cached.
                    long topTime = DateUtil.parseTimeMillis(couponList.get(j).getValidtime());
                    long bottomTime = DateUtil.parseTimeMillis(couponList.get(j - 1).getValidtime());
                    if (topTime < bottomTime) {
                        // The four remove and add calls swap j-1 and j: for [A, B] with j = 1 and
                        // coupon = B, removing index 1 gives [A], adding A at 1 gives [A, A],
                        // removing index 0 gives [A], and adding B at 0 gives [B, A].
                        Coupon coupon = couponList.get(j);
                        couponList.remove(j);
                        couponList.add(j, couponList.get(j - 1));
                        couponList.remove(j - 1);
                        couponList.add(j - 1, coupon);
                    }
                }
            }
            return couponList;
        }

        /**
         * Counts coupons whose isSelected flag is set; a null list counts as 0.
         */
        public static int countSelectedCoupons(List<Coupon> couponList) {
            int count = 0;
            if (couponList != null) {
                for (Coupon coupon : couponList) {
                    if (coupon.isSelected()) {
                        count++;
                    }
                }
            }
            return count;
        }

        public static int sumSelectedCouponAmounts(List<Coupon> couponList) {
            int amount = 0;
            if (couponList != null) {
                for (Coupon item : couponList) {
                    if (item.isSelected()) {
                        // A selected coupon whose amount is null or not a whole number adds 0
                        // instead of failing, so selected amounts "5" and "x" sum to 5.
                        amount += CastUtils.toIntOrDefault(item.getAmount(), 0);
                    }
                }
            }
            return amount;
        }

        /**
         * 拼接优惠券IDS 格式：id1;id2
         *
         * @param couponList
         * @return
         */
        public static String joinCouponIds(List<Coupon> couponList) {
            // Joins every coupon's id, selected or not, with ';' and no trailing separator: ids 1,
            // 2, 3 give "1;2;3", one coupon gives just its id, and a null or empty list gives an
            // empty string.
            StringBuilder result = new StringBuilder();
            if (couponList != null) {
                for (int i = 0; i < couponList.size(); i++) {
                    Coupon coupon = couponList.get(i);
                    if (i == couponList.size() - 1) {
                        result.append(coupon.getId() + "");
                    } else {
                        result.append(coupon.getId() + ";");
                    }
                }
            }
            return new String(result);
        }

        /**
         * 获取已经选中的优惠券
         * @param couponList
         * @return
         */
        public static List<Coupon> getSelectedCoupons(List<Coupon> couponList) {
            // Returns a new list of the selected coupons in original order; it holds references to
            // the same Coupon objects.
            List<Coupon> selectedCouponList = new ArrayList<Coupon>();
            if (couponList != null) {
                for (Coupon item : couponList) {
                    if (item.isSelected()) {
                        selectedCouponList.add(item);
                    }
                }
            }
            return selectedCouponList;
        }
    }

    /**
     * 违章工具类
     */
    public static class ViolationListUtils {

        /**
         * 获取所有违章罚款
         *
         * @param violations
         * @return
         */
        public static int sumFines(List<Violation> violations) {
            int fines = 0;
            if (violations != null) {
                for (Violation item : violations) {
                    // Every violation is summed regardless of selection, and an unparseable fine
                    // contributes 0.
                    fines += CastUtils.toIntOrDefault(item.getFine(), 0);
                }
            }
            return fines;
        }

        /**
         * 获取已经选中的违章
         * @param violations
         * @return
         */
        public static List<Violation> getSelectedViolations(List<Violation> violations) {
            List<Violation> selectedViolations = new ArrayList<Violation>();
            if (violations != null) {
                for (Violation item : violations) {
                    if (item.isSelected()) {
                        selectedViolations.add(item);
                    }
                }
            }
            return selectedViolations;
        }

        /**
         * 获取没有选中的可以代办的违章
         * @param violations
         * @return
         */
        public static List<Violation> getProcessableUnselectedViolations(List<Violation> violations) {
            List<Violation> selectedViolations = new ArrayList<Violation>();
            if (violations != null) {
                for (Violation item : violations) {
                    // Keeps violations that are waiting to be handled, can be processed and are
                    // not yet selected, i.e. those still available to add to a selection.
                    if(item.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE && item.isCanProcess() && !item.isSelected()){
                        selectedViolations.add(item);
                    }
                }
            }
            return selectedViolations;
        }

        /**
         * 选中所有可以代办的
         * @param violationList
         */
        public static void selectProcessableViolations(List<Violation> violationList) {
            if (violationList != null) {
                for (Violation item : violationList) {
                    // Sets selection to exactly the waiting, processable violations; every other
                    // item is explicitly deselected, so earlier selections are overwritten.
                    if(item.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE && item.isCanProcess()){
                        item.setSelected(true);
                    }else{
                        item.setSelected(false);
                    }
                }
            }
        }

        /**
         * 根据car id查询违章并排序<br>
         */
        @NonNull
        public static List<Violation> getSortedViolationsByCarId(String carId) {
            // The result comes from ViolationResultManager by car id; a missing result or a
            // missing list both fall back to a new empty list, so callers never get null.
            ViolationResult violationResult = ViolationResultManager.getViolationListResultsByCarId(carId);
            List<Violation> violationList = null;
            if (violationResult != null) {
                violationList = violationResult.getViolations();
            }
            // The sort below reorders in place whatever list getViolations returned.
            if (violationList == null) {
                violationList = new ArrayList<Violation>();
            }
            // 排序
            Collections.sort(violationList, newViolationComparator());
            return violationList;
        }

        @NonNull
        public static List<Violation> getLocalOrProcessableViolations(List<Violation> violationList) {
            // The input must not be null. A violation is kept if it is pending and either local
            // with isLocalCanHandle set, or not local with isCanProcess set; matches are then
            // sorted by ViolationComparator.
            List<Violation> list = new ArrayList<Violation>();
            for (Violation violation : violationList) {
                if(violation.isLocale() && violation.isDaiChuLi() && violation.isLocalCanHandle()) {
                    list.add(violation);
                } else if (!violation.isLocale() && (!violation.isLocale() && violation.isDaiChuLi() && violation.isCanProcess())) {
                    list.add(violation);
                }
            }
            // 排序
            Collections.sort(list, newViolationComparator());
            return list;
        }

        /**
         * 从过滤出等待处理违章
         * @param violations
         * @return
         */
        @NonNull
        public static List<Violation> getPendingViolations(List<Violation> violations) {
            // Keeps only violations whose isDaiChuLi flag is set, as a new sorted list; a null
            // input throws NullPointerException from the loop.
            List<Violation> resultAll = new ArrayList<Violation>();
            for (Violation violation : violations) {
                if (violation.isDaiChuLi()) {
                    resultAll.add(violation);
                }
            }
            // 排序
            Collections.sort(resultAll, newViolationComparator());
            return resultAll;
        }
        /**
         * 从过滤出等待处理或正在处理的违章
         * @param violations
         * @return
         */
        public static List<Violation> getPendingOrHandlingViolations(List<Violation> violations) {
            // Same filter as getPendingViolations, widened to also keep violations for which
            // isHandling is true; a null input throws.
            List<Violation> resultAll = new ArrayList<Violation>();
            for (Violation violation : violations) {
                if (violation.isDaiChuLi() || violation.isHandling()) {
                    resultAll.add(violation);
                }
            }
            // 排序
            Collections.sort(resultAll, newViolationComparator());
            return resultAll;
        }

        @NonNull
        public static List<Violation> getHandledViolations(List<Violation> violations) {
            // Keeps violations whose isHasHandled flag is set, sorted like the other filters; a
            // null input throws.
            List<Violation> resultAll = new ArrayList<Violation>();
            for (Violation violation : violations) {
                if (violation.isHasHandled()) {
                    resultAll.add(violation);
                }
            }
            // 排序
            Collections.sort(resultAll, newViolationComparator());
            return resultAll;
        }

        /**
         * @Deprecated 会自动将不处理的过滤掉
         *
         * @param violations
         * @return
         */
        @Deprecated
        public static ArrayList<Violation> getProcessableViolationsSorted(List<Violation> violations) {
            // Keeps waiting, processable violations and sorts them; a null input returns an empty
            // list.
            ArrayList<Violation> processableViolations = new ArrayList<Violation>();
            if (violations != null) {
                for (Violation item : violations) {
                    if(item.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE && item.isCanProcess()){
                        processableViolations.add(item);
                    }
                }
                Collections.sort(processableViolations, newViolationComparator());
            }
            return processableViolations;
        }


        /**
         * Deselects every violation; a null list is ignored.
         */
        public static void clearSelection(List<Violation> violations) {
            if (violations != null) {
                for (Violation item : violations) {
                    item.setSelected(false);
                }
            }
        }

        /**
         * Returns at the first processable warning found; a null or empty list gives false.
         */
        public static boolean hasProcessableWarning(List<Violation> violations) {
            if (violations != null) {
                for (Violation violation : violations) {
                    if (isProcessableWarning(violation)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * 是否可以处理的警告类型
         * @param violation
         * @return
         */
        public static boolean isProcessableWarning(Violation violation) {
            // A violation counts only if it is non-null, waiting to be handled, processable and
            // flagged by isWarn.
            return violation != null
                    && violation.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE
                    && violation.isCanProcess() && violation.isWarn();
        }

        /**
         * 选中所有警告类型
         * @param violations
         */
        public static void selectWarningViolations(List<Violation> violations) {
            // Only ever sets selection to true; non-warning items keep whatever selection they
            // already had, unlike selectWarningsIfAllMatch.
            if (violations != null) {
                for (Violation violation : violations) {
                    if (isProcessableWarning(violation)) {
                        violation.setSelected(true);
                    }
                }
            }
        }

        /**
         * 选中可处理的警告类型，返回是否所有违章都是警告类型
         * @param violations
         * @return
         */
        public static boolean selectWarningsIfAllMatch(List<Violation> violations) {
            if (violations != null) {
                int warningsSize = 0;
                for (Violation violation : violations) {
                    // Only waiting, processable violations are touched: warnings among them are
                    // selected and counted, the rest deselected. Items outside that group keep
                    // their selection but still count toward violations.size().
                    if (violation.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE && violation.isCanProcess()) {
                        if (isProcessableWarning(violation)) {
                            violation.setSelected(true);
                            warningsSize ++;
                        } else {
                            violation.setSelected(false);
                        }
                    }
                }
                // True only when every item was a selected warning: 3 violations of which 2 are
                // warnings give 2 != 3, so false. An empty list gives 0 == 0 and returns true.
                return warningsSize == violations.size();
            } else {
                return false;
            }


        }

        /**
         * 计算扣分总数，以真实扣分为标准
         *
         * @param violationList
         * @return no total degree return 0
         */
        public static int sumRealDegrees(List<Violation> violationList) {
            int degree = 0;
            try {
                // Each unparseable real degree counts as 0. A null list throws inside the try and
                // is logged, returning 0; any exception mid-loop returns the sum accumulated so
                // far.
                for (Violation v : violationList) {
                    degree += CastUtils.toIntOrDefault(v.getRealDegree(), 0);
                }
            } catch (NumberFormatException e) {
                AppLogger.logError("", "An error occor when calculate total degree because of the getRealDegree data is no Integer", e);
            } catch (Exception e) {
                AppLogger.logThrowable("", e);
            }
            return degree;
        }

        /**
         * 计算扣分总数，以扣分为准
         *
         * @param violationList
         * @return no total degree return 0
         */
        public static int sumDegrees(List<Violation> violationList) {
            int degree = 0;
            try {
                for (Violation v : violationList) {
                    // Same as sumRealDegrees but sums getDegree, so the two totals differ whenever
                    // a violation's degree and real degree differ.
                    degree += CastUtils.toIntOrDefault(v.getDegree(), 0);
                }
            } catch (NumberFormatException e) {
                AppLogger.logError("", "An error occor when calculate total degree because of the getRealDegree data is no Integer", e);
            } catch (Exception e) {
                AppLogger.logThrowable("", e);
            }
            return degree;
        }
        /**
         * list中是否存在有 需要行驶证的
         *
         * @param violations
         * @return
         */
        public static boolean hasXingShiZhengRequired(List<Violation> violations) {
            // Returns true at the first item with isNeedXingShiZheng set; a null or empty list
            // gives false.
            if (violations != null) {
                for (Violation item : violations) {
                    if (item.isNeedXingShiZheng()) {
                        return true;
                    }
                }
            }
            return false;
        }
        /**
         * list中是否存在有 需要驾驶证的
         *
         * @param violations
         * @return
         */
        public static boolean hasJiaShiZhengRequired(List<Violation> violations) {
            // Returns true at the first item with isNeedJiaShiZheng set; a null or empty list
            // gives false.
            if (violations != null) {
                for (Violation item : violations) {
                    if (item.isNeedJiaShiZheng()) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * 是否存在当地处理的违章
         * @param violations
         * @return
         */
        public static boolean hasLocaleViolation(List<Violation> violations) {
            // Returns true at the first item with isLocale set; a null or empty list gives false.
            if (violations != null) {
                for (Violation item : violations) {
                    if (item.isLocale()) {
                        return true;
                    }
                }
            }
            return false;
        }
        /**
         * 获取违章的状态
         *
         * @param violation
         * @return
         */
        public static String getStatusText(Violation violation) {
            String canHandleText = "";
            // A waiting violation reads as processable if isCanProcess is set or it is local with
            // isLocalCanHandle set, otherwise as not processable. Handling and handled statuses
            // get their own strings, and any other status returns an empty string.
            Constants.ViolationStatus status = violation.getViolationStatus();
            switch (status) {
                case WAIT_HANDLE:
                    if (violation.isCanProcess() || (violation.isLocale() && violation.isLocalCanHandle())) {
                        canHandleText = MainApplication.getResString(R.string.commom_can_progress);
                    } else {
                        canHandleText = MainApplication.getResString(R.string.commom_can_not_progress);
                    }
                    break;
                case HANDLING:
                    canHandleText = MainApplication.getResString(R.string.commom_progressing);
                    break;
                case HAS_HANGDLED:
                    canHandleText = MainApplication.getResString(R.string.commom_has_progressed);
                    break;
                default:
                    break;
            }
            return canHandleText;
        }

        public static ViolationComparator newViolationComparator(){
            // The comparator has no fields, so each call simply returns a new equivalent instance.
            return new ViolationComparator();
        }

        /**
         * Raw Comparator: the casts in compare throw ClassCastException if a list holds anything
         * other than Violation objects.
         */
        public static class ViolationComparator implements Comparator {
            @Override
            public int compare(final Object object1, final Object object2) {
                return compareViolations((Violation) object1, (Violation) object2);
            }

            public int compareViolations(Violation object1, Violation object2) {
                boolean isObj1Smaller = false;

                boolean isSame = false;
                // Lower getViolationStatusPriority values sort first: priorities 1 and 2 make
                // isObj1Smaller true and the result -1.
                if (object1.getViolationStatusPriority() == object2.getViolationStatusPriority()) {
                    isSame = true;
                } else {
                    isObj1Smaller = object1.getViolationStatusPriority() < object2.getViolationStatusPriority();
                }

                // same priority: the later occurrence comes first
                if (isSame) {
                    // Occurrence times use the pattern yyyy-MM-dd HH:mm:ss; a time that fails to
                    // parse counts as 0, placing that violation after any with a valid time at the
                    // same priority.
                    Timestamp o1Timestamp = DateUtil.parseTimestamp(object1.getOccurTime(), "yyyy-MM-dd HH:mm:ss");
                    Timestamp o2Timestamp = DateUtil.parseTimestamp(object2.getOccurTime(), "yyyy-MM-dd HH:mm:ss");
                    long o1Time = o1Timestamp != null ? o1Timestamp.getTime() : 0;
                    long o2Time = o2Timestamp != null ? o2Timestamp.getTime() : 0;
                    // The later time sorts first: o1 at 10:00 and o2 at 09:00 on the same day give
                    // o1Time > o2Time and a result of -1; equal times give 0.
                    if (o1Time > o2Time) {
                        isObj1Smaller = true;
                        isSame = false;
                    } else if (o1Time == o2Time) {
                        isObj1Smaller = false;
                        isSame = true;
                    } else {
                        isObj1Smaller = false;
                        isSame = false;
                    }
                }

                if (isSame) {
                    return 0;
                } else if (isObj1Smaller) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    }

    public static class NetworkUtils {

        /**
         * Check the internet connection.
         *
         * @param context from application context
         * @return
         */
        public static boolean isNetworkConnected(Context context) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which is reported as
            // not connected.
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null)
                return networkInfo.isConnected();

            return false;
        }

        public static Intent getNetworkSettingsIntent() {
            // On ICE_CREAM_SANDWICH and later this opens the main settings screen, on older
            // releases the wireless settings screen.
            if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return new Intent(Settings.ACTION_SETTINGS);
            } else {
                return new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            }

        }
    }

    public static class CastUtils {
        /**
         * 如果转换失败,则返回默认值
         *
         * @param intText  内容
         * @param faildValue 默认值
         * @return 返回默认值
         */
        public static int toIntOrDefault(String intText, int faildValue) {
            int returnValue = faildValue;
            try {
                // Any exception, including NumberFormatException for null, empty, out-of-range or
                // non-numeric text such as "12a", is logged and faildValue returned; "42" returns
                // 42.
                returnValue = Integer.parseInt(intText);
            } catch (Exception e){
                AppLogger.warn("CastUtils.cast(String, Integer) faild. intText = " + intText + ", faildValue = " + faildValue, e);
            }
            return returnValue;
        }

        /**
         * 如果转换失败,则返回默认值
         *
         * @param longText  内容
         * @param faildValue 默认值
         * @return 返回默认值
         */
        public static long toLongOrDefault(String longText, long faildValue) {
            long returnValue = faildValue;
            try {
                // Long.valueOf's result is unboxed into returnValue; null or unparseable text is
                // logged and returns faildValue.
                returnValue = Long.valueOf(longText);
            } catch (Exception e){
                AppLogger.warn("CastUtils.cast(String, long) faild. longText = "+longText+", faildValue = " + faildValue, e);
            }
            return returnValue;
        }

        /**
         * 如果转换失败,则返回默认值
         *
         * @param floatText  内容
         * @param faildValue 默认值
         * @return 返回默认值
         */
        public static float toFloatOrDefault(String floatText, float faildValue) {
            float returnValue = faildValue;
            try {
                // Accepts forms such as "1.5" or "1e3"; null text throws NullPointerException,
                // which is caught like any parse error.
                returnValue = Float.valueOf(floatText);
            } catch (Exception e){
                AppLogger.warn("CastUtils.cast(String, float) faild. floatText = "+floatText+", faildValue = "
                        + faildValue, e);
            }
            return returnValue;
        }

        /**
         * String类型转JSON类型字符串
         *
         * @param val 内容
         * @return {id=00, name=AA} --> {"id":"00","name":"AA"}
         */
        public static String toJsonString(String val) {
            // Plain text substitution: every '{', '}', '=' and ", " is replaced, so a value
            // containing "=" or ", " gets split too, and a null val throws NullPointerException.
            return val.replace("{","{\"")
                    .replace("}","\"}")
                    .replace("=","\":\"")
                    .replace(", ","\",\"");
        }

    }

    /**
     * 位图的处理
     *
     */
    public static class BitmapUtils {
        private static final String		TAG	= "BitmapUtils";

        /**
         * 将图片平铺
         */
        public static Bitmap tileBitmap(int needWidth, Bitmap bmp) {
            // count is the ceiling of needWidth over the tile width: 250 with a 100-pixel tile
            // gives (250 + 99) / 100 = 3 tiles at x = 0, 100 and 200, the last clipped at the
            // 250-pixel edge. The result keeps the source height.
            int count = (needWidth + bmp.getWidth() - 1) / bmp.getWidth();
            Bitmap result = Bitmap.createBitmap(needWidth, bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            for (int i = 0; i < count; i++) {
                canvas.drawBitmap(bmp, bmp.getWidth() * i, 0, null);
            }
            return result;
        }

        /**
         * Save bitmap as JPEG byte data in byte array.
         *
         * @param bitmap
         * @return
         */
        public static byte[] toJpegBytes(Bitmap bitmap) {
            // A null bitmap returns null rather than an empty array.
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG quality setting; the whole encoded image is
            // returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            return bos.toByteArray();
        }

        //
        // Decode images efficiently
        //

        /**
         * Decode and sample down a bitmap from resources to the requested width
         * and height.
         *
         * @param context
         * @param resId the resource id of the desired bitmap
         * @param reqWidth the required width for the resulting bitmap
         * @param reqHeight the required height for the resulting bitmap
         * @return a bitmap sampled down from the original with the same aspect
         *         ratio and dimensions that are equal to or greater than the
         *         requested width and height
         */
        public static Bitmap decodeSampledResource(Context context, int resId, int reqWidth, int reqHeight) {
            return decodeSampledFromResources(context.getResources(), resId, reqWidth, reqHeight);
        }

        private static Bitmap decodeSampledFromResources(Resources resources, int resId, int reqWidth,
                int reqHeight) {

            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills options.outWidth and outHeight without allocating pixels,
            // so large images are measured cheaply.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // inJustDecodeBounds is reset before this second pass, otherwise no bitmap would be
            // produced; pixels are decoded at the computed sample size.
            return BitmapFactory.decodeResource(resources, resId, options);
        }

        /**
         * Calculate an inSampleSize for use in a {@link BitmapFactory.Options}
         * object when decoding bitmaps using the decode* methods from
         * {@link BitmapFactory}. This implementation uses the smaller of the
         * rounded height and width ratios, so the final decoded bitmap has
         * roughly a width and height equal to or larger than the requested
         * width and height.
         *
         * @param options
         * @param reqWidth
         * @param reqHeight
         * @return
         */
        public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                int reqHeight) {
            // 1 means no subsampling. Example: a 4000x3000 image requested at 1000x1000 gives
            // heightRatio round(3.0) = 3 and widthRatio round(4.0) = 4; the smaller, 3, keeps both
            // sides at or above the request.
            int inSampleSize = 1;

            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;

            // Images no larger than the request in either direction keep 1; rounding also yields 1
            // for any ratio below 1.5, such as a 1400 height against 1000.
            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and
                // width
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);

                // Choose the smallest ratio as inSampleSize value, this will
                // guarantee
                // a final image with both dimensions larger than or equal to
                // the
                // requested height and width.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }

            return inSampleSize;
        }

        /**
         * Decode and sample down a bitmap from a byte array to the requested width
         * and height.
         *
         * @param byteArray
         * @param reqWidth The requested width of the resulting bitmap
         * @param reqHeight The requested height of the resulting bitmap
         * @return A bitmap sampled down from the original with the same aspect
         *         ratio and dimensions that are equal to or greater than the
         *         requested width and height
         */
        public static Bitmap decodeSampledByteArray(byte[] byteArray, int reqWidth, int reqHeight) {
            return decodeByteArrayWithSampling(byteArray, reqWidth, reqHeight);
        }

        private static Bitmap decodeByteArrayWithSampling(byte[] byteArray, int reqWidth, int reqHeight) {

            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Same two-pass decode as for resources, bounds first and pixels second; a null
            // byteArray throws on its length.
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
        }

        /**
         * 缩放bitmap
         *
         * @param bitmap
         * @param newWidth
         * @param newHeight
         * @return new bitmap scaled to the new width and height
         */
        public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
            // Scale factors are target over source per axis, so 200x100 scaled to 100x100 uses 0.5
            // horizontally and 1.0 vertically, which can change the aspect ratio; filtering is on.
            int oldWidth = bitmap.getWidth();
            int oldHeight = bitmap.getHeight();
            // create a matrix for the manipulation
            Matrix matrix = new Matrix();
            // resize the bit map
            matrix.postScale((float) newWidth / oldWidth, (float) newHeight / oldHeight);
            return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
        }

        /**
         * 使Bitmap按比例缩小，宽高不超过ImageView的宽高
         *
         * @param imageView
         * @param bitmap
         * @return 自动根据ImageView的宽高设置合适的Bitmap
         */
        public static Bitmap fitBitmapToView(ImageView imageView, Bitmap bitmap) {
            if (bitmap != null) {
                // Measured sizes are 0 before layout, so the bitmap's own size is used instead,
                // leaving that side unchanged.
                int viewWidth = imageView.getMeasuredWidth();
                int viewHeight = imageView.getMeasuredHeight();

                //如果控件尚未加载出来则默认为原图图大小
                if (viewWidth <= 0) {
                    viewWidth = bitmap.getWidth();
                }
                if (viewHeight <= 0) {
                    viewHeight = bitmap.getHeight();
                }
                int oldBmpWidth = bitmap.getWidth();
                int oldBmpHeight = bitmap.getHeight();

                int fixedBmpWidth = oldBmpWidth;
                int fixedBmpHeight = oldBmpHeight;

                //如果一边超过尺寸则将该边改成控件的大小，并按比例缩放另一边
                if (fixedBmpWidth > viewWidth) {
                    // Shrinks only: a side exceeding the view is set to the view size and the
                    // other scaled proportionally with integer division. An 800x600 bitmap in a
                    // 400x400 view becomes 400x300, since 600 * 400 / 800 = 300.
                    fixedBmpHeight = fixedBmpHeight * viewWidth / fixedBmpWidth;
                    fixedBmpWidth = viewWidth;
                }
                // Runs after the width fit, so a 300x900 bitmap in a 400x400 view keeps its width
                // first, then becomes 133x400 since 300 * 400 / 900 = 133.
                if (fixedBmpHeight > viewHeight) {
                    fixedBmpWidth = fixedBmpWidth * viewHeight / fixedBmpHeight;
                    fixedBmpHeight = viewHeight;
                }

                //如果尺寸不一致则需要进行缩放
                if (fixedBmpWidth != oldBmpWidth || fixedBmpHeight != oldBmpHeight) {
                    // When the size changes the input bitmap is recycled after copying, so callers
                    // must use only the returned bitmap; otherwise the same bitmap comes back.
                    Bitmap resultBitmap = Bitmap.createScaledBitmap(bitmap, fixedBmpWidth, fixedBmpHeight, false);
                    bitmap.recycle();
                    return resultBitmap;
                }
            }

            return bitmap;
        }

        /**
         * 获取圆角的bitmap
         *
         * @param bitmap
         * @param pixels
         * @return 圆角的bitmap
         */
        public static Bitmap toRoundedBitmap(Bitmap bitmap, int pixels) {
            // The output is a new ARGB_8888 bitmap of the same size; the rounded rectangle drawn
            // first serves as a mask.
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            paint.setColor(color);
            paint.setAntiAlias(true);
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = pixels;

            // Clears to fully transparent so corners outside the rounded rectangle stay
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN draws the source bitmap only where the mask already has pixels, trimming the
            // corners to a radius of pixels.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            return output;
        }

        public static String bitmapToBase64(Bitmap bitmap) {
            StringBuffer sb = new StringBuffer();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // PNG is lossless, so the quality argument 100 has no effect; NO_WRAP below yields
                // a single Base64 line without line breaks.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                sb.append(Base64.encodeToString(bitmapBytes, Base64.NO_WRAP));
            } catch (IOException e) {
                // On IOException the buffer stays empty, so an empty string is returned.
                e.printStackTrace();
            }
            // The encoded length is printed to standard output on every call.
            System.out.println("string.." + sb.length());
            return sb.toString();
        }
    }
}
