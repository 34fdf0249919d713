/*
 * Keeps the Context and AppConfig given to init as statics for module-wide access, and hands both
 * to AppContextHolder too.
 */
package com.sankuai.meituan.multiprocess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

public class MultiProcessEnv {
  @SuppressLint("StaticFieldLeak")
  private static Context context;

  public static ChangeQuickRedirect changeQuickRedirect;
  private static AppConfig config;

  public static void init(Context ctx, AppConfig config) {
    MultiProcessEnv.config = config;
    context = ctx;
    // Logger2 and MetricsData read the same settings through AppContextHolder
    AppContextHolder.setup(ctx, config);
  }

  public static Context getContext() {
    return context;
  }

  @NonNull
  public static AppConfig getConfig() {
    // Stays null until init runs, and callers such as BundleTransfer call methods on it directly,
    // so init must come first.
    return config;
  }
}
