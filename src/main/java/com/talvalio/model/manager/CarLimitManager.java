/*
 * Stores and reads per-car driving restriction records by city and plate number, and decides when
 * fresh data must be fetched. needQuery checks the city's stored query date with dateCritical,
 * then checks each car from CarManager for existing data. resetCarLimts turns a server result into
 * records and saves them. getDaliyLimts and getDaliyLimits split each record's limit text into a
 * date-to-result map per car.
 */
package com.talvalio.model.manager;

import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DateUtil;
import com.talvalio.dao.CarLimitDao;
import com.talvalio.model.CarLimitContent;
import com.talvalio.model.CarLimitResult;
import com.talvalio.model.entity.Car;
import com.talvalio.model.entity.CarLimit;
import com.talvalio.util.ViolationUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarLimitManager {

    private static final String TAG = "CarLimitManager";


    /**
     * 重置限号信息
     */
    public static void resetCarLimit(List<CarLimit> limitList) {
        CarLimitDao.saveCarLimits(limitList);
    }

    /**
     * 根据城市获取限号信息
     */
    public static List<CarLimit> getLimtByCity(String city) {
        return CarLimitDao.getByCity(city);
    }

    /**
     * 根据车牌号获取限号信息
     */
    public static CarLimit getLimtByCarNumber(String carNumber) {
        return CarLimitDao.getByCarNumber(carNumber);
    }

    /**
     * 查询是否需要查询
     */
    public static boolean needQuery(String limitCity, Date curDate,
            Map<String, Map<String, String>> daliyLimits) {
        // The first stored limit for the city decides freshness; when none is stored, a query is
        // needed.
        CarLimit localLimit = CarLimitDao.getFirstByCity(limitCity);
        if (localLimit == null) {
            return true;
        } else {
            // Today's date is formatted with the date pattern so it can be compared with the
            // stored query date by prefix and day.
            if (dateCritical(DateUtil.formatDate(curDate, DateUtil.FORMAT_DATE),
                    localLimit.getQueryDate(), 5)) {
                return true;
            }
        }

        // A query is also needed when any car lacks limit data. That is checked in the supplied
        // per-car map when one is given, otherwise in the database. With no cars the loop never
        // runs and the result stays true.
        boolean needQuery = true;
        for (Car car : CarManager.getCars()) {
            String carNumber = car.getCarnumber();
            if (daliyLimits != null) {
                needQuery = daliyLimits.get(carNumber) == null;
            } else {
                CarLimit limit = getLimtByCarNumber(car.getCarnumber());
                needQuery = limit == null;
            }
            if (needQuery) {
                break;
            }
        }

        return needQuery;
    }

    /**
     * 判断天数的关键数
     * 每个月5以内
     */
    public static boolean dateCritical(String startDate, String endDate, int critical) {
        // Everything except the last two characters is treated as the shared prefix, and the last
        // two as the day. A different prefix means stale. With the same prefix, days 12 and 6 and
        // a critical of 5 give 6 > 5, so true, while days 11 and 6 give false. An unparsable day
        // counts as 0.
        if (startDate.subSequence(0, startDate.length() - 2)
                .equals(endDate.subSequence(0, endDate.length() - 2))) {
            int startDay = ViolationUtils.CastUtils.toIntOrDefault(
                    startDate.substring(startDate.length() - 2, startDate.length()), 0);
            int endDay = ViolationUtils.CastUtils.toIntOrDefault(
                    endDate.substring(endDate.length() - 2, endDate.length()), 0);
            if (startDay - endDay > critical) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 重置限号信息
     */
    public static List<CarLimit> resetCarLimts(CarLimitResult limitResult, String queryDate) {
        // One record is built per content entry. City, query date and comment come from the result
        // and are shared by all records, while the car number and limit tail are per car. The
        // records are saved before they are returned.
        List<CarLimit> carLimits = new ArrayList<CarLimit>();
        for (CarLimitContent content : limitResult.limitContent) {
            CarLimit carlimit = new CarLimit();
            carlimit.setLimitCity(limitResult.cityName);
            carlimit.setQueryDate(queryDate);
            carlimit.setCarNumber(content.carNumber);
            carlimit.setLimitResult(content.limitTail);
            carlimit.setLimitComment(limitResult.limitComment);

            carLimits.add(carlimit);
        }

        resetCarLimit(carLimits);
        return carLimits;
    }

    /**
     * 获取每日限号信息
     */
    public static Map<String, Map<String, String>> getDaliyLimts(List<CarLimit> carLimits) {
        Map<String, Map<String, String>> dailyResult = new HashMap<String, Map<String, String>>();

        for (CarLimit limit : carLimits) {
            Map<String, String> dailyLimts = new HashMap<String, String>();

            if (limit == null) {
                AppLogger.error(TAG, "the limit info is null!");
                continue;
            }

            if (!TextUtils.isEmpty(limit.getLimitResult())) {
                // The limit text holds segments split by '|'. Each segment has the date before its
                // first '#' and the result after it, so "a#1|b#2" gives {a=1, b=2}.
                String[] dailyLimit = limit.getLimitResult().split("\\|");
                for (String limitStr : dailyLimit) {
                    String date = limitStr.substring(0, limitStr.indexOf("#"));
                    String results =
                            limitStr.substring(limitStr.indexOf("#") + 1, limitStr.length());
                    dailyLimts.put(date, results);
                }
            }

            // A car with empty limit text still gets an empty map, so callers see it as present. A
            // later record with the same car number replaces the earlier map.
            dailyResult.put(limit.getCarNumber(), dailyLimts);
        }
        return dailyResult;
    }

    /**
     * 获取每日限号
     */
    public static Map<String, String> getDaliyLimits(String carNumber) {
        Map<String, String> dailyLimits = null;
        // Returns null when no record is stored for the car number.
        CarLimit limit = getLimtByCarNumber(carNumber);
        if (limit != null) {
            List<CarLimit> limits = new ArrayList<CarLimit>();
            limits.add(limit);
            Map<String, Map<String, String>> results = getDaliyLimts(limits);
            dailyLimits = results.get(carNumber);
        }
        return dailyLimits;

    }
}
