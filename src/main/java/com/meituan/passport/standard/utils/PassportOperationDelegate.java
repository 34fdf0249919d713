/*
 * Forwards operation reports and a provider-key lookup to an IPassportOperationProvider found
 * through ServiceLoader under "passport.operation.provider". getProvider looks the service up
 * lazily and keeps the first match in a static field. Each public method asks getProvider for that
 * instance. When none is found, reports do nothing and the key lookup returns an empty string, so
 * reports made before a provider is registered are dropped, not queued.
 */
package com.meituan.passport.standard.utils;

import com.meituan.passport.standard.interfaces.IPassportOperationProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;

public class PassportOperationDelegate {

    /**
     * Stays null until a lookup finds at least one service; once set, this method never replaces
     * it.
     */
    private static IPassportOperationProvider provider;

    public static ChangeQuickRedirect changeQuickRedirect;

    private static IPassportOperationProvider getProvider() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "86216e8c83035dd5e2f0249f7c0d36cb", 4611686018427387904L)) {
            return (IPassportOperationProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "86216e8c83035dd5e2f0249f7c0d36cb");
        }
        if (provider != null) {
            return provider;
        }
        List<IPassportOperationProvider> loadVolley = null;
        // Any exception from the lookup is swallowed and the list stays null, so this call returns
        // the cached provider, which is still null on this path.
        try {
            loadVolley = ServiceLoader.loadServices(IPassportOperationProvider.class, "passport.operation.provider");
        } catch (Exception e) {

        }
        // Only a found service is cached, so with none registered every call repeats the lookup.
        // When several services are registered, the first in the returned list is used.
        if (!CollectionUtils.isEmpty(loadVolley) && loadVolley.size() > 0) {
            provider = loadVolley.get(0);
        }
        return provider;
    }

    public static void report(String key, String value, int state, HashMap<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{key, value, Integer.valueOf(state), tags}, null, changeQuickRedirect, true, "fa9aa4d8cd6bf7046462e406bf8a1c60", 4611686018427387904L)) {
             PatchProxy.accessDispatch(new Object[]{key, value, Integer.valueOf(state), tags}, null, changeQuickRedirect, true, "fa9aa4d8cd6bf7046462e406bf8a1c60");
            return;
        }
        System.currentTimeMillis();
        IPassportOperationProvider operationProvider = getProvider();
        if (operationProvider != null) {
            // The key, value, state and tags are passed through unchanged.
            operationProvider.report(key, value, state, tags);
        }
    }


    public static void reportSecondary(String key, String value, int state, HashMap<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{key, value, Integer.valueOf(state), tags}, null, changeQuickRedirect, true, "e25dd0c870ddc64f4e36abcc7bbac178", 4611686018427387904L)) {
             PatchProxy.accessDispatch(new Object[]{key, value, Integer.valueOf(state), tags}, null, changeQuickRedirect, true, "e25dd0c870ddc64f4e36abcc7bbac178");
            return;
        }
        IPassportOperationProvider operationProvider = getProvider();
        if (operationProvider != null) {
            // Works like report but routes to the provider's reportSecondary. With no provider,
            // the call is again dropped.
            operationProvider.reportSecondary(key, value, state, tags);
        }
    }

    public static String getProviderKey() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2e29d190289fa69caab194d69aef0802", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2e29d190289fa69caab194d69aef0802");
        }
        IPassportOperationProvider operationProvider = getProvider();
        if (operationProvider != null) {
            return operationProvider.getProviderKey();
        }
        // Returning an empty string lets callers treat "no provider" like a provider with no key,
        // without a null check.
        return "";
    }
}
