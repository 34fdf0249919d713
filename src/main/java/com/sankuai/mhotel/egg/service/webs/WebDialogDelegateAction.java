/*
 * RxJava callback that passes each emitted item to the static
 * WebPermissionDelegate.handleDialogDelegate, together with a dialog, JS handler and bridge result
 * fixed at construction. Unlike the other actions here, it does no cast, so any item type reaches
 * the handler and is checked only there.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class WebDialogDelegateAction implements Action1 {

  public static ChangeQuickRedirect changeQuickRedirect;
  private final Dialog dialog;
  private final IJSHandlerDelegate delegate;
  private final com.dianping.titansmodel.BridgeResult model;
  public WebDialogDelegateAction(Dialog dialog, IJSHandlerDelegate delegate, com.dianping.titansmodel.BridgeResult model) {
    this.dialog = dialog;
    this.delegate = delegate;
    this.model = model;
  }

  @Override
  public void call(Object obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // A supporting patch in changeQuickRedirect runs instead of handleDialogDelegate.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11e1d8afe4f460da42dc0f6e06db972e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11e1d8afe4f460da42dc0f6e06db972e");
    } else {
      // The arguments go in the order dialog, handler, bridge result, then the raw item, which is
      // the constructor's order.
      WebPermissionDelegate.handleDialogDelegate(dialog, delegate, model, obj);
    }
  }
}
