package com.talvalio.widget.weather.forcastf;

import java.io.Serializable;

/**
 * 某地的天气预报
 * 
 */
public class WeatherF1 implements Serializable {

	private static final long serialVersionUID = 1L;
}
