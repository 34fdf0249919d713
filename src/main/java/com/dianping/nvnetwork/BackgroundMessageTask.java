/*
 * Runnable that captures a background flag and an Android Message once, in the constructor, and on
 * run forwards both to NVGlobal._lambda$setBackgroundModeInner$15$NVGlobal, unless a Robust patch
 * takes the call.
 */
package com.dianping.nvnetwork;

import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BackgroundMessageTask implements Runnable {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final boolean background;
  private final Message message;

  public BackgroundMessageTask(boolean innBackground, Message innMessage) {
    this.background = innBackground;
    this.message = innMessage;
  }

  @Override
  public void run() {
    // Hands the call to an installed Robust hot patch, if any
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dda9b8ae31ce4eb0a51ec38a92ae493a", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dda9b8ae31ce4eb0a51ec38a92ae493a");
      return;
    }

    // Both fields are final, so every run of one instance forwards the same flag and Message pair.
    NVGlobal._lambda$setBackgroundModeInner$15$NVGlobal(background, message);
  }
}
