/*
 * Stores and looks up Activities rows through one lazily created shared instance. saveActivities
 * passes the list to SaveActivitiesTask, which runs in one transaction and drops and rebuilds the
 * table before inserting. getActivityByPosition matches rows on the activityPosition column.
 */
package com.talvalio.dao;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.model.entity.Activities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitiesDao extends BaseDao<Activities> {
    private static ActivitiesDao instance = null;

    public static BaseDao<Activities> getInstance() {
        if (instance == null) {
            synchronized (ActivitiesDao.class) {
                if (instance == null) {
                    instance = new ActivitiesDao();
                }
            }
        }
        return instance;
    }

    public static boolean saveActivities(List<Activities> activities) {
        boolean saved;
        try {
            // A SQLException from the transaction is logged and reported as false instead of being
            // thrown, so callers only see the boolean.
            saved = getInstance().runInTransaction(new SaveActivitiesTask(activities));
        } catch (SQLException e) {
            AppLogger.error(e+"");
            saved = false;
        }
        return saved;
    }

    public static Activities getActivityByPosition(String position) {
        List<Activities> activities = new ArrayList<>();
        Map<String,Object> map = new HashMap<>();
        map.put("activityPosition",position);
        try {
            activities = getInstance().queryByFields(map, Activities.class);
            // Only the first matching row is returned; no match, a null list or a query error all
            // end in null.
            if(activities!=null&&activities.size()>0){
                return activities.get(0);
            }
        } catch (SQLException e) {
            AppLogger.error(e+"");
        }

        return null;
    }
}
