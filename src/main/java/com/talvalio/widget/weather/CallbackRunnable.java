/*
 * Wraps one weather callback invocation with its status and forecast so it can be posted as a
 * Runnable, which lets WeatherUtils.notifyCallback hand delivery to the activity's UI thread.
 */
package com.talvalio.widget.weather;

import com.talvalio.widget.weather.WeatherUtils.GetWeatherCallback;
import com.talvalio.widget.weather.forcastf.ForcastFResult;

final class CallbackRunnable implements Runnable {
    final GetWeatherCallback callback;
    final GetWeatherCallback.Status status;
    final ForcastFResult result;

    CallbackRunnable(final GetWeatherCallback callback, final GetWeatherCallback.Status status, final ForcastFResult result) {
        this.callback = callback;
        this.status = status;
        this.result = result;
    }

    @Override
    public void run() {
        // Runs on whatever thread executes the Runnable; with notifyCallback, that is the UI
        // thread.
        callback.onWeatherResult(status, result);
    }
}
