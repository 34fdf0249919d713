/*
 * Action1 bound to one BaseManagerActivity that casts each emitted value to AuthPoiTypeInfo and
 * passes it to that activity's onAuthPoiTypeInfo, with a patch check first.
 */
package com.sankuai.mhotel.egg.component.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.poi.AuthPoiTypeInfo;

import rx.functions.Action1;

public final class AuthPoiTypeAction
    implements Action1 {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final BaseManagerActivity activity;
  
  public AuthPoiTypeAction(BaseManagerActivity paramBaseManagerActivity)
  {
    this.activity = paramBaseManagerActivity;
  }
  
  public void call(Object paramObject)
  {
    Object[] os = {paramObject};
    ChangeQuickRedirect changeQuickRedirect = AuthPoiTypeAction.changeQuickRedirect;
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "19a171deaca50629414d69b71e78617f",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "19a171deaca50629414d69b71e78617f");
      return;
    }
    // The cast is not checked against the stream's element type, so a value of another type fails
    // with ClassCastException here, while null reaches the handler.
    this.activity.onAuthPoiTypeInfo((AuthPoiTypeInfo)paramObject);
  }
}
