/*
 * Static lookup from two-digit weather code strings to Chinese weather descriptions, filled once
 * when the class loads.
 */
package com.talvalio.widget.weather.forcastf;

import java.util.HashMap;
import java.util.Map;

public class WeatherTypeMap {

	/**
	 * Keys are zero-padded strings, so a lookup must use "07", not "7" or an int. Codes 32 through
	 * 52 are absent, and get returns null for them and any other unknown code.
	 */
	public static Map<String, String> weatherTypes = new HashMap<String, String>();

	static {
		weatherTypes.put("00", "晴");
		// The text for "01", passed to WeatherUtils.getWeatherIconRes, would hit its 云 check and
		// give ICON_RES_C.
		weatherTypes.put("01", "多云");
		weatherTypes.put("02", "阴");
		weatherTypes.put("03", "阵雨");
		weatherTypes.put("04", "雷阵雨");
		weatherTypes.put("05", "雷阵雨伴有冰雹");
		weatherTypes.put("06", "雨夹雪");
		weatherTypes.put("07", "小雨");
		weatherTypes.put("08", "中雨");
		weatherTypes.put("09", "大雨");
		weatherTypes.put("10", "暴雨");
		weatherTypes.put("11", "大暴雨");
		weatherTypes.put("12", "特大暴雨");
		weatherTypes.put("13", "阵雪");
		weatherTypes.put("14", "小雪");
		weatherTypes.put("15", "中雪");
		weatherTypes.put("16", "大雪");
		weatherTypes.put("17", "暴雪");
		weatherTypes.put("18", "雾");
		weatherTypes.put("19", "冻雨");
		weatherTypes.put("20", "沙尘暴");
		weatherTypes.put("21", "小到中雨");
		weatherTypes.put("22", "中到大雨");
		weatherTypes.put("23", "大到暴雨");
		weatherTypes.put("24", "暴雨到大暴雨");
		weatherTypes.put("25", "大暴雨到特大暴雨");
		weatherTypes.put("26", "小到中雪");
		weatherTypes.put("27", "中到大雪");
		weatherTypes.put("28", "大到暴雪");
		weatherTypes.put("29", "浮尘");
		weatherTypes.put("30", "扬沙");
		weatherTypes.put("31", "强沙尘暴");
		weatherTypes.put("53", "霾");
		weatherTypes.put("99", "无");
	}
}
