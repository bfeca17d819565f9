/*
 * Sends each response to the owner's dispatchResponse under the fixed tag "10004", so listeners
 * for sync results match on that tag.
 */
package com.drarinor.chinapost.biz;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class UiConfigFailCallback extends EmptyCallback {

    final UiConfigBiz owner;

    UiConfigFailCallback(UiConfigBiz owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(BaseResponse response) {
        owner.dispatchResponse(response, "10004");
    }
}
