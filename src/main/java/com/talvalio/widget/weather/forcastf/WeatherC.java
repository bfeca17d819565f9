package com.talvalio.widget.weather.forcastf;

import java.io.Serializable;

/**
 * 天气实况信息
 * 
 */
public class WeatherC implements Serializable {

	private static final long serialVersionUID = 1L;
}
