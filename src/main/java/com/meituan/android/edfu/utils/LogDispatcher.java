/*
 * Routes static logging calls to one shared Logger2 delegate chosen by a single enabled switch:
 * off, the start state, writes through LoganLogger, and on writes through AndroidLogger. Every
 * method first lets PatchProxy take the call, passing null as the instance and true for a static
 * method, and otherwise forwards its arguments unchanged to the current delegate. setEnabled is
 * the only place the delegate changes.
 */
package com.meituan.android.edfu.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as a LoganLogger to match enabled being false; the two fields must stay paired,
     * because setEnabled compares against enabled and never inspects the delegate's type.
     */
    private static Logger2 delegate = new LoganLogger();
    private static boolean enabled = false;

    public static void setEnabled(boolean flag) {
        Object[] objArr = {new Byte(flag ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a15f14e4dbb1a21eb349ce0ec789493f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a15f14e4dbb1a21eb349ce0ec789493f");
        } else if (enabled != flag) {
            enabled = flag;
            // true selects AndroidLogger and false returns to LoganLogger, with a new instance on
            // each actual change.
            if (flag) {
                delegate = new AndroidLogger();
            } else {
                delegate = new LoganLogger();
            }
        }
    }

    public static void debug(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9981cf90a1fb22686fd86db31dc744af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9981cf90a1fb22686fd86db31dc744af");
            return;
        }
        // delegate is read at call time, so a setEnabled call made earlier decides where this
        // message goes.
        delegate.debug(tag, subTag, content);
    }

    public static void info(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5a23c0f295cea0ddffa2668922e3d56a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5a23c0f295cea0ddffa2668922e3d56a");
            return;
        }
        delegate.info(tag, subTag, content);
    }

    public static void warn(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4dd177b566aa1fdbb0ef5ad729b2b76f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4dd177b566aa1fdbb0ef5ad729b2b76f");
            return;
        }
        delegate.warn(tag, subTag, content);
    }

    public static void error(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b148136bf77f5bd10dc2cf2b065dabcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b148136bf77f5bd10dc2cf2b065dabcc");
            return;
        }
        delegate.error(tag, subTag, content);
    }

    public static void logException(String tag, String subTag, Throwable e) {
        Object[] objArr = {tag, subTag, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1337d9a72edd2c399ed9d52481df938b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1337d9a72edd2c399ed9d52481df938b");
            return;
        }
        // Where the exception ends up depends on the delegate: printStackTrace on AndroidLogger, a
        // formatted Logan entry on LoganLogger.
        delegate.logException(tag, subTag, e);
    }

    public static void errorOrThrow(String tag, String subTag, String errorMsg, boolean throwException) {
        Object[] objArr = {tag, subTag, errorMsg, new Byte(throwException ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "89a09ea5fdede47e283467b908ce5d5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "89a09ea5fdede47e283467b908ce5d5c");
            return;
        }
        // throwException only takes effect while enabled is true; LoganLogger ignores it and logs
        // an error, so the same call throws in one mode and not in the other.
        delegate.errorOrThrow(tag, subTag, errorMsg, throwException);
    }
}
