/*
 * Serializable top-level forecast result holding current-conditions data, future-forecast data and
 * the city name.
 */
package com.talvalio.widget.weather.forcastf;

import java.io.Serializable;

/**
 * 综合数据结果类
 * 
 */
public class ForcastFResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 详细实况信息 */
	private WeatherC c;
	private WeatherF f;
	/**
	 * Filled by WeatherFetchThread with the requested city name after the fetch.
	 */
	private String city;

	public WeatherC getC() {
		return c;
	}

	public void setC(WeatherC c) {
		this.c = c;
	}

	public WeatherF getF() {
		return f;
	}

	public void setF(WeatherF f) {
		this.f = f;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		// Omits city, so the logged output does not show which city it is.
		return "ForcastFResult [c=" + c + ", f=" + f + "]";
	}

}
