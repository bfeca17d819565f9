/*
 * Buffers behaviour events in a shared static list and hands them to BehaviorReporter in batches.
 * Each record call fills an EventRecord with the event name, account id and stored longitude and
 * latitude. Once the buffer exceeds BATCH_SIZE, an UploadTask copies it and the buffer is cleared.
 * The task passes each record to BehaviorReporter off the main thread and then requests an upload.
 * The resource-id and blank variants resolve a name or an empty value and delegate to the two core
 * methods.
 */
package com.talvalio.common.manager;

import android.os.AsyncTask;

import com.drarinor.cxystatistics.behavior.BehaviorReporter;
import com.talvalio.MainApplication;
import com.talvalio.model.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class StatisticsReporter {

    public static final String START_SUFFIX = "_start";
    public static final String END_SUFFIX = "_end";

    public static final String PAGE_PREFIX = "page_";
    /**
     * Upload fires on the tenth buffered record, because the check returns while the size is at
     * most 9.
     */
    public static final int BATCH_SIZE = 9;
    /**
     * Filled by both record methods and emptied right after each batch is handed to an UploadTask.
     */
    private static List<EventRecord> pendingRecords = new ArrayList<>();

    @Deprecated
    public static void recordEvent(String eventName) {
        // UserManager.getUser() must return a user; location comes from stored strings, which are
        // empty when never saved.
        String accountId = UserManager.getUser().getAccountId();
        String longitude = SPManager.getString("Longitude", "");
        String latitude = SPManager.getString("Latitude", "");
        EventRecord record = new EventRecord();
        record.eventName = eventName;
        record.latitude = latitude;
        record.longitude = longitude;
        record.accountId = accountId;

        pendingRecords.add(record);
        if (pendingRecords.size() <= BATCH_SIZE) {
            return;
        }
        // we have enough data to upload
        UploadTask task = new UploadTask(pendingRecords);
        task.execute();
        pendingRecords.clear();
    }

    public static void recordEventWithParams(String eventName, String value) {
        // The name's first three underscore-separated parts fill segment1 to segment3, so
        // "home_banner_click_x" gives home, banner and click. Extra parts are dropped, and missing
        // ones stay null.
        String[] segments = eventName.split("_");
        String accountId = UserManager.getUser().getAccountId();
        String longitude = SPManager.getString("Longitude", "");
        String latitude = SPManager.getString("Latitude", "");
        EventRecord record = new EventRecord();
        record.eventName = eventName;
        record.latitude = latitude;
        record.longitude = longitude;
        record.accountId = accountId;
        record.value = value;
        if(segments.length >= 1) {
            record.segment1 = segments[0];
        }
        if (segments.length >= 2) {
            record.segment2 = segments[1];
        }
        if (segments.length >= 3) {
            record.segment3 = segments[2];
        }
        pendingRecords.add(record);
        if (pendingRecords.size() <= BATCH_SIZE) {
            return;
        }
        // we have enough data to upload
        UploadTask task = new UploadTask(pendingRecords);
        task.execute();
        pendingRecords.clear();
    }

    public static void recordResEvent(int resId) {
        String eventName = MainApplication.getResString(resId);
        recordEvent(eventName);
    }

    public static void recordResEventWithParams(int resId, String value) {
        String eventName = MainApplication.getResString(resId);
        recordEventWithParams(eventName, value);
    }

    public static void recordEventBlank(String eventName) {
        recordEventWithParams(eventName, "");
    }

    public static void recordResEventBlank(int resId) {
        recordEventWithParams(MainApplication.getResString(resId), "");
    }

    public static class EventRecord {
        public String eventName;
        public String accountId;
        public String longitude;
        public String latitude;
        public String segment1;
        public String segment2;
        public String segment3;
        public String value;
    }

    private static class UploadTask extends AsyncTask<Void,Void,Void> {
        /**
         * Private copy, independent of the shared buffer.
         */
        private List<EventRecord> records = new ArrayList<>();

        public UploadTask(List<EventRecord> pendingRecords) {
            records.clear();
            records.addAll(pendingRecords);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread and passes each record to BehaviorReporter in turn.
            for (EventRecord record : records) {
                BehaviorReporter.recordWithExtras(record.segment1,
                        record.segment2,
                        record.segment3,
                        record.value,
                        record.eventName,
                        record.accountId,
                        record.longitude,
                        record.latitude);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            // Runs on the main thread once every record has been handed over; uploadPending is
            // then called once for the batch.
            BehaviorReporter.uploadPending();
        }
    }
}
