package com.talvalio.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.http.network.ViolationParser;
import com.talvalio.model.MyEvent;
import com.talvalio.model.ViolationResult;
import com.talvalio.model.entity.Car;
import com.talvalio.model.manager.CarManager;

/**
 * 查询所有车辆的违章，完成后按传入的事件标签发出事件（附带是否全部成功）
 */
public class LoadAllCarsViolationTask extends AsyncTask<String, Void, Boolean> {
    public static boolean running = false;
    private final boolean isRefresh;
    private String tagStr = "";

    public LoadAllCarsViolationTask(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    @Override
    protected void onPreExecute() {
        running = true;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        tagStr = params[0];
        boolean success = true;
        for (Car car : CarManager.getCars()) {
            ViolationResult result = ViolationParser.queryViolations(car.getCarId(), car.getCarnumber(), isRefresh, "");
            success &= "1000".equals(result.getCode());
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        running = false;
        if (!TextUtils.isEmpty(tagStr)) {
            MyEvent myEvent = new MyEvent();
            myEvent.setMsgObj(success);
            myEvent.setTagStr(tagStr);
            EventBusUtils.postEvent(myEvent, false);
        }
    }
}
