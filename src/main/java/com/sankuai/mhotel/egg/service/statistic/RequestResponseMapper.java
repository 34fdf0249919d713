/*
 * Adapts one captured request into an rx Func1: each response passed to call goes to
 * ApiStatisticInterceptor.postReport together with that request, and postReport's result becomes
 * the mapped value.
 */
package com.sankuai.mhotel.egg.service.statistic;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class RequestResponseMapper implements Func1 {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The interceptor and request are fixed at construction, so one mapper instance serves one
   * request.
   */
  private final ApiStatisticInterceptor processor;
  private final Request request;

  public RequestResponseMapper(ApiStatisticInterceptor apiStatisticInterceptor, Request request) {
    this.processor = apiStatisticInterceptor;
    this.request = request;
  }

  /**
   * The untyped argument is cast to Response, so any other type throws ClassCastException before
   * reporting.
   */
  @Override
  public Object call(Object response) {
    Object[] objArr = new Object[]{response};
    ChangeQuickRedirect changeQuickRedirect = RequestResponseMapper.changeQuickRedirect;
    return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9f5f4c5697ca6d2c1b6f98cf8fc4caf4", 4611686018427387904L)
        ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9f5f4c5697ca6d2c1b6f98cf8fc4caf4")
        : this.processor.postReport(this.request, (Response) response);
  }
}
