/*
 * Holds two process-wide static switches, enabled and debugMode, which each setter overwrites
 * directly; knbTag is a fixed private string.
 */
package com.meituan.android.testability;

import com.meituan.robust.ChangeQuickRedirect;

public class KnbFlags {
  public static boolean debugMode;
  public static boolean enabled;
  public static ChangeQuickRedirect changeQuickRedirect;

  private static String knbTag = "KnbUtil";

  public static void setEnabled(boolean enabled) {
    KnbFlags.enabled = enabled;
  }

  public static void setDebugMode(boolean debugMode) {
    KnbFlags.debugMode = debugMode;
  }
}
