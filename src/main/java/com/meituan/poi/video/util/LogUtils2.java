/*
 * Logs errors and info messages to logcat under a "Video_"-prefixed tag. Outside debug mode it
 * also forwards each message to AnalyticsTracker.logWarning, which writes to Logan on a background
 * thread.
 */
package com.meituan.poi.video.util;

import android.util.Log;

import com.meituan.poi.video.manager.VideoExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logError(String tag, String msg) {
        Object[] os = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect = LogUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "f3d5b4268054f7f8ed3cd74d3d2f85fe",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "f3d5b4268054f7f8ed3cd74d3d2f85fe");
            return;
        }
        // Outside debug mode the message also goes to Logan as a warning entry; in debug mode it
        // goes to logcat only.
        if (!VideoExecutor.getInstance().isDebugMode()) {
            AnalyticsTracker.getInstance().logWarning(tag, msg);
        }
        // For example, tag "Player" appears as "Video_Player" in logcat, while Logan receives the
        // unprefixed "Player:msg".
        Log.e("Video_" + tag, msg);
    }
    public static void logInfo(String tag, String msg){
        Object[] os = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect = LogUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "231f7f04afd886fdee3d50d8fed3798d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "231f7f04afd886fdee3d50d8fed3798d");
            return;
        }
        if (!VideoExecutor.getInstance().isDebugMode()) {
            // Info messages take the same Logan warning path as errors, so Logan entries do not
            // record the level.
            AnalyticsTracker.getInstance().logWarning(tag, msg);
        }
        Log.i("Video_" + tag, msg);
    }
}
