/*
 * Captures and resolves thread stack traces through a native library, exposed as one shared
 * instance. init loads the "sliver" library and, in its success callback, runs nativeInit once and
 * then sets hasInit. Each capture and resolve method checks hasInit first, returning null or an
 * empty string until initialisation has succeeded. Threads are identified to native code by their
 * nativePeer value, read by reflection.
 */
package com.meituan.android.common.metricx.sliver;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.meituan.android.common.metricx.utils.SoLoadUtils;
import com.meituan.android.common.metricx.utils.XLog;

import java.lang.reflect.Field;

@Keep
public class QuickTrace {
    private static final String TAG = "QTrace";
    private static final QuickTrace sInstance = new QuickTrace();
    private static final String SO_NAME = "sliver";

    /**
     * Becomes true only after nativeInit returns without throwing.
     */
    private boolean hasInit;

    public static QuickTrace getInstance() {
        return sInstance;
    }

    public void init(Context context, final boolean debug) {
        XLog.d(TAG, "init");
        SoLoadUtils.loadLibrary(SO_NAME, new SoLoadUtils.LibLoadCallback() {
            @Override
            public void onLoadSuccess() {
                XLog.d(TAG, "load success.");
                // not thread safe for init
                try {
                    // Guards against running nativeInit again when init is called more than once.
                    if (!hasInit) {
                        nativeInit(debug);
                        hasInit = true;
                    }
                } catch (Throwable e) {
                    XLog.d(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onLoadFail(String error_msg) {
                XLog.d(TAG, "load failed.");
            }
        });
    }

    public QuickStack stackTraceOther(Thread thread) {
        if (hasInit) {
            // The peer may be -1 when reflection fails; it is passed to native code unchanged.
            return nStacktrace(thread, getThreadPeer(thread));
        } else {
            return null;
        }
    }

    public QuickStack stackTraceSelf() {
        if (hasInit) {
            return nStacktraceSelf(getThreadPeer(Thread.currentThread()));
        } else {
            return null;
        }
    }

    public String resolveTrace(QuickStack stack) {
        if (hasInit && null != stack) {
            return nResolveStack(stack);
        } else {
            // Returns an empty string rather than null when uninitialised or given no stack.
            return "";
        }
    }

    private static long getThreadPeer(Thread thread) {
        try {
            // Reads Thread's hidden nativePeer field by reflection; any failure here returns -1.
            Field nativePeer = Thread.class.getDeclaredField("nativePeer");
            nativePeer.setAccessible(true);
            return (long) nativePeer.get(thread);
        } catch (Throwable e) {
            return -1;
        }
    }

    private static native QuickStack nStacktrace(Thread thread, long peer);

    private native static boolean nativeInit(boolean debug);

    private static native QuickStack nStacktraceSelf(long peer);

    private static native String nResolveStack(QuickStack stack);
}
