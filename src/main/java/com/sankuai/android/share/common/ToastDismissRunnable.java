/*
 * Runnable that calls dismissToast on the ToastDialogFragment given at construction, so the
 * dismissal can be handed to anything that runs a Runnable.
 */
package com.sankuai.android.share.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ToastDismissRunnable implements Runnable {
  /**
   * Redirect used by PatchProxy for hot patches.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final ToastDialogFragment toast;

  public ToastDismissRunnable(ToastDialogFragment toast) {
    this.toast = toast;
  }

  @Override
  public void run() {
    // A patch, if present, runs instead of the dismissal.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      return;
    }
    toast.dismissToast();
  }
}
