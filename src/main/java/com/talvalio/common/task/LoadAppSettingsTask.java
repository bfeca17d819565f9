package com.talvalio.common.task;

import android.os.AsyncTask;

import com.drarinor.applib.util.AppLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalio.http.network.AppNetManager;
import com.talvalio.model.AppBaseSetting;
import com.talvalio.model.manager.AppBaseSettingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加载应用基础配置（优惠券兑换地址、协议、提示语等）并存库，完成后通知所有等待的监听者
 */
public class LoadAppSettingsTask extends AsyncTask<Void, Void, Boolean> {
    public static final String TAG = "LoadAppSettingsTask";
    public static boolean loading = false;
    private static final List<AppSettingsListener> listeners = new ArrayList<>();

    public interface AppSettingsListener {
        void onSettingsLoaded(boolean refreshData);
    }

    public LoadAppSettingsTask(AppSettingsListener listener) {
        addListener(listener);
    }

    public static void addListener(AppSettingsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onPreExecute() {
        loading = true;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Gson gson = new Gson();
            Map<String, Object> result = gson.fromJson(AppNetManager.fetchSettings(), new TypeToken<Map<String, Object>>() {}.getType());
            if (result == null || !"1000".equals(result.get("code"))) {
                return false;
            }
            Object settingList = ((Map<String, Object>) result.get("data")).get(AppNetManager.SETTING_LIST_KEY);
            List<AppBaseSetting> settings = gson.fromJson(gson.toJson(settingList), new TypeToken<List<AppBaseSetting>>() {}.getType());
            return AppBaseSettingManager.resetAppBaseSetting(settings);
        } catch (Exception e) {
            AppLogger.logError(TAG, "加载基础配置出错", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean refreshData) {
        loading = false;
        List<AppSettingsListener> waiting = new ArrayList<>(listeners);
        listeners.clear();
        for (AppSettingsListener listener : waiting) {
            listener.onSettingsLoaded(refreshData);
        }
    }
}
