/*
 * Loads app settings in the background along one of two paths picked by the tag string, then
 * reports back through a listener and EventBus. Tag "100000" syncs settings and posts an event
 * with a result map from the worker thread. Tag "100005" fetches the UI config, records a saved
 * state with the current time, and posts an event without a payload from onPostExecute. Any other
 * tag does no work and yields false.
 */
package com.talvalio.common.task;

import android.app.Service;
import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.common.state.StateStore;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.model.AppSettingModel;
import com.talvalio.model.MyEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadAppUiConfigTask extends AsyncTask<Void, Object, Boolean> {
    public static final String TAG = "LoadAppUiConfigTask";
    private LoadResultListener listener;
    private Service service;
    private String tagStr = ""; //区别是哪种加载配置的方式

    public interface LoadResultListener {
        void onLoaded(boolean success);
    }

    public interface TaskFinishedListener {
        void onFinished();
    }

    public LoadAppUiConfigTask(LoadResultListener ll, Service service, String tagStr) {
        listener = ll;
        this.service = service;
        this.tagStr = tagStr;
    }

    public LoadAppUiConfigTask(LoadResultListener ll, String tagStr) {
        this(ll, null, tagStr);
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        if ("100000".equals(tagStr)) {
            //要发eventbus,发消息给首页
            boolean isSuccess = false;
            MyEvent myEvent = new MyEvent();
            myEvent.setTagStr("100000");
            Map map = new HashMap();
            try {
                boolean isHasUpdate = AppNetManager.syncAppSettings();
                // Map values are "1"/"0" strings; isHasUpdate is only put on success, so a failure
                // map carries just isGetSuccess "0".
                map.put("isGetSuccess", "1");
                map.put("isHasUpdate", isHasUpdate ? "1" : "0");
                isSuccess = true;
            } catch (Exception e) {
                AppLogger.logError(TAG, "加载首页广告配置出错", e);
                //发现异常也要发事件
                map.put("isGetSuccess", "0");
                isSuccess = false;
            }
            myEvent.setMsgObj(map);
            EventBusUtils.postEvent(myEvent, false);
            return isSuccess;
        } else if ("100005".equals(tagStr)) {
            List<AppSettingModel> appSettings = AppNetManager.fetchUiConfig();
            // A null or empty list counts as failure and leaves the stored state untouched.
            if (appSettings != null && appSettings.size() > 0) {
                StateStore.save(true, new Date().getTime());
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread with the doInBackground result, for every tag.
        if (listener != null)
            listener.onLoaded(result);
        if (service != null) {
        }
        // The "100005" event is posted whether or not the fetch succeeded, and receivers get no
        // payload.
        if ("100005".equals(tagStr)) {
            MyEvent myEvent = new MyEvent();
            myEvent.setTagStr(tagStr);
            EventBusUtils.postEvent(myEvent, false);
        }
        super.onPostExecute(result);
    }
}
