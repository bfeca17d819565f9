/*
 * Stores integral rules and integral records in two local tables, each behind its own DB helper,
 * and reads them back in full. A reset drops and recreates the table and inserts the new list
 * inside one transaction, so a table is either fully replaced or left as it was. Any exception in
 * a reset or a read is logged and swallowed, so callers get no failure signal, and reads fall back
 * to an empty list. Two nested comparators order rules and rule groups by their sort fields.
 */
package com.talvalio.model.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.IntegralRecordDbHelper;
import com.talvalio.dao.IntegralRuleDbHelper;
import com.talvalio.model.IntegralRule;
import com.talvalio.model.IntegralSuperRule;
import com.talvalio.model.entity.IntegralRecord;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class IntegralManager {
    public static void resetRules(@Nullable final List<IntegralRule> rules) {
        try {
            IntegralRuleDbHelper.getInstance().runInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Recreating the table rather than deleting rows also clears any rows that do
                    // not match the new list; addAll then inserts the given rules within the same
                    // transaction.
                    IntegralRuleDbHelper.getInstance().recreateTable(IntegralRule.class);
                    IntegralRuleDbHelper.getInstance().addAll(rules);

                    return null;
                }
            });
        } catch (Exception e) {
            // Errors are only logged, so the method returns normally whether or not the table was
            // replaced.
            AppLogger.logThrowable("", e);
        }
    }

    @NonNull
    public static List<IntegralRule> getRules() {
        List<IntegralRule> rules = null;
        try {
            // Any exception here leaves rules null, and the caller still receives an empty list,
            // as the NonNull annotation promises.
            rules = IntegralRuleDbHelper.getInstance().queryAll(IntegralRule.class);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
        if (rules == null) {
            rules = new ArrayList<>();
        }

        return rules;
    }

    public static void resetRecords(@Nullable final List<IntegralRecord> records) {
        try {
            IntegralRecordDbHelper.getInstance().runInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Same drop-and-insert pattern as resetRules, applied to the records table
                    // through its own helper.
                    IntegralRecordDbHelper.getInstance().recreateTable(IntegralRecord.class);
                    IntegralRecordDbHelper.getInstance().addAll(records);

                    return null;
                }
            });
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }
    }

    @NonNull
    public static List<IntegralRecord> getRecords() {
        List<IntegralRecord> records = null;
        try {
            // Failures are logged, and the null check below turns them into an empty list.
            records = IntegralRecordDbHelper.getInstance().queryAll(IntegralRecord.class);
        } catch (Exception e) {
            AppLogger.logThrowable("", e);
        }

        if (records == null) {
            records = new ArrayList<>();
        }

        return records;
    }

    public static class IntegralRuleComparator implements Comparator<IntegralRule> {

        @Override
        public int compare(IntegralRule lhs, IntegralRule rhs) {
            // Orders rules ascending by pointsSort; for sort values 3 and 5 the result is -2, so
            // the first rule comes first.
            return lhs.getPointsSort() - rhs.getPointsSort();
        }
    }
    /**
     * 用于积分规则组的排序
     */
    public static class IntegralSuperRuleComparator implements Comparator<IntegralSuperRule> {

        @Override
        public int compare(IntegralSuperRule lhs, IntegralSuperRule rhs) {
            // Ascending by the sort field: a group with sort 2 is placed before one with sort 4
            // because 2 - 4 is negative.
            return lhs.sort - rhs.sort;
        }
    }
}
