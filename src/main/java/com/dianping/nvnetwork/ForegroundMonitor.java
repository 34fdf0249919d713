/*
 * Counts activities that have started but not stopped, using
 * Application.ActivityLifecycleCallbacks, and turns the edges of that count into signals. The step
 * to one calls NVGlobal.setBackgroundModeInner(false), and the step to zero calls it with true.
 * Each call happens only while NVConfig.getInstance().lifecycleMonitorEnabled is set. Only
 * onActivityStarted and onActivityStopped change the count; the other callbacks do nothing beyond
 * a possible patch dispatch.
 */
package com.dianping.nvnetwork;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Number of started, not yet stopped activities. The clamps below keep it at zero or above, so
   * starting two activities gives 2 and stopping both returns it to 0.
   */
  private int activityCount;
  private boolean started;

  public ForegroundMonitor() {
    super();
    // Hands the call to an installed Robust hot patch, if any
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16c08001c530e102465f99c299ee9ff9", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16c08001c530e102465f99c299ee9ff9");
      return;
    }

    started = true;
  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "2a9dd77cd1a1ef92386db859fbc648c4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "2a9dd77cd1a1ef92386db859fbc648c4");
      return;
    }

  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {
  }

  @Override
  public void onActivityPaused(@NonNull Activity activity) {
  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {
    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "cbfe201bda5957a4c257cba2322395b9", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "cbfe201bda5957a4c257cba2322395b9");
      return;
    }

    // A value below one is set to 1 rather than incremented, so the first start after zero always
    // lands on exactly 1 and reaches the foreground check.
    if (activityCount < 1) {
      activityCount = 1;
    } else {
      ++activityCount;
    }

    // First visible activity: the app has come to the foreground
    if (activityCount == 1 && NVConfig.getInstance().lifecycleMonitorEnabled) {
      NVGlobal.setBackgroundModeInner(false);
      Log.d("NVLifeCycleMonitor", "应用进入前台");
    }

    started = false;
  }

  @Override
  public void onActivityStopped(@NonNull Activity activity) {
    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "2b63b2cecda13047763017a3c5ca5e92", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "2b63b2cecda13047763017a3c5ca5e92");
      return;
    }

    // A stop at zero keeps the count at 0 instead of going negative. The background call below
    // then runs again for that extra stop.
    if (activityCount < 1) {
      activityCount = 0;
    } else {
      --activityCount;
    }

    // No visible activity left: the app has gone to the background
    if (activityCount == 0 && NVConfig.getInstance().lifecycleMonitorEnabled) {
      NVGlobal.setBackgroundModeInner(true);
      Log.d("NVLifeCycleMonitor", "应用进入后台");
    }
  }
}
