/*
 * Runs whatever RxInterceptor InterceptorManager holds under a fixed key, looking it up again on
 * each intercept call rather than caching it. When the manager has nothing for that key, the
 * request goes straight on through chain.proceed. Because the lookup is per call, an interceptor
 * registered or removed later under the same key takes effect on the next request without
 * rebuilding the chain.
 */
package com.dianping.dataservice.mapi.interceptors;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * 通过Key值从InterceptorManager中查找实际拦截器的代理类, 找不到时直接放行.
 */
public class InterceptorDelegate implements RxInterceptor {
    /**
     * Robust patch hook shared by every instance; while it is null, the PatchProxy.isSupport
     * checks in each method fall through to the original body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Key passed to InterceptorManager.getInterceptor; it is set once in the constructor.
     */
    private String key;

    public InterceptorDelegate(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "d89427c95fdb0efd5414e602b047d180", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "d89427c95fdb0efd5414e602b047d180");
            return;
        }
        this.key = key;
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "bd3bf8d8164f53a04b1e110132e46eed", 4611686018427387904L)) {
            return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "bd3bf8d8164f53a04b1e110132e46eed");
        }
        RxInterceptor interceptor = resolveInterceptor();
        if (interceptor != null) {
            return interceptor.intercept(chain);
        } else {
            // Pass-through case: the request is forwarded unchanged, so a key with nothing
            // registered is not an error.
            return chain.proceed(chain.getRequest());
        }
    }

    private RxInterceptor resolveInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f9ce55611eef0ec9178769bbfbb29f4", 4611686018427387904L)) {
            return (RxInterceptor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f9ce55611eef0ec9178769bbfbb29f4");
        }
        RxInterceptor interceptor = InterceptorManager.getInstance().getInterceptor(key);
        return interceptor;
    }
}
