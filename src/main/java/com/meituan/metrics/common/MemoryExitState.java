/*
 * Holds process-wide static caches for memory diagnostics: one exit record keyed by pid, three
 * integer samples, and a Debug.MemoryInfo snapshot that is refilled at most once per second of
 * uptime.
 */
package com.meituan.metrics.common;

import android.app.ApplicationExitInfo;
import android.os.Debug;
import android.os.SystemClock;

public class MemoryExitState {

  public int instanceState;
  private static int exitPid = -1;
  private static ApplicationExitInfo exitInfo;

  private static Debug.MemoryInfo memoryInfo;
  private static long memoryInfoTime;

  public static int sampleA = -1;
  public static int sampleB = -1;
  public static int sampleC = -1;

  public MemoryExitState() {
    instanceState = -1;
  }

  /**
   * Only one exit record is kept, and each call replaces the previous pid and info.
   */
  public static void setExitInfo(int exitPid, ApplicationExitInfo exitInfo) {
    MemoryExitState.exitPid = exitPid;
    MemoryExitState.exitInfo = exitInfo;
  }

  public static ApplicationExitInfo getExitInfo(int exitPid) {
    // Returns null unless the pid matches the stored one; for example, after setExitInfo(1234,
    // info), getExitInfo(5678) returns null.
    if (MemoryExitState.exitPid == exitPid) {
      return exitInfo;
    }
    return null;
  }

  public static void setMemoryInfo(Debug.MemoryInfo memoryInfo) {
    MemoryExitState.memoryInfo = memoryInfo;
    // The timestamp makes a value set here count as fresh for the next second.
    memoryInfoTime = SystemClock.uptimeMillis();
  }

  /** Returns the cached memory info, refreshing it when it is missing or at least one second old. */
  public static Debug.MemoryInfo getMemoryInfo() {
    long current = SystemClock.uptimeMillis();
    // For example, if it was filled at 5000 ms uptime, a call at 5999 returns the cache and a call
    // at 6000 refills it.
    if (memoryInfo == null || current - memoryInfoTime >= 1000) {
      // The existing object is refilled in place, so callers holding an earlier reference see the
      // new numbers too.
      if (memoryInfo == null) {
        memoryInfo = new Debug.MemoryInfo();
      }
      final Debug.MemoryInfo value = memoryInfo;
      Debug.getMemoryInfo(value);
      memoryInfoTime = current;
      return value;
    } else {
      return memoryInfo;
    }
  }
}
