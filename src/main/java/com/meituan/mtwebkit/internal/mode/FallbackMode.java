/*
 * Chooses a provider, preferring a Backend's and falling back to a SystemProvider when there is no
 * context, the Backend fails to build, or it yields no provider. On fallback, activeBackend and
 * diagnostics are cleared so nothing points at the discarded backend. reset reruns init and
 * activates the backend only when it was kept.
 */
package com.meituan.mtwebkit.internal.mode;

import com.meituan.mtwebkit.internal.Backend;
import com.meituan.mtwebkit.internal.Diagnostics;
import com.meituan.mtwebkit.internal.system.SystemProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Fallback mode.
 */
public class FallbackMode extends LazyMode {

  public static ChangeQuickRedirect changeQuickRedirect;
  private Backend backend;

  @Override
  public void init() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ade22fd1d9cc19dd0ee2f108a4a078f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ade22fd1d9cc19dd0ee2f108a4a078f");
      return;
    }
    // fall back to SystemProvider when:
    // 1. no context is available
    // 2. the backend yields no provider
    if (Diagnostics.getContext() != null) {
      try {
        backend = new Backend();
        activeBackend = backend;
        diagnostics = backend.getDiagnostics();
        provider = backend.getProvider();
      } catch (Throwable t) {
        // Any Throwable, errors included, is reported with code 9 and swallowed so the
        // SystemProvider fallback below can take over.
        Diagnostics.reportError(t, 9);
      }
      if (provider == null) {
        provider = new SystemProvider();
        // The backend field keeps its value here, so reset also tests activeBackend to tell a kept
        // backend from a discarded one.
        activeBackend = null;
        diagnostics = null;
      }
    } else {
      // Without a context no Backend is attempted, and activeBackend and diagnostics are left
      // untouched.
      provider = new SystemProvider();
    }
    // Event 1 is reported on every init, whichever provider was chosen.
    Diagnostics.reportEvent(1, null);
  }

  @Override
  public void reset() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98d52d24063b62b828b44e571275a88b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98d52d24063b62b828b44e571275a88b");
    } else {
      init();
      if (backend != null && activeBackend != null) {
        backend.activate();
      }
    }
  }
}
