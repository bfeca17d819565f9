/*
 * Static helpers for orders and violations: joining violation ids into semicolon-separated
 * strings, sorting orders newest-first through one shared InsertTimeComparator, and reading a
 * status string as active or not. The static time fields are computed once, when the class is
 * first initialized.
 */
package com.talvalio.util;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.talvalio.common.analytics.OrderHistoryConfig;
import com.talvalio.model.entity.Order;
import com.talvalio.model.entity.Violation;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OrderUtil {
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static long baseTime = DateUtil.daysToMillis(OrderHistoryConfig.getOrderHistoryDays());
    private static long zeroTime = 0;
    private static long todayStartTime = DateUtil.toTimestamp(new Date()).getTime();
    private static Comparator<Order> insertTimeComparator = new InsertTimeComparator();

    /**
     * Three violations with backend ids a, b and c give "a;b;c"; a single item gets no separator,
     * and an empty list gives an empty string.
     */
    public static String joinBackendIds(List<Violation> violations) {
        String ids = "";
        int wholeSize = violations.size();
        for (int i = 0; i < wholeSize; i++) {
            ids += violations.get(i).getBackendId();
            if (i + 1 != wholeSize) {
                ids += ";";
            }
        }
        return ids;
    }

    public static String joinViolationIds(List<Violation> violations) {
        String ids = "";
        int wholeSize = violations.size();
        for (int i = 0; i < wholeSize; i++) {
            ids += violations.get(i).getViolationId();
            if (i + 1 != wholeSize) {
                ids += ";";
            }
        }
        return ids;
    }

    public static void sortOrders(List<Order> orders) {
        // Sorts the list in place, newest insert time first; Collections.sort is stable, so orders
        // with equal times keep their relative order.
        Collections.sort(orders, insertTimeComparator);
    }

    public static boolean isOrderStatusActive(String status) {
        AppLogger.warn("OrderUtil", "status ="+status);
        // Only "false" after trimming counts as inactive; "False", "" and every other value count
        // as active, and a null status throws NullPointerException.
        if("false".equals(status.trim())) {
            return false;
        } else {
            return true;
        }
    }

}
