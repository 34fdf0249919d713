/*
 * Turns sensor samples into shake callbacks: start registers one inner listener with the
 * SensorManager for the default sensor of type 1, and stop unregisters it. Each sample is checked
 * axis by axis for a strong reading whose sign differs from the previous sample, and each such
 * peak is counted in detectShake. Once the configured number of peaks arrives with gaps of no more
 * than 60 windows, the detector optionally vibrates and calls the OnShakeListener, at most once
 * per vibrate interval. The setters return the detector so they can be chained before start. The
 * latest readings live on the outer object, while the counters and timestamps live on the
 * listener.
 */
package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShakeDetector {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Minimum absolute axis reading that counts as a peak; the constructor sets it to 8.
	 */
	private int peakThreshold;
	private int sampleIntervalUs;
	/**
	 * Base window of 50 ms; detectShake multiplies it by 60 to get the largest gap allowed between
	 * counted peaks.
	 */
	private long windowNanos;
	/**
	 * 触发摇动的次数，默认为1
	 */
	private int count;
	/**
	 * 震动间隔（单位纳秒）
	 */
	private long vibrateIntervalNanos;
	private OnShakeListener callback;
	private Context context;
	/**
	 * A single listener instance is reused by start and stop, so its counters and timestamps carry
	 * over across restarts.
	 */
	private ShakeListener shakeListener;
	private Vibrator vibrator;
	/**
	 * Holds the latest reading per axis, copied from each event. lastX to lastZ hold the previous
	 * reading and start at 0, so the first strong reading on an axis always passes the sign-change
	 * test, because the product with 0 is 0.
	 */
	private float x;
	private float y;
	private float z;
	private float lastX;
	private float lastY;
	private float lastZ;

	public ShakeDetector(Context context) {
		// When PatchProxy.isSupport reports a redirect for this method, the call is handed to
		// PatchProxy.accessDispatch and the rest of the body is skipped; the same guard opens most
		// methods here.
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "74143cd243f229979eeb6bbabc39572c", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "74143cd243f229979eeb6bbabc39572c");
			return;
		}
		this.sampleIntervalUs = 1000000;
		this.peakThreshold = 8;
		this.windowNanos = 50000000L;
		this.count = 1;
		this.vibrateIntervalNanos = 1000000000L;
		this.context = context;
		this.shakeListener = new ShakeListener();
	}

	public ShakeDetector setCallback(OnShakeListener onShakeListener) {
		this.callback = onShakeListener;
		return this;
	}

	/**
	 * Enabling looks up the vibrator service now and disabling drops it; a null vibrator is how
	 * detectShake knows to skip vibrating while still calling the callback.
	 */
	public ShakeDetector setVibrateEnabled(boolean enabled) {
		if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3a825cecdbe66855b4696951777909b5", 4611686018427387904L)) {
			return (ShakeDetector) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3a825cecdbe66855b4696951777909b5");
		}
		if (enabled) {
			this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
		} else {
			this.vibrator = null;
		}
		return this;
	}

	public ShakeDetector setCount(int count) {
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(count)}, this, changeQuickRedirect, false, "c3e56e10ddb16c4709f9db7ae5c37ae7", 4611686018427387904L)) {
			return (ShakeDetector) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(count)}, this, changeQuickRedirect, false, "c3e56e10ddb16c4709f9db7ae5c37ae7");
		}
		// A count of 1 is accepted, so every peak completes a shake; zero or negative values are
		// rejected.
		if (count < 1) {
			throw new IllegalArgumentException("count must be grater then 1");
		}
		this.count = count;
		return this;
	}

	public ShakeDetector setVibrateIntervalMs(long intervalMs) {
		if (PatchProxy.isSupport(new Object[]{Long.valueOf(intervalMs)}, this, changeQuickRedirect, false, "58dae64f6a1c8b82f0b8b5729f00065b", 4611686018427387904L)) {
			return (ShakeDetector) PatchProxy.accessDispatch(new Object[]{Long.valueOf(intervalMs)}, this, changeQuickRedirect, false, "58dae64f6a1c8b82f0b8b5729f00065b");
		}
		// Example: 1000 ms becomes 1,000,000,000 ns, the same as the default.
		this.vibrateIntervalNanos = intervalMs * 1000000;
		return this;
	}

	public void start() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7db9e0f8e8d0561650985422bc88da2e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7db9e0f8e8d0561650985422bc88da2e");
			return;
		}
		SensorManager sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		// Nothing is registered when the service or the default sensor is missing, so start does
		// nothing on such devices.
		if (sensorManager != null) {
			Sensor defaultSensor = sensorManager.getDefaultSensor(1);
			if (defaultSensor != null) {
				sensorManager.registerListener(this.shakeListener, defaultSensor, 2);
			}
		}
	}

	public void stop() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ca03d3128598acfafa21cbca0fe6a6a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ca03d3128598acfafa21cbca0fe6a6a");
			return;
		}
		SensorManager sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		// The sensor check mirrors start; unregisterListener with only the listener removes it
		// from every sensor it was registered with.
		if (sensorManager != null && sensorManager.getDefaultSensor(1) != null) {
			sensorManager.unregisterListener(this.shakeListener);
		}
	}

	public class ShakeListener implements SensorEventListener {
		public ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Timestamp in nanoseconds of the last counted peak, taken from the event clock.
		 * lastVibrateTime is when a shake was last reported, and both start at 0.
		 */
		private long lastEventTime;
		private long lastVibrateTime;
		private int shakeCount;

		@Override
		// android.hardware.SensorEventListener
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		private ShakeListener() {
			if (PatchProxy.isSupport(new Object[]{ShakeDetector.this}, this, changeQuickRedirect, false, "6297c17bccef495aa5d6dbdec974cfe1", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[]{ShakeDetector.this}, this, changeQuickRedirect, false, "6297c17bccef495aa5d6dbdec974cfe1");
			}
		}

		@Override
		// android.hardware.SensorEventListener
		public void onSensorChanged(SensorEvent sensorEvent) {
			if (PatchProxy.isSupport(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "22e228372c2372b52c601f3901b021ca", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "22e228372c2372b52c601f3901b021ca");
				return;
			}
			ShakeDetector.this.x = sensorEvent.values[0];
			ShakeDetector.this.y = sensorEvent.values[1];
			ShakeDetector.this.z = sensorEvent.values[2];
			// Only the first qualifying axis, checked in the order x, y, z, calls detectShake, so
			// one event adds at most one peak. Example: lastX = -3 and x = 9 gives |9| > 8 and 9 *
			// -3 = -27 <= 0, which is a peak.
			if (Math.abs(ShakeDetector.this.x) > ShakeDetector.this.peakThreshold && ShakeDetector.this.x * ShakeDetector.this.lastX <= 0.0f) {
				detectShake(sensorEvent.timestamp);
			} else if (Math.abs(ShakeDetector.this.y) > ShakeDetector.this.peakThreshold && ShakeDetector.this.y * ShakeDetector.this.lastY <= 0.0f) {
				detectShake(sensorEvent.timestamp);
			} else if (Math.abs(ShakeDetector.this.z) > ShakeDetector.this.peakThreshold && ShakeDetector.this.z * ShakeDetector.this.lastZ <= 0.0f) {
				detectShake(sensorEvent.timestamp);
			}
			// The previous readings are updated after the checks on every event, whether or not a
			// peak was found.
			ShakeDetector.this.lastX = ShakeDetector.this.x;
			ShakeDetector.this.lastY = ShakeDetector.this.y;
			ShakeDetector.this.lastZ = ShakeDetector.this.z;
		}

		private void detectShake(long timestamp) {
			if (PatchProxy.isSupport(new Object[]{Long.valueOf(timestamp)}, this, changeQuickRedirect, false, "5eb2949790a7f9ea51a1b2f64e458912", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[]{Long.valueOf(timestamp)}, this, changeQuickRedirect, false, "5eb2949790a7f9ea51a1b2f64e458912");
				return;
			}
			// restart counting when the previous peak is more than 3 seconds old
			if (timestamp - this.lastEventTime > ShakeDetector.this.windowNanos * 60) {
				this.shakeCount = 1;
			} else {
				this.shakeCount++;
			}
			this.lastEventTime = timestamp;
			// Example with count 2: a first peak at 10.0 s, more than 3 s after any earlier one,
			// sets shakeCount to 1. A second peak at 11.0 s makes it 2, which reaches the count
			// and resets it to 0.
			if (this.shakeCount >= ShakeDetector.this.count) {
				this.shakeCount = 0;
				// The counter has already been reset, so a shake completed inside the vibrate
				// interval is dropped entirely, with neither vibration nor callback.
				if (timestamp - this.lastVibrateTime < ShakeDetector.this.vibrateIntervalNanos) {
					return;
				}
				this.lastVibrateTime = timestamp;
				if (ShakeDetector.this.vibrator != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						// The pattern waits 300 ms, vibrates 500 ms, then pauses 300 ms, and -1
						// stops it from repeating. Android O and later take it as a
						// VibrationEffect; older releases use the long[] overload.
						ShakeDetector.this.vibrator.vibrate(VibrationEffect.createWaveform(new long[]{300, 500, 300}, -1));
					} else {
						ShakeDetector.this.vibrator.vibrate(new long[]{300, 500, 300}, -1);
					}
				}
				// The callback runs even when vibration is disabled. setCallback must have
				// supplied a listener before a shake completes, because the call has no null
				// check.
				ShakeDetector.this.callback.onShake();
			}
		}
	}

	public interface OnShakeListener {
		void onShake();
	}
}
