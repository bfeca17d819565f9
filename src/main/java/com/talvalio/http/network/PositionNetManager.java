/*
 * Sends the device's current location to the server through one gateway command. uploadPosition
 * copies six fields of an UploadPosition into a params map under the key constants declared here.
 * It wraps them with the command name in the map from buildCommonParams, posts the GSON JSON to
 * getServerUrl and returns the parsed BaseResponse.
 */
package com.talvalio.http.network;

import com.talvalio.model.BaseResponse;
import com.talvalio.model.UploadPosition;
import com.talvalio.util.protocol.HttpClientUtil;

import java.util.HashMap;
import java.util.Map;

public class PositionNetManager extends BaseApi{

	public static final String ACCOUNT_ID = "accountId";
	public static final String DEVICE_ID = "deviceId";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String CITY_CODE = "cityCode";
	public static final String CITY_NAME = "cityName";
	/**
	 * The position must be non-null, because every field is read from it before the request is
	 * built; null field values go into the map as they are.
	 */
	public static BaseResponse uploadPosition(UploadPosition position){
		HashMap<String,Object> header = new HashMap<String, Object>();
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put(ACCOUNT_ID,position.getAccountId());
		paramsMap.put(DEVICE_ID,position.getDeviceId());
		paramsMap.put(LONGITUDE,position.getLongitude());
		paramsMap.put(LATITUDE,position.getLatitude());
		paramsMap.put(CITY_CODE,position.getCityCode());
		paramsMap.put(CITY_NAME,position.getCityName());
		
		Map<String,Object> reqMap = buildCommonParams(header);
		reqMap.put("command", "appgw.service.position.uploadPosition");
		reqMap.put("params", paramsMap);
		
		String resultStr = HttpClientUtil.sendCommand(getServerUrl(), GSON.toJson(reqMap));
		BaseResponse response = HttpClientUtil.parseBaseResponse(resultStr);
		 return response;
	}
}
