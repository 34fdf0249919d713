/*
 * Error callback bound to one WebPermissionDelegate instance. Each Throwable from the stream goes
 * to that instance's handleError, together with the dialog, bridge result and JS handler captured
 * at construction. Most actions in this package call a static method, but this one calls an
 * instance method, so a null presenter makes call throw NullPointerException.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class WebErrorAction implements Action1 {

  public static ChangeQuickRedirect changeQuickRedirect;
  private final WebPermissionDelegate presenter;
  private final Dialog dialog;
  private final com.dianping.titansmodel.BridgeResult model;
  private final IJSHandlerDelegate delegate;
  public WebErrorAction(WebPermissionDelegate presenter, Dialog dialog, com.dianping.titansmodel.BridgeResult model, IJSHandlerDelegate delegate) {
    this.presenter = presenter;
    this.dialog = dialog;
    this.model = model;
    this.delegate = delegate;
  }

  @Override
  public void call(Object obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // A supporting patch runs instead of handleError.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94ec6eb0e1ee9447bff9b1382641b851", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94ec6eb0e1ee9447bff9b1382641b851");
    } else {
      // The argument order here is dialog, bridge result, handler, Throwable, which differs from
      // the constructor's order of dialog, bridge result... handler.
      this.presenter.handleError(dialog, model, delegate, (Throwable) obj);
    }
  }
}
