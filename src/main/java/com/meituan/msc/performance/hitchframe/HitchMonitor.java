/*
 * Detects stalls on one looper thread by posting a runnable to a Handler on that looper every
 * intervalMs milliseconds and timing the gap between successive runs with System.nanoTime. start
 * posts the first run, and each run posts the next, so the loop keeps going until stop removes the
 * pending callback. reset does the same and also clears the stored timestamp. A gap longer than
 * the interval plus 2 ms is reported to the PerformanceReporter trace chosen by the thread type.
 * Each method first asks PatchProxy.isSupport and, when it returns true, hands the call to
 * accessDispatch and skips its own body.
 */
package com.meituan.msc.performance.hitchframe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.msc.performance.PerformanceReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HitchMonitor {
  public static ChangeQuickRedirect changeQuickRedirect;
  private Handler handler;
  private HitchCallback callback;
  /**
   * Zero means there has been no run since construction or reset, so the next run only records a
   * baseline and reports nothing.
   */
  private long lastFrameNanos; // 上一帧的时间戳，单位：纳秒。
  /**
   * Delay between posts in milliseconds; it is replaced by the argument of the first start and
   * also sets the hitch threshold.
   */
  private int intervalMs;

  private PerformanceReporter reporter;
  private ThreadType threadType;
  private boolean started; //当前监测的线程是否已经启动

  public HitchMonitor(Context context, Looper looper, int intervalMs, ThreadType threadType,
      PerformanceReporter reporter) {
    Object[] objArr = {context, looper, new Integer(intervalMs), threadType, reporter};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d6506660009e4fde44bb5275a770dd55", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d6506660009e4fde44bb5275a770dd55");
      return;
    }
    this.lastFrameNanos = 0L;
    this.started = false;
    this.callback = new HitchCallback();
    // The Handler is bound to the given looper, so every callback run executes on the thread being
    // monitored and is delayed by whatever blocks that thread.
    this.handler = new Handler(looper);
    this.intervalMs = intervalMs;
    this.threadType = threadType;
    this.reporter = reporter;
  }

  /**
   * Only the first call while stopped takes effect: it stores the new interval and posts the first
   * run. Later calls before stop are ignored, including their interval.
   */
  public void start(int intervalMs) {
    Object[] objArr = {new Integer(intervalMs)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42141074b9aac364fc06680434582802", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42141074b9aac364fc06680434582802");
    } else if (!this.started) {
      this.started = true;
      this.intervalMs = intervalMs;
      postFrameCallback();
    }
  }

  private void postFrameCallback() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4088cd4adefaaf55d0a2b76d1d020e0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4088cd4adefaaf55d0a2b76d1d020e0");
    } else {
      this.handler.postDelayed(this.callback, this.intervalMs);
    }
  }

  public void stop() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1f7d9fa7f4225664298f68b43cd0bd6", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1f7d9fa7f4225664298f68b43cd0bd6");
    } else if (this.started) {
      // Removing the pending callback ends the loop, because each run posts the next one only at
      // its end. lastFrameNanos is kept here; only reset clears it.
      this.handler.removeCallbacks(this.callback);
      this.started = false;
    }
  }

  public void reset() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4e4de28ff0a7af112eb32b52fb15084", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4e4de28ff0a7af112eb32b52fb15084");
      return;
    }
    stop();
    this.lastFrameNanos = 0L;
  }

  public class HitchCallback implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private HitchCallback() {
      Object[] objArr = {HitchMonitor.this};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3760f773560ffa39da9d985e75394739", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3760f773560ffa39da9d985e75394739");
      }
    }

    @Override // java.lang.Runnable
    public void run() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f668a43a0c7578cbabf46331b2fe1ee0", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f668a43a0c7578cbabf46331b2fe1ee0");
        return;
      }
      long currentFrameNanos = System.nanoTime();
      // The threshold is (intervalMs + 2) ms in nanoseconds. With intervalMs 17, runs 25 ms apart
      // give 25,000,000 ns > 19,000,000 ns and are reported, while runs 18 ms apart are not. The
      // gap includes the intended delay, so the reported duration is the whole run-to-run time.
      if (HitchMonitor.this.lastFrameNanos > 0 && currentFrameNanos - HitchMonitor.this.lastFrameNanos > (HitchMonitor.this.intervalMs + 2) * 1e6) {
        // UI thread hitches go to the secondary trace with code 10 and shadow thread hitches to
        // the primary trace with code 12; the JS thread case reports nothing. Each report passes
        // the previous run's timestamp and the measured gap.
        switch (HitchMonitor.this.threadType) {
          case UI_THREAD:
            HitchMonitor.this.reporter.getSecondaryTrace().reportHitch(10, HitchMonitor.this.lastFrameNanos, currentFrameNanos - HitchMonitor.this.lastFrameNanos);
            break;
          case JS_THREAD:
            break;
          case SHADOW_THREAD:
            HitchMonitor.this.reporter.getPrimaryTrace().reportHitch(12, HitchMonitor.this.lastFrameNanos, currentFrameNanos - HitchMonitor.this.lastFrameNanos);
            break;
        }
      }
      // The timestamp is updated and the next run posted whether or not anything was reported, so
      // the loop continues until stop.
      HitchMonitor.this.lastFrameNanos = currentFrameNanos;
      postFrameCallback();
    }
  }
}
