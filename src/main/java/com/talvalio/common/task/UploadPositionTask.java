/*
 * Sends one position to PositionNetManager in the background and returns its response, which
 * nothing uses after execution.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;

import com.talvalio.http.network.PositionNetManager;
import com.talvalio.model.UploadPosition;

public class UploadPositionTask extends AsyncTask<UploadPosition, Void, Object> {

    @Override
    protected Object doInBackground(UploadPosition... uploadPositions) {
        return uploadPositions(uploadPositions);
    }

    @Override
    protected void onPostExecute(Object baseResponse) {
        super.onPostExecute(baseResponse);
    }

    protected Object uploadPositions(UploadPosition... positions) {


        // Only the first position is sent and at least one is required; any others are ignored.
        return PositionNetManager.uploadPosition(positions[0]);
    }

}
