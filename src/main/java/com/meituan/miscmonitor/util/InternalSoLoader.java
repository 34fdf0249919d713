/*
 * Loads the native monitor library. It first tries liblog, then initializes NativeTools with an
 * automatic-mode ByteHook config and a loader callback, and finally loads metricx_monitor through
 * NativeHelper. libLoaded holds the latest load outcome, and the callback can also overwrite it.
 * loadDone latches only after a successful load.
 */
package com.meituan.miscmonitor.util;

import android.support.annotation.NonNull;

import com.meituan.android.common.metricx.Config;
import com.meituan.android.common.metricx.ILibLoader;
import com.meituan.android.common.metricx.NativeTools;
import com.meituan.android.common.metricx.bytehook.ByteHookConfig;
import com.meituan.android.common.metricx.utils.SoLoadUtils;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.miscmonitor.callback.LoadCallback;
import com.meituan.miscmonitor.monitor.NativeHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class InternalSoLoader {
    private static boolean libLoaded = false;
    /**
     * A failed load leaves this false, so a later call repeats the whole sequence, including
     * NativeTools.init.
     */
    private static AtomicBoolean loadDone = new AtomicBoolean(false);

    /**
     * 标记lib是否load成功
     */
    public static boolean isLoaded() {
        return libLoaded;
    }

    public static boolean setLoaded(boolean libLoaded) {
        InternalSoLoader.libLoaded = libLoaded;
        return libLoaded;
    }

    /**
     * 加载so库
     */
    public static synchronized boolean loadMonitor(LoadCallback callback) {
        // Calls after a success return at once. Being synchronized stops two callers from running
        // the init sequence together.
        if (loadDone.get()) {
            return true;
        }

        try {
            System.loadLibrary("log");
        } catch (Throwable ignored) {
        }
        //初始化bytehook
        NativeTools.init(new Config() {
            @NonNull
            @Override
            public ByteHookConfig getByteHookConfig() {
                return new ByteHookConfig.Builder()
                        .setMode(ByteHookConfig.Mode.AUTOMATIC)
                        .setDebug(false)
                        .build();
            }
        }, new ILibLoader() {
            @Override
            public boolean loadLibrary(String libName) {
                // Each library loaded through this callback writes its result into libLoaded.
                // loadMonitor later overwrites it with the metricx_monitor result.
                setLoaded(SoLoadUtils.loadLibrary2(libName, null) ==
                        SoLoadUtils.LoadStat.SUCCESS);
                return isLoaded();
            }
        });
        // 加载libmetricx_monitor.so
        libLoaded = NativeHelper.loadLibrary(callback, "metricx_monitor");
        loadDone.set(libLoaded);
        XLog.i("Metrics.InternalSoLoader", "load res: " + libLoaded);
        return libLoaded;
    }
}
