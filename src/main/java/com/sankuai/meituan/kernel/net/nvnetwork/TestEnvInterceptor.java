/*
 * In the test environment, rewrites each request URL through SwitchTestEnvManager before passing
 * the request on. Elsewhere, requests go through unchanged.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.base.NetConfig;
import com.sankuai.meituan.switchtestenv.SwitchTestEnvManager;

import rx.Observable;

/**
 * 测试环境切换拦截器，测试环境下按配置替换请求 URL
 */
public class TestEnvInterceptor implements RxInterceptor {
  public TestEnvInterceptor() {
    // The manager is initialised when the interceptor is built, only in the test environment,
    // ahead of any rewriteUrl call.
    if (NetConfig.isTestEnv()) {
      SwitchTestEnvManager.init(NetConfig.getContext());
    }
  }

  @Override public Observable<Response> intercept(Chain chain) {
    Request request = chain.request();

    // 仅在测试环境下替换生效
    if (NetConfig.isTestEnv()) {
      String testEnvUrl = request.url();
      String result =
          SwitchTestEnvManager.rewriteUrl(NetConfig.getContext(), testEnvUrl);
      // An empty rewrite result keeps the original URL.
      if (!TextUtils.isEmpty(result)) {
        request = request.newBuilder().url(result).build();
      }
    }
    return chain.proceed(request);
  }
}
