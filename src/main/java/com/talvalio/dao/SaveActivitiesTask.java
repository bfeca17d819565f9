/*
 * Transaction body for ActivitiesDao.saveActivities: it drops and recreates the Activities table,
 * then inserts each given activity, so the stored rows become exactly this list.
 */
package com.talvalio.dao;

import com.talvalio.model.entity.Activities;

import java.util.List;
import java.util.concurrent.Callable;

final class SaveActivitiesTask implements Callable<Boolean> {
    final List activities;

    SaveActivitiesTask(List activities) {
        this.activities = activities;
    }

    @Override
    public Boolean call() throws Exception {
        return saveActivities();
    }


    public Boolean saveActivities() throws Exception {
        ActivitiesDao.getInstance().recreateTable(Activities.class);

        // Each element is cast to Activities; a null list throws here after the table is rebuilt,
        // and the exception propagates to the transaction.
        for(Object activity: activities){
            ActivitiesDao.getInstance().create((Activities)activity);
        }

        return true;
    }
}
