/*
 * Caches image ads in a local table through ImgAdDbHelper and reads them back either all at once
 * or filtered by their position column. A cache can be refreshed wholesale with reset, or one
 * position at a time with resetAPosition, which clears the old rows for that position and inserts
 * the new ones inside a single transaction. Read methods never return null, and failures are
 * logged and reported as false or as an empty list.
 */
package com.talvalio.model.manager;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.dao.ImgAdDbHelper;
import com.talvalio.model.entity.ImgAd;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ImgAdManager {
    private static final String TAG = ImgAdManager.class.getSimpleName();

    /**
     * A position value meant for getByPosition and resetAPosition, naming the slot of the first
     * tab's home-page ad picture.
     */
    public static final String TAB1_IMG_AD_POSITION = "APP_shouye_ad_pic";

    public static List<ImgAd> getAll() {
        List<ImgAd> listAds = null;
        try {
            // Any SQLException leaves listAds null, and the check below replaces it with an empty
            // list.
            listAds = ImgAdDbHelper.getInstance().queryAll(ImgAd.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "ormLite查询本地图片广告信息时出错", e);
        }

        if (listAds == null) {
            listAds = new ArrayList<>();
        }

        return listAds;
    }

    public static boolean reset(List<ImgAd> listImgAds) {
        boolean result = false;
        try {
            ImgAdDbHelper.getInstance().replaceAll(ImgAd.class, listImgAds);
            // Set only after replaceAll returns, so false means the replace threw SQLException.
            result = true;
        } catch (SQLException e) {
            AppLogger.logError(TAG, "ormLite重置本地图片广告信息时出错", e);
        }

        return result;
    }

    public static boolean resetAPosition(final List<ImgAd> listImgAds, final String position) {
        boolean result = false;
        try {
            Callable<Boolean> callable = new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Uses the same position lookup as callers outside, so the rows deleted are
                    // exactly those whose position column matches the argument.
                    List<ImgAd> listByPosition = getByPosition(position);
                    ImgAdDbHelper.getInstance().deleteAll(listByPosition, ImgAd.class);

                    // A null or empty list just clears the position; the new ads are inserted as
                    // given, so their own position fields decide where they appear in later
                    // lookups.
                    if(listImgAds != null && listImgAds.size() > 0) {
                        for(ImgAd imgAd: listImgAds) {
                            ImgAdDbHelper.getInstance().create(imgAd);
                        }
                    }
                    return true;
                }
            };
            // The delete and the inserts run in one transaction, so a failed insert does not leave
            // the position half cleared; the result is false when SQLException escapes.
            result = ImgAdDbHelper.getInstance().runInTransaction(callable);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "ormLite重置本地指定位置图片广告信息时出错", e);
        }

        return result;
    }

    public static List<ImgAd> getByPosition(String position) {
        List<ImgAd> listAds = null;
        Map<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("position", position);
        try {
            // The map is used as an equality filter on the position column; with no match, or on
            // error, an empty list is returned.
            listAds = ImgAdDbHelper.getInstance().queryByFields(fieldValues, ImgAd.class);
        } catch (SQLException e) {
            AppLogger.logError(TAG, "ormLite查询本地指定位置图片广告信息时出错", e);
        }

        if (listAds == null) {
            listAds = new ArrayList<>();
        }

        return listAds;
    }
}
