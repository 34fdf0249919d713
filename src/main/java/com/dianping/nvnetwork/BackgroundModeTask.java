/*
 * Runnable that holds one background-mode flag and, when run, forwards it to
 * NVGlobal._lambda$setBackgroundModeInner$14$NVGlobal, unless a Robust patch takes the call.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BackgroundModeTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final boolean backgroundMode;

  public BackgroundModeTask(boolean innBackgroundMode) {
    this.backgroundMode = innBackgroundMode;
  }

  @Override
  public void run() {
    // Hands the call to an installed Robust hot patch, if any
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "262a569bfc19146b370afbd45377a6ce", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "262a569bfc19146b370afbd45377a6ce");
      return;
    }

    // The flag is final, so each run of one instance sends the same value.
    NVGlobal._lambda$setBackgroundModeInner$14$NVGlobal(backgroundMode);
  }
}
