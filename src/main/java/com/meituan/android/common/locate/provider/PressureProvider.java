/*
 * Keeps one provider that listens to the pressure sensor through SensorMonitor and records
 * timestamped, scaled readings in an in-memory history. It also forwards each reading to
 * FusionLocationManager. getInstance creates the provider once. start registers the listener only
 * when PressureSensorConfig is enabled, and stop unregisters it. Each reading is scaled and
 * capped, appended to the history, trimmed to the configured size from the oldest end, and then
 * passed on. The listener reaches the provider's context and history through the static getContext
 * and getHistory accessors.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Pair;

import com.meituan.android.common.locate.fusionlocation.FusionLocationManager;
import com.meituan.android.common.locate.reporter.PressureSensorConfig;
import com.meituan.android.common.locate.sensor.SensorMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class PressureProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int maxHistory;
    private Context context;
    private List<Pair<Long, Float>> pressureHistory;
    private static volatile PressureProvider instance;
    private boolean listening;
    private SensorMonitor.SensorListener listener;

    public PressureProvider(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PressureProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "087253eae2c9501ef3f8d618ae8fdf31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "087253eae2c9501ef3f8d618ae8fdf31");
            return;
        }
        maxHistory = 1000000;
        pressureHistory = new LinkedList<>();
        listening = false;
        // The listener is built once per provider, so start and stop register and unregister the
        // same object with SensorMonitor.
        listener = new SensorMonitor.SensorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getSensorMask() {
                return 4096;
            }

            @Override
            public long getInterval() {
                return 500;
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                Object[] objArr = {event};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "de0d0002cd76bbaab8c38be018e26001", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "de0d0002cd76bbaab8c38be018e26001");
                    return;
                }
                // Null events and events from any sensor type other than pressure are ignored;
                // they are neither stored nor forwarded.
                if (event == null) {
                    return;
                }
                if (event.sensor.getType() != Sensor.TYPE_PRESSURE) {
                    return;
                }
                // The raw value is multiplied by 100, rounded to a whole number and divided by
                // 1000; for example, 1013.25 becomes 101325 and then 101.325. The result is then
                // capped at 1000000.
                float pressure = Math.round(event.values[0] * 100) / 1000F;
                if (pressure > 1000000) {
                    pressure = 1000000;
                }
                // The limit is read from PressureSensorConfig on every event, so a changed setting
                // applies from the next reading. This local shadows the maxHistory field.
                int maxHistory = PressureSensorConfig.getInstance(getContext(PressureProvider.this)).getMaxHistorySize();
                Pair<Long, Float> recorded = new Pair<>(System.currentTimeMillis(), pressure);
                getHistory(PressureProvider.this).add(recorded);
                // Removing index 0 drops the oldest readings first; with a limit of 3 and four
                // stored pairs, the first pair added is removed.
                while (getHistory(PressureProvider.this).size() > maxHistory) {
                    getHistory(PressureProvider.this).remove(0);
                }
                // The same pair object that was stored in the history is forwarded, after
                // trimming.
                FusionLocationManager.getInstance().addPressure(recorded);
            }
        };
        this.context = context;
    }

    public static Context getContext(PressureProvider pressureProvider) {
        return pressureProvider.context;
    }

    /**
     * Double-checked locking on the volatile field creates a single instance. The context matters
     * only on the first call; later calls return the existing provider whatever context they pass.
     */
    public static PressureProvider getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PressureProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9e75a33c1c0a11076c077aa821127281", 4611686018427387904L)) {
            return (PressureProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9e75a33c1c0a11076c077aa821127281");
        }
        if (instance == null) {
            synchronized (PressureProvider.class) {
                if (instance == null) {
                    instance = new PressureProvider(context);
                }
            }
        }
        return instance;
    }

    public static List getHistory(PressureProvider pressureProvider) {
        return pressureProvider.pressureHistory;
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PressureProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1fb4a20a320c865ca2cd7c4761358857", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1fb4a20a320c865ca2cd7c4761358857");
            return;
        }
        // Registration and setting the flag happen only when the listener exists and the config is
        // enabled; otherwise start does nothing and isListening keeps its previous value.
        if (listener != null && PressureSensorConfig.getInstance(context).isEnabled()) {
            SensorMonitor.getInstance(context).register(listener);
            listening = true;
        }
    }

    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PressureProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3181a557faf94f73a15e2cea39b021af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3181a557faf94f73a15e2cea39b021af");
            return;
        }
        // Unregisters and clears the flag unconditionally, even if start never registered the
        // listener.
        SensorMonitor.getInstance(context).unregister(listener);
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }
}
