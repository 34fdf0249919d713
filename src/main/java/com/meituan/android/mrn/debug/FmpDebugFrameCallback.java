/*
 * Keeps the FMP debug view's real-time readout updated once per frame while the debug panel is
 * open. The constructor registers the callback with the given choreographer. Each doFrame writes
 * the current wall-clock millis into the view, then re-posts itself only while the view's mIsShow
 * flag is true. The loop therefore stops once the panel closes, the view is hidden, or either
 * reference is null.
 */
package com.meituan.android.mrn.debug;

import com.facebook.react.modules.core.ChoreographerCompat;
import com.meituan.android.mrn.monitor.MRNFsTimeLoggerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FmpDebugFrameCallback extends ChoreographerCompat.FrameCallback {
  public static ChangeQuickRedirect changeQuickRedirect;

  private ChoreographerCompat choreographer;
  private MRNFmpDebugView mMRNFmpDebugView;

  public FmpDebugFrameCallback(MRNFmpDebugView mMRNFmpDebugView, ChoreographerCompat choreographer) {
    if (PatchProxy.isSupport(new Object[]{mMRNFmpDebugView, choreographer}, this, changeQuickRedirect, false, "89c7363bb58aeb031b3e6bfd3754591f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{mMRNFmpDebugView, choreographer}, this, changeQuickRedirect, false, "89c7363bb58aeb031b3e6bfd3754591f");
      return;
    }
    this.mMRNFmpDebugView = mMRNFmpDebugView;
    this.choreographer = choreographer;
    // A null choreographer leaves the callback unregistered, so doFrame never runs for this
    // instance.
    if (choreographer != null) {
      choreographer.postFrameCallback(this);
    }
  }

  @Override
  public void doFrame(long frameTimeNanos) {
    if (PatchProxy.isSupport(new Object[]{frameTimeNanos}, this, changeQuickRedirect, false, "6b8fbdaad8714cbe9fe291b182fe4a10", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{frameTimeNanos}, this, changeQuickRedirect, false, "6b8fbdaad8714cbe9fe291b182fe4a10");
      return;
    }
    if (MRNFsTimeLoggerImpl.isDebugPanelOpen && mMRNFmpDebugView != null && choreographer != null) {
      mMRNFmpDebugView.setRealTime(System.currentTimeMillis());
      // Each post delivers a single frame, so re-posting here is what keeps the updates running;
      // once mIsShow is false nothing re-posts it.
      if (mMRNFmpDebugView.mIsShow) {
        choreographer.postFrameCallback(this);
      }
    }
  }
}
