/*
 * Bridges Java and the native IO monitor. loadNativeLibrary loads a library through the context's
 * LibraryLoader or through System.loadLibrary. The native methods set IO thresholds and thread
 * patterns, install the IO hook and return lists of IOGroupByPath or IOMeta. getJavaStack builds a
 * JavaStackStub whose stack field holds a filtered Java stack captured when the stub is created.
 */
package com.meituan.miscmonitor.monitor;

import android.support.annotation.Keep;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsContext;
import com.meituan.miscmonitor.protocol.IOGroupByPath;
import com.meituan.miscmonitor.protocol.IOMeta;
import com.meituan.miscmonitor.util.StackTraceBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class NativeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns false for a null callback or for any Throwable, such as UnsatisfiedLinkError.
     * Without a LibraryLoader it falls back to System.loadLibrary. Otherwise the listener's
     * loadLibrary result is returned as is.
     */
    public static boolean loadNativeLibrary(MetricsContext callback, String libraryName) {
        if (PatchProxy.isSupport(new Object[]{callback, libraryName}, null, changeQuickRedirect, true, "c45cf055163d17923e2412d315e7e2e8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{callback, libraryName}, null, changeQuickRedirect, true, "c45cf055163d17923e2412d315e7e2e8");
        }
        if (callback == null) {
            return false;
        }
        try {
            if (callback.getLibraryLoader() == null) {
                // System.loadLibrary throws on failure instead of returning, so reaching return
                // true means the load worked.
                System.loadLibrary(libraryName);
                return true;
            }
            return callback.getLibraryLoader().loadLibrary(libraryName);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * These have no Java body, so calling any of them before the library that defines them is
     * loaded throws UnsatisfiedLinkError.
     */
    private static native void nativeSetIOConfig(long stopRWThreshold, long stopRWTNumThreshold, String[] threadPattern);

    public static native ArrayList<IOGroupByPath> getMaxTimesOpened(int i);

    public static native ArrayList<IOMeta> getLongestOpened(int i);

    private static native boolean doIOHook();

    @Keep
    private static JavaStackStub getJavaStack() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "eb4b1f43555e7e72320d8ec96873d5c7", 4611686018427387904L)) {
            return (JavaStackStub) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "eb4b1f43555e7e72320d8ec96873d5c7");
        }
        try {
            return new JavaStackStub();
        } catch (Throwable e) {
            XLog.e("Metrics.Monitor", "getJavaStack", e);
            return null;
        }
    }

    @Keep
    public static final class JavaStackStub {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The constructor is private, so instances come only from getJavaStack. The stack field
         * initializer runs inside it, so the captured Throwable records the path through
         * getJavaStack to its caller.
         */
        private JavaStackStub() {
        }

        /**
         * The trace is rendered with a depth limit of 10 and two filters. The first rejects null
         * frames and classes whose names contain android.os, java.lang or com.meituan.iomonitor.
         * The second accepts only classes whose names contain meituan.
         */
        private final String stack = new StackTraceBuilder().setThrowable(new Throwable()).setMaxDepth(10).filter(new StackTraceBuilder.StackTraceFilter() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean accept(StackTraceElement stackTraceElement) {
                if (PatchProxy.isSupport(new Object[]{stackTraceElement}, this, changeQuickRedirect, false, "44b06d99610914b7255860e971135d63", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{stackTraceElement}, this, changeQuickRedirect, false, "44b06d99610914b7255860e971135d63");
                }
                if (stackTraceElement == null) {
                    return false;
                }
                String className = stackTraceElement.getClassName();
                return !className.contains("android.os") && !className.contains("java.lang") && !className.contains("com.meituan.iomonitor");
            }
        }).filter(new StackTraceBuilder.StackTraceFilter() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean accept(StackTraceElement stackTraceElement) {
                if (PatchProxy.isSupport(new Object[]{stackTraceElement}, this, changeQuickRedirect, false, "138959d0aaf68eadc023cb72f317ca4e", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{stackTraceElement}, this, changeQuickRedirect, false, "138959d0aaf68eadc023cb72f317ca4e");
                }
                if (stackTraceElement == null) {
                    return false;
                }
                if (stackTraceElement.getClassName().contains("meituan")) {
                    return true;
                }
                return false;
            }
        }).render();

    }
}
