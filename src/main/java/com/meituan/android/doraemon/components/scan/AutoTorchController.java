/*
 * Turns the camera torch on in darkness and off in bright light, using the device's ambient light
 * sensor. start stores the CameraManager and registers this object as the light sensor's listener,
 * but only when Preferences.frontLightMode is AUTO and a light sensor exists. onSensorChanged then
 * compares each lux reading with two thresholds. stop unregisters the listener and clears the
 * stored manager and sensor.
 */
package com.meituan.android.doraemon.components.scan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.zxing.client.android.Preferences;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.camera.FrontLightMode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Detects ambient light and switches on the front light when very dark, and off
 * again when sufficiently light.
 */
public final class AutoTorchController implements SensorEventListener {
    /**
     * Used only to look up the SensorManager in start and stop.
     */
    private Context context;
    private CameraManager cameraManager;
    /**
     * Non-null only after a successful registration; stop uses it to decide whether there is
     * anything to unregister.
     */
    private Sensor lightSensor;
    public static ChangeQuickRedirect changeQuickRedirect;

    public AutoTorchController(Context context) {
        // When PatchProxy.isSupport is true, the call goes to accessDispatch and the assignment
        // below is skipped.
        if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect, false, "1811a6017eedd6b8550d0b8f9907f632", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, false, "1811a6017eedd6b8550d0b8f9907f632");
        } else {
            this.context = context;
        }
    }

    public void start(CameraManager cameraManager) {
        if (PatchProxy.isSupport(new Object[] {cameraManager}, this, changeQuickRedirect, false, "1ef0e1ace43b7f9a2be8eda1f522b75b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {cameraManager}, this, changeQuickRedirect, false, "1ef0e1ace43b7f9a2be8eda1f522b75b");
            return;
        }
        this.cameraManager = cameraManager;
        // In any other front-light mode no listener is registered, so on a fresh controller
        // lightSensor stays null and stop does nothing.
        if (Preferences.frontLightMode == FrontLightMode.AUTO) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            // Devices without a light sensor return null here, and the torch is then never
            // switched automatically.
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c0e86cc49e59a4c6e2fc864a9852827", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c0e86cc49e59a4c6e2fc864a9852827");
            return;
        }
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            // With cameraManager cleared, any event delivered after unregistering is ignored by
            // the null check in onSensorChanged.
            cameraManager = null;
            lightSensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (PatchProxy.isSupport(new Object[] {sensorEvent}, this, changeQuickRedirect, false, "7a6db506678a55e98cfa7318b8e66f01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {sensorEvent}, this, changeQuickRedirect, false, "7a6db506678a55e98cfa7318b8e66f01");
            return;
        }
        // For a TYPE_LIGHT sensor, values[0] is the illuminance in lux.
        float ambientLightLux = sensorEvent.values[0];
        if (cameraManager != null) {
            // Two thresholds give hysteresis: 45 lux or less turns the torch on, 450 or more turns
            // it off, and a reading in between, such as 200, leaves it as it is, so small changes
            // near one threshold don't toggle it.
            if (ambientLightLux <= 45.0f) {
                // Switch on torch
                cameraManager.setTorch(true);
            } else if (ambientLightLux >= 450.0f) {
                // Switch off torch
                cameraManager.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

}
