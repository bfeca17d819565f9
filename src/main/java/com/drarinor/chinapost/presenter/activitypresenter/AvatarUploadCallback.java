/*
 * Reports an avatar upload result to the ProfilePresenter's view. A null or empty URL counts as
 * failure: the view gets an empty URL, and a toast shows the response message, or a fixed fallback
 * text when that message is empty. Any other URL is passed on as success.
 */
package com.drarinor.chinapost.presenter.activitypresenter;

import android.text.TextUtils;

import com.drarinor.applib.util.ToastUtils;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ObjectCallback;

class AvatarUploadCallback implements ObjectCallback<String> {
    final ProfilePresenter presenter;

    AvatarUploadCallback(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(String avatarUrl, BaseResponse resp) {
        if (TextUtils.isEmpty(avatarUrl)) {
            presenter.view.showUploadResult(false, "");
            // On failure resp is dereferenced, so failure results must come with a non-null
            // response.
            String msg = resp.getMsg();
            ToastUtils.showToast(TextUtils.isEmpty(msg) ? "头像上传失败，请稍后重试" : msg);
        } else {
            presenter.view.showUploadResult(true, avatarUrl);
        }
    }
}
