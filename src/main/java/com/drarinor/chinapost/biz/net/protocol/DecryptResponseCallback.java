/*
 * Turns an encrypted HTTP reply into a BaseResponse for a ProgressResponseCallback. On HTTP 200 it
 * decrypts the body with ProtocolClient.decryptResponse and parses the result with the owning
 * client's parseJson. Any other status, or an empty decrypted body, becomes an RSP_TIMEOUT or
 * RSP_NET response carrying a localized message. Every outcome, success included, goes to the
 * wrapped callback's onFailure, so the receiver must branch on the response code.
 */
package com.drarinor.chinapost.biz.net.protocol;

import android.text.TextUtils;

import com.drarinor.applib.util.AppInfoUtils;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.chinapost.AppResources;
import com.drarinor.chinapost.bean.BaseResponse;
import com.drarinor.chinapost.bean.HttpRsp;
import com.drarinor.chinapost.biz.callback.ProgressResponseCallback;
import com.drarinor.chinapost.biz.net.http.HttpResponseCallback;

class DecryptResponseCallback extends HttpResponseCallback {

    final ProgressResponseCallback callback;
    final ProtocolClient client;

    DecryptResponseCallback(ProtocolClient client, ProgressResponseCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onComplete(HttpRsp httpRsp) {
        BaseResponse response = new BaseResponse();
        ProtocolCode code;
        //data解密
        String data;
        //请求成功返回
        if (200 == httpRsp.getCode()) {
            // decryptResponse returns null when the envelope cannot be parsed, has no data field,
            // or fails to decrypt; the isEmpty check below sends all of these cases to
            // RSP_TIMEOUT.
            data = ProtocolClient.decryptResponse(httpRsp);
            AppLogger.info(ProtocolClient.TAG, "decrypt success:" + data);
            if (!TextUtils.isEmpty(data)) {
                response = client.parseJson(data);
            } else {
                code = ProtocolCode.RSP_TIMEOUT;
                String msg = AppInfoUtils.getString(AppResources.StringRes2.epo_net_time_out);
                response.setCode(code);
                response.setMsg(msg);
            }
        } else {
            String msg;
            //请求失败时
            code = ProtocolCode.RSP_TIMEOUT;
            msg = AppInfoUtils.getString(AppResources.StringRes2.epo_net_time_out);
            //客户端解密异常
            if (httpRsp.getCode() == 900) {
                AppLogger.error(ProtocolClient.TAG, "decrypt error!");
            } else if (httpRsp.getCode() == 902) {
                AppLogger.error(ProtocolClient.TAG, "net error!");
                code = ProtocolCode.RSP_NET;
                msg = AppInfoUtils.getString(AppResources.StringRes2.epo_net_not_open);
            } else {
                AppLogger.error(ProtocolClient.TAG, "request time out");
            }
            response.setCode(code);
            response.setMsg(msg);
        }
        callback.onFailure(response);
    }
}
