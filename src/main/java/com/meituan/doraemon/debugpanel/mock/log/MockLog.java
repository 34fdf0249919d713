/*
 * Static logger for the mock feature that writes each message to the native MCLog and forwards it
 * to JavaScript through a pluggable IMockLog. setProxy must be called before messages reach JS;
 * until then, or after null is set, sendToJS records only a native error. logProxy is one shared
 * static, so the last proxy set receives every later message.
 */
package com.meituan.doraemon.debugpanel.mock.log;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MockLog {

    private static final String TAG = "MockLog";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Target for JS forwarding; null means not yet initialized, which inited reports.
     */
    private static IMockLog logProxy;

    public static void setProxy(IMockLog proxy) {
        logProxy = proxy;
    }

    public static boolean inited() {
        return logProxy != null;
    }

    public static void i(String msg) {
        Object[] args = {msg};
        // Each method here first checks PatchProxy with a null receiver, since it is static; a
        // redirect runs instead of the body.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "08ce1c0cdd9662e42b024c065624bd97",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "08ce1c0cdd9662e42b024c065624bd97");
            return;
        }
        MCLog.i(TAG, msg);
        sendToJS("info", msg);
    }

    /**
     * Warnings are written with MCLog.e and sent with level "error", the same as e(String).
     */
    public static void w(String msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a6eee8f85ce73e8cf63fc7d6563bd96e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a6eee8f85ce73e8cf63fc7d6563bd96e");
            return;
        }
        MCLog.e(TAG, msg);
        sendToJS("error", msg);
    }

    public static void e(String msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fa6d5e8592161d14af339216203033d6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "fa6d5e8592161d14af339216203033d6");
            return;
        }
        MCLog.e(TAG, msg);
        sendToJS("error", msg);
    }

    /**
     * The throwable goes only to MCLog.codeLog; JS receives a fixed Chinese message saying a crash
     * occurred, not the exception text.
     */
    public static void e(Throwable t) {
        Object[] args = {t};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "94da85545906df1f173a4b643fb7e49e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "94da85545906df1f173a4b643fb7e49e");
            return;
        }
        MCLog.codeLog(TAG, t);
        sendToJS("error", "出现了Crash问题");
    }

    /**
     * Every public logging method ends here after its native log call, so a missing proxy still
     * leaves the native entry.
     */
    private static void sendToJS(String level, String msg) {
        Object[] args = {level, msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f949a0731b167c21e0a55189cee442f7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f949a0731b167c21e0a55189cee442f7");
            return;
        }
        if (logProxy != null) {
            logProxy.sendToJS(level, msg);
        } else {
            // The message that could not be forwarded is appended to the failure notice so it
            // still appears in the native log.
            MCLog.e(TAG, "发送JS Log失败，需要初始化MockLog:" + msg);
        }
    }
}
