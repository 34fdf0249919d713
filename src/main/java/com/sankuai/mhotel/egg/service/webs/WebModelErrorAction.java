/*
 * Error callback that passes each Throwable, together with a bridge result and JS handler captured
 * at construction, to the static WebPermissionDelegate.handleThrowable. It is the dialog-free
 * counterpart of WebDialogThrowableAction.
 */
package com.sankuai.mhotel.egg.service.webs;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class WebModelErrorAction implements Action1 {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Despite the names, delegate holds the com.dianping.titansmodel.BridgeResult value and model holds the
   * IJSHandlerDelegate. Their order matches handleThrowable's parameters.
   */
  private final com.dianping.titansmodel.BridgeResult delegate;
  private final IJSHandlerDelegate model;
  public WebModelErrorAction(com.dianping.titansmodel.BridgeResult delegate, IJSHandlerDelegate model) {
    this.delegate = delegate;
    this.model = model;
  }

  @Override
  public void call(Object obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // A supporting patch replaces the call to handleThrowable.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62902fb02cbb11c4afe0e62a8ede5c47", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62902fb02cbb11c4afe0e62a8ede5c47");
    } else {
      // A non-Throwable item fails the cast with ClassCastException before handleThrowable runs.
      WebPermissionDelegate.handleThrowable(delegate, model, (Throwable) obj);
    }
  }
}
