/*
 * Uploads a picture for a web page in the background and reports the outcome back to the page as
 * JavaScript. onPreExecute shows a non-cancelable progress dialog and copies the string parameters
 * out of the map. doInBackground calls H5OrderApi.uploadPicture and records resultCode, message
 * and any returned id in fields. deliverResult, on the UI thread, dismisses the dialog, runs the
 * script from WebviewManager.buildJsScript in the WebView and clears WebviewManager.taskRunning.
 */
package com.talvalio.common.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import com.drarinor.applib.helper.ProgressDialogs;
import com.drarinor.applib.util.AppLogger;
import com.talvalio.http.network.H5OrderApi;
import com.talvalio.model.BaseResponse;

import java.util.HashMap;
import java.util.Map;

final class PictureUploadTask extends AsyncTask<Void, Void, BaseResponse> {
  final Context context;
  final Map params;
  final WebView webView;

  ProgressDialog dialog = null;

  String commandId = "";
  String command = "";
  String callback = "";
  // 0 成功，1 失败
  int resultCode = 1;
  String message = "";
  String pictureId = "";
  String pictureData = "";

  Map<String, String> uploadResult = new HashMap<String, String>();

  PictureUploadTask(Context context, Map params, WebView webView) {
    this.context = context;
    this.params = params;
    this.webView = webView;
  }

  @Override
  protected void onPreExecute() {
    if(dialog == null || !dialog.isShowing()){
      // The context is cast to Activity, so the task must be created with one.
      dialog = ProgressDialogs.showProgressDialogNotCancelable((Activity)context, "", "");
    }
    // Missing keys become empty strings, so an absent pictureData ends in resultCode 1 without any
    // request.
    commandId = params.get("commandId") == null ? "" : params.get("commandId").toString();
    command = params.get("command") == null ? "" : params.get("command").toString();
    callback = params.get("callback") == null ? "" : params.get("callback").toString();
    pictureId = params.get("pictureId") == null ? "" : params.get("pictureId").toString();
    pictureData = params.get("pictureData") == null ? "" : params.get("pictureData").toString();

    super.onPreExecute();
  }

  @Override
  protected BaseResponse doInBackground(Void... param) {
    return uploadPicture(param);
  }

  /**
   * The outcome lives in the fields and null is always returned, so onPostExecute's argument
   * carries nothing.
   */
  protected BaseResponse uploadPicture(Void... params) {
    if(TextUtils.isEmpty(pictureData)){
      AppLogger.error("uploadPicture", "upload picture is null");
      resultCode = 1;
    } else {
      BaseResponse response = H5OrderApi.uploadPicture(pictureId, pictureData);
      if(response != null) {
        message = response.getMsg();
        // Only code "1000" gives resultCode 0, and the returned id is passed back only when
        // non-empty. A null response or any other code leaves resultCode at 1.
        if("1000".equals(response.getCode())) {
          resultCode = 0;
          String id = (String) response.getData().get("id");
          if(!TextUtils.isEmpty(id)){
            uploadResult.put("id", id);
          }
        } else {
          resultCode = 1;
        }
      } else {
        resultCode = 1;
      }
    }
    return null;
  }

  @Override
  protected void onPostExecute(BaseResponse result) {
    deliverResult(result);
  }

  protected void deliverResult(BaseResponse result) {
    if (null != dialog && dialog.isShowing()) {
      dialog.dismiss();
    }
    String jsScript = WebviewManager.buildJsScript(callback, commandId, command, resultCode, message, uploadResult);
    WebviewManager.evaluateJavascript(jsScript, webView);
    WebviewManager.taskRunning = false;
    super.onPostExecute(result);
  }
}
