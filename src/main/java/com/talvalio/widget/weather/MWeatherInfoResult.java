/*
 * Serializable holder for one detailed weather record, which WeatherService fills by parsing the
 * forecast JSON with Gson.
 */
package com.talvalio.widget.weather;

import java.io.Serializable;

/**
 * 综合数据结果类
 */
public class MWeatherInfoResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 详细指数信息 */
	private MWeatherInfo weatherinfo;

	public MWeatherInfo getWeatherinfo() {
		return weatherinfo;
	}

	public void setWeatherinfo(MWeatherInfo weatherinfo) {
		this.weatherinfo = weatherinfo;
	}
}
