/*
 * Supplies the network stack with this package's header-standardization pieces: an on/off switch
 * read from StandardConfigUtils, a new MTLongInterceptor for the nvnetwork Rx chain and a new
 * MTShortInterceptor for OkHttp on each call. Both interceptors read the error-code list declared
 * here.
 */
package com.meituan.passport.standard;

import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.utils.StandardConfigUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;

/**
 * 拦截器的提供者
 */
public class InterceptorProviderImpl implements IMTInterceptorProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are the mtcp-error-code values that count as login failures. Both interceptors test
     * them with contains, so "401" qualifies, while "400", an unlisted code or a missing header
     * (null) does not.
     */
    public static final List<String> loginErrorCodes = Arrays.asList("401", "402", "403", "404", "405");

    @Override
    public boolean isStandardizationEnabled() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"e1462c6b7eea90fbf4a2c56cad13856c",4611686018427387904L)){
            return ((Boolean) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"e1462c6b7eea90fbf4a2c56cad13856c")).booleanValue();
        }
        return StandardConfigUtils.isEnabled();
    }

    @Override
    public RxInterceptor createLongInterceptor() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"5099a3c04b4c56bf8d2e160f8b0a2f15",4611686018427387904L)){
            return (RxInterceptor)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"5099a3c04b4c56bf8d2e160f8b0a2f15");
        }
        return new MTLongInterceptor();
    }

    @Override
    public Interceptor createShortInterceptor() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"aad243e31152131604a1f19bd5b8f234",4611686018427387904L)){
            return (Interceptor)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"aad243e31152131604a1f19bd5b8f234");
        }
        return new MTShortInterceptor();
    }
}
