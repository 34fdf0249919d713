/*
 * Stateless Action1 that casts each emitted value to APIResult and passes it to the static
 * BaseManagerActivity.onApiResult, so it keeps no activity reference.
 */
package com.sankuai.mhotel.egg.component.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.functions.Action1;

public final class ApiResultAction
    implements Action1 {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final Action1 instance = new ApiResultAction();
  
  public ApiResultAction() {}
  
  public void call(Object paramObject)
  {
    Object[] os = {paramObject};
    ChangeQuickRedirect changeQuickRedirect = ApiResultAction.changeQuickRedirect;
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c0d428076eb99bc3faee88058a629f20",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c0d428076eb99bc3faee88058a629f20");
      return;
    }
    // A non-null value of any other type throws ClassCastException here, while null passes the
    // cast unchanged.
    BaseManagerActivity.onApiResult((APIResult)paramObject);
  }
}
