/*
 * Gates android.util.Log: each logging method writes at its level only while
 * VideoEnvironment.isInitialized is true, so nothing is logged before that flag is set. Each
 * logging method first asks PatchProxy whether a patch replaces it and, if so, forwards the
 * arguments and writes nothing itself. Overloads taking a Throwable pass it on to Log so its stack
 * trace is included, and the single-argument error writes under the class's own TAG.
 */
package com.dianping.videoview.utils;

import android.util.Log;

import com.dianping.videoview.base.VideoEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtil2 {
    /**
     * Tag used only by error(String).
     */
    private static String TAG = "imagemanager";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No patch check here; the result follows VideoEnvironment.isInitialized at the moment of each
     * call, so logging starts or stops as that flag changes.
     */
    public static boolean isEnabled() {
        return VideoEnvironment.isInitialized;
    }

    public static void debug(String tag, String msg) {
        // The patch check and the enabled check are exclusive branches: a patched call never
        // reaches Log, even when logging is enabled.
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "3778ce2371674afa78c900dd89949a5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "3778ce2371674afa78c900dd89949a5c");
        } else if (isEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "8a3d17407bf7d83204212716a19e05a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "8a3d17407bf7d83204212716a19e05a7");
        } else if (isEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "661984678a4569e629a952c04102a597", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "661984678a4569e629a952c04102a597");
        } else if (isEnabled()) {
            Log.w(tag, msg);
        }
    }

    /**
     * Like warn(tag, msg), but passes e so Log appends its stack trace.
     */
    public static void warn(String tag, String msg, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, e}, null, changeQuickRedirect, true, "1f8b642dd1b8f7e0af5a9d361ea1cd95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, e}, null, changeQuickRedirect, true, "1f8b642dd1b8f7e0af5a9d361ea1cd95");
        } else if (isEnabled()) {
            Log.w(tag, msg, e);
        }
    }

    public static void error(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "350cc88ada4b38b3391cf2bc4e0e046f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "350cc88ada4b38b3391cf2bc4e0e046f");
        } else if (isEnabled()) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, e}, null, changeQuickRedirect, true, "3388519bd68fc2d1493b76645bc58550", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, e}, null, changeQuickRedirect, true, "3388519bd68fc2d1493b76645bc58550");
        } else if (isEnabled()) {
            Log.e(tag, msg, e);
        }
    }

    /**
     * Writes under TAG instead of a caller-supplied tag.
     */
    public static void error(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "0cddd8e2061ff48ca7b90cd4cd5d6a8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "0cddd8e2061ff48ca7b90cd4cd5d6a8c");
        } else if (isEnabled()) {
            Log.e(TAG, msg);
        }
    }
}
