/*
 * Uploads one batch of stored behaviors off the main thread. It deletes them from
 * BehaviorRepository only after the server confirms. The static uploading flag is raised in
 * onPreExecute and cleared in onPostExecute, and BehaviorReporter.uploadPending checks it before
 * starting another task.
 */
package com.drarinor.cxystatistics.upload;

import android.os.AsyncTask;

import com.drarinor.cxystatistics.database.entity.UserBehavior;
import com.drarinor.cxystatistics.database.repository.BehaviorRepository;
import com.drarinor.cxystatistics.network.BehaviorRequest;

import java.util.List;

/***
 * 用户行为上传
 */
public class UploadTask extends AsyncTask<Void, Void, Void> {

    public static final int batchSize = 50;
    public static boolean uploading = false;

    @Override
    protected void onPreExecute() {
        uploading = true;
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return uploadBatch(voids);
    }

    protected Void uploadBatch(Void... voids) {
        List<UserBehavior> pendingBehaviors = BehaviorRepository.queryBehaviors(batchSize);

        // Only full batches are sent. For example, with 30 stored rows nothing is posted and the
        // rows wait for a later run.
        if (pendingBehaviors.size() < batchSize)
            return null;

        boolean isUploaded = BehaviorRequest.sendBehaviors(pendingBehaviors);
        if (isUploaded)
            BehaviorRepository.deleteBehaviors(pendingBehaviors);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishUpload(aVoid);
    }

    protected void finishUpload(Void aVoid) {
        super.onPostExecute(aVoid);
        uploading = false;
    }
}
