package com.meituan.android.privacy.interfaces;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public class MtSensorManager {

    private final String token;
    private final SensorManager manager;

    public MtSensorManager(Context context, String token) {
        this.token = token;
        this.manager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public Sensor getDefaultSensor(int type) {
        return manager == null ? null : manager.getDefaultSensor(type);
    }

    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, Handler handler) {
        return manager != null && sensor != null && manager.registerListener(listener, sensor, samplingPeriodUs, handler);
    }

    public void unregisterListener(SensorEventListener listener, Sensor sensor) {
        if (manager != null) {
            manager.unregisterListener(listener, sensor);
        }
    }
}
