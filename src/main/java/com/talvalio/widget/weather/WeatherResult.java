/*
 * Serializable value object for what the widget shows: an icon resource id, a display line, the
 * raw weather description, a car-wash index line and a city. WeatherService.getWeatherResult
 * builds it from an MWeatherInfo record.
 */
package com.talvalio.widget.weather;

import java.io.Serializable;

public class WeatherResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private int weatherImageResId;
	private String weatherText;
	private String weatherType;
	private String wash;
	private String city;

	public WeatherResult() {
		super();
	}

	/**
	 * Leaves city unset; callers that need it must call setCity afterwards.
	 */
	public WeatherResult(int weatherImageResId, String weatherText,
			String weatherType, String wash) {
		super();
		// In WeatherService.getWeatherResult, this id comes from WeatherUtils.getWeatherIconRes
		// applied to the same description stored as weatherType.
		this.weatherImageResId = weatherImageResId;
		this.weatherText = weatherText;
		this.weatherType = weatherType;
		this.wash = wash;
	}

	public int getWeatherImageResId() {
		return weatherImageResId;
	}

	public void setWeatherImageResId(int weatherImageResId) {
		this.weatherImageResId = weatherImageResId;
	}

	public String getWeatherText() {
		return weatherText;
	}

	public void setWeatherText(String weatherText) {
		this.weatherText = weatherText;
	}

	public String getWeatherType() {
		return weatherType;
	}

	public void setWeatherType(String weatherType) {
		this.weatherType = weatherType;
	}

	public String getWash() {
		return wash;
	}

	public void setWash(String wash) {
		this.wash = wash;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		// Lists all five fields, including city, so it suits debug logging.
		return "WeatherResult [weatherImageResId=" + weatherImageResId
				+ ", weatherText=" + weatherText + ", weatherType="
				+ weatherType + ", wash=" + wash + ", city=" + city + "]";
	}

}
