/*
 * RxJava callback that passes each emitted Boolean to handleBoolean on a WebPermissionDelegate,
 * together with the JS handler and bridge result captured at construction. The item is cast to
 * Boolean, so any other type throws ClassCastException, while a null item is passed through as
 * null.
 */
package com.sankuai.mhotel.egg.service.webs;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class WebBooleanAction implements Action1 {

  public static ChangeQuickRedirect changeQuickRedirect;
  private final WebPermissionDelegate delegate;
  private final IJSHandlerDelegate presenter;
  private final com.dianping.titansmodel.BridgeResult model;
  public WebBooleanAction(WebPermissionDelegate presenter, IJSHandlerDelegate delegate, com.dianping.titansmodel.BridgeResult model) {
    // The names cross over. The WebPermissionDelegate passed as presenter is stored in delegate
    // and receives the call. The IJSHandlerDelegate passed as delegate is stored in presenter and
    // goes out as handleBoolean's first argument.
    this.delegate = presenter;
    this.presenter = delegate;
    this.model = model;
  }

  @Override
  public void call(Object obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // A supporting patch replaces the call to handleBoolean.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f5ba6aba45a3bae5c23d2dff6f5ce63", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f5ba6aba45a3bae5c23d2dff6f5ce63");
    } else {
      this.delegate.handleBoolean(presenter, model, (Boolean) obj);
    }
  }
}
