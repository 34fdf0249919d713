/*
 * Logging helpers for the MAPI network layer, all writing under the MAPI-SDK tag. logRequestStart
 * stores a start time per reqId in a shared concurrent map; logRequestProgress reads it to report
 * elapsed time, and logRequestEnd reports the total and then removes the entry, so start and end
 * are meant to be called as a pair for each reqId. The level methods write to the local log and,
 * when their flag is set, also to Logan; logError also sends to NovaCodeLog. Both number
 * formatters share one DecimalFormat under its own lock.
 */
package com.dianping.dataservice.mapi.utils;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.Request;
import com.dianping.util.exception.ExceptionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class MApiLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * DecimalFormat is not thread-safe, so both formatters synchronize on this instance. The
     * pattern keeps at most two decimals and drops trailing zeros: 3.14159 gives "3.14" and 2.0
     * gives "2".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Keyed by reqId; an entry is removed only by logRequestEnd.
     */
    private static final ConcurrentHashMap<String, Long> requestStartTimes = new ConcurrentHashMap<>();

    public static String formatFloat(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2c2c4f9006333e7f0608f3a67f0c1ffc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2c2c4f9006333e7f0608f3a67f0c1ffc");
        }
        synchronized (decimalFormat) {
            return decimalFormat.format(f);
        }
    }

    public static void logRequestStart(String str, Request request) {
        Object[] objArr = {str, request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "83ae6e96825832ae0734bf88c3e3d71c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "83ae6e96825832ae0734bf88c3e3d71c");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        String reqId = request.reqId();
        // A second start for the same reqId overwrites the earlier time, so later elapsed values
        // count from the latest start.
        requestStartTimes.put(reqId, Long.valueOf(currentTimeMillis));
        com.dianping.util.Log.i("MAPI-SDK", String.format(Locale.getDefault(), "(%s)[%s] 请求开始(%s) : %s", reqId, Thread.currentThread().getName(), str, request.url()));
    }

    public static void logRequestProgress(String str, Request request, long j) {
        Object[] objArr = {str, request, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8be90069371bd837f43072b6b1ea29fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8be90069371bd837f43072b6b1ea29fb");
            return;
        }
        String reqId = request.reqId();
        long currentTimeMillis = System.currentTimeMillis();
        Long l = requestStartTimes.get(reqId);
        // With no recorded start, either never logged or already ended, the current time stands in
        // and the elapsed value comes out near 0.
        if (l == null) {
            l = Long.valueOf(currentTimeMillis);
        }
        // Elapsed wall-clock milliseconds since the recorded start: a start at 1000 read at 1250
        // gives 250.
        long currentTimeMillis2 = System.currentTimeMillis() - l.longValue();
        // j goes through formatMillis, which divides by 1,000,000, so it is taken as nanoseconds:
        // 1,500,000 prints as "+1.5ms".
        com.dianping.util.Log.i("MAPI-SDK", String.format(Locale.getDefault(), "(%s)[%s][->%sms][+%sms] %s : %s", reqId, Thread.currentThread().getName(), "" + currentTimeMillis2, formatMillis(j), str, request.url()));
    }

    public static void logRequestEnd(String str, Request request) {
        Object[] objArr = {str, request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0e24d5bf34b5ab32c4d6b99ae0c317f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0e24d5bf34b5ab32c4d6b99ae0c317f7");
            return;
        }
        String reqId = request.reqId();
        long currentTimeMillis = System.currentTimeMillis();
        Long l = requestStartTimes.get(reqId);
        if (l == null) {
            l = Long.valueOf(currentTimeMillis);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - l.longValue();
        com.dianping.util.Log.i("MAPI-SDK", String.format(Locale.getDefault(), "(%s)[%s][总用时 %sms] 请求结束(%s) : %s", reqId, Thread.currentThread().getName(), "" + currentTimeMillis2, str, request.url()));
        // Removed only after logging, so the total above can still find the start time.
        requestStartTimes.remove(reqId);
    }

    public static void logInfo(String str, boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "45fb838fc34cb1c04cbf96169baeafc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "45fb838fc34cb1c04cbf96169baeafc5");
            return;
        }
        com.dianping.util.Log.i("MAPI-SDK", str);
        if (z) {
            // Only when z is true does the message also go to Logan, with the same type value 3
            // and tag used by every level method here.
            Logan.w(str, 3, new String[]{"MAPI-SDK"});
        }
    }

    public static void logDebug(String str, boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "faedfc342fb6979a1b50e42e25d8f0af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "faedfc342fb6979a1b50e42e25d8f0af");
            return;
        }
        com.dianping.util.Log.d("MAPI-SDK", str);
        if (z) {
            Logan.w(str, 3, new String[]{"MAPI-SDK"});
        }
    }

    public static void logWarning(String str, boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "193842e1820bf4e9e0d65148463de36d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "193842e1820bf4e9e0d65148463de36d");
            return;
        }
        com.dianping.util.Log.w("MAPI-SDK", str);
        if (z) {
            Logan.w(str, 3, new String[]{"MAPI-SDK"});
        }
    }

    public static void logError(String str, String str2, Throwable th, boolean z) {
        Object[] objArr = {str, str2, th, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6337606d5a4b1deaef1ee5c9b8c08698", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6337606d5a4b1deaef1ee5c9b8c08698");
            return;
        }
        // The stack trace text from ExceptionUtil follows a blank line, and this combined text
        // goes to every sink; str becomes the NovaCodeLog tag and a second Logan tag.
        String str3 = str2 + "\n\n" + ExceptionUtil.throwable2string(th);
        com.dianping.util.Log.e("MAPI-SDK", str3);
        // Always logged against DefaultMApiService.class, whichever class called.
        NovaCodeLog.e(DefaultMApiService.class, str, str3);
        if (z) {
            Logan.w(str3, 3, new String[]{"MAPI-SDK", str});
        }
    }

    public static String formatMillis(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "077413514ee45d7af86d3d4660667dec", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "077413514ee45d7af86d3d4660667dec");
        }
        synchronized (decimalFormat) {
            // Converts nanoseconds to milliseconds: 2,345,678 becomes 2.345678 and prints as
            // "2.35".
            return decimalFormat.format(j / 1000000.0d);
        }
    }
}
