/*
 * Records each request's URL through NetUtils and passes the request on unchanged.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;

public class UrlLogInterceptor implements RxInterceptor {

  @Override public Observable<Response> intercept(Chain chain) {
    Request request = chain.request();
    com.sankuai.meituan.kernel.net.utils.NetUtils.recordUrl(request.url());
    return chain.proceed(request);
  }

}
