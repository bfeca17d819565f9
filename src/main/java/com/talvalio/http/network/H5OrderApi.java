/*
 * Sends three H5 order commands to the gateway. Each method builds a wrapper map with
 * buildCommonParams, sets its command name and a params map, serialises the wrapper with GSON,
 * posts it to getServerUrl through HttpClientUtil and returns the parsed BaseResponse. The
 * response code is not checked, so callers must inspect it themselves.
 */
package com.talvalio.http.network;

import com.talvalio.model.BaseResponse;
import com.talvalio.util.protocol.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

public class H5OrderApi extends BaseApi {

    /**
     * Field-name constants for H5 order maps; dataKey, dataBase64Key and idKey name the params
     * sent by the methods below.
     */
    public final static String dataBase64Key = "dataBase64", idKey = "id", signKey = "sign",
            exOrderIdKey = "exOrderId", createDateKey = "createDate", orderTitleKey = "orderTitle",
            urlKey = "url", orderStatusKey = "orderStatus", orderAmountKey = "orderAmount",
            payAmountKey = "payAmount", pre1Key = "pre1", productIdKey = "productID", productTypeKey = "productType", preIocKey = "preIoc",
            preTitleKey = "preTitle", preUrlKey = "preUrl", preStatusKey = "preStatus",
            preAmountKey = "preAmount", preNumKey = "preNum", preExtensionKey = "preExtension", preAccordingKey = "preAccording",
            payMoneyKey = "payMoney", htmlDataKey = "htmldata", resultKey = "result", dataKey = "data";

    /**
     * Forwards the data string unchanged under the "data" param to the commonH5Biz command.
     */
    public static BaseResponse postH5Data(String data) {
        Map paramWrapper = new HashMap();
        Map params = new HashMap();
        params.put(dataKey, data);

        paramWrapper = buildCommonParams(paramWrapper);

        paramWrapper.put("command", "Order.Service.H5OrderService.commonH5Biz");
        paramWrapper.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(paramWrapper)));
    }


    /**
     * Sends a base64-encoded picture together with its id; neither value is checked here.
     */
    public static BaseResponse uploadPicture(String id, String dataBase64) {
        Map paramWrapper = new HashMap();
        Map params = new HashMap();
        params.put(dataBase64Key, dataBase64);
        params.put(idKey, id);
        paramWrapper = buildCommonParams(paramWrapper);

        paramWrapper.put("command", "Order.Service.H5OrderService.uploadPicture");
        paramWrapper.put("params", params);
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(paramWrapper)));
    }

    /**
     * The caller supplies the whole params map. It is put into the wrapper before
     * buildCommonParams is called, whereas the other two methods add params afterwards.
     */
    public static BaseResponse getH5PaySign(Map<String,Object> params) {
        Map paramWrapper = new HashMap();
        paramWrapper.put("params", params);
        paramWrapper = buildCommonParams(paramWrapper);

        paramWrapper.put("command", "appgw.service.h5Order.getH5PaySign");
        return HttpClientUtil.parseBaseResponse(HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(paramWrapper)));
    }

}
