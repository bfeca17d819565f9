/*
 * Reads and resets the stored UI configuration through DefaultDao. resetUiConfigs collects the
 * model ids of the incoming configs and runs ResetUiConfigCallable in one transaction, so configs
 * for those models are swapped while the others stay. loadUiConfigs returns a copy of all stored
 * rows. getLatestUpdateTime finds the newest modified time among the configs it is given.
 */
package com.drarinor.chinapost.biz.dao2;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.drarinor.chinapost.bean.UiConfig;
import com.drarinor.chinapost.biz.dao.DefaultDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UiConfigManager {

    private static final String TAG = UiConfigManager.class.getSimpleName();

    /**
     * 重置部分UI配置信息
     */
    public static boolean resetUiConfigs(final List<UiConfig> reset2Configs) {

        boolean isSuc = false;
        Set<Object> itemSet = new HashSet<Object>();
        List<String> modelIds = new ArrayList<String>();

        // The set drops configs equal to one already seen under UiConfig's equals and hashCode, so
        // each of them adds its model id once. Distinct configs that share a model id still add it
        // twice, which only repeats a match.
        for (Object object : reset2Configs) {
            if (itemSet.add(object)) {
                modelIds.add(((UiConfig) object).getModelId());
            }
        }

        // An empty list returns false without opening a transaction.
        if (modelIds.size() == 0) {
            return isSuc;
        }

        try {
            if (null != reset2Configs) {
                isSuc = (Boolean) DefaultDao.getInstance().runInTransaction(
                        new ResetUiConfigCallable(modelIds, reset2Configs));
            }
        } catch (SQLException e) {
            AppLogger.logError(TAG, "save or update resetUiConfig by ormlite", e);
        } catch (Exception e) {
            AppLogger.logError(TAG, "save or update resetUiConfig by ormlite", e);
        }
        return isSuc;
    }


    public static List<UiConfig> loadUiConfigs() {
        List<UiConfig> items = new ArrayList<UiConfig>();
        boolean isSuccess = false;
        try {
            items = DefaultDao.getInstance().queryAll(UiConfig.class);
            isSuccess = true;
        } catch (Exception e) {
            AppLogger.logThrowable(TAG, e);
        }
        // The caller always gets a new list: a copy of the rows on success and an empty list on
        // failure.
        List<UiConfig> result = new ArrayList<UiConfig>();
        if (!isSuccess) {
            result = new ArrayList<UiConfig>();
        } else {
            result.addAll(items);
        }
        return result;
    }

    public static String getLatestUpdateTime(List<UiConfig> items) {
        // Starts from a fixed early baseline, so any parsed time after it replaces it. With no
        // usable times, the baseline itself is formatted and returned.
        Date latestDate = DateUtil.parseDate("1700-01-01 00:00:00", DateUtil.FORMAT_DATE_TIME);
        for (UiConfig item : items) {
            String udpateTime = item.getModified();
            Date date = null;
            if (!TextUtils.isEmpty(udpateTime)) {
                // Blank times, and times that parse to null, are skipped. Example: times t1, a
                // blank one and a later t2 give t2, formatted back in the same pattern.
                date = DateUtil.parseDate(udpateTime, DateUtil.FORMAT_DATE_TIME);
                if (date != null && !TextUtils.isEmpty(date.toString()) && date.after(latestDate)) {
                    latestDate = date;
                }
            }
        }

        return DateUtil.formatDate(latestDate, DateUtil.FORMAT_DATE_TIME);
    }
}
