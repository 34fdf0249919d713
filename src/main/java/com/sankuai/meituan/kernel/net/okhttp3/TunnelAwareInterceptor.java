/*
 * Sends okhttp calls through an interceptor supplied by InterceptorProvider, but only when the
 * tunnel config's account-standard flag is on, the provider is enabled and an interceptor is
 * registered. Otherwise the request passes unchanged down the chain. If the delegate fails with
 * anything other than IOException, the call falls back to the plain chain.
 */
package com.sankuai.meituan.kernel.net.okhttp3;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.InterceptorProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TunnelAwareInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect2, false, "690f2da9a9b46c8381a2b59701ec0147", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect2, false, "690f2da9a9b46c8381a2b59701ec0147");
        }
        // If any one of the three checks fails, the request goes straight on without the delegate.
        if (!NetTunnelConfig.isAccountStandardEnabled() || !InterceptorProvider.isEnabled() || InterceptorProvider.getInterceptor() == null) {
            return chain.proceed(chain.request());
        }
        try {
            // The delegate gets the same chain and must call proceed itself to reach the network.
            return InterceptorProvider.getInterceptor().intercept(chain);
        } catch (Exception e) {
            // I/O failures propagate; any other failure falls back to the plain chain
            if (e instanceof IOException) {
                throw e;
            }
            return chain.proceed(chain.request());
        }
    }
}
