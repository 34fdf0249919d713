/*
 * Supplies raw calls for a network channel named either by a key or by NetParams, and stays usable
 * before the network library finishes initializing. Each constructor prepares an OkHttp3 fallback
 * factory; get asks InitStatus whether setup is done, and if so resolves and caches the real
 * factory through RawCallFactoryProvider, otherwise it logs and routes the request through the
 * fallback. Once a real factory has been resolved the fallback reference is dropped, and later
 * requests go through the cached factory.
 */
package com.sankuai.meituan.kernel.net.impl;

import android.support.annotation.VisibleForTesting;

import com.meituan.android.singleton.InitStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.NetParams;
import com.sankuai.meituan.kernel.net.singleton.NetSingletonHolder;
import com.sankuai.meituan.kernel.net.utils.NetLog;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class FallbackCallFactory implements RawCallFactoryContainer.RawCallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile RawCallFactoryContainer.RawCallFactory cachedFactory;
    /**
     * Each constructor sets exactly one of channelKey and netParams and leaves the other null;
     * resolveFactory checks the key first.
     */
    private String channelKey;
    private RawCallFactoryContainer.RawCallFactory fallbackFactory;
    private NetParams netParams;

    public FallbackCallFactory(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73ab1ed3efdd58fd513625d3cc928525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73ab1ed3efdd58fd513625d3cc928525");
            return;
        }
        this.channelKey = str;
        this.netParams = null;
        // The fallback for a keyed channel uses the client registered under "okdefault", whatever
        // the key is.
        this.fallbackFactory = OkHttp3CallFactory.create(NetSingletonHolder.getInstance().getClientByKey("okdefault"));
    }

    public FallbackCallFactory(NetParams netParams) {
        Object[] objArr = {netParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fff659273c2e6ca867359cde69c3aa7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fff659273c2e6ca867359cde69c3aa7f");
            return;
        }
        this.netParams = netParams;
        this.channelKey = null;
        // Here the fallback client is chosen by the same NetParams that later resolve the real
        // factory.
        this.fallbackFactory = OkHttp3CallFactory.create(NetSingletonHolder.getInstance().getClientByParams(netParams));
    }

    @Override
    public RawCall get(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5eb3f1405e3664604c5acfa7fef7816", 4611686018427387904L)) {
            return (RawCall) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5eb3f1405e3664604c5acfa7fef7816");
        }
        RawCall rawCallFactoryContainer = null;
        // Use the configured factory once the network stack is ready; otherwise fall back to the default client.
        RawCallFactoryContainer.RawCallFactory resolveFactory = InitStatus.isReady() ? resolveFactory() : null;
        if (resolveFactory != null) {
            // The fallback is cleared after the first successful resolution; if a later call
            // resolves nothing, no fallback remains for it.
            this.fallbackFactory = null;
        } else {
            NetLog.log("网络库尚未完成初始化，获取兜底网络通道，key=" + this.channelKey + ", netParm=" + this.netParams);
            RawCallFactoryContainer.RawCallFactory fallback = this.fallbackFactory;
            if (fallback != null) {
                resolveFactory = fallback;
            }
        }
        // Both the resolved and the fallback factory can be null, in which case no call is created
        // and null is returned.
        if (resolveFactory != null) {
            rawCallFactoryContainer = resolveFactory.get(request);
        }
        return rawCallFactoryContainer;
    }

    @VisibleForTesting
    public RawCallFactoryContainer.RawCallFactory resolveFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbc22344234407c1ead19843d9b7f284", 4611686018427387904L)) {
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbc22344234407c1ead19843d9b7f284");
        }
        // Double-checked locking: the volatile read skips the lock once a factory is cached, and
        // the second check inside the lock stops two threads from both querying the provider.
        if (this.cachedFactory == null) {
            synchronized (this) {
                if (this.cachedFactory == null) {
                    // If the provider returns null, nothing is cached and the next call tries
                    // again.
                    if (this.channelKey != null) {
                        this.cachedFactory = RawCallFactoryProvider.fromKey(this.channelKey);
                    } else if (this.netParams != null) {
                        this.cachedFactory = RawCallFactoryProvider.fromParams(this.netParams);
                    }
                }
            }
        }
        return this.cachedFactory;
    }
}
