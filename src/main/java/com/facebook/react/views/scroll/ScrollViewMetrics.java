/*
 * Static, process-wide scroll smoothness counters with no owning instance. Callers add scroll time
 * and set the refresh rate through methods, and may write the other totals and flags straight into
 * the public static fields. getMetrics turns the totals into a single ratio. clearMetrics resets
 * everything except shouldReport, refreshRate and isScrolledDown.
 */
package com.facebook.react.views.scroll;

import com.facebook.common.logging.FLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScrollViewMetrics {

  public static final String TAG = "ScrollViewMetrics";
  private static boolean shouldReport = true;
  private static long totalScrollTime;
  private static int refreshRate;
  public static boolean isShouldReport() {
    return shouldReport;
  }

  public static void setShouldReport(boolean shouldReport) {
    ScrollViewMetrics.shouldReport = shouldReport;
  }

  public static void setRefreshRate(int rate) {
    refreshRate = rate;
  }

  public static long getStandardCostTime() {
    if (refreshRate != 0) {
      // One frame's budget in whole milliseconds, rounded up: 60 Hz gives ceil(16.67) = 17 and 90
      // Hz gives ceil(11.11) = 12.
      return (long)Math.ceil(1000.0 / refreshRate);
    }
    // An unset rate of zero falls back to 17, the same value 60 Hz produces.
    return 17;
  }

  public static void addScrollTime(long time) {
    // The total grows until clearMetrics sets it back to zero.
    totalScrollTime += time;
  }

  public static float getMetrics() {
      float res = -1;
      // Returns -1 when no scroll time has been recorded or isFlatListCell is false.
      if (totalScrollTime != 0 && isFlatListCell) {
          // Example: with 1000 ms of scroll time, 300 of frame diff and 500 of white time, the
          // ratios are 0.3 and 0.5, and 0.5 is returned.
          float frameRatio = (float) totalFrameTimeDiff / totalScrollTime;
          float whiteRatio = (float) totalWhiteTime / totalScrollTime;
          FLog.i(TAG, String.format("totalScrollTime is:%s;totalFrameTimeDiff is:%s,FrameRatio is:%s;totalWhiteTime is:%s,WhiteRatio is:%s", String.valueOf(totalScrollTime),
                  String.valueOf(totalFrameTimeDiff), String.valueOf(frameRatio), String.valueOf(totalWhiteTime), String.valueOf(whiteRatio)));
          return Math.max(frameRatio, whiteRatio);
      }
      return res;

  }
   //记录偏移量对应的子view id
  public static Map<Double, Integer> offset2Id = new LinkedHashMap<>();
    //记录应刷新的子view 及其对应render时间
    public static Map<Integer, Long> shouldRenderMap = new ConcurrentHashMap<>();
    //记录渲染了的子view 及其对应render时间
    public static Map<Integer, Long> realRenderMap = new ConcurrentHashMap<>();
    //所有白屏区间
    public static List<long[]> intervalList = new ArrayList<>();

    public static void clearMetrics() {
        intervalList.clear();
        realRenderMap.clear();
        shouldRenderMap.clear();
        offset2Id.clear();
        totalWhiteTime = 0;
        totalFrameTimeDiff = 0;
        totalRenderTimeDiff = 0;
        totalScrollTime = 0;
        scrollviewTop = 0;
        scrollviewBottom = 0;
        scrollViewHeight = 0;
        isTouched = false;
        isScrolled = false;
        isFlatListCell = false;
    }
  public static long totalFrameTimeDiff;
  public static long totalRenderTimeDiff;
  /**
   * Declared volatile so writes made on one thread are visible to readers on others.
   */
  public static volatile long totalWhiteTime;
  public static int scrollviewTop;
  public static int scrollviewBottom;
  public static int scrollViewHeight;
  public static boolean isTouched;
  public static boolean isScrolled;
  public static boolean isFlatListCell;
  /**
   * Starts true, and clearMetrics leaves it unchanged.
   */
  public static boolean isScrolledDown = true;
}
