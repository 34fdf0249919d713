package com.meituan.mtwebkit.internal.mode;

import com.meituan.mtwebkit.internal.Mode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Abstract base class for lazy initialized modes.
 */
public abstract class LazyMode extends Mode {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Set up this mode. Does nothing by default.
   */
  @Override
  public void init() {

  }

  /**
   * Reset this mode. This is called by {@link #ensureInit()} when {@link #provider} is null.
   */
  public abstract void reset();

  @Override
  public final void ensureInit() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e7adda945ce9287dbfdd7c9b22fe629", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e7adda945ce9287dbfdd7c9b22fe629");
      return;
    }
    // The null check sits inside the lock so concurrent callers run reset only once.
    synchronized (lock) {
      if (provider == null) {
        reset();
      }
      // This is set even if reset left provider null; the next call then retries reset. If reset
      // throws, this flag stays unchanged.
      initialized = true;
    }
  }
}
