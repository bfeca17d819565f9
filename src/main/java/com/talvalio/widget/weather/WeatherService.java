/*
 * Looks up a city's weather code in a table loaded from a bundled resource, then downloads and
 * parses that city's forecast into MWeatherInfoResult. The two public helpers shape the parsed
 * record into either a text summary or a WeatherResult. Network calls block, so callers should run
 * them off the UI thread.
 */
package com.talvalio.widget.weather;

import com.drarinor.applib.util.AppLogger;
import com.google.gson.Gson;
import com.talvalio.http.HttpClientManager;
import com.talvalio.util.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WeatherService {
	public static final String FORECAST_URL = "http://data.weather.com.cn/forecast/";

	/**
	 * Maps city name to code; it is filled once by the static block and read by every lookup.
	 */
	public static Map<String, WeatherCityCode> cityCodes = null;
	static {
		cityCodes = new HashMap<String, WeatherCityCode>();
		InputStream is = null;
		BufferedReader reader = null;
		try {
			is = WeatherService.class
					.getResourceAsStream("/res/raw/weather_city_code.txt");
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = reader.readLine();
			while (line != null) {
				// Each line is expected as code=name; a line that splits into anything other than
				// two parts is skipped, and a repeated name keeps its last code.
				String[] splits = line.split("=");
				if (splits.length == 2) {
					WeatherCityCode cityCode = new WeatherCityCode();
					cityCode.setCityCode(splits[0]);
					cityCode.setCityName(splits[1]);
					cityCodes.put(cityCode.getCityName(), cityCode);
				}
				line = reader.readLine();
			}
		} catch (Exception e) {
			AppLogger.logThrowable("", e);
		} finally {
			StreamUtils.closeQuietly(is);
			StreamUtils.closeQuietly(reader);
		}
	}

	public static String getWeatherSummary(String clientCityName) {
		String result = null;
		MWeatherInfoResult weatherResult = fetchWeatherInfo(clientCityName);
		if (weatherResult != null) {
			MWeatherInfo info = weatherResult.getWeatherinfo();
			AppLogger.debug(info.getCity() + ":" + info.getWeather1() + ", "
					+ info.getTemp1());
			// The summary is just the city and first temperature joined by a space.
			result = info.getCity() + " " + info.getTemp1();
		} else {
			// Returned both for an unknown city and for a failed fetch or parse, so callers cannot
			// tell those cases apart.
			result = "获取气温失败";
		}
		return result;
	}

	public static WeatherResult getWeatherResult(String clientCityName) {
		WeatherResult result = null;
		MWeatherInfoResult weatherResult = fetchWeatherInfo(clientCityName);
		if (weatherResult != null) {
			MWeatherInfo info = weatherResult.getWeatherinfo();
			int weatherImageResId = WeatherUtils.getWeatherIconRes(info
					.getWeather1());
			String weatherText = info.getCity() + " " + info.getTemp1();
			result = new WeatherResult(weatherImageResId, weatherText,
					info.getWeather1(), info.getIndex_xc() + "洗车");
		}
		// Null when the fetch fails, unlike getWeatherSummary, which returns text.
		return result;
	}

	/**
	 * 通过 IP 定位接口的返回内容匹配已知城市名
	 */
	private static String detectCityByIp() {
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet(
					"http://int.dpool.sina.com.cn/iplookup/iplookup.php");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				String charset = EntityUtils.getContentCharSet(httpEntity);
				result = new String(
						EntityUtils.toByteArray(httpEntity), charset);
			}
		} catch (Exception e) {
			AppLogger.warn("", e);
		} finally {
			// Runs in finally so the connection manager is released even when the request throws.
			httpClient.getConnectionManager().shutdown();
		}
		AppLogger.debug("result = " + result);
		if (result != null) {
			Set<String> cityNames = cityCodes.keySet();
			// Returns the first known city name found as a substring of the response; HashMap
			// order is unspecified, so when several names match, which one is chosen is not fixed.
			for (String cityName : cityNames) {
				if (result.indexOf(cityName) != -1) {
					return cityName;
				}
			}
		}
		return null;
	}

	public static MWeatherInfoResult fetchWeatherInfo(String clientCityName) {
		MWeatherInfoResult result = null;
		// Null input returns null without touching the map.
		if (clientCityName == null) {
			return result;
		}
		WeatherCityCode weatherCityCode = cityCodes.get(clientCityName);
		if (weatherCityCode != null) {
			// Forecast address is the base URL, then the city code, then ".html".
			String url = WeatherService.FORECAST_URL
					+ weatherCityCode.getCityCode() + ".html";
			HttpClientManager httpClientManager = new HttpClientManager();
			byte[] contentBytes = httpClientManager.fetchDecrypted(url);
			if (contentBytes != null) {
				try {
					String content = new String(contentBytes, "UTF-8");
					Gson gson = new Gson();
					// Any decoding or JSON error is logged, leaving result null.
					result = gson.fromJson(content, MWeatherInfoResult.class);
				} catch (Exception e) {
					AppLogger.logThrowable("", e);
				}
			}
		} else {
			AppLogger.debug("MWeatherManager.getWeather() city="
					+ clientCityName + ", cityCode=" + weatherCityCode);
		}
		return result;
	}
}
