/*
 * Error callback that passes each Throwable from an Rx stream to the static
 * WebPermissionDelegate.handleDialogThrowable. The dialog, bridge result and JS handler it also
 * passes are fixed at construction.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class WebDialogThrowableAction implements Action1 {

  public static ChangeQuickRedirect changeQuickRedirect;
  private final Dialog dialog;
  /**
   * Despite the field name, this holds the com.dianping.titansmodel.BridgeResult value.
   */
  private final com.dianping.titansmodel.BridgeResult presenter;
  private final IJSHandlerDelegate delegate;
  /**
   * Parameters are taken in the same order they are later passed on: dialog, bridge result,
   * handler.
   */
  public WebDialogThrowableAction(Dialog dialog, com.dianping.titansmodel.BridgeResult presenter, IJSHandlerDelegate delegate) {
    this.dialog = dialog;
    this.presenter = presenter;
    this.delegate = delegate;
  }

  @Override
  public void call(Object obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // A supporting patch replaces the call to handleDialogThrowable.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "551462f2ef5314a66a925d1b46839a05", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "551462f2ef5314a66a925d1b46839a05");
    } else {
      // The item is cast to Throwable, so anything else fails with ClassCastException before the
      // handler runs.
      WebPermissionDelegate.handleDialogThrowable(dialog, presenter, delegate, (Throwable) obj);
    }
  }
}
