/*
 * Turns accelerometer readings into shake callbacks for a weakly held target. start looks up the
 * default accelerometer and registers this detector, or tells the listener at once that no sensor
 * is supported. onSensorChanged then compares each accepted reading with the previous one and
 * notifies the listener when the scaled rate of change reaches the threshold. start must run
 * before stop, which uses the manager that start obtained.
 */
package com.talvalio.ui.events;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.talvalio.MainApplication;

import java.lang.ref.WeakReference;

public class ShakeDetector<T> implements SensorEventListener {
	
	public interface OnShakeListener<T> {
		void onShake(T target, boolean sensorSupported);
	}
	
	private static final int SHAKE_THRESHOLD = 3000;
	private static final int MIN_INTERVAL_MS = 70;

	private SensorManager sensorManager;
	private Sensor sensor;
	private WeakReference<T> target = null;
	private OnShakeListener<T> listener;
	private long lastTime;
	private float lastX;
	private float lastY;
	private float lastZ;

	public ShakeDetector(T target, OnShakeListener<T> listener) {
		this.target = new WeakReference<T>(target);
		this.listener = listener;
	}

	public void start() {
		if (target.get() != null) {
			sensorManager = (SensorManager)MainApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
			if(sensorManager != null) sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if(sensorManager == null || sensor == null){
				// No accelerometer available: report it to the listener
				listener.onShake(target.get(), false);
			}else{
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setListener(OnShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// ignore
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long timeInterval = currentTime - lastTime;
		// Readings closer than 70 ms to the last accepted one are dropped without updating
		// lastTime, so the interval always spans two accepted readings.
		if (timeInterval < MIN_INTERVAL_MS) {
			return;
		}
		lastTime = currentTime;
		float currentX = event.values[SensorManager.DATA_X];
		float currentY = event.values[SensorManager.DATA_Y];
		float currentZ = event.values[SensorManager.DATA_Z];
		float deltaX = currentX - lastX;
		float deltaY = currentY - lastY;
		float deltaZ = currentZ - lastZ;

		lastX = currentX;
		lastY = currentY;
		lastZ = currentZ;
		// Length of the change vector per millisecond, scaled by 10000: a combined change of 21
		// over 70 ms gives 21 / 70 * 10000 = 3000, just reaching the threshold. The first reading
		// is compared against zeros.
		double velocity = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		// The target is only weakly held, so it may have been collected by now.
		if (velocity >= SHAKE_THRESHOLD && target.get() != null) {
			listener.onShake(target.get(), true);
		}
	}

}
