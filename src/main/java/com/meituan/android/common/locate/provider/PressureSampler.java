/*
 * Collects air-pressure readings from SensorHub into a bounded, timestamped history and passes
 * each one to FusionLocator. getInstance builds one shared sampler. start registers the callback
 * only when ReportConfig enables pressure, and stop unregisters it. Each accepted event is scaled,
 * capped, appended and trimmed to ReportConfig's cache size, dropping the oldest first.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Pair;

import com.meituan.android.common.locate.fusionlocation.FusionLocator;
import com.meituan.android.common.locate.reporter.ReportConfig;
import com.meituan.android.common.locate.sensor.SensorHub;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class PressureSampler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked test in getInstance sees a fully built sampler.
     */
    private static volatile PressureSampler instance;
    private SensorHub.SensorCallback listener;
    private Context appContext;
    private int maxSamples;
    private List<Pair<Long, Float>> samples;
    private boolean sensing;

    public PressureSampler(Context context) {
        // When the patch redirect supports this constructor, it runs in its place and none of the
        // fields below are set.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "28b887e7a5408bb5ff9e0a3c3b6cdfe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "28b887e7a5408bb5ff9e0a3c3b6cdfe1");
            return;
        }
        maxSamples = 1000000;
        samples = new LinkedList<Pair<Long, Float>>();
        sensing = false;
        listener = new SensorHub.SensorCallback() {
            @Override
            public int getSensorType() {
                return 4096;
            }

            @Override
            public long getInterval() {
                return 500L;
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }

            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                if (PatchProxy.isSupport(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "3062a4d6349ec8f89733159e3c0c2f17", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "3062a4d6349ec8f89733159e3c0c2f17");
                    return;
                }
                // Null events, and events from any sensor other than pressure, are dropped without
                // being recorded.
                if (null == sensorEvent) {
                    return;
                }
                if (sensorEvent.sensor.getType() != Sensor.TYPE_PRESSURE) {
                    return;
                }
                float value = sensorEvent.values[0];
                // Example: 1013.25 becomes round(101325) = 101325, then 101325 / 1000 = 101.325;
                // results above 1,000,000 are capped.
                value = (float) Math.round(value * 100) / 1000;
                if (value > 1000 * 1000) {
                    value = 1000 * 1000;
                }
                // Read from ReportConfig on every event, and it shadows the maxSamples field, so a
                // config change applies from the next reading.
                int maxSamples = ReportConfig.getInstance(getAppContext(PressureSampler.this)).getPressureCacheSize();
                Pair<Long, Float> sample = new Pair<Long, Float>(System.currentTimeMillis(), value);
                getSamples(PressureSampler.this).add(sample);
                // keep only the newest samples
                while (getSamples(PressureSampler.this).size() > maxSamples) {
                    // With a cache size of 3 and three stored samples, the fourth add makes the
                    // size 4, and one removal from the head leaves 3; a size of 0 or less empties
                    // the list, new sample included.
                    getSamples(PressureSampler.this).remove(0);
                }
                // The sample still reaches FusionLocator even if trimming has just removed it from
                // the local list.
                FusionLocator.getInstance().addPressureSample(sample);
            }
        };
        this.appContext = context;
    }

    public static Context getAppContext(PressureSampler sampler) {
        return sampler.appContext;
    }

    public static PressureSampler getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e5e9c106b8ebd287dffcd5bbc6eeb240", 4611686018427387904L)) {
            return (PressureSampler) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e5e9c106b8ebd287dffcd5bbc6eeb240");
        }
        // Only the first call's context is kept; later calls get the same instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (PressureSampler.class) {
                if (instance == null) {
                    instance = new PressureSampler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list rather than a copy, so callers see the same samples the callback
     * appends to.
     */
    public static List getSamples(PressureSampler sampler) {
        return sampler.samples;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24382c66bcb14de624aec954e32c661b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24382c66bcb14de624aec954e32c661b");
            return;
        }
        // If pressure is disabled, nothing is registered and sensing keeps its previous value.
        if (null != listener && ReportConfig.getInstance(appContext).isPressureEnabled()) {
            SensorHub.getInstance(appContext).register(listener);
            sensing = true;
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db9ba64cb8fd8b594159122ab24efdc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db9ba64cb8fd8b594159122ab24efdc3");
            return;
        }
        // Unregisters and clears sensing even when start never registered the callback.
        SensorHub.getInstance(appContext).unregister(listener);
        sensing = false;
    }

    public boolean isSensing() {
        return sensing;
    }
}
