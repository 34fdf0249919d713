/*
 * Error-side Action1 that casts each value to Throwable and passes it to handleError on the bound
 * BaseManagerActivity, after the patch check.
 */
package com.sankuai.mhotel.egg.component.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ThrowableErrorAction
    implements Action1 {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final BaseManagerActivity activity;
  
  public ThrowableErrorAction(BaseManagerActivity paramBaseManagerActivity)
  {
    this.activity = paramBaseManagerActivity;
  }
  
  public void call(Object paramObject)
  {
    Object[] os = {paramObject};
    ChangeQuickRedirect changeQuickRedirect = ThrowableErrorAction.changeQuickRedirect;
    if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "fe7cc204cca58500043b599a4f1363a4",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "fe7cc204cca58500043b599a4f1363a4");
      return;
    }
    // A non-Throwable argument fails the cast here with ClassCastException before handleError
    // runs.
    this.activity.handleError((Throwable)paramObject);
  }
}
