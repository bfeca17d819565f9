/*
 * Forwards every response it receives through onFailure to the owning UiConfigBiz's
 * dispatchResponse, together with the event tag supplied when the fetch began.
 */
package com.drarinor.chinapost.biz;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class UiConfigCallback extends EmptyCallback {

    final UiConfigBiz owner;
    final String eventTag;

    UiConfigCallback(UiConfigBiz owner, String tag) {
        this.owner = owner;
        this.eventTag = tag;
    }

    @Override
    public void onFailure(BaseResponse response) {
        owner.dispatchResponse(response, eventTag);
    }
}
