/*
 * RxJava callback that casts each emitted item to Long and passes it, together with the Dialog
 * captured at construction, to the static WebPermissionDelegate.handleLong. The field named
 * presenter holds that Dialog.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class WebDialogLongAction implements Action1 {

  public static ChangeQuickRedirect changeQuickRedirect;
  private final Dialog presenter;
  public WebDialogLongAction(Dialog presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(Object obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5349cbfa6d55a2255c91d0b02e4742f7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5349cbfa6d55a2255c91d0b02e4742f7");
    } else {
      // Any other item type throws ClassCastException here, and a null item reaches handleLong as
      // null.
      WebPermissionDelegate.handleLong(presenter, (Long) obj);
    }
  }
}
