/*
 * Provides a single shared MapiRequestInterceptor whose interceptRequest hands each request to a
 * delegate and returns the name-value pairs it produces. The constructor is private and leaves the
 * delegate null, so the only instance is the one InstanceHolder builds and getInstance returns.
 */
package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Implements MapiRequestInterceptor by forwarding to an optional delegate. One instance is shared through
 * InstanceHolder.
 */
public class MapiDispatcher implements MapiRequestInterceptor {

    /**
     * The constant changeQuickRedirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read on every intercepted request; null means no interception.
     */
    private MapiRequestInterceptor delegate;

    /**
     * Private so that getInstance is the only way to reach an instance.
     */
    private MapiDispatcher() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7bdefe9effabf136c196cdfc84038a47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7bdefe9effabf136c196cdfc84038a47");
            return;
        }
        this.delegate = null;
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static MapiDispatcher getInstance() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static method, so the patch check passes null as the target and true as the static flag.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "295eafe44b80a0a4e9d25d8bc8c8df64", 4611686018427387904L)) {
            return (MapiDispatcher) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "295eafe44b80a0a4e9d25d8bc8c8df64");
        }
        return InstanceHolder.getInstance();
    }

    @Override
    public List<NameValuePair> interceptRequest(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "800311ebb6b68d959e82f285b0b35a72", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "800311ebb6b68d959e82f285b0b35a72");
        }
        // Copied to a local first so the null check and the call use the same reference.
        MapiRequestInterceptor interceptor = this.delegate;
        if (interceptor == null) {
            // With no delegate the caller receives null, not an empty list.
            return null;
        }
        return interceptor.interceptRequest(request);
    }

    /**
     * The type Instance holder.
     */
    public static final class InstanceHolder {
        /**
         * The constant changeQuickRedirect.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created by class initialization when InstanceHolder is first used, so the JVM builds it
         * once without explicit locking.
         */
        private static final MapiDispatcher instance = new MapiDispatcher();

        /**
         * Gets instance.
         *
         * @return the instance
         */
        public static MapiDispatcher getInstance() {
            return instance;
        }
    }
}
