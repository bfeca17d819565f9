/*
 * Runs as a started service that reads a command extra from each start intent and launches the
 * matching background task for home-page data, the total violation list, the car list or base
 * settings. After home-page data loads successfully, it walks the settings models with ids 30 to
 * 33 and downloads any resource whose server version differs from the local one or whose unpacked
 * index.html is missing. Each download is then unzipped into the HTML directory. Three callback
 * objects, each holding this service, carry results back: a finished download leads to unzipping,
 * and a finished extraction leads to recording the server version as the local one.
 */
package com.talvalio.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.drarinor.applib.util.AppLogger;
import com.talvalio.common.task.LoadAllCarsViolationTask;
import com.talvalio.common.task.LoadAppSettingsTask;
import com.talvalio.common.task.LoadAppUiConfigTask;
import com.talvalio.common.task.LoadCarListTask;
import com.talvalio.common.task.DownloadTask;
import com.talvalio.model.AppSettingModel;
import com.talvalio.model.manager.AppSettingModelManager;
import com.talvalio.util.filecache.H5UrlBuilder;
import com.talvalio.util.filecache.zip.ZipExtractTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据command请求首页数据、全部违章列表、车辆列表和基础设置
 * 
 */
public class GetCarContentService extends Service {
    
    protected static final String TAG = "GetCarContentService";
    
    /**
     * Gets a true entry for each homePageData command handled; the shown code never removes
     * entries or stores false.
     */
    private List<Boolean> pendingFlags = new ArrayList<Boolean>();
    
    private Service serviceContext;
    
    /**
     * These callbacks call back into this service's package-private methods, so they must stay in
     * this package.
     */
    ZipExtractTask.ZipExtractListener zipExtractCallback = new ZipExtractCallback(this);
    
    DownloadTask.DownloadCallback downloadCallback = new DownloadCallback(this);
    
    LoadAppUiConfigTask.LoadResultListener homePageCallback = new HomePageCallback(this);
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Set here so that tasks started from onStartCommand get this service as their context,
        // since Android calls onCreate before onStartCommand.
        serviceContext = this;
    }
    
    /**
     * 获取首页内容数据
     */
    public void fetchHomePageData(String event) {
        new LoadAppUiConfigTask(homePageCallback, serviceContext, event).execute();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String command = intent.getStringExtra("command");
            String event = intent.getStringExtra("event");
            AppLogger.debug(TAG, "service get info=" + command);
            // An unknown or missing command is ignored, but the service still returns the default
            // start mode from Service.
            if ("homePageData".equals(command)) {
                fetchHomePageData(event);
                pendingFlags.add(true);
            } else if ("getTotalViolationList".equals(command)) {
                boolean isAutoRefresh = intent.getBooleanExtra("isAutoRefresh", false);
                loadTotalViolationList(event, isAutoRefresh);
            } else if ("getCarList".equals(command)) {
                loadCarList(event);
            } else if ("baseSetting".equals(command)) {
                loadBaseSetting();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    private void loadBaseSetting() {
        // Skips the request while a settings load is already in progress, so repeated baseSetting
        // commands start only one task.
        if (LoadAppSettingsTask.loading) {
            return;
        }
        new LoadAppSettingsTask(null).execute();
    }
    
    private void loadCarList(String event) {
        new LoadCarListTask().execute(event);
    }
    
    private void loadTotalViolationList(String event, boolean isRefresh) {
        // Same guard for the violation list: a request made while one is running is dropped, along
        // with its isAutoRefresh value.
        if (LoadAllCarsViolationTask.running) {
            return;
        }
        new LoadAllCarsViolationTask(isRefresh).execute(event);
    }
    
    /**
     * 检查资源有没有更新或资源包是否缺失，如果需要，则下载相应的zip包
     */
    protected void checkResourceUpdates() {
        // The same four model ids are scanned again in markResourceUpdated.
        List<String> modelIds = new ArrayList<String>();
        modelIds.add("30");
        modelIds.add("31");
        modelIds.add("32");
        modelIds.add("33");
        
        for (int i = 0; i < modelIds.size(); i++) {
            List<AppSettingModel> models = AppSettingModelManager.getModelByModelId(modelIds.get(i));
            for (AppSettingModel model : models) {
                String versionServer = model.getResourceVersion();
                String versionLocal = model.getResourceLocalVersion();
                String resourceName = model.getResourceName();
                String downloadUrl = model.getResourceUrl();
                String action = model.getAction();
                // Only models with a server version and action "4" carry a downloadable resource;
                // the rest are skipped.
                if (TextUtils.isEmpty(versionServer) || !"4".equals(action)) {
                    continue;
                }
                if (!versionServer.equals(versionLocal)) {
                    downloadResource(downloadUrl, resourceName);
                } else if (resourceName.contains(".zip")) {
                    // 检查资源包是否存在
                    String resourceHome = resourceName.split(".zip")[0];
                    if (!H5UrlBuilder.htmlFileExists(resourceHome + "/index.html")) {
                        downloadResource(downloadUrl, resourceName);
                    }
                }
            }
        }
        
    }
    
    private void downloadResource(String downloadUrl, String resourceName) {
        // The file is saved under its resource name in the HTML directory; when it finishes,
        // downloadCallback calls unzipResource with that name.
        String downloadPath = H5UrlBuilder.getHtmlDir();
        new DownloadTask(downloadUrl, downloadPath, resourceName, downloadCallback).execute();
    }
    
    public void unzipResource(String fileName) {
        String srcPath = H5UrlBuilder.getExistingFilePath(fileName);
        if (!"".equals(srcPath)) {
            String desPath = H5UrlBuilder.getHtmlDir();
            if (fileName.contains(".zip")) {
                String[] s = fileName.split(".zip");
                // This happens for a name such as ".zip", whose split leaves no parts, so there is
                // no folder name to extract into.
                if (s.length < 1) {
                    AppLogger.error(TAG, "the file name:" + fileName + " error");
                    return;
                }
                // Old files are removed first so that files from an earlier version cannot stay
                // mixed in with the new ones.
                H5UrlBuilder.deletePath(desPath + s[0]); // 解压前先把原来的目录文件删除
                // The ZipExtractCallback passes the name it is given to markResourceUpdated, which
                // records the new version.
                new ZipExtractTask(srcPath, desPath + s[0], serviceContext, true, fileName,
                        zipExtractCallback).execute();
                
            }
        }
    }
    
    /**
     * 检查是否还有未完成的事务
     */
    final void checkPendingFlags() {
        for (boolean pending : pendingFlags) {
            if (pending) {
                return;
            }
        }
    }
    

    /**
     * 更新本地H5页面资源版本，只更新第一个匹配的资源
     */
    protected void markResourceUpdated(String fileName) {
        List<String> modelIds = new ArrayList<String>();
        modelIds.add("30");
        modelIds.add("31");
        modelIds.add("32");
        modelIds.add("33");
        
        for (int i = 0; i < modelIds.size(); i++) {
            List<AppSettingModel> models = AppSettingModelManager.getModelByModelId(modelIds.get(i));
            for (AppSettingModel model : models) {
                String versionServer = model.getResourceVersion();
                String versionLocal = model.getResourceLocalVersion();
                String resourceName = model.getResourceName();
                String actionString = model.getAction();
                // Setting the local version equal to the server version stops the next
                // checkResourceUpdates from downloading this file again.
                if (fileName.equals(resourceName)) {
                    model.setResourceLocalVersion(versionServer);
                    AppSettingModelManager.updateModel(model);
                    return;
                }
            }
        }
        
    }
	
}
