/*
 * Writes Android log messages at debug, info and warn levels, gated by the static enabled flag and
 * a numeric level threshold. The tag comes from a stack frame at a fixed depth, formatted as the
 * short class name, method and line number. Each method first asks PatchProxy.isSupport, passing
 * its arguments, the changeQuickRedirect field and an id string. When that returns true, the
 * method returns PatchProxy.accessDispatch's result and skips its own body. With the initial field
 * values enabled is false, so no call reaches Log.
 */
package com.meituan.android.uitool.zxing.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Logger2 {
    /**
     * Passed into every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Master switch checked by every logging method before the level test.
     */
    private static boolean enabled = false;
    /**
     * Threshold compared against each method's ceiling: debug needs level <= 3, info <= 4, warn <=
     * 5, so the value 1 passes all of them once enabled is true.
     */
    private static int level = 1;

    /**
     * The constructor completes only when isSupport returns true and the call is dispatched;
     * otherwise it throws AssertionError.
     */
    public Logger2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf22a4bee6b8dcd52acf61ef0d502ede", 4611686018427387904L)) {
            throw new AssertionError();
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf22a4bee6b8dcd52acf61ef0d502ede");
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String describeElement(StackTraceElement stackTraceElement) {
        Object[] objArr = {stackTraceElement};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "93ca93a4dd38f666b5f9f6f3a7a05d14", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "93ca93a4dd38f666b5f9f6f3a7a05d14");
        }
        String className = stackTraceElement.getClassName();
        return "ZXingLite|" + String.format("%s.%s(L:%d)", new Object[]{className.substring(className.lastIndexOf(".") + 1), stackTraceElement.getMethodName(), Integer.valueOf(stackTraceElement.getLineNumber())});
    }

    /**
     * Indexes straight into the current thread's stack trace, so an index past its length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static StackTraceElement getStackTraceElement(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9a4639f93c2861a50565c7be98f2b153", 4611686018427387904L)) {
            return (StackTraceElement) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9a4639f93c2861a50565c7be98f2b153");
        }
        return Thread.currentThread().getStackTrace()[i];
    }

    /**
     * Depth 5 counts from the stack-trace call down through getStackTraceElement, this method and
     * the public log method. Adding or removing a call layer between a log method and here changes
     * which frame names the tag.
     */
    private static String getTag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0ef004f2090c6b905a2675fb6bb2f88b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0ef004f2090c6b905a2675fb6bb2f88b");
        }
        return describeElement(getStackTraceElement(5));
    }

    private static String stackTraceString(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ecc5bb3856051cd2343e962d6f0c2a54", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ecc5bb3856051cd2343e962d6f0c2a54");
        }
        // Only warn(Throwable) uses this, logging the trace text as the whole message.
        return Log.getStackTraceString(th);
    }

    public static void debug(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e4596374e8a2d40a39bf4b39c969e30f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e4596374e8a2d40a39bf4b39c969e30f");
        } else if (enabled && level <= 3) {
            // String.valueOf turns a null message into "null" rather than passing null to Log.
            Log.d(getTag(), String.valueOf(str));
        }
    }

    public static void info(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1149f8ec3f78edc3c58a9dfd2302b6c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1149f8ec3f78edc3c58a9dfd2302b6c7");
        } else if (enabled && level <= 4) {
            Log.i(getTag(), String.valueOf(str));
        }
    }

    public static void warn(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "39327e31ec6137c3ac07b077bf7de1d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "39327e31ec6137c3ac07b077bf7de1d6");
        } else if (enabled && level <= 5) {
            Log.w(getTag(), String.valueOf(str));
        }
    }

    public static void warn(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e75ce6b0e9ded2b76977fd809b9fef0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e75ce6b0e9ded2b76977fd809b9fef0b");
        } else if (enabled && level <= 5) {
            Log.w(getTag(), stackTraceString(th));
        }
    }

    public static void warn(String str, Throwable th) {
        Object[] objArr = {str, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a2872983e6eded9bce525e1abd29ccb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a2872983e6eded9bce525e1abd29ccb1");
        } else if (enabled && level <= 5) {
            // Log.w receives the throwable itself here, so the trace is added to the message by
            // Log rather than through stackTraceString.
            Log.w(getTag(), String.valueOf(str), th);
        }
    }
}
