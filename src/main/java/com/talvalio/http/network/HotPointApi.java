/*
 * Static wrappers around the gateway commands for traffic-violation points. Each query method
 * builds a parameter map, sends it through the inherited postCommand, and throws NormalException
 * when the response code is anything other than "1000". It then turns the loosely typed data map
 * into model objects. queryViolationPoints and queryNearbyViolationPoints both compute the
 * straight-line distance from the query location to each point with AMapUtils.
 * queryNearbyViolationPoints also passes its result to ViolationHotPointManager.reset.
 * parseHotPoints only parses a response it is given and never throws on a bad code.
 */
package com.talvalio.http.network;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.drarinor.applib.global.NormalException;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.NumberUtil;
import com.drarinor.applib.util.StringUtils;
import com.talvalio.model.BaseResponse;
import com.talvalio.model.GetHotPointResult;
import com.talvalio.model.entity.ViolationHotPoint;
import com.talvalio.model.entity.ViolationHotPointComment;
import com.talvalio.model.manager.ViolationHotPointManager;
import com.talvalio.util.AppUtils2;
import com.talvalio.widget.amap.MapHelper;
import com.talvalio.widget.amap.MyMarker;
import com.talvalio.widget.amap.ViolationPoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotPointApi extends BaseApi {
	/**
	 * Key of the list inside the response data that parseHotPoints reads.
	 */
	private static final String HOTSPOT_LIST_KEY = "hotspotList";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String RADIUS = "radius";
	public static final String TOP = "top";
	public static final String TYPE = "type";
	public static final String POINTS = "points";
	public static final String ID = "id";
	/**
	 * X is read as longitude and Y as latitude: queryViolationPoints builds new LatLng(y, x) and
	 * new LatLonPoint(y, x).
	 */
	public static final String X = "X";
	public static final String Y = "Y";
	public static final String LOCATION = "Location";
	public static final String LOCATION_NAME = "LocationName";
	public static final String ILLEGAL_COUNT = "IllegalCount";
	public static final String ILLEGAL_COUNT_DETAIL = "IllegalCountDetail";
	public static final String BATCH = "Batch";
	public static final String TYPE_INFO = "TypeInfo";
	public static final String POI_ITEM = "poiItem";
	/**
	 * Keys read only by parseHotPoints. That method reads longitude through the public LONGITUDE
	 * key, which holds the same text.
	 */
	private static final String COUNT_KEY = "count";
	private static final String LATITUDE_KEY = "latitude";
	private static final String LOCATION_KEY = "location";
	private static final String LOCATION_NAME_KEY = "locationName";
	private static final String REASON_KEY = "reason";

	private static final String TAG = HotPointApi.class.getSimpleName();

	/**
	 * 调用服务方法：appgw.service.appService.getViolationPoints
	 * 
	 * @param aMapLatlng
	 *            中心点经纬度
	 * @param radius
	 *            半径
	 * @param top
	 *            Top数量
	 * @param violationType
	 *            点类型
	 * @return 按距离排序的违章点列表
	 * @throws NormalException
	 */
	public static List<ViolationPoiItem> queryViolationPoints(LatLonPoint aMapLatlng, int radius, int top, int violationType) throws NormalException {
		List<ViolationPoiItem> pois = new ArrayList<ViolationPoiItem>();
		// A null center returns an empty list without contacting the server.
		if(aMapLatlng == null) {
			return pois;
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(LONGITUDE, aMapLatlng.getLongitude());
		params.put(LATITUDE, aMapLatlng.getLatitude());
		params.put(RADIUS, radius);
		params.put(TOP, top);
		// The caller's type is converted to the server's code by MyMarker.typeToCode before
		// sending.
		params.put(TYPE, MyMarker.typeToCode(violationType));
		BaseResponse responseResult = postCommand(params, "appgw.service.appService.getViolationPoints");

		// Only "1000" counts as success. Comparing from the literal side means a null code does
		// not throw here; it becomes a NormalException instead.
		if (!"1000".equals(responseResult.getCode())) {
			throw new NormalException(responseResult.getMsg(), responseResult.getCode());
		}

		Map<String, Object> data = responseResult.getData();
		// Missing or empty data yields an empty list with no error. Non-empty data with no points,
		// or an empty points list, throws NormalException instead.
		if (data != null && data.size() > 0) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> points = (List<Map<String, Object>>) data.get(POINTS);
			if (points == null || points.size() <= 0) {
				throw new NormalException("该区域未找到违章记录");
			}
			for (Map<String, Object> point : points) {
				String id = (String) point.get(ID);

				// Coordinates arrive as strings. A missing value makes Double.parseDouble throw
				// NullPointerException, and non-numeric text makes it throw NumberFormatException.
				// Neither is wrapped in NormalException.
				double y = Double.parseDouble((String) point.get(Y));
				double x = Double.parseDouble((String) point.get(X));
				// 计算点与中心点间距离(单位:米)
				float distance = AMapUtils.calculateLineDistance(MapHelper.toLatLng(aMapLatlng), new LatLng(y, x));

				String locationName = (String) point.get(LOCATION_NAME);
				String location = (String) point.get(LOCATION);
				ViolationPoiItem poiItem = new ViolationPoiItem(id, new LatLonPoint(y, x), locationName, location);
				// The distance in metres is truncated toward zero, so 152.8 is stored as 152.
				poiItem.setDistance((int) distance);

				// An absent Batch becomes an empty string.
				String batch = point.containsKey(BATCH) ? (String) point.get(BATCH) : "";
				@SuppressWarnings("unchecked")
				Map<String, String> extInfo = point.containsKey(TYPE_INFO) ? (Map<String, String>) point.get(TYPE_INFO) : null;
				ArrayList<ViolationPoiItem.CountDetail> countDetails = new ArrayList<ViolationPoiItem.CountDetail>();
				// countDetails starts empty and is handed to MyMarker.parseDetailTypes together
				// with TypeInfo, which is null when that key is absent. The returned value becomes
				// the item's type.
				int type = MyMarker.parseDetailTypes(extInfo, countDetails);
				// IllegalCount is a numeric string and defaults to 0 when absent. Non-numeric text
				// throws NumberFormatException.
				int totalCount = point.containsKey(ILLEGAL_COUNT) ? Integer.parseInt((String) point.get(ILLEGAL_COUNT)) : 0;

				poiItem.setBatch(batch);
				poiItem.setTotalCount(totalCount);
				poiItem.setType(type);
				poiItem.setCountDetails(countDetails);
				
				pois.add(poiItem);
			}
			// Sorting happens after all distances are set, because MapHelper.DistanceComparator
			// orders the items by them.
			Collections.sort(pois, new MapHelper.DistanceComparator());
		}

		return pois;
	}
	
	/**
	 * Returns null when the code is not "1000". Returns an empty list when the data or its hotspot
	 * list is missing. Every field is passed through AppUtils2.toTrimmedString and kept as a
	 * string.
	 */
	public static List<GetHotPointResult> parseHotPoints(BaseResponse response){
		List<GetHotPointResult> hotPoints = null;
		String code =response.getCode();
		if ("1000".equals(code)) {
			Map<String, Object> finalResult = response.getData();
			
			hotPoints = new ArrayList<GetHotPointResult>();
			if (finalResult == null) {
				return hotPoints;
			}
			// Unchecked cast: a list of a different shape only fails later, when its elements are
			// used.
			List<Map<String, String>> list=(List<Map<String, String>>) finalResult.get(HOTSPOT_LIST_KEY);
			if (list == null) {
				return hotPoints;
			}
			for (Map<String, String> map : list) {
				GetHotPointResult hotPoint=new GetHotPointResult();
				hotPoint.setCount(AppUtils2.toTrimmedString(map.get(COUNT_KEY)));
				hotPoint.setLatitude(AppUtils2.toTrimmedString(map.get(LATITUDE_KEY)));
				hotPoint.setLongitude(AppUtils2.toTrimmedString(map.get(LONGITUDE)));
				hotPoint.setLocation(AppUtils2.toTrimmedString(map.get(LOCATION_KEY)));
				hotPoint.setLocationName(AppUtils2.toTrimmedString((map.get(LOCATION_NAME_KEY))));
				hotPoint.setReason(AppUtils2.toTrimmedString(map.get(REASON_KEY)));
				
				hotPoints.add(hotPoint);
			}
		}
		return hotPoints;
	}
	
	/**
	 * location must be non-null because it is dereferenced immediately. The server is asked for at
	 * most 3 nearby points.
	 */
	@SuppressWarnings("unchecked")
	public static List<ViolationHotPoint> queryNearbyViolationPoints(LatLonPoint location) throws NormalException{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(LONGITUDE, location.getLongitude());
		params.put(LATITUDE, location.getLatitude());
		params.put(TOP, 3);
		BaseResponse responseResult = postCommand(params, "appgw.service.appService.getNearbyViolationPoints");
		
		if (!"1000".equals(responseResult.getCode())) {
			throw new NormalException(responseResult.getMsg(), responseResult.getCode());
		}
		
		Map<String, Object> data = responseResult.getData();
		List<ViolationHotPoint> hotspotList = new ArrayList<ViolationHotPoint>();
		if (data != null && data.size() > 0) {
			List<Map<String, String>> violationPointList = (List<Map<String, String>>) data.get("violationPointList");
			if (violationPointList != null && violationPointList.size() > 0) {
				for (Map<String, String> entry : violationPointList) {
					String id = StringUtils.toSafeString(entry.get("id"));
					// Unparseable or missing coordinates and counts fall back to 0.0 and 0 rather
					// than throwing.
					double latitude = NumberUtil.parseDouble(entry.get("latitude"), 0.0);
					double longitude = NumberUtil.parseDouble(entry.get("longitude"), 0.0);
					String location_str = StringUtils.toSafeString(entry.get("location"));
					int totalCount = NumberUtil.parseInt(entry.get("illegalCount"), 0);
					String commentURL = StringUtils.toSafeString(entry.get("commentURL"));

					LatLng myLoc = new LatLng(location.getLatitude(), location.getLongitude());
					LatLng toLoc = new LatLng(latitude, longitude);
					// Unlike queryViolationPoints, the float distance is kept unrounded.
					float distance = AMapUtils.calculateLineDistance(myLoc, toLoc);

					ViolationHotPoint violationPoint = new ViolationHotPoint();
					
					violationPoint.setId(id);
					violationPoint.setLatitude(latitude);
					violationPoint.setLongitude(longitude);
					violationPoint.setSnippet(location_str);
					violationPoint.setTotalCount(totalCount);
					violationPoint.setDistance(distance);
					violationPoint.setCommentURL(commentURL);

					hotspotList.add(violationPoint);
				}
			} else {
				// An empty or missing list is only logged. The method still returns an empty list
				// and does not throw.
				AppLogger.debug(TAG, "该区域未找到违章记录");
			}
		}
		
		//存储至ViolationHotPointManager
		ViolationHotPointManager.reset(hotspotList);
		return hotspotList;
	}
	
	/**
	 * 
	 * @param id 违章热点Id
	 * @param location  违章热点位置
	 * @param cityName 请求城市
	 * @param requestType 请求类型
	 * @throws NormalException
	 */
	public static ViolationHotPointComment queryLatestComment(String id, String location,String cityName,int requestType) throws NormalException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("location", location);
		params.put("cityName", cityName);
		params.put("requestType", requestType);
		BaseResponse responseResult = postCommand(params, "appgw.service.appService.getLatestComment");

		if (!"1000".equals(responseResult.getCode())) {
			throw new NormalException(responseResult.getMsg(), responseResult.getCode());
		}

		ViolationHotPointComment comment = null;
		Map<String, Object> data = responseResult.getData();
		if (data != null && data.size() > 0) {
			String latestCommentId = StringUtils.toSafeString(data.get("id"));
			String headImgUrl = StringUtils.toSafeString(data.get("headImgUrl"));
			String commentator = StringUtils.toSafeString(data.get("commentator"));
			String commentTime = StringUtils.toSafeString(data.get("commentTime"));
			String latestComment = StringUtils.toSafeString(data.get("comment"));
			String latestCommentCount = StringUtils.toSafeString(data.get("commentCount"));
			String commentReplyURL = StringUtils.toSafeString(data.get("commentReplyURL"));
			String commentReplyCount = StringUtils.toSafeString(data.get("commentReplyCount"));
			String commentURL = StringUtils.toSafeString(data.get("commentURL"));
			String	commentFloor = StringUtils.toSafeString(data.get("commentFloor"));
			
			comment = new ViolationHotPointComment();
			comment.setId(latestCommentId);
			comment.setHeadImgUrl(headImgUrl);
			comment.setCommentator(commentator);
			comment.setCommentTime(commentTime);
			comment.setComment(latestComment);
			comment.setCommentCount(latestCommentCount);
			// The hot-point id comes from the caller's argument, while the comment's own id comes
			// from the response.
			comment.setHpId(id);
			comment.setCommentReplyURL(commentReplyURL);
			comment.setCommentReplyCount(commentReplyCount);
			comment.setCommentURL(commentURL);
			comment.setCommentFloor(commentFloor);
		}

		return comment;
	}

}
