/*
 * Builds the list of Interceptor2 instances for a request chain, and adds them only while the MSI
 * config reports itself enabled. getInstance lazily creates one shared FallbackInterceptor under
 * the class lock. createInterceptors adds that instance when supportInjectCache is set, then the
 * shared MSI interceptor when supportMsi is set. FallbackInterceptor picks its delegate once, when
 * it is built, from the network state and the tunnel setting. Its intercept forwards to that
 * delegate, or lets the request proceed directly when there is none.
 */
package com.sankuai.meituan.kernel.net.msi.interceptor;

import android.content.Context;
import android.support.annotation.RestrictTo;

import com.meituan.msi.util.MsiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.msi.config.MsiConfigManager;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetworkUtils2;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InterceptorFactory {

    /**
     * PatchProxy reads this hook to decide whether a replacement body is installed for this
     * class's static methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only read or written inside the synchronized getInstance, so the class lock guards it.
     */
    private static FallbackInterceptor cachedInterceptor;


    /**
     * Every caller gets the same instance, so only the first call's Context ever reaches the
     * constructor and fixes the delegate choice. Later Context arguments are ignored.
     */
    public static synchronized FallbackInterceptor getInstance(Context context) {
        // If PatchProxy reports a patch for this method, the call is routed there and the lazy
        // creation below is skipped.
        if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, true, "123b780e54585f95bce9e49854cc1d3d", 4611686018427387904L)) {
            return (FallbackInterceptor) PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, true, "123b780e54585f95bce9e49854cc1d3d");
        } else {
            if (cachedInterceptor == null) {
                cachedInterceptor = new FallbackInterceptor(context);
            }
            return cachedInterceptor;
        }
    }

    /**
     * Returns a new list on each call. It is empty when the config is disabled or both flags are
     * false. For example, with the config enabled and both flags true it holds [shared
     * FallbackInterceptor, shared MSI interceptor], in that order.
     */
    public static List<Interceptor2> createInterceptors(Context context, boolean supportInjectCache, boolean supportMsi) {
        if (PatchProxy.isSupport(new Object[] {context, new Byte(supportInjectCache ? (byte) 1 : (byte) 0), new Byte(supportMsi ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a4fadc1eca34adefbff6e39fd923088d", 4611686018427387904L)) {
            return (List<Interceptor2>) PatchProxy.accessDispatch(new Object[] {context, new Byte(supportInjectCache ? (byte) 1 : (byte) 0), new Byte(supportMsi ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a4fadc1eca34adefbff6e39fd923088d");
        } else {
            List<Interceptor2> list = new ArrayList<>();
            // The config is read on every call, so a change in the enabled flag affects the next
            // list built but not lists already returned.
            if (MsiConfigManager.getInstance().getConfig().isEnabled()) {
                if (supportInjectCache) {
                    list.add(getInstance(context));
                }
                if (supportMsi) {
                    list.add(MsiUtils.Interceptors.getSharedInterceptor());
                }
            }
            return list;
        }
    }

    public static class FallbackInterceptor implements Interceptor2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Chosen once in the constructor and never reassigned afterwards.
         */
        private Interceptor2 delegate;


        public FallbackInterceptor(Context context) {
            if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect, false, "6537c9cbd7adc784a5a37bd537315cf7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, false, "6537c9cbd7adc784a5a37bd537315cf7");
            } else {
                delegate = null;
                // Pick the delegate depending on the network state and the tunnel setting
                if (NetworkUtils2.isAvailable(context) && NetTunnelConfig.useRiskAtInjector()) {
                    // The tunnel delegate is used only if the device had a network and the tunnel
                    // setting allowed it at construction time. The choice is not re-evaluated per
                    // request.
                    delegate = MsiUtils.Interceptors.createTunnelInterceptor(context);
                } else {
                    delegate = MsiUtils.Interceptors.createInterceptor(context);
                }
            }
        }

        @Override
        public Response2 intercept(Chain chain) throws IOException {
            if (PatchProxy.isSupport(new Object[] {chain}, this, changeQuickRedirect, false, "f2bf019ffbd3a5c5753ce4fd830a48b8", 4611686018427387904L)) {
                return (Response2) PatchProxy.accessDispatch(new Object[] {chain}, this, changeQuickRedirect, false, "f2bf019ffbd3a5c5753ce4fd830a48b8");
            } else {
                // A null delegate makes this interceptor a pass-through that forwards the
                // unchanged request to the rest of the chain.
                if (delegate != null) {
                    return delegate.intercept(chain);
                }
                return chain.proceed(chain.request());
            }
        }
    }


}
