/*
 * Decides when to ask the activity for a frame in AR scan mode, using the accelerometer and two
 * delayed Runnables posted on this Handler. startArPreview schedules a capture request 2 s later
 * and a reminder toast 5 s later. While capturing, any accelerometer jump above the threshold
 * pushes the capture request back another 2 s. A capture request sends code 7 to the activity's
 * handler, and frames that come back here as code 7 are forwarded to it as code 8. stopArPreview
 * and message 4 cancel both Runnables; message 4 also unregisters the sensor.
 */
package com.google.zxing.client.android.ar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.zxing.client.android.ArSupportCaptureActivity;
import com.google.zxing.client.android.R;

/**
 * 智能识别触发逻辑
 *
 * 如果长时间没有识别到码，定时提示；如果用户移动手机了，延时后触发抓帧识别。
 */
public class ArCaptureHandler extends Handler implements SensorEventListener {

    /**
     * Change in a single axis reading, in accelerometer units, that counts as movement. One axis
     * over the limit is enough.
     */
    private static final float MOVE_THRESHOLD = 0.6F;

    private static final long TWO_SECOND = 2 * 1000L;
    private static final long FIVE_SECOND = 5 * 1000L;

    private ArSupportCaptureActivity activity;
    private SensorManager sensorManager;

    /**
     * Gates sensor handling and both Runnables. startArPreview sets it and stopArPreview clears
     * it; message 4 leaves it unchanged.
     */
    private boolean startCapture;

    // 三个方向
    private float lastX;
    /**
     * These are updated only while capturing and start at 0. The first event after start therefore
     * usually counts as movement, because an axis reading gravity of about 9.8 differs from 0 by
     * far more than 0.6.
     */
    private float lastY;
    private float lastZ;

    public ArCaptureHandler(ArSupportCaptureActivity activity) {
        this.activity = activity;
        Context context = activity.getApplicationContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The listener is active from construction, but movement is ignored until startArPreview.
        registerSensor();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // 停止 AR 抓帧
            case 4:
                unRegisterSensor();
                removeCallbacks(previewFrameRunnable);
                removeCallbacks(timeoutRemindRunnable);
                break;
            // 收到一帧，转交给 activity 的 handler 解码
            case 7:
                byte[] frameBytes = (byte[]) message.obj;
                Handler handler = activity.getHandler();
                if (frameBytes != null && handler != null) {
                    // arg1 and arg2 are passed through unchanged, with the frame bytes as obj.
                    Message msg = Message.obtain(handler, 8, message.arg1, message.arg2, frameBytes);
                    msg.sendToTarget();
                }
                break;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!startCapture) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 这一帧是移动摄像头的一帧
        if (Math.abs(x - lastX) > MOVE_THRESHOLD || Math.abs(y - lastY) > MOVE_THRESHOLD || Math.abs(z - lastZ) > MOVE_THRESHOLD) {
            // For example, x going from 9.0 to 8.3 (a change of 0.7) restarts the 2 s delay.
            // Steady motion keeps postponing the capture until readings settle.
            removeCallbacks(previewFrameRunnable);
            postDelayed(previewFrameRunnable, TWO_SECOND);
        }
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

    /**
     * Does nothing on devices without an accelerometer.
     */
    public void registerSensor() {
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometerSensor != null) {
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void startArPreview() {
        startCapture = true;
        // 延时触发抓帧识别
        removeCallbacks(previewFrameRunnable);
        postDelayed(previewFrameRunnable, TWO_SECOND);
        // 开始超时提示 timer
        removeCallbacks(timeoutRemindRunnable);
        postDelayed(timeoutRemindRunnable, FIVE_SECOND);
    }

    public void stopArPreview() {
        startCapture = false;
        removeCallbacks(previewFrameRunnable);
        removeCallbacks(timeoutRemindRunnable);
    }

    public void unRegisterSensor() {
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometerSensor != null) {
            // unregisterListener(this) detaches this listener from every sensor it was registered
            // on.
            sensorManager.unregisterListener(this);
        }
    }

    private Runnable timeoutRemindRunnable = new Runnable() {
        @Override
        public void run() {
            // 超时未识别到码时每 5 秒提示一次
            if (startCapture && activity != null && !activity.isFinishing()) {
                Toast.makeText(activity, activity.getString(R.string.zxing_ar_timeout_remind), Toast.LENGTH_SHORT).show();
                // Reschedules itself, so the toast repeats every 5 s until a capture request or a
                // stop cancels it.
                removeCallbacks(this);
                postDelayed(this, FIVE_SECOND);
            }
        }
    };

    private Runnable previewFrameRunnable = new Runnable() {
        @Override
        public void run() {
            // 触发抓帧识别
            if (startCapture && activity != null && !activity.isFinishing() && activity.getHandler() != null) {
                activity.getHandler().sendEmptyMessage(7);
                // After the first capture request the reminder stops, and it resumes only on the
                // next startArPreview.
                removeCallbacks(timeoutRemindRunnable);
            }
        }
    };
}
