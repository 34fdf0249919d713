/*
 * NameSupplier whose getName returns the String from NVGlobal._lambda$init$12$NVGlobal, or the
 * patch result when a Robust patch takes the call. One shared instance is provided.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.util.NameUtil.NameSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NameSupplierImpl implements NameSupplier {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final NameSupplier instance = new NameSupplierImpl();

  public NameSupplierImpl() {
  }

  @Override
  public String getName() {
    // Hands the call to an installed Robust hot patch, if any
    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99e7b8f1fe03debac8b28396763c72c4", 4611686018427387904L)){
      // The patch result is cast to String, so a patch that returns any other type throws
      // ClassCastException here.
      return((String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99e7b8f1fe03debac8b28396763c72c4"));
    }

    return NVGlobal._lambda$init$12$NVGlobal();
  }
}
