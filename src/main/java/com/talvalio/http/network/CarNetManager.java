/*
 * Static helpers for car-related server calls. Both upload methods resolve a bare file name
 * against the photo cache directory before handing the full path to HttpClientManager. The two
 * command methods put the car ID and any image URLs in a params map, add it with a command name to
 * the map from buildCommonParams, send it as GSON JSON to getServerUrl and parse the reply into a
 * BaseResponse. Nothing is kept between calls.
 */
package com.talvalio.http.network;

import com.drarinor.applib.util.StringUtils;
import com.talvalio.http.HttpClientManager;
import com.talvalio.model.BaseResponse;
import com.talvalio.util.PhotoCache;
import com.talvalio.util.protocol.HttpClientUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CarNetManager extends BaseApi {
	public static final String CAR_ID = "carId";

	/**
	 * Returns the parsed reply of a multipart upload, with ownerId sent along with the picture
	 * type.
	 */
	public static BaseResponse uploadPictureBase(String fileName,
			HttpClientManager.PictureType pictureType, String ownerId) {
		String responseStr = HttpClientManager.uploadPictureMultipart(
				PhotoCache.getCachePath() + File.separator + fileName,
				pictureType, ownerId);
		BaseResponse response = HttpClientUtil.parseBaseResponse(responseStr);
		return response;
	}

	/**
	 * Returns the upload result as a string through StringUtils.toSafeString instead of parsing it
	 * into a BaseResponse.
	 */
	public static String uploadPictureUrl(String fileName, HttpClientManager.PictureType pictureType) {
		return StringUtils.toSafeString((Object) HttpClientManager.uploadPicture(
				PhotoCache.getCachePath() + File.separator + fileName,
				pictureType));
	}

	/**
	 * Sends only the car ID; the header map passed to buildCommonParams is empty.
	 */
	public static BaseResponse deleteDrivingLicense(String carId) {
		HashMap<String, Object> header = new HashMap<String, Object>();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(CAR_ID, carId);

		Map<String, Object> reqMap = buildCommonParams(header);
		reqMap.put("command", "appgw.service.car.deleteXingshizheng");
		reqMap.put("params", paramsMap);

		String resultJson = HttpClientUtil.sendCommand(getServerUrl(), GSON
				.toJson(reqMap));
		BaseResponse response = HttpClientUtil
				.parseBaseResponse(resultJson);
		return response;
	}

	/**
	 * Sends the car ID together with both license image URLs, each under its own key.
	 */
	public static BaseResponse updateDrivingLicenseUrls(String carId, String firstUrl,
			String secondUrl) {
		HashMap<String, Object> header = new HashMap<String, Object>();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(CAR_ID, carId);
		paramsMap.put("vehicleLicenseFirstImgURL", firstUrl);
		paramsMap.put("vehicleLicenseSecondImgURL", secondUrl);

		Map<String, Object> reqMap = buildCommonParams(header);
		reqMap.put("command", "appgw.service.car.updateXingshizhengUrl");
		reqMap.put("params", paramsMap);

		String resultJson = HttpClientUtil.sendCommand(getServerUrl(), GSON
				.toJson(reqMap));
		BaseResponse response = HttpClientUtil
				.parseBaseResponse(resultJson);
		return response;
	}
}
