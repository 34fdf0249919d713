/*
 * Supplies a default NetworkFilter that gives every request id its own config with percent 100 and
 * limit Integer.MAX_VALUE, and returns that same limit for every permission. getInstance hands out
 * a shared instance, taken from the static field when it is set and otherwise from the nested
 * Holder.
 */
package com.meituan.android.privacy.interfaces.def.netfilter;

import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.NetworkFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultNetworkFilter implements NetworkFilter {

    private static volatile NetworkFilter instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    private DefaultNetworkFilter() {
    }

    @NonNull
    public static NetworkFilter getInstance() {
        if (instance != null) {
            return instance;
        }
        // Holder's instance is created when the Holder class is first initialized, which the JVM
        // does once, on first access.
        return Holder.instance;
    }

    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static DefaultNetworkFilter instance = new DefaultNetworkFilter();
    }

    @Override
    public NetworkFilter.Env getFilterConfig(@NonNull String requestId) {
        // Robust hot-patch dispatch
        Object[] args = {requestId};
        ChangeQuickRedirect redirect = DefaultNetworkFilter.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the dispatched result is returned
        // instead of the default config built below.
        if (PatchProxy.isSupport(args, this, redirect, false, "017c7830fe246ef0dc0db2523de4c791",
                4611686018427387904L)) {
            return (NetworkFilter.Env) PatchProxy.accessDispatch(args, this, redirect, false,
                    "017c7830fe246ef0dc0db2523de4c791");
        }

        NetworkFilter.Env config = null;
        /**
         * 模块级别的默认配置
         */
        {
            final NetFilterConfig netFilterConfig = new NetFilterConfig();
            netFilterConfig.requestId = requestId;
            // The config key is the request id itself, so each distinct request id gets its own
            // key.
            netFilterConfig.configKey = requestId;
            netFilterConfig.percent = 100;
            netFilterConfig.limit = Integer.MAX_VALUE;
            config = netFilterConfig;
        }
        return config;
    }

    @Override
    public long getLimit(@NonNull String permission) {
        // Integer.MAX_VALUE is widened to long here, so the limit is 2147483647, not
        // Long.MAX_VALUE.
        return Integer.MAX_VALUE;
    }
}
