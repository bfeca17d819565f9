/*
 * Requests ad columns for one position and turns the reply into a column list. fetchAdColumns
 * sends the update time stored by the last refresh. parseAdColumns then either reads fresh columns
 * from the reply, stores the new update time under the same cache key and resets AdColumnManager's
 * tab-1 columns, or falls back to the columns AdColumnManager already holds.
 */
package com.talvalio.http.network;

import android.support.annotation.Nullable;

import com.drarinor.applib.util.AppLogger;
import com.google.gson.Gson;
import com.talvalio.common.manager.SPManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.AdColumn;
import com.talvalio.model.manager.AdColumnManager;
import com.talvalio.util.protocol.HttpClientUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdColumnNetManager extends BaseApi {

    public static final String KEY_UPDATE_TIME = "updateTime";
    public static final String KEY_UPDATE_FLAG = "updateFlag";
    public static final String KEY_POSITIONS = "positions";
    public static final String KEY_COLUMNS = "columns";

    public enum PositionType {
        APP_SHOUYE_02
    }

    public static BaseResponse fetchAdColumns(PositionType type) {
        BaseResponse response;

        HashMap<String, Object> urlParams = new HashMap<>();
        Map<String, Object> bodyParams = new HashMap<>();

        // parseAdColumns writes this key, so each request carries the time from the last reply
        // whose updateFlag was "1".
        String cacheTime = SPManager.getCacheTimeString("cache_time_ad_columns");
        bodyParams.put(KEY_UPDATE_TIME, cacheTime);

        // Only this position adds a positions entry; any other type sends no positions.
        if (PositionType.APP_SHOUYE_02 == type) {
            bodyParams.put(KEY_POSITIONS, "APP_shouye_02");
        }

        Map<String, Object> paramsMap = buildCommonParams(urlParams);
        paramsMap.put("command", "appgw.service.appService.getAdColumns");
        paramsMap.put("params", bodyParams);

        String json = GSON.toJson(paramsMap);

        response = HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), json));
        return response;
    }

    @Nullable
    public static List<AdColumn> parseAdColumns(BaseResponse response) {
        List<AdColumn> adColumns = null;
        Map<String, Object> data = response.getData();
        if (data != null && data.size() >= 1) {
            try {
                String updateFlag = "";
                if (data.containsKey(KEY_UPDATE_FLAG)) {
                    updateFlag = (String) data.get(KEY_UPDATE_FLAG);
                }

                if ("1".equals(updateFlag)) {
                    String updateTime = "";
                    if (data.containsKey(KEY_UPDATE_TIME)) {
                        updateTime = (String) data.get(KEY_UPDATE_TIME);
                    }

                    // The columns value is an untyped Object in the data map, so it is written
                    // back to JSON and read again with the type from AdColumnListType to get
                    // AdColumn objects.
                    if (data.containsKey(KEY_COLUMNS)) {
                        Gson gson = new Gson();
                        String columnsJson = gson.toJson(data.get(KEY_COLUMNS));
                        adColumns = gson.fromJson(columnsJson, new AdColumnListType().getType());
                    }

                    // This runs even when columns is absent: the time is still stored and
                    // resetTab1Columns receives null.
                    SPManager.putCacheTimeString("cache_time_ad_columns", updateTime);

                    AdColumnManager.resetTab1Columns(adColumns);
                } else {
                    adColumns = AdColumnManager.getAdColumns();
                }
            } catch (Exception e) {
                // A non-string flag or time, or a Gson failure, lands here. The method then
                // returns whatever was assigned before the failure, null if columns had not yet
                // been parsed.
                AppLogger.logThrowable("", e);
            }
        }

        return adColumns;
    }
}
