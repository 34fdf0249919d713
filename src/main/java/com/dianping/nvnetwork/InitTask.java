/*
 * Stateless Runnable with one shared instance that, when run, calls
 * NVGlobal._lambda$init$13$NVGlobal, unless a Robust patch handles the call.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InitTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final Runnable instance = new InitTask();

  public InitTask() {
  }

  @Override
  public void run() {
    // Hands the call to an installed Robust hot patch, if any
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f2250e8f22262e77023f82d44c9335a", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f2250e8f22262e77023f82d44c9335a");
      return;
    }

    // The class has no instance fields, so the shared instance and any new one behave the same.
    NVGlobal._lambda$init$13$NVGlobal();
  }
}
