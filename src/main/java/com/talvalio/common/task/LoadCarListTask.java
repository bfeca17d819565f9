/*
 * Queries the car list in the background and, when a tag was passed, posts an EventBus event
 * carrying that tag and whether the query returned a non-null result.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.http.network.CarNetManager2;
import com.talvalio.model.MyEvent;

import java.util.ArrayList;

public class LoadCarListTask extends AsyncTask<String, Object, Boolean> {

    public static final String TAG = "LoadCarListTask";

    private String tagStr = "";

    @Override
    protected Boolean doInBackground(final String... params) {
        // execute must be given at least one string; the first is the event tag, and an empty one
        // suppresses the event.
        tagStr = params[0];
        Object carList = new ArrayList<>();
        // Only whether the result is non-null matters; the returned list itself is discarded.
        carList = CarNetManager2.queryCarList(true);
        if(carList!=null){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean value) {
        handleCarList(value);
    }

    protected void handleCarList(Boolean value) {
        if(!TextUtils.isEmpty(tagStr)){
            MyEvent myEvent = new MyEvent();
            myEvent.setMsgObj(value);
            myEvent.setTagStr(tagStr);
            EventBusUtils.postEvent(myEvent, false);
        }
        super.onPostExecute(value);
    }
}
