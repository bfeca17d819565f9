/*
 * Fetches the current account's activity entries over the network on a background thread, turns
 * each raw map into an Activities record, stores the records through ActivitesManager, and hands
 * the list to a callback on the main thread. doInBackground only delegates to loadActivities, and
 * onPostExecute only delegates to deliverActivities, so each step can also be called on its own.
 * The returned list is never null. It is empty, and nothing is stored, when the response code is
 * not "1000" or the response carries no entries.
 */
package com.talvalio.common.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.talvalio.http.network.AppNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.entity.Activities;
import com.talvalio.model.manager.ActivitesManager;
import com.talvalio.model.manager.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The String arguments given to execute reach loadActivities but are never read, and no Integer
 * progress is published.
 */
public class ActivitiesLoadTask extends AsyncTask<String, Integer, List<Activities>> {

    /**
     * The carNo given to the constructor is passed back as the event argument, together with the
     * same activity.
     */
    public static interface ActivitiesCallback {
        void onActivitiesLoaded(Activity activity, String event, List<Activities> list);
    }

    ActivitiesCallback callback;

    Activity activity;
    String carNo;

    /**
     * Leaves callback, activity and carNo null, so deliverActivities skips delivery because
     * callback is null.
     */
    public ActivitiesLoadTask() {

    }

    public ActivitiesLoadTask(Activity activity, String carNo, ActivitiesCallback callback) {
        this.callback = callback;
        this.activity = activity;
        this.carNo = carNo;
    }

    @Override
    protected List<Activities> doInBackground(String... files) {
        return loadActivities(files);
    }

    protected List<Activities> loadActivities(String... files) {
        // Runs on the worker thread and blocks there until the response arrives; the logged-in
        // user's account id selects whose entries are fetched.
        BaseResponse response = AppNetManager.fetchActivities(UserManager.getUser().getAccountId());
        List<Activities> activitiesList = new ArrayList<>();
        // Only code "1000" is parsed; any other code falls through to return the empty list.
        if (response.getCode().equals("1000")) {
            // The "activities" value is cast unchecked to a list of string-keyed maps, and each
            // map becomes one record.
            List<Map<String, Object>> activities = (List<Map<String, Object>>) response.getData().get("activities");

            if (activities != null && activities.size() > 0) {

                for (Map<String, Object> map : activities) {

                    // Each field starts as an empty string, so a key missing from the map gives ""
                    // in the record; a key that is present but maps to null still gives null.
                    String actPos = "";
                    String showon = "";
                    String showoff = "";
                    String eventStr = "";
                    String isShowStr = "";
                    String showUrlOnLineStr="";
                    String showUrlOffLineStr="";
                    String actIconUrl="";
                    String showTimes="";

                    // Each present value is cast to String, so a non-string value in the response
                    // throws ClassCastException and ends the background work.
                    if(map.containsKey("activityPosition")) {
                        actPos = (String) map.get("activityPosition");
                    }

                    if (map.containsKey("contentOnLine")) {
                        showon = (String) map.get("contentOnLine");
                    }

                    if (map.containsKey("contentOffLine")) {
                        showoff = (String) map.get("contentOffLine");
                    }

                    if (map.containsKey("umengEvent")) {
                        eventStr = (String) map.get("umengEvent");
                    }

                    if (map.containsKey("isShow")) {
                        isShowStr = (String) map.get("isShow");
                    }

                    if(map.containsKey("activityUrlOnLine")) {
                        showUrlOnLineStr = (String) map.get("activityUrlOnLine");
                    }

                    if(map.containsKey("activityUrlOffLine")) {
                        showUrlOffLineStr = (String) map.get("activityUrlOffLine");
                    }

                    if(map.containsKey("activityIconUrl")) {
                        actIconUrl = (String) map.get("activityIconUrl");
                    }

                    if(map.containsKey("showTimes")) {
                        showTimes = (String) map.get("showTimes");
                    }
                    // For example, a map holding only activityPosition "top" yields a record with
                    // position "top" and every other field "".
                    Activities activityRecord = new Activities();
                    activityRecord.setActivityPosition(actPos);
                    activityRecord.setActivityUrlOffLine(showUrlOffLineStr);
                    activityRecord.setActivityUrlOnLine(showUrlOnLineStr);
                    activityRecord.setContentOffLine(showoff);
                    activityRecord.setContentOnLine(showon);
                    activityRecord.setUmengEvent(eventStr);
                    activityRecord.setIsShow(isShowStr);
                    activityRecord.setActivityIconUrl(actIconUrl);
                    activityRecord.setShowTimes(showTimes);
                    activitiesList.add(activityRecord);
                }
            }
            // addActivites is called only when the response held at least one entry, so an empty
            // or absent list leaves whatever ActivitesManager already holds untouched.
            if(activities != null && activities.size() > 0){
                ActivitesManager.addActivites(activitiesList);
            }
        }
        return activitiesList;
    }

    @Override
    protected void onPostExecute(List<Activities> activitiesList) {
        deliverActivities(activitiesList);
    }

    protected void deliverActivities(List<Activities> activitiesList) {
        // No callback, or an activity that is finishing, means nothing is delivered, although the
        // list was still built and stored.
        if (callback != null && !activity.isFinishing()){
            callback.onActivitiesLoaded(activity, carNo, activitiesList);
        }
        super.onPostExecute(activitiesList);
    }
}
