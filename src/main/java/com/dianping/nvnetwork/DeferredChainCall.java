/*
 * Supplies the factory that Observable.defer in RxInterceptorAdapter.intercept calls, so the
 * wrapped legacy interceptor runs only when the deferred stream is subscribed, not when intercept
 * assembles it.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func0;

public final class DeferredChainCall implements Func0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Interceptor2.Chain chain;
    private final RxInterceptorAdapter owner;

    public DeferredChainCall(RxInterceptorAdapter rxInterceptorAdapter, Interceptor2.Chain chain) {
        this.owner = rxInterceptorAdapter;
        this.chain = chain;
    }

    @Override
    public Object call() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30d966efdd75efdcadd8d80d46c24d6a", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30d966efdd75efdcadd8d80d46c24d6a");
        }
        // Defer calls this for every subscription, so each subscriber runs the interceptor again
        // against the same chain proxy.
        return this.owner.interceptToObservable(this.chain);
    }
}
