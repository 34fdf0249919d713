/*
 * Adapts a WrappedTask to the Runnable interface: wrap or the constructor stores the task, and run
 * passes it to WrappedTask.execute unless PatchProxy supplies a replacement body.
 */
package com.meituan.msc.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DelegateRunnable implements Runnable {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Stored exactly as given, with no null check, and never reassigned.
   */
  private final WrappedTask task;

  public DelegateRunnable(WrappedTask task) {
    this.task = task;
  }

  // 创建一个包装 task 的 Runnable
  public static Runnable wrap(WrappedTask task) {
    // When PatchProxy reports a patch for this method, the call is dispatched there and its result
    // returned; otherwise a plain DelegateRunnable is built. run opens with the same guard.
    if (PatchProxy.isSupport(new Object[]{task}, null, changeQuickRedirect, true,
        "acf5b8e1d4396a4cdf958ae232b1e9a6", 4611686018427387904L)) {
      return (Runnable) PatchProxy.accessDispatch(new Object[]{task}, null, changeQuickRedirect,
          true, "acf5b8e1d4396a4cdf958ae232b1e9a6");
    }
    return new DelegateRunnable(task);
  }

  @Override
  public void run() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
        "0129b96efc56b25083596fc82610ca01", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
          "0129b96efc56b25083596fc82610ca01");
      return;
    }
    WrappedTask.execute(task);
  }
}
