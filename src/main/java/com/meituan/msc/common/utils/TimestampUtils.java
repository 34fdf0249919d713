/*
 * Handles millisecond timestamps in two ways. One check accepts a string only when it is exactly
 * 13 characters and every character is a digit. One conversion turns an elapsedRealtime reading
 * into wall-clock milliseconds, using an offset fixed when the class loads, so later changes to
 * the wall clock are not reflected.
 */
package com.meituan.msc.common.utils;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimestampUtils {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * SystemClock.elapsedRealtime() - System.currentTimeMillis()
   */
  private static final long timeOffset =
      SystemClock.elapsedRealtime() - System.currentTimeMillis();

  private static boolean isAllDigits(String str) {
    if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true,
        "469a5910c759e3af2fea243d492d724f", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true,
          "469a5910c759e3af2fea243d492d724f");
    }
    // An empty string returns true and a null one throws, so callers must check length first, as
    // isMillisTimestamp does.
    for (int i = 0; i < str.length(); i++) {
      if (!Character.isDigit(str.charAt(i)))
        return false;
    }
    return true;
  }

  public static boolean isMillisTimestamp(String timestamp) {
    if (PatchProxy.isSupport(new Object[]{timestamp}, null, changeQuickRedirect, true,
        "311e5f62328b5a9441df2f747c79c6bd", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{timestamp}, null, changeQuickRedirect,
          true, "311e5f62328b5a9441df2f747c79c6bd");
    }
    // 仅利用长度13与全数字，来判断是否为毫秒级时间戳
    return timestamp != null && timestamp.length() == 13 && isAllDigits(timestamp);
  }

  public static long realtimeToWallTime(long realtimeMillis) {
    if (PatchProxy.isSupport(new Object[]{realtimeMillis}, null, changeQuickRedirect, true,
        "2eb7684b438fcd9f2bc154011229d0c7", 4611686018427387904L)) {
      return (long) PatchProxy.accessDispatch(new Object[]{realtimeMillis}, null, changeQuickRedirect,
          true, "2eb7684b438fcd9f2bc154011229d0c7");
    }
    // Example: at load elapsed is 5,000 and wall is 1,000,000, so the offset is -995,000. A
    // reading of 8,000 then gives 8,000+995,000 = 1,003,000, which is three seconds after load.
    return realtimeMillis - timeOffset;
  }
}
