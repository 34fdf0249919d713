// Stand-in for the mbar light sensor helper (no build of the scanner is served): it registers for the
// device's light sensor and reports whether the light is at or above the given lux threshold.
package com.meituan.android.edfu.mbar.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class LightSensor implements SensorEventListener {

    public interface LightSensorListener {
        void onLightChanged(boolean hasEnoughLight);
    }

    private final SensorManager sensorManager;
    private final float threshold;
    private LightSensorListener listener;

    public LightSensor(Context context, float threshold) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.threshold = threshold;
    }

    public void setListener(LightSensorListener listener) {
        this.listener = listener;
    }

    public void start() {
        Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) : null;
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null && event.values != null && event.values.length > 0) {
            listener.onLightChanged(event.values[0] >= threshold);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
