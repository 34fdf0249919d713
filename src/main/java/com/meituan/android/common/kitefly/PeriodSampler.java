/*
 * Decides whether a log that arrives during a configured daily time window should be filtered, and
 * rewrites the sample rate recorded on that log. The constructor turns "HH:MM:SS-HH:MM:SS" strings
 * into (start, end) second-of-day pairs sorted by start, and any malformed entry sets
 * alwaysSample, which switches the whole sampler off. sampleFilterLog checks TypeConfig first and
 * then findMatchingTimePeriod. That method keeps its answer in an atomically swapped PeriodState
 * until the matched window ends or the next window could begin. It uses getCurrentSecondOfDay,
 * which caches the clock-to-second conversion for one second.
 */
package com.meituan.android.common.kitefly;

import android.util.Pair;

import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class PeriodSampler {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String TAG = "PeriodSampler";
  private static final int SECONDS_PER_DAY = 86400;
  private static final long MILLIS_PER_SECOND = 1000L;

  /**
   * Immutable snapshot that is replaced as a whole, so readers never see a window paired with
   * another scan's deadlines. endTimeMs is when the matched window stops, and nextCheckMs is when
   * the window list must be scanned again.
   */
  public static class PeriodState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Pair<Integer, Integer> period;
    public final long endTimeMs;
    public final Pair<Integer, Integer> lastMatched;
    public final long nextCheckMs;

    public PeriodState(Pair<Integer, Integer> period, long endTimeMs, Pair<Integer, Integer> lastMatched, long nextCheckMs) {

      this.period = period;
      this.endTimeMs = endTimeMs;
      this.lastMatched = lastMatched;
      this.nextCheckMs = nextCheckMs;
    }
  }

  /**
   * Wall-clock time of the last second-of-day computation; the initial 0 forces a computation on
   * the first call.
   */
  private volatile long lastSecondOfDayCalculationTime = 0;
  private volatile int cachedSecondOfDay = 0;
  private Object timeCacheLock = new Object();

  /**
   * Rate written into the log when thermal throttling does not apply; thermalSampleRate is used
   * when it does.
   */
  private double normalizedSampleRate;
  private double thermalSampleRate;

  /**
   * Returned by sampleFilterLog for a log inside a window, chosen by whether thermal throttling
   * applies.
   */
  private boolean isFilterNormalPeriod;
  private boolean isFilterThermalPeriod;

  /**
   * Set by any single bad period string; from then on sampleFilterLog returns false for every log,
   * even if other strings parsed.
   */
  private volatile boolean alwaysSample;
  /**
   * Starts with no period and zero deadlines, so the first findMatchingTimePeriod call always
   * scans.
   */
  private AtomicReference<PeriodState> state = new AtomicReference<>(new PeriodState(null, 0, null, 0));
  /**
   * Sorted ascending by start at construction and only read afterwards.
   */
  private List<Pair<Integer, Integer>> timePeriods;

  public PeriodSampler(List<String> timePeriodStrings, double sampleRate, double thermalSampleRate, boolean isFilterNormalPeriod, boolean isFilterThermalPeriod) {
    if (PatchProxy.isSupport(new Object[]{timePeriodStrings, new Double(sampleRate), new Double(thermalSampleRate), isFilterNormalPeriod ? (byte) 1 : (byte) 0, isFilterThermalPeriod ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "3811e062218d80e01c2dc89b52c4335b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{timePeriodStrings, new Double(sampleRate), new Double(thermalSampleRate), isFilterNormalPeriod ? (byte) 1 : (byte) 0, isFilterThermalPeriod ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "3811e062218d80e01c2dc89b52c4335b");
      return;
    }
    timePeriods = new ArrayList<>();
    normalizedSampleRate = sampleRate;
    this.thermalSampleRate = thermalSampleRate;

    this.isFilterNormalPeriod = isFilterNormalPeriod;
    this.isFilterThermalPeriod = isFilterThermalPeriod;

    if (timePeriodStrings != null && !timePeriodStrings.isEmpty()) {
      for (String timePeriodString : timePeriodStrings) {
        addTimePeriodInternal(timePeriodString);
      }

      // With the list sorted by start, the scan in findMatchingTimePeriod returns the
      // earliest-starting window when windows overlap.
      if (timePeriods.size() > 1) {
        Collections.sort(timePeriods, (p1, p2) -> Integer.compare(p1.first, p2.first));
      }
    }

  }

  /**
   * Parses one "start-end" string. For example, "22:00:00-23:30:00" becomes (79200, 84600). A null
   * or empty string, anything other than two dash-separated parts, a bad time, or an end before
   * the start sets alwaysSample instead of adding a window.
   */
  private void addTimePeriodInternal(String periodString) {
    if (PatchProxy.isSupport(new Object[]{periodString}, this, changeQuickRedirect, false, "8d974fa75735257fc238e0ef44b25f90", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{periodString}, this, changeQuickRedirect, false, "8d974fa75735257fc238e0ef44b25f90");
      return;
    }
    if (periodString == null || periodString.isEmpty()) {
      alwaysSample = true;
      return;
    }

    String[] parts = periodString.split("-");
    if (parts.length != 2) {
      alwaysSample = true;
      return;
    }

    try {
      String startStr = parts[0].trim();
      String endStr = parts[1].trim();

      int start = parseTime(startStr);
      int end = parseTime(endStr);

      // A window that crosses midnight, such as "23:00:00-01:00:00", has end < start and is
      // rejected; equal start and end give a one-second window.
      if (end < start) {
        alwaysSample = true;
        return;
      }

      timePeriods.add(new Pair<>(start, end));
    } catch (IllegalArgumentException e) {
      alwaysSample = true;
    }
  }

  /**
   * Returns true only when the log falls inside a window and the matching isFilter flag is set. It
   * returns false otherwise, including on any exception. Even when it returns false for a matched
   * window, the log has already been marked afterSample and its rate rewritten.
   */
  public boolean sampleFilterLog(com.meituan.android.common.kitefly.Log log) {
    if (PatchProxy.isSupport(new Object[]{log}, this, changeQuickRedirect, false, "d2b30ee9583952be61671f7a60107884", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{log}, this, changeQuickRedirect, false, "d2b30ee9583952be61671f7a60107884");
    }
    if (alwaysSample) {
      return false;
    }

    try {
      if (TypeConfig.getsInstance().isWhiteListPeriodSample(log.tag)) {
        return false;
      }

      if (!TypeConfig.getsInstance().shouldApplyPeriodSampling(log.tag)) {
        return false;
      }

      Pair<Integer, Integer> matchedPeriod = findMatchingTimePeriod();
      if (null == matchedPeriod) {
        return false;
      }
      // The thermal rate and flag apply only when throttling is both enabled in config and
      // currently reported by the device.
      boolean enableTherma = TypeConfig.getsInstance().getEnableThermalThrottling() && TypeConfig.getsInstance().isDeviceThermalThrottling();
      //采样日志标识 实现多层采样
      log.innerProperty.afterSample = true;
      // Without an option map no rate is recorded, but afterSample is still set and the flag is
      // still returned.
      if (log.option != null) {
        final String SAMPLE_RATE_KEY = "$sample_rate";
        Object sampleRate = log.option.get(SAMPLE_RATE_KEY);
        // 已有采样率时与时段采样率相乘，否则直接使用时段采样率
        double newSampleRate;
        if (enableTherma) {
          newSampleRate = thermalSampleRate;
        } else {
          newSampleRate = normalizedSampleRate;
        }

        // Only a Double rate is combined; for example, an existing 0.5 with a window rate of 0.2
        // gives 0.1. A rate of any other type is overwritten by the window rate.
        if (sampleRate instanceof Double) {
          newSampleRate *= (double) sampleRate;
          log.option.put(SAMPLE_RATE_KEY, newSampleRate);
        } else {
          log.option.put(SAMPLE_RATE_KEY, newSampleRate);
        }
      }

      if (enableTherma) {
        return isFilterThermalPeriod;
      }

      return isFilterNormalPeriod;

    } catch (Exception e) {
      return false;
    }
  }


  /**
   * Returns the window containing the current time, or null if there is none. It answers from the
   * cached state while that is still valid, and otherwise scans the sorted list and stores a fresh
   * PeriodState.
   */
  private Pair<Integer, Integer> findMatchingTimePeriod() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0e2eb77a507f5bdabdd918e24947818", 4611686018427387904L)) {
      return (Pair<Integer, Integer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0e2eb77a507f5bdabdd918e24947818");
    }
    if (timePeriods.isEmpty()) {
      return null;
    }

    long currentTimeMs = TimeUtil.currentTimeMillisSNTP();
    PeriodState current = state.get();

    // Still inside the window found by an earlier scan.
    if (current.period != null && currentTimeMs < current.endTimeMs) {
      return current.period;
    }

    // No window can start before nextCheckMs, so the previous result holds; lastMatched is null
    // when that scan found nothing.
    if (currentTimeMs < current.nextCheckMs) {
      return current.lastMatched;
    }

    int currentSecondOfDay = getCurrentSecondOfDay(currentTimeMs);
    Pair<Integer, Integer> matchedPeriod = null;
    long periodEndTimeMs = 0;
    // Starts at one day, so that with no match the next scan is at most a day away.
    int secondsUntilNextCheck = SECONDS_PER_DAY;

    for (Pair<Integer, Integer> period : timePeriods) {
      if (isInPeriod(currentSecondOfDay, period)) {
        matchedPeriod = period;
        // The +1 keeps the inclusive end second inside the window. For example, window (79200,
        // 84600) at second 84000 gives 601 s.
        int secondsUntilEnd = period.second - currentSecondOfDay + 1;
        secondsUntilNextCheck = secondsUntilEnd;
        periodEndTimeMs = currentTimeMs + secondsUntilEnd * MILLIS_PER_SECOND;
        break;
      } else {
        // Seconds until this window next opens, wrapping to tomorrow if it has already passed
        // today.
        int secondsUntilThisPeriod = calculateSecondsToStart(currentSecondOfDay, period);
        secondsUntilNextCheck = Math.min(secondsUntilNextCheck, secondsUntilThisPeriod);
      }
    }

    // When a window matched, the next check coincides with its end time.
    long nextCheckMsTime = currentTimeMs + secondsUntilNextCheck * MILLIS_PER_SECOND;
    PeriodState newState = new PeriodState(matchedPeriod, periodEndTimeMs, matchedPeriod, nextCheckMsTime);
    // Plain set rather than compare-and-set: concurrent scans may both write, and the last writer
    // wins.
    state.set(newState);

    return matchedPeriod;
  }

  /**
   * Converts an epoch time to the second of the day in the default time zone, reusing the cached
   * value for up to 1000 ms using double-checked locking.
   */
  private int getCurrentSecondOfDay(long currentTimeMs) {
    if (PatchProxy.isSupport(new Object[]{new Long(currentTimeMs)}, this, changeQuickRedirect, false, "cd552a738e33b6894300324aaf1c9249", 4611686018427387904L)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(currentTimeMs)}, this, changeQuickRedirect, false, "cd552a738e33b6894300324aaf1c9249")).intValue();
    }
    // A clock that moves backwards gives a negative difference, which also returns the cached
    // value.
    if (currentTimeMs - lastSecondOfDayCalculationTime < MILLIS_PER_SECOND) {
      return cachedSecondOfDay;
    }

    synchronized (timeCacheLock) {
      if (currentTimeMs - lastSecondOfDayCalculationTime < MILLIS_PER_SECOND) {
        return cachedSecondOfDay;
      }

      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(currentTimeMs);
      // For example, 22:30:15 gives 22*3600 + 30*60 + 15 = 81015.
      cachedSecondOfDay = cal.get(Calendar.HOUR_OF_DAY) * 3600 +
          cal.get(Calendar.MINUTE) * 60 +
          cal.get(Calendar.SECOND);
      lastSecondOfDayCalculationTime = currentTimeMs;
      return cachedSecondOfDay;
    }
  }

  private boolean isInPeriod(int currentSecondOfDay, Pair<Integer, Integer> period) {
    if (PatchProxy.isSupport(new Object[]{new Integer(currentSecondOfDay), period}, this, changeQuickRedirect, false, "0d29c82f34ebe3a0481be9da7cb7a241", 4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(currentSecondOfDay), period}, this, changeQuickRedirect, false, "0d29c82f34ebe3a0481be9da7cb7a241")).booleanValue();
    }
    // Both ends are inclusive, matching the +1 used for the window's end time.
    return currentSecondOfDay >= period.first &&
        currentSecondOfDay <= period.second;
  }

  /**
   * For example, at second 80000 a window starting at 82800 is 2800 s away, while one starting at
   * 79200 has passed and is 86400 - 80000 + 79200 = 85600 s away.
   */
  private int calculateSecondsToStart(int currentSecondOfDay, Pair<Integer, Integer> period) {
    if (PatchProxy.isSupport(new Object[]{new Integer(currentSecondOfDay), period}, this, changeQuickRedirect, false, "757bced013fd33e11ff74a53dda63044", 4611686018427387904L)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(currentSecondOfDay), period}, this, changeQuickRedirect, false, "757bced013fd33e11ff74a53dda63044")).intValue();
    }
    if (currentSecondOfDay < period.first) {
      return period.first - currentSecondOfDay;
    }
    return SECONDS_PER_DAY - currentSecondOfDay + period.first;
  }

  /**
   * Converts exactly three colon-separated numeric fields to seconds since midnight; for example,
   * "01:02:03" gives 3723. Every failure surfaces as IllegalArgumentException, which
   * addTimePeriodInternal catches.
   */
  private int parseTime(String timeStr) {
    if (PatchProxy.isSupport(new Object[]{timeStr}, this, changeQuickRedirect, false, "213c7f329cb2b77638d251092b8ff0c6", 4611686018427387904L)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{timeStr}, this, changeQuickRedirect, false, "213c7f329cb2b77638d251092b8ff0c6")).intValue();
    }
    if (timeStr == null || timeStr.isEmpty()) {
      throw new IllegalArgumentException("Time cannot be null or empty");
    }

    String[] parts = timeStr.split(":");
    if (parts.length != 3) {
      throw new IllegalArgumentException("Invalid time format. Expected HH:MM:SS");
    }

    try {
      int hour = Integer.parseInt(parts[0]);
      int minute = Integer.parseInt(parts[1]);
      int second = Integer.parseInt(parts[2]);

      // 24:00:00 is rejected, so the latest usable end is 23:59:59 (86399).
      if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || second < 0 || second > 59) {
        throw new IllegalArgumentException(String.format("Invalid time values: %d:%d:%d", hour, minute, second));
      }

      return hour * 3600 + minute * 60 + second;
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("Time contains non-numeric characters", e);
    }
  }
}
