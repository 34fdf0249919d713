/*
 * Static logging helper that writes to android.util.Log, with a tag naming the calling class,
 * method and line found by walking the current thread's stack. Each log method first checks the
 * shared enabled flag and the minimum level. Only then does it build the tag through getCallerTag,
 * which picks a fixed stack frame and formats it with formatElement.
 */
package com.meituan.android.uitool.zxing.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 记录中间日志，打印格式为 ZXingLite|${className}.${methodName}(L:${line})
 *
 */
public class ZXingLog {
  /**
   * When PatchProxy.isSupport finds a redirect through this field, PatchProxy.accessDispatch runs
   * in place of the method body and its result is returned.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public ZXingLog() {
	  Object[] objArr = {};
	    ChangeQuickRedirect changeQuickRedirect = ZXingLog.changeQuickRedirect;
	    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bf22a4bee6b8dcd52acf61ef0d502ede", 4611686018427387904L)) {
	      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bf22a4bee6b8dcd52acf61ef0d502ede");
	      return;
	    }
    // Reached when no redirect applies, so the class cannot be instantiated; every member is
    // static.
    throw new AssertionError();
  }
  /**
   * Shared gate for every log call: while it is false, nothing is written at any level.
   */
  private static boolean enabled;
  // minimum log priority that gets printed
  private static int level = 1;

  public static boolean isEnabled() {
    return enabled;
  }

  private static String formatElement(StackTraceElement e) {
	  final Object[] objArr = {e};
	    ChangeQuickRedirect changeQuickRedirect = ZXingLog.changeQuickRedirect;
	    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "93ca93a4dd38f666b5f9f6f3a7a05d14", 4611686018427387904L)) {
	      return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "93ca93a4dd38f666b5f9f6f3a7a05d14");
	    }
	    String className = e.getClassName();
	    return "ZXingLite" + '|' + String.format("%s.%s(L:%d)", className.substring(className.lastIndexOf(".") + 1), e.getMethodName() , e.getLineNumber());
  }

  public static StackTraceElement getStackTraceElement(final int depth) {
	  final Object[] objArr = {Integer.valueOf(depth)};
    ChangeQuickRedirect changeQuickRedirect = ZXingLog.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9a4639f93c2861a50565c7be98f2b153", 4611686018427387904L)) {
      return (StackTraceElement) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9a4639f93c2861a50565c7be98f2b153");
    }
    return Thread.currentThread().getStackTrace()[depth];
  }

  private static String getCallerTag() {
	  final Object[] objArr = {};
	    ChangeQuickRedirect changeQuickRedirect = ZXingLog.changeQuickRedirect;
	    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0ef004f2090c6b905a2675fb6bb2f88b", 4611686018427387904L)) {
	      return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0ef004f2090c6b905a2675fb6bb2f88b");
	    }
    // Index 5 relies on the nesting being exactly public log method, then getCallerTag, then
    // getStackTraceElement, above the stack-walk frames. Adding or removing a call between them
    // makes the tag name the wrong method.
    StackTraceElement e = getStackTraceElement(5);
    return formatElement(e);
  }

  private static String getStackTraceText(Throwable e) {
	  final Object[] objArr = {e};
	    ChangeQuickRedirect changeQuickRedirect = ZXingLog.changeQuickRedirect;
	    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ecc5bb3856051cd2343e962d6f0c2a54", 4611686018427387904L)) {
	      return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ecc5bb3856051cd2343e962d6f0c2a54");
	    }
    // Log.getStackTraceString returns an empty string for a null throwable.
    return Log.getStackTraceString(e);
  }

  public static void debug(final String msg) {
	  final Object[] objArr = {msg};
    ChangeQuickRedirect changeQuickRedirect = ZXingLog.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e4596374e8a2d40a39bf4b39c969e30f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e4596374e8a2d40a39bf4b39c969e30f");
      return;
    }
    // With level at 1, every priority passes, since Log.DEBUG is 3, Log.INFO is 4 and Log.WARN is
    // 5. The tag is built only after this check, so the stack walk is skipped when logging is off.
    if (enabled && level <= Log.DEBUG) {
      // String.valueOf turns a null message into the text null rather than passing null to Log.
      Log.d(getCallerTag(), String.valueOf(msg));
    }
  }

  public static void info(final String msg) {
	  final Object[] objArr = {msg};
    ChangeQuickRedirect changeQuickRedirect = ZXingLog.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1149f8ec3f78edc3c58a9dfd2302b6c7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1149f8ec3f78edc3c58a9dfd2302b6c7");
      return;
    }
    if (enabled && level <= Log.INFO) {
      Log.i(getCallerTag(), String.valueOf(msg));
    }
  }

  public static void warn(final String msg) {
	  final Object[] objArr = {msg};
    ChangeQuickRedirect changeQuickRedirect = ZXingLog.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "39327e31ec6137c3ac07b077bf7de1d6", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "39327e31ec6137c3ac07b077bf7de1d6");
      return;
    }
    if (enabled && level <= Log.WARN) {
      Log.w(getCallerTag(), String.valueOf(msg));
    }
  }

  public static void warn(final Throwable t) {
	  final Object[] objArr = {t};
    ChangeQuickRedirect changeQuickRedirect = ZXingLog.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e75ce6b0e9ded2b76977fd809b9fef0b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e75ce6b0e9ded2b76977fd809b9fef0b");
      return;
    }
    if (enabled && level <= Log.WARN) {
      // Uses the throwable's trace text as the whole message.
      Log.w(getCallerTag(), getStackTraceText(t));
    }
  }

  public static void warn(final String msg, final Throwable t) {
	  final Object[] objArr = {msg, t};
    ChangeQuickRedirect changeQuickRedirect = ZXingLog.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a2872983e6eded9bce525e1abd29ccb1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a2872983e6eded9bce525e1abd29ccb1");
      return;
    }
    if (enabled && level <= Log.WARN) {
      // This Log.w overload appends the throwable's stack trace after the message.
      Log.w(getCallerTag(), String.valueOf(msg), t);
    }
  }

}
