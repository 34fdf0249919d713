/*
 * Adapts the static WebViewActivity.handleThrowable to an RxJava Action1 for use as an error
 * callback. Each item is cast to Throwable before it is handed on.
 */
package com.sankuai.mhotel.egg.service.webs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ThrowableAction implements Action1 {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * With no instance fields, one shared instance can serve every subscription.
   */
  public static final Action1 INSTANCE = new ThrowableAction();

  @Override
  public void call(Object obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // A supporting patch in changeQuickRedirect runs instead, and handleThrowable is then skipped.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e15f42685dac95c1fb5fb4f7fc69c826", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e15f42685dac95c1fb5fb4f7fc69c826");
    } else {
      WebViewActivity.handleThrowable((Throwable) obj);
    }
  }
}
