/*
 * Forwards the key-version reply straight to DeviceInfoSyncer.handleDeviceInfoResponse. Unlike the
 * other reply handlers, it does not call super.onFailure first.
 */
package com.drarinor.chinapost.biz.init;

import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.biz.net.protocol.EmptyCallback;

class DeviceInfoSyncResponseHandler extends EmptyCallback {
    final DeviceInfoSyncer syncer;
    DeviceInfoSyncResponseHandler(DeviceInfoSyncer syncer){
        this.syncer=syncer;
    }

    @Override
    public void onFailure(BaseResponse response) {
        syncer.handleDeviceInfoResponse(response);
    }
}
