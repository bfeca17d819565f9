package com.talvalio.widget.weather.forcastf;

import java.io.Serializable;

/**
 * 某地的天气预报
 * 
 */
public class WeatherF1 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fa; // 白天天气编号（WeatherTypeMap）
	private String fc; // 白天气温
	private String fd; // 夜间气温

	public String getFa() {
		return fa;
	}

	public String getFc() {
		return fc;
	}

	public String getFd() {
		return fd;
	}
}
