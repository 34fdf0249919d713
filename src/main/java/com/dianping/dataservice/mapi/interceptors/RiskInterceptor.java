/*
 * Passes requests through the risk SDK's RiskCommonParamInterceptor when MapiConfig reports it
 * available, and otherwise just proceeds. The outer chain is wrapped in a RiskChain that counts
 * proceed calls, so a throw can be told apart. If the risk interceptor had already forwarded the
 * request, the error is rethrown to outer layers. If it failed before forwarding, the error is
 * logged and the request proceeds without it, so it is never sent twice.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.content.Context;

import com.dianping.dataservice.mapi.utils.MApiLogger;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.risk.mapi.interceptors.RiskCommonParamInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * 提供对接安全盾的拦截器
 */
public class RiskInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once per instance from the given Context and reused for each request.
     */
    private RiskCommonParamInterceptor riskInterceptor;

    public RiskInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4a8bde64ad0489311feb0bd233cf3978", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4a8bde64ad0489311feb0bd233cf3978");
            return;
        }
        riskInterceptor = new RiskCommonParamInterceptor(context);
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "f9703778fc6656e70bedaab07789c03f", 4611686018427387904L)) {
            return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "f9703778fc6656e70bedaab07789c03f");
        }
        // Read per request, so the SDK is used or bypassed according to the current config.
        if (MapiConfig.getInstance().isRiskAvailable()) {    // 使用安全盾能力
            // A new RiskChain per request starts callCount at zero for each intercept.
            RiskChain c = new RiskChain(chain);
            try {
                return riskInterceptor.intercept(c);
            } catch (Throwable e) {
                // A count above zero means the request already went downstream, so proceeding
                // again here would send it a second time.
                if (c.callCount > 0) {
                    // 如果在安全盾内部调用了, 就要抛出用来, 由外层处理
                    throw e;
                } else {
                    // 兜底代码, 万一安全盾出现bug不能正常使用, 此时应该设计无安全盾逻辑
                    MApiLogger.logError("risk.handle.error", "[RISK] Risk component error.", e, true);
                    return chain.proceed(chain.getRequest());
                }
            }
        } else {    // 未使用安全盾, 不增加行为
            return chain.proceed(chain.getRequest());
        }
    }


    /**
     * 自定义的Chain, 用来统计拦截中的调用次数
     */
    public static final class RiskChain implements Chain {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The real chain that getRequest and proceed forward to.
         */
        private RxInterceptor.Chain next;
        /**
         * Counts proceed calls on this wrapper; the enclosing RiskInterceptor reads this private
         * field directly because RiskChain is nested in it.
         */
        private int callCount = 0;

        public RiskChain(Chain next) {
            if (PatchProxy.isSupport(new Object[]{next}, this, changeQuickRedirect, false, "eca98295ea3126ab20c379e1e2a9a248", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{next}, this, changeQuickRedirect, false, "eca98295ea3126ab20c379e1e2a9a248");
                return;
            }
            this.next = next;
        }

        @Override
        public Request getRequest() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d3a1cabb3e2ee349a5e49c91a8ee2a4", 4611686018427387904L)) {
                return (Request) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d3a1cabb3e2ee349a5e49c91a8ee2a4");
            }
            return next.getRequest();
        }

        @Override
        public Observable<Response> proceed(Request request) {
            if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "1dadf42193a6b6a60f8bfa2ddcdf8d18", 4611686018427387904L)) {
                return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "1dadf42193a6b6a60f8bfa2ddcdf8d18");
            }
            // Incremented before forwarding, so the count is already above zero even if
            // next.proceed throws.
            callCount++;
            return next.proceed(request);
        }
    }
}
