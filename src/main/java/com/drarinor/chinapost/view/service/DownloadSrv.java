/*
 * Downloads an APK through the system DownloadManager, using the URL passed in the "apkUrl" extra
 * when the service is started. Each start registers a DownloadCompleteReceiver for
 * ACTION_DOWNLOAD_COMPLETE, then enqueues the request, which saves into the public Downloads
 * folder under a name from buildApkFileName. The static downloading flag is set on enqueue, and
 * onDestroy unregisters the receiver.
 */
package com.drarinor.chinapost.view.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.drarinor.chinapost.AppResources;

public class DownloadSrv extends Service {
    private DownloadManager downloadManager;
    private long downloadId;
    String apkUrl = "";
    private BroadcastReceiver downloadReceiver;
    /**
     * Static and volatile so other threads and classes can read it without an instance; it is set
     * true here and never reset in this class.
     */
    public static volatile boolean downloading = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent or no extra, apkUrl keeps its previous value, which starts as "".
        if (intent != null) {
            if (intent.hasExtra("apkUrl")) {
                apkUrl = intent.getStringExtra("apkUrl");
            }
        }

        downloadReceiver = new DownloadCompleteReceiver(this);
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        startDownload();
        // If the process is killed, the system restarts the service with the last intent, so the
        // download is enqueued again.
        return Service.START_REDELIVER_INTENT;
    }

    private void startDownload() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                buildApkFileName(apkUrl));
        //在手机APN状态下或者WIFI状态下都可以下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        //移动网络情况下是否允许漫游
        request.setAllowedOverRoaming(true);
        //在通知栏中显示的标题
        request.setTitle(getString(AppResources.string.epo_loading));
        // 请求放入队列，启动
        downloadId = downloadManager.enqueue(request);
        // downloadId holds the id from enqueue for the current request.
        downloading = true;
    }

    public String buildApkFileName(String apkUrl) {
        // 1.取包名后段
        // 2.取url名称
        // 3.两者使用合理的逻辑拼装起来
        String destApkFileName;
        // With no "/" in the URL, lastIndexOf returns -1 and the whole string is used.
        String urlPartialName = apkUrl.substring(
                apkUrl.lastIndexOf("/") + 1, apkUrl.length());
        if (!urlPartialName.endsWith(".apk")) {
            urlPartialName = urlPartialName + ".apk";
        }

        String packageName = getPackageName();
        String pkgPartialName = packageName.substring(packageName
                .lastIndexOf(".") + 1);

        // Example: URL ".../update-2" and package "com.example.app" give "update-2.apk", which
        // lacks the prefix "app", so the result is "appupdate-2.apk".
        if (urlPartialName.startsWith(pkgPartialName)) {
            destApkFileName = urlPartialName;
        } else {
            destApkFileName = pkgPartialName + urlPartialName;
        }

        return destApkFileName;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

}
