/*
 * Streams live step counts for one scene as bridge events. The constructor starts a background
 * thread with its own Looper to receive sensor callbacks; start registers for the step counter,
 * and stop unregisters and quits that Looper. Each reading is reported relative to the first one
 * seen after start.
 */
package com.meituan.android.msi.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.MsiApp;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.util.ThreadUtils2;

public class StepSensorListener implements SensorEventListener {
    private MtSensorManager sensorManager;
    private ApiContext apiCallback;
    private Sensor stepSensor;
    private Handler handler;
    private Looper looper;

    /**
     * registered keeps start idempotent; stopRequested lets stop take effect even before the
     * background Looper exists.
     */
    private volatile boolean registered = false;
    /**
     * -1 means no base reading yet; start resets it.
     */
    private int baseStep = -1;
    private boolean stopRequested = false;
    private EventDispatcher2 dispatcher;

    public StepSensorListener(String bizId, ApiContext context) {
        sensorManager = Privacy.createSensorManager(MsiApp.getContext(), bizId);
        apiCallback = context;
        dispatcher = context.getMsiDispatcher();

        // 在后台线程中创建 Looper，用于接收传感器回调
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                synchronized (StepSensorListener.this) {
                    looper = Looper.myLooper();
                    handler = new Handler(looper);
                    // If stop ran before this thread got its Looper, quit at once so Looper.loop
                    // returns and the thread ends instead of idling.
                    if (stopRequested) {
                        looper.quitSafely();
                        looper = null;
                        handler = null;
                    }
                }
                Looper.loop();
            }
        });
    }

    public synchronized void start() {
        if (registered) {
            return;
        }
        if (sensorManager != null) {
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (stepSensor == null) {
                // A device without a step counter gets an error and stays unregistered, so a later
                // start repeats the lookup.
                apiCallback.onError("step counter sensor is null", ApiError.generalError(59996));
                return;
            }
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
            registered = true;
            baseStep = -1;
        } else {
            apiCallback.onError("sensorManager is null", ApiError.generalError(59996));
        }
    }

    public synchronized void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, stepSensor);
            registered = false;
        }

        // Set before the looper check so a thread whose Looper is not ready yet quits it as soon
        // as it is prepared.
        stopRequested = true;
        if (looper != null) {
            looper.quitSafely();
            looper = null;
            handler = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null) {
            return;
        }

        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {

            UserStepCountChangeInfo info = new UserStepCountChangeInfo();
            info.timestamp = System.currentTimeMillis();
            // TYPE_STEP_COUNTER reports steps since the last reboot, so the first reading becomes
            // the base; e.g. a first value of 1200 yields 0 and a later 1215 yields 15.
            int step = (int) event.values[0];
            if (baseStep < 0) {
                // 这里用开始的数为起始数
                baseStep = step;
            }
            info.step = step - baseStep;

            dispatcher.dispatchEvent("userStepCountChangeEvent", info);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
