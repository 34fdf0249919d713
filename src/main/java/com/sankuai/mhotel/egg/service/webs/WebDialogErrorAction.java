/*
 * Error callback that passes each Throwable from an Rx stream, together with the Dialog captured
 * at construction, to the static WebPermissionDelegate.handleDialogError. The field named
 * presenter holds that Dialog.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class WebDialogErrorAction implements Action1 {

  public static ChangeQuickRedirect changeQuickRedirect;
  private final Dialog presenter;
  public WebDialogErrorAction(Dialog presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(Object obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef0b38b0ea24eb8f394bee92462362a1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef0b38b0ea24eb8f394bee92462362a1");
    } else {
      // A non-Throwable item fails the cast with ClassCastException before the handler runs.
      WebPermissionDelegate.handleDialogError(presenter, (Throwable) obj);
    }
  }
}
