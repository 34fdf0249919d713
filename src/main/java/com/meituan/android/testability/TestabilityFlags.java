/*
 * Two process-wide static switches for logging and tracing that start false, each written through
 * its own setter and read directly from the public fields.
 */
package com.meituan.android.testability;

import com.meituan.robust.ChangeQuickRedirect;

public class TestabilityFlags {
   
   public static ChangeQuickRedirect changeQuickRedirect;

   private static String TAG = "KnbUtil";

   public static boolean logEnabled;

   public static boolean traceEnabled;

   public static void setLogEnabled(boolean enabled) {
      logEnabled = enabled;
   }

   public static void setTraceEnabled(boolean enabled) {
      traceEnabled = enabled;
   }
}
