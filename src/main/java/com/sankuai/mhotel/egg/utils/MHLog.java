/*
 * Wraps Android logging for the hotel module. debug and error write to logcat only while enabled
 * is true; warn goes through debug and then always writes a formatted line to Logan. Every method,
 * tagOf included, first offers the call to PatchProxy, and when a patch takes it, the patch's
 * result stands and the body is skipped. tagOf builds the tag that all of them share, so enabled
 * decides both whether logcat gets output and how detailed the tag is.
 */
package com.sankuai.mhotel.egg.utils;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MHLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Private and read by debug, error and tagOf; while it is false, debug and error write nothing
     * and every tag collapses to the bare "MHLog".
     */
    private static boolean enabled;

    public static void debug(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Patch hook: if PatchProxy reports a patch for this method, the patched code runs with
        // the same arguments and the original body is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b0d4fc10ef6674de308fb6e9cf161af8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b0d4fc10ef6674de308fb6e9cf161af8");
            return;
        }
        if (enabled) {
            Log.d(tagOf(str), str2);
        }
    }

    public static void debug(String str, String str2, Object... objArr) {
        Object[] objArr2 = {str, str2, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, true, "03a8db8e3139f2381b08a8e9e05aa3a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, true, "03a8db8e3139f2381b08a8e9e05aa3a3");
            return;
        }
        // The format call happens only inside this check, so while logging is disabled a
        // mismatched format string costs nothing and throws nothing here.
        if (enabled) {
            Log.d(tagOf(str), String.format(str2, objArr));
        }
    }

    public static void warn(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "377824c2e30ddee8217b760f4c2c9918", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "377824c2e30ddee8217b760f4c2c9918");
            return;
        }
        // The logcat echo depends on enabled, but the Logan line below is written regardless of
        // it.
        debug(str, str2);
        // Example: warn("Net", "timeout") with enabled true on thread "main" writes
        // "[mhotel][MHLog.Net@main]:timeout"; with enabled false the tag part is just "MHLog".
        Logan.w(String.format("[mhotel][%s]:%s", tagOf(str), str2), 3);
    }

    public static void warn(String str, String str2, Object... objArr) {
        Object[] objArr2 = {str, str2, objArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, true, "8b459baa959318ce034e04389d5f6114", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, true, "8b459baa959318ce034e04389d5f6114");
            return;
        }
        debug(str, str2, objArr);
        // str2 is formatted here a second time, outside any enabled check, so a format string that
        // does not fit objArr throws from String.format even while logcat output is off.
        Logan.w(String.format("[mhotel][%s]:%s", tagOf(str), String.format(str2, objArr)), 3);
    }

    public static void error(String str, String str2, Throwable th) {
        Object[] objArr = {str, str2, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c13c019d07f1577007238156ab9040cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c13c019d07f1577007238156ab9040cc");
            return;
        }
        if (enabled) {
            Log.e(tagOf(str), str2, th);
        }
    }

    private static String tagOf(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "64a3761b89bda8e0515c3755a1d7aa9e", 4611686018427387904L)) {
            String str2 = (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "64a3761b89bda8e0515c3755a1d7aa9e");
            return str2;
        } else if (enabled) {
            // Example: str "Net" on a thread named "main" gives "MHLog.Net@main", which tells
            // apart output from different threads.
            String str3 = "MHLog." + str + "@" + Thread.currentThread().getName();
            return str3;
        } else {
            return "MHLog";
        }
    }
}
