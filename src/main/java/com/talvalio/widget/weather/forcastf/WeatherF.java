/*
 * Serializable future-forecast block: a publish-time string plus a list of per-place forecast
 * entries.
 */
package com.talvalio.widget.weather.forcastf;

import java.io.Serializable;
import java.util.List;

/**
 * 未来天气预报信息
 * 
 */
public class WeatherF implements Serializable {

	private static final long serialVersionUID = 1L;

	private String f0; // 预报发布时间
	/**
	 * May be null if absent from the parsed data, so callers should check before iterating.
	 */
	private List<WeatherF1> f1; // 各地预报

	public String getF0() {
		return f0;
	}

	public void setF0(String f0) {
		this.f0 = f0;
	}

	public List<WeatherF1> getF1() {
		return f1;
	}

	public void setF1(List<WeatherF1> f1) {
		this.f1 = f1;
	}

	@Override
	public String toString() {
		return "WeatherF [f0=" + f0 + ", f1=" + f1 + "]";
	}

}
