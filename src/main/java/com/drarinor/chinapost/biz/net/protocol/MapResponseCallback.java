/*
 * Handles plain JSON replies from queryDetailed. On HTTP 200 Gson reads the body into a map, which
 * ProtocolClient.parseMap classifies; any other status produces an RSP_TIMEOUT response with the
 * timeout text. As in the decrypting callback, every result reaches the caller through onFailure.
 */
package com.drarinor.chinapost.biz.net.protocol;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.HttpRsp;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.net.http.HttpResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

class MapResponseCallback extends HttpResponseCallback {

    final ProgressResponseCallback callback;
    final ProtocolClient client;

    MapResponseCallback(ProtocolClient client, ProgressResponseCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onComplete(HttpRsp httpRsp) {
        super.onComplete(httpRsp);
        if (200 == httpRsp.getCode()) {
            Map<String, Object> result = new HashMap<>();
            Gson gson = new Gson();
            try {
                // Gson targets the raw HashMap class, so nested objects come back as maps and
                // numbers as Double. A body that is not a JSON object throws and is treated as a
                // parse failure.
                result = gson.fromJson(httpRsp.getData(), result.getClass());
            } catch (JsonParseException e) {
                result = null;
            }

            BaseResponse response;
            // An empty object such as {} is treated like a parse error and yields RSP_TIMEOUT.
            if (result != null && result.size() > 0) {
                response = client.parseMap(result);
            } else {
                // parse error
                response = new BaseResponse();
                String msg = AppInfoUtils.getString(AppResources.StringRes2.epo_net_time_out);
                response.setCode(ProtocolCode.RSP_TIMEOUT);
                response.setMsg(msg);
            }

            callback.onFailure(response);
        } else {
            BaseResponse response = new BaseResponse();
            String msg = AppInfoUtils.getString(AppResources.StringRes2.epo_net_time_out);
            response.setCode(ProtocolCode.RSP_TIMEOUT);
            response.setMsg(msg);
            callback.onFailure(response);
        }
    }
}
