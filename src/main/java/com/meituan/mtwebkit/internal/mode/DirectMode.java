/*
 * Builds a new Backend and publishes it, with its diagnostics and provider, into the inherited
 * mode fields, with no fallback; reset, which the lazy base calls under its lock while no provider
 * is set, reruns init and then activates that backend.
 */
package com.meituan.mtwebkit.internal.mode;

import com.meituan.mtwebkit.internal.Backend;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Direct mode.
 */
public class DirectMode extends LazyMode {

  public static ChangeQuickRedirect changeQuickRedirect;
  private Backend backend;

  @Override
  public void init() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // When a patch is registered for this method, the dispatch runs the patch and the body below
    // is skipped.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b517173664d275f114e5262103c9c75", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b517173664d275f114e5262103c9c75");
      return;
    }
    backend = new Backend();
    // All three fields come from the same Backend instance, and any exception from its constructor
    // or getters propagates to the caller.
    activeBackend = backend;
    diagnostics = backend.getDiagnostics();
    provider = backend.getProvider();
  }

  @Override
  public void reset() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e694f57e0e675918e2cd0867dda10ed", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e694f57e0e675918e2cd0867dda10ed");
    } else {
      init();
      // Activation follows init so it acts on the backend just created and published.
      backend.activate();
    }
  }
}
