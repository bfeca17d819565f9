/*
 * Background thread that fetches a forecast for one city and posts it back to the caller.
 * WeatherUtils.fetchWeather creates and starts it; the result then returns through
 * WeatherUtils.notifyCallback on the activity's UI thread.
 */
package com.talvalio.widget.weather;

import android.app.Activity;

import com.talvalio.http.network.WeatherNetManager;
import com.talvalio.widget.weather.WeatherUtils.GetWeatherCallback;
import com.talvalio.widget.weather.WeatherUtils.GetWeatherCallback.Status;
import com.talvalio.widget.weather.forcastf.ForcastFResult;

final class WeatherFetchThread extends Thread {
    final String city;
    final Activity activity;
    final GetWeatherCallback callback;

    WeatherFetchThread(final String city, final Activity activity, final GetWeatherCallback callback) {
        this.city = city;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Blocking network call; it runs here so that it stays off the UI thread.
        ForcastFResult result = WeatherNetManager.getWeatherForecast(city);
        if (result != null) {
            // Stamps the requested name onto the result so the callback knows which city it
            // belongs to.
            result.setCity(city);
            // When the fetch returns null, nothing is posted and the callback is not invoked.
            WeatherUtils.notifyCallback(activity, Status.SUCCESSED, callback, result);
        }
    }
}
