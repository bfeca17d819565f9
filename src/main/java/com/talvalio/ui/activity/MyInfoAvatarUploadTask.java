/*
 * Uploads an avatar file in the background, then on the main thread either keeps the returned
 * image URL when the code is "1000" or, for any other code, drops the change, shows the server or
 * fallback message and redisplays the avatar at pendingPath.
 */
package com.talvalio.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.talvalio.R;
import com.talvalio.http.HttpClientManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.manager.UserManager;
import com.talvalio.util.AppUtils2;
import com.talvalio.util.protocol.HttpClientUtil;
import com.talvalio.util.PhotoCache;

import java.io.File;
import java.util.Map;

/**
 * 上传头像异步任务
 */
class MyInfoAvatarUploadTask extends AsyncTask<File, Integer, BaseResponse> {

    final MyInfoActivity activity;

    MyInfoAvatarUploadTask(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected BaseResponse doInBackground(File... params) {
        return uploadAvatar(params);
    }

    @Override
    protected void onPostExecute(BaseResponse resp) {
        handleUploadResult(resp);
    }

    /**
     * 上传头像
     *
     * @param params 参数
     *
     * @return 基础响应
     */
    protected BaseResponse uploadAvatar(File... params) {
        // Set on the background thread before the request and cleared at the end of
        // handleUploadResult.
        activity.headUploading = true;

        // Precondition: execute must receive at least one file, because only params[0] is read.
        String content = HttpClientManager.uploadPictureMultipart(
                params[0].getPath(),
                HttpClientManager.PictureType.TOU_XIANG,
                "");
        return HttpClientUtil.parseBaseResponse(content);
    }

    /**
     * 处理上传结果
     *
     * @param result 结果
     */
    protected void handleUploadResult(BaseResponse result) {
        // On a token timeout the method returns at once, leaving headUploading and the other
        // fields unchanged.
        if (UserManager.checkTokenTimeOut(activity, result)) return;

        if ("1000".equals(result.getCode())) {
            Map<String, Object> data = result.getData();
            if (data.containsKey("imageUrl")) {
                // The URL is kept as a trimmed string; a response without imageUrl leaves headUrl
                // as it was.
                activity.headUrl = AppUtils2.toTrimmedString((Object) (String) data.get("imageUrl"));
            }
        } else {
            activity.headChanged = false;

            String msg = result.getMsg();
            ToastUtils.showToast(TextUtils.isEmpty(msg) ? "头像上传失败，请稍后重试" : msg);

            // Clears the cached file path and then redisplays the image at pendingPath in place of
            // the failed upload.
            activity.headCacheFilePath = "";

            activity.pageTracker.display(activity.headImageView,
                    activity.pendingPath,
                    PhotoCache.loadRawBitmap2(R.drawable.img_common_loading),
                    PhotoCache.loadRawBitmap2(R.drawable.img_ib_common_head_default_logined));
        }
        activity.headUploading = false;
    }
}
