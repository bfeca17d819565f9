/*
 * Reacts to the download-complete broadcast that DownloadSrv registers it for. It opens the
 * downloaded APK with the package installer, clears the shared downloading flag and stops the
 * service.
 */
package com.drarinor.chinapost.view.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {

    /**
     * The owning service, used to rebuild the file name, start the installer activity and stop
     * itself.
     */
    final DownloadSrv service;

    DownloadCompleteReceiver(DownloadSrv srv) {
        service = srv;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //安装文件路径
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), service.buildApkFileName(service.apkUrl));
        Uri url = Uri.fromFile(apkFile);
        install.setDataAndType(url, "application/vnd.android.package-archive");
        //根据intent查找activity
        service.startActivity(install);

        //修改当前下载状态
        DownloadSrv.downloading = false;
        //停止service
        service.stopSelf();

    }
}
