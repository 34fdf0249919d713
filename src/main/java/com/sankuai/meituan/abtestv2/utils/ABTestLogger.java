/*
 * Routes tagged log messages to two optional sinks: android Log.d when logEnabled is set, and a
 * LogListener installed through setListener. registerLoganListener installs a listener that
 * forwards each message to Logan, and release(true) performs that registration. Every message gets
 * the 【ABTest】 prefix on its tag before it reaches either sink.
 */
package com.sankuai.meituan.abtestv2.utils;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ABTestLogger {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds a single current sink; a later setListener call replaces the earlier one.
     */
    private static LogListener listener;
    private static boolean logEnabled = false;

    public interface LogListener {
        void onLog(String tag, String msg);
    }

    public static void release(boolean enable) {
        // The flag is boxed as a Byte to fit the patch dispatch argument array.
        Object[] objArr = {Byte.valueOf(enable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fbd7c94533b766003adbc9524a8b0295", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fbd7c94533b766003adbc9524a8b0295");
            return;
        }
        // When enable is false, no listener is registered and any existing listener stays in
        // place.
        if (enable) {
            registerLoganListener();
        }
        logEnabled = false;
    }

    public static void registerLoganListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "19847c11fea675a8b54c627358e62003", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "19847c11fea675a8b54c627358e62003");
        } else {
            // The anonymous listener carries its own changeQuickRedirect field for instance-level
            // patch dispatch.
            setListener(new LogListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLog(String tag, String msg) {
                    Object[] objArr = {tag, msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3a46ba754c218867c5288bbb0a573b0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3a46ba754c218867c5288bbb0a573b0");
                    } else {
                        // Joins tag and message into one line: log("HornConfig", "x") reaches
                        // Logan.w as "【ABTest】HornConfig -> x", passed along with 3.
                        Logan.w(tag + " -> " + msg, 3);
                    }
                }
            });
        }
    }

    public static void log(String tag, String msg) {
        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6a564e195e3f47a7e8520d55c4250009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6a564e195e3f47a7e8520d55c4250009");
        } else {
            logInternal(tag, msg);
        }
    }

    private static void logInternal(String tag, String msg) {
        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "063ed13ac66c7edde37f0e9b39fa2788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "063ed13ac66c7edde37f0e9b39fa2788");
            return;
        }
        String combinedTag = "【ABTest】" + tag;
        // The Log.d echo does not depend on the listener; either, both or neither may fire.
        if (logEnabled) {
            Log.d(combinedTag, msg);
        }
        // The static field is read once into a local, so the null check and the call use the same
        // listener even if setListener runs in between.
        LogListener current = listener;
        if (current != null) {
            current.onLog(combinedTag, msg);
        }
    }

    private static void setListener(LogListener logListener) {
        listener = logListener;
    }
}
