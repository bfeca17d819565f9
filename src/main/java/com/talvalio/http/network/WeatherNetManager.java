/*
 * Fetches a weather forecast for a city by name. The name is mapped to a city code through
 * WeatherService.cityCodes and sent with the current time in a gateway command. The reply's data
 * is converted into a ForcastFResult, and both unknown cities and error codes give null.
 */
package com.talvalio.http.network;

import com.talvalio.util.protocol.HttpClientUtil;
import com.talvalio.widget.weather.WeatherCityCode;
import com.talvalio.widget.weather.WeatherService;
import com.talvalio.widget.weather.forcastf.ForcastFResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WeatherNetManager extends BaseApi {
	public static final String CITY_CODE = "cityCode";
	public static final String DATE = "date";

	/**
	 * 通过城市名获取天气预报信息
	 */
	public static ForcastFResult getWeatherForecast(String cityName) {
		WeatherCityCode weatherCityCode = WeatherService.cityCodes
				.get(cityName);
		// An unknown city name returns null without sending any request.
		if (weatherCityCode != null) {
			Date date = new Date();
			// The time is formatted as twelve digits: four for the year, then two each for month,
			// day, 24-hour hour and minute.
			String dateStr = new SimpleDateFormat("yyyyMMddHHmm").format(date);
			String cityCode = weatherCityCode.getCityCode();

			HashMap<String, Object> header = new HashMap<String, Object>();
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put(CITY_CODE, cityCode);
			paramsMap.put(DATE, dateStr);

			Map<String, Object> reqMap = buildCommonParams(header);
			reqMap.put("command",
					"appgw.service.weather.getCityWeather");
			reqMap.put("params", paramsMap);

			String json = HttpClientUtil.sendCommand(getServerUrl(), GSON
					.toJson(reqMap));
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The reply is first parsed into a plain map only to check its code. The data part is
			// then turned back into JSON and parsed again as ForcastFResult, because the first
			// parse yields nested maps instead of the typed result.
			Map<String, Object> result = (Map<String, Object>) GSON
					.fromJson(json, map.getClass());
			if ("1000".equals(result.get("code"))) {
				@SuppressWarnings("unchecked")
				Map<String, Object> dataMap = (Map<String, Object>) result
						.get("data");
				ForcastFResult forcastFResult = GSON.fromJson(
						GSON.toJson(dataMap),
						ForcastFResult.class);
				return forcastFResult;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
