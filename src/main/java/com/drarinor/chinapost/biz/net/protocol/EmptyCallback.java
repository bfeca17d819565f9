/*
 * A no-op ProgressResponseCallback: subclasses override only the hooks they need, usually
 * onFailure, through which every result is delivered.
 */
package com.drarinor.chinapost.biz.net.protocol;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;

public class EmptyCallback implements ProgressResponseCallback {

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(BaseResponse response) {

    }

    @Override
    public void onProgress(float progress) {

    }

}
