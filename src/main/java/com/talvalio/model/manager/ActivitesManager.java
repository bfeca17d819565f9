/*
 * Thin static pass-through to ActivitiesDao: one call saves a list of Activities, the other
 * fetches one by its position string.
 */
package com.talvalio.model.manager;

import com.talvalio.dao.ActivitiesDao;
import com.talvalio.model.entity.Activities;

import java.util.List;

public class ActivitesManager {

    public static void addActivites(List<Activities> list) {

        ActivitiesDao.saveActivities(list);
    }

    public static Activities getActivites(String position) {

        return ActivitiesDao.getActivityByPosition(position);
    }


}
