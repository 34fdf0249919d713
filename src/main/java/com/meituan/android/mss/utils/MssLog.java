/*
 * Routes SDK log messages to Logcat when debug output is switched on, and sends warnings and
 * errors to the Logan log store at all times. The debug flag is a static shared by all callers and
 * starts false. Each message carries a caller tag and text; logWarn prefixes them with "MSS" for
 * Logan, and logLegacyWarn simply forwards to it. Every logging method first passes through the
 * PatchProxy redirect guard.
 */
package com.meituan.android.mss.utils;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MssLog {

    /**
     * The tag list passed with every Logan write.
     */
    private static final String[] LOG_TAGS = {"MSS"};
    private static boolean debugEnabled;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Writes only to Logcat, under the "MSS_debug" tag, and only when debug is enabled; nothing
     * goes to Logan.
     */
    public static void logDebug(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b9a6e9f762f02d62a5abff4d3f687051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b9a6e9f762f02d62a5abff4d3f687051");
        } else if (debugEnabled) {
            Log.d("MSS_debug", String.format("%s %s", new Object[]{str, str2}));
        }
    }

    public static void logWarn(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c635ea9ceaee33d8f4252c464ec24e72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c635ea9ceaee33d8f4252c464ec24e72");
            return;
        }
        // Logcat output depends on the debug flag, but the Logan write below happens on every
        // call. For example, logWarn("SignUtils", "x") stores "MSS_SignUtils x" at level 3.
        if (debugEnabled) {
            Log.d("MSS", String.format("%s %s", new Object[]{str, str2}));
        }
        Logan.w(String.format("%s_%s %s", new Object[]{"MSS", str, str2}), 3, LOG_TAGS);
    }

    public static void logError(String str, Throwable th) {
        Object[] objArr = {str, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3612ab4c4548a72219c80a97a07c98b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3612ab4c4548a72219c80a97a07c98b9");
            return;
        }
        // The message and the stack trace are joined into one string so Logan stores them as a
        // single entry. This path ignores the debug flag and also prints the trace to standard
        // error.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        printWriter.println(str);
        th.printStackTrace(printWriter);
        Logan.w(stringWriter.toString(), 3, LOG_TAGS);
        th.printStackTrace();
    }

    @Deprecated
    public static void logLegacyWarn(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "451e3a8ac780ac9c02df5bd3f0d4130e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "451e3a8ac780ac9c02df5bd3f0d4130e");
        } else {
            logWarn(str, str2);
        }
    }
}
