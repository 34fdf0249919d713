/*
 * Keeps an older instance-based entry point for request wrapping by forwarding each call to the
 * static prepareRequest in the utils package. A private constructor and a holder class leave one
 * shared instance, which getInstance returns.
 */
package com.dianping.dataservice.mapi;

import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Deprecated: the static prepareRequest it forwards to can be called directly.
 */
@Deprecated
public class RequestWrapper {

    /**
     * The constant changeQuickRedirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private so that instances come only through WrapperHolder.
     */
    private RequestWrapper() {
    }

    /**
     * Wrap request request.
     *
     * @param request     the request
     * @param interceptor the interceptor
     * @return the request
     */
    public Request wrapRequest(Request request, Interceptors.RequestInterceptor interceptor) {
        Object[] objArr = {request, interceptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c9383a6b3b6586ac0cc944fec186590", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c9383a6b3b6586ac0cc944fec186590");
        }
        // The request and interceptor are passed through unchanged, and whatever prepareRequest
        // returns goes back to the caller.
        return com.dianping.dataservice.mapi.utils.RequestWrapper.prepareRequest(request, interceptor);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static RequestWrapper getInstance() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static method, so the patch check has no target object and sets the static flag.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4b06b93a7ebcc5313fa7f57e8f5ebd24", 4611686018427387904L)) {
            return (RequestWrapper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4b06b93a7ebcc5313fa7f57e8f5ebd24");
        }
        return WrapperHolder.getInstance();
    }

    /**
     * The type Wrapper holder.
     */
    public static final class WrapperHolder {
        /**
         * The constant changeQuickRedirect.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built by class initialization on first use of WrapperHolder, so it exists once per class
         * loader.
         */
        private static final RequestWrapper instance = new RequestWrapper();

        /**
         * Gets instance.
         *
         * @return the instance
         */
        public static RequestWrapper getInstance() {
            return instance;
        }
    }
}
