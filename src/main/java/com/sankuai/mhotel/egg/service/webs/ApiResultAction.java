/*
 * Adapts the static WebViewActivity.handleApiResult to an RxJava Action1 so it can be given to
 * subscribe as the success callback. Each emitted item is cast to APIResult, so a stream of any
 * other type fails with ClassCastException.
 */
package com.sankuai.mhotel.egg.service.webs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.functions.Action1;

public final class ApiResultAction implements Action1 {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The class has no instance fields, so this one shared instance can serve every subscription.
   */
  public static final Action1 INSTANCE = new ApiResultAction();

  @Override
  public void call(Object obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // If a Robust patch sits in changeQuickRedirect and PatchProxy reports that it supports this
    // method, the patch runs and handleApiResult is skipped.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1343fe98a46743feea49fc68f89954dd", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1343fe98a46743feea49fc68f89954dd");
    } else {
      WebViewActivity.handleApiResult((APIResult) obj);
    }
  }
}
