/*
 * Success callback for a stream of Uri values. Each item goes to handleUri on the
 * WebPermissionDelegate instance captured at construction, together with the dialog, JS handler
 * and bridge result fixed there as well. A null presenter makes call throw NullPointerException,
 * and a non-Uri item throws ClassCastException.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;
import android.net.Uri;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class WebUriAction implements Action1 {

  public static ChangeQuickRedirect changeQuickRedirect;
  private final WebPermissionDelegate presenter;
  private final Dialog dialog;
  private final IJSHandlerDelegate delegate;
  private final com.dianping.titansmodel.BridgeResult model;
  public WebUriAction(WebPermissionDelegate presenter, Dialog dialog, IJSHandlerDelegate delegate, com.dianping.titansmodel.BridgeResult model) {
    this.presenter = presenter;
    this.dialog = dialog;
    this.delegate = delegate;
    this.model = model;
  }

  @Override
  public void call(Object obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // A supporting patch runs instead of handleUri.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e31f5fd9cb1a1e5be38ee82bbaf2f9d3", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e31f5fd9cb1a1e5be38ee82bbaf2f9d3");
    } else {
      // Arguments keep the constructor's order after the presenter: dialog, handler, bridge
      // result, then the cast Uri.
      this.presenter.handleUri(dialog, delegate, model, (Uri) obj);
    }
  }
}
