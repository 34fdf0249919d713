/*
 * Runs three HitchMonitor loops, one each on the main looper, the ReactContext's JS looper and its
 * native-modules looper. All three report to the same PerformanceReporter and are started, stopped
 * or reset together. The shared interval comes from the display refresh rate: updateFrameInterval
 * turns a rate into milliseconds per frame plus one. startMonitoring passes that value to each
 * monitor's start, which uses it only on that monitor's first start after a stop.
 */
package com.meituan.msc.performance.hitchframe;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.meituan.msc.common.utils.ViewUtils2;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.performance.PerformanceReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HitchMonitorGroup {
  public static ChangeQuickRedirect changeQuickRedirect;
  private HitchMonitor uiMonitor;
  private HitchMonitor jsMonitor;
  private HitchMonitor shadowMonitor;
  /**
   * Set by updateFrameInterval once a positive refresh rate has fixed the interval. After that the
   * interval is never recomputed, and stopMonitoring does not clear this flag.
   */
  private boolean started;
  private int frameIntervalMs;

  public HitchMonitorGroup(ReactContext context, PerformanceReporter reporter) {
    Object[] objArr = {context, reporter};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c2bb83cc9a6d0b096094295b14a2543", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c2bb83cc9a6d0b096094295b14a2543");
      return;
    }
    this.started = false;
    //默认监控帧率 fps = 60
    this.frameIntervalMs = 1000 / 60 + 1;
    // The constructor already tries the ReactContext's refresh rate, so a positive rate found here
    // fixes the interval before any view is seen.
    updateFrameInterval(context);
    this.uiMonitor = new HitchMonitor(context, Looper.getMainLooper(), this.frameIntervalMs, ThreadType.UI_THREAD, reporter);
    this.jsMonitor = new HitchMonitor(context, context.getJSLooper(), this.frameIntervalMs, ThreadType.JS_THREAD, reporter);
    this.shadowMonitor = new HitchMonitor(context, context.getNativeModulesLooper(), this.frameIntervalMs, ThreadType.SHADOW_THREAD, reporter);
  }

  private void updateFrameInterval(Context applyContext) {
    Object[] objArr = {applyContext};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9bbf82541b6744a346b2f0cc1dc8e7cb", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9bbf82541b6744a346b2f0cc1dc8e7cb");
    } else if (!this.started && applyContext != null) {
      //更新帧率，计算每帧时间间隔
      int refreshRate = ViewUtils2.getRefreshRate(applyContext);
      // A non-positive rate falls back to 60 fps, 1000 / 60 + 1 = 17 ms, and leaves started false
      // so a later call can retry with another context. With integer division, 120 Hz gives 1000 /
      // 120 + 1 = 9 ms and 90 Hz gives 1000 / 90 + 1 = 12 ms.
      if (refreshRate <= 0) {
        this.frameIntervalMs = 1000 / 60 + 1;
        this.started = false;
      } else {
        this.frameIntervalMs = (1000 / refreshRate) + 1;
        this.started = true;
      }
    }
  }

  public void startMonitoring(View containerView) {
    Object[] objArr = {containerView};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab2235764e8a0fd8789abe4e234897cc", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab2235764e8a0fd8789abe4e234897cc");
      return;
    }
    // A null view returns before any monitor is started or the interval is recomputed.
    if (containerView == null) {
      return;
    }
    // The refresh rate is read from the view's context only if no positive rate was found earlier,
    // including in the constructor.
    updateFrameInterval(containerView.getContext());
    this.uiMonitor.start(this.frameIntervalMs);
    this.jsMonitor.start(this.frameIntervalMs);
    this.shadowMonitor.start(this.frameIntervalMs);
  }

  public void stopMonitoring() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9e92f754cbd3a289f3ff1d9f785c1c4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9e92f754cbd3a289f3ff1d9f785c1c4");
      return;
    }
    this.uiMonitor.stop();
    this.jsMonitor.stop();
    this.shadowMonitor.stop();
  }

  public void resetMonitoring() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2adb6cb14a460ddf671f3e26363ee1da", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2adb6cb14a460ddf671f3e26363ee1da");
      return;
    }
    // Each reset stops its monitor and clears its timestamp, so after the next startMonitoring the
    // first run of each loop sets a baseline instead of reporting the time spent stopped.
    this.uiMonitor.reset();
    this.jsMonitor.reset();
    this.shadowMonitor.reset();
  }
}
