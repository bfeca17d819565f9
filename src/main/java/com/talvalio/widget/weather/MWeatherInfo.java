package com.talvalio.widget.weather;

import java.io.Serializable;

/**
 * 城市天气及指数信息
 */
public class MWeatherInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	/** 今日天气 */
	private String weather1;
	/** 今日气温 */
	private String temp1;
	/** 洗车指数 */
	private String index_xc;

	public String getCity() {
		return city;
	}

	public String getWeather1() {
		return weather1;
	}

	public String getTemp1() {
		return temp1;
	}

	public String getIndex_xc() {
		return index_xc;
	}
}
