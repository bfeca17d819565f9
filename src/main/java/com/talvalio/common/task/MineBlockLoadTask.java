/*
 * Fetches the blocks for the MINE position and saves the response through MineNetManager, both on
 * the background thread. On code "1000" it posts a MyEvent tagged "100016" through EventBusUtils
 * so subscribers can react. The static loading flag is true from onPreExecute until onRefreshed.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.talvalio.common.manager.EventBusUtils;
import com.talvalio.http.network.MineNetManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.MyEvent;
import com.talvalio.model.entity.Blocks;

public class MineBlockLoadTask extends AsyncTask<Void, Void, BaseResponse> {

    public static boolean loading = false;

    public MineBlockLoadTask() {

    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        return refreshMine(voids);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        onRefreshed(response);
    }

    @Override
    protected void onPreExecute() {
        loading = true;
        super.onPreExecute();
    }

    protected BaseResponse refreshMine(Void... voids) {
        BaseResponse response = MineNetManager.fetchBlocks(Blocks.PositionName.MINE);
        // saveBlocks receives the response whatever its code, before the code is checked.
        MineNetManager.saveBlocks(response);
        return response;
    }

    protected void onRefreshed(BaseResponse response) {
        super.onPostExecute(response);
        loading = false;
        // Other codes post no event, so subscribers hear nothing about a failed refresh.
        if ("1000".equals(response.getCode())) {
            MyEvent event = new MyEvent();
            event.setTagStr("100016");
            EventBusUtils.postEvent(event, false);
        }
    }
}
