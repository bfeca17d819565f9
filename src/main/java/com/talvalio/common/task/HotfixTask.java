/*
 * Asks the server for a hot-fix patch description. If the description names a download URL, a
 * patch file ending in "apatch" and a patch version, the patch is downloaded into the app's files
 * directory and added through AndFix's PatchManager. The last description seen is stored as Gson
 * JSON under "hotfixVersionJson". A patch is downloaded only when no earlier description was
 * stored, when the earlier description's patch file is missing, or when the version string
 * differs.
 */
package com.talvalio.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.euler.andfix.patch.PatchManager;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.IoUtil;
import com.google.gson.Gson;
import com.talvalio.MainApplication;
import com.talvalio.common.manager.SPManager;
import com.talvalio.http.HttpClientManager;
import com.talvalio.http.network.HotfixApi;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.HotfixVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HotfixTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = HotfixTask.class.getSimpleName();

    @Override
    protected Void doInBackground(Void... voids) {
        return fetchHotfix(voids);
    }

    protected Void fetchHotfix(Void... voids) {
        // Logs the class name and instance string under the tag "AsyncTask" each time the task
        // runs.
        AppLogger.info("AsyncTask", this.getClass().getSimpleName() + this.toString());
        BaseResponse baseResponse = HotfixApi.getHotfixVersion();
        // The constant is compared first, so a null code simply skips the work instead of
        // throwing.
        if ("1000".equals(baseResponse.getCode())) {
            HotfixVersion version = HotfixApi.parseHotfixVersion(baseResponse);
            String downloadUrl = version.getDownLoadUrl();
            String patchName = version.getApatchName();
            // All four checks must pass. For example, "fix.apatch" is accepted, while "fix.zip" or
            // an empty version skips the update entirely.
            if (!TextUtils.isEmpty(downloadUrl)
                    && !TextUtils.isEmpty(patchName)
                    && patchName.endsWith("apatch")
                    && !TextUtils.isEmpty(version.getApatchVersion())) {
                AppLogger.info("GetHotfixVersionTask", version.getDownLoadUrl());
                // The previous JSON is read before the new description overwrites it. The
                // overwrite happens before any download, so a failed download still leaves the new
                // version recorded as seen.
                String json = SPManager.getString("hotfixVersionJson", "");
                Gson gson = new Gson();
                String currentJson = gson.toJson(version);
                SPManager.putString("hotfixVersionJson", currentJson);
                if (!TextUtils.isEmpty(json)) {
                    HotfixVersion old = gson.fromJson(json, HotfixVersion.class);
                    if (old != null) {
                        File file;
                        // The existence check uses the earlier description's file name. For
                        // example, with an old "a.apatch" still on disk and a new "b.apatch" of
                        // the same version, nothing is downloaded.
                        String patchFilePath = MainApplication.getInstance().getFilesDir() + File.separator + old.getApatchName();
                        file = new File(patchFilePath);
                        if (file == null || !file.exists() || !version.getApatchVersion().equals(old.getApatchVersion())) {
                            applyPatch(version, downloadUrl);
                        }
                    }
                } else {
                    applyPatch(version, downloadUrl);
                }
            }
        }
        return null;
    }

    /**
     * Downloads the patch bytes and writes them under the patch name. PatchManager is started with
     * the patch version, existing patches are loaded, and the new file is added only when the
     * write succeeded and the description is marked VALID. A failure in addPatch is logged and not
     * rethrown.
     */
    private void applyPatch(HotfixVersion version, String downloadUrl) {
        String patchVersion = version.getApatchVersion();
        String patchName = version.getApatchName();
        String patchFilePath = MainApplication.getInstance().getFilesDir() + File.separator + patchName;
        byte[] apatchData = HttpClientManager.httpGet(downloadUrl);
        boolean isWriteSucc = writeFile(patchName, apatchData);
        // A description that is not VALID is still downloaded and written to disk, but it is never
        // loaded.
        boolean isValid = HotfixVersion.Valid.VALID == version.getValid();
        if (isWriteSucc && isValid) {
            PatchManager patchManager = new PatchManager(MainApplication.getInstance());
            // init has to come before loadPatch and addPatch on the same PatchManager.
            patchManager.init(patchVersion);
            patchManager.loadPatch();
            try {
                patchManager.addPatch(patchFilePath);
            } catch (Exception e) {
                AppLogger.logThrowable("", e);
            }
        }
    }

    /**
     * Returns true only after all bytes were written. An empty name or null data returns false
     * without touching the disk, and an IOException is logged and also returns false. Any existing
     * file of that name is deleted first, so old contents never remain, and the stream is closed
     * in every case.
     */
    private boolean writeFile(String fileName, byte[] data) {
        if (!TextUtils.isEmpty(fileName) && data != null) {
            FileOutputStream fileOutputStream = null;
            try {
                // create file
                File file = new File(MainApplication.getInstance().getFilesDir(), fileName);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                // open stream
                fileOutputStream = new FileOutputStream(file);
                // write the bytes in file
                fileOutputStream.write(data);
                return true;
            } catch (IOException e) {
                AppLogger.logThrowable(TAG, e);
            } finally {
                IoUtil.closeQuietly(fileOutputStream);
            }
        }
        return false;
    }
}
