/*
 * Turns accelerometer and magnetometer readings into a compass bearing in degrees. A lazily
 * created singleton owns a listener that, once registered with OrientalSensorManager, copies the
 * latest values of each sensor into shared fields. getCurrentBearing combines them into a rotation
 * matrix, reads the azimuth and maps it into 0 to 360.
 */
package com.sankuai.meituan.location.core.provider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.sensor.OrientalSensorManager;

public class BearingProvider {

    private static final String TAG = "GearsHeadingForceAppender ";
    private boolean isStarted = false;
    /**
     * Sixteen entries hold a 4x4 matrix, a size getRotationMatrix accepts besides 3x3.
     */
    private float[] rotationMatrix = new float[16];
    /**
     * Null until the first event of that sensor type arrives; calculateMatrix gives up while
     * either is null.
     */
    private float[] accelVals;
    private float[] magVals;
    private float[] orientationVals = new float[3];
    private static BearingProvider INSTANCE;
    private OrientalSensorManager.MtSensorEventListener mMtSensorEventListener = new OrientalSensorManager.MtSensorEventListener() {
        @Override
        public void onSensorChanged(final SensorEvent event) {
            if (event == null) {
                return;
            }
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Cloned because the framework may reuse the event's values array for later
                // events.
                accelVals = event.values.clone();
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magVals = event.values.clone();
            }
        }

        @Override
        public int getState() {
            return 17;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }


    };


    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized BearingProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BearingProvider();
        }
        return INSTANCE;
    }

    private void onStop() {

        try {
            OrientalSensorManager.getInstance().unregisterSensorEventListener(mMtSensorEventListener);
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    private void onStart() {

        try {
            OrientalSensorManager.getInstance().registerSensorEventListener(mMtSensorEventListener);
        } catch (Throwable e) {
            LocateLog.reportException(getClass().getName(), e);
        }
    }

    private float getCurrentBearing() {
        // When calculateMatrix returns false, orientationVals keeps its earlier contents, all zero
        // before the first success.
        calculateMatrix();
        if (orientationVals == null) {
            return 0;
        } else {
            // Index 0 of getOrientation's output is the azimuth in radians, from -π to π.
            float heading = toAngle(orientationVals[0]);
            return convertHeading2Bearing(heading);
        }
    }

    private boolean calculateMatrix() {
        if (accelVals == null) {
            return false;
        }
        if (magVals == null) {
            return false;
        }
        try {
            // Returns false when the readings cannot give a matrix; null skips the inclination
            // matrix.
            if (!SensorManager.getRotationMatrix(rotationMatrix, null,
                    accelVals, magVals)) {
                return false;
            }
            SensorManager.getOrientation(rotationMatrix, orientationVals);

        } catch (Exception e) {
            LocateLog.reportException(getClass().getName(), e);
            return false;
        }
        return true;
    }

    /**
     * Azimuth degrees lie in -180..180, so one +360 suffices: -90 becomes 270, 45 stays 45.
     */
    public static float convertHeading2Bearing(float heading) {
        float bearing = heading;

        if (heading < 0)
            bearing = (heading + 360);

        return bearing;
    }


    /**
     * Radians to degrees: π/2 gives 90.
     */
    public static float toAngle(float radian) {
        return (float) (radian * 180 / Math.PI);
    }

}
