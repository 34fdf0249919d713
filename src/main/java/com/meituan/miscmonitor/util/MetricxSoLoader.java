/*
 * Loads the native monitoring library once per process, after setting up the native hook toolkit
 * in automatic, non-debug mode with a library loader callback. load is synchronized and returns
 * true at once after a successful load; a failed load leaves initialized false, so the next call
 * runs the whole setup again. loadResult is written both by the loader callback and by load
 * itself, and load's final assignment wins.
 */
package com.meituan.miscmonitor.util;

import android.support.annotation.NonNull;

import com.meituan.android.common.metricx.Config;
import com.meituan.android.common.metricx.ILibLoader;
import com.meituan.android.common.metricx.NativeTools;
import com.meituan.android.common.metricx.bytehook.ByteHookConfig;
import com.meituan.android.common.metricx.utils.SoLoadUtils;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsContext;
import com.meituan.miscmonitor.monitor.NativeHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class MetricxSoLoader {

    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static boolean loadResult = false;

    public static boolean getLoadResult() {
        return loadResult;
    }

    public static boolean setLoadResult(boolean res) {
        loadResult = res;
        return loadResult;
    }

    public static synchronized boolean load(MetricsContext context) {
        if (initialized.get()) {
            return true;
        }

        // Loading the system "log" library is best effort; any failure is swallowed and setup
        // continues.
        try {
            System.loadLibrary("log");
        } catch (Throwable th) {
        }

        NativeTools.init(new Config() {
            @Override
            @NonNull
            public ByteHookConfig getByteHookConfig() {
                return new ByteHookConfig.Builder()
                        .setMode(ByteHookConfig.Mode.AUTOMATIC)
                        .setDebug(false)
                        .build();
            }
        }, new ILibLoader() {

            @Override
            public boolean loadLibrary(String path) {
                // The callback records whether loadLibrary2 reported SUCCESS, so getLoadResult
                // reflects the most recent load made through the toolkit.
                setLoadResult(SoLoadUtils.loadLibrary2(path, null) == SoLoadUtils.LoadStat.SUCCESS);
                return getLoadResult();
            }
        });
        loadResult = NativeHelper.loadNativeLibrary(context , "metricx_monitor");
        // Only a successful load is remembered, so a failure here lets a later call retry.
        initialized.set(loadResult);
        XLog.i("Metrics.InternalSoLoader", "load res: " + loadResult);
        return loadResult;
    }

}
