/*
 * Process-wide singleton RetrofitAheadRequest with page type MC. Its requests go through
 * AheadRequestExecutor instead of the superclass's AdvanceRequest call. It inherits the Retrofit
 * request parsing, and handleRequest just defers to the superclass. clearInstance drops the
 * instance, so the next getInstance call builds a fresh one.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;

public class McAheadRequest extends RetrofitAheadRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile, so the double-checked creation in sleepBetweenRequests publishes a fully built
     * instance to other threads.
     */
    private static volatile McAheadRequest instance = null;

    /**
     * Lazy creation with double-checked locking; getInstance is only an alias for this method.
     */
    public static McAheadRequest sleepBetweenRequests() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6cbfcf4ab8da92399a66a57b4e361641", 4611686018427387904L)) {
            return (McAheadRequest) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6cbfcf4ab8da92399a66a57b4e361641");
        }
        if (instance == null) {
            synchronized (McAheadRequest.class) {
                if (instance == null) {
                    instance = new McAheadRequest();
                }
            }
        }
        return instance;
    }

    public static McAheadRequest getInstance() {
        return sleepBetweenRequests();
    }

    /**
     * Only the reference is cleared under the class lock; no cancelCacheRequests call is made
     * here.
     */
    public static void clearInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ad035abfa8b9bfe72e2a165931391fc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ad035abfa8b9bfe72e2a165931391fc6");
            return;
        }
        synchronized (McAheadRequest.class) {
            instance = null;
        }
    }


    @Override
    public void handleRequest(RequestConfig requestConfig) throws Exception {
        if (PatchProxy.isSupport(new Object[]{requestConfig}, this, changeQuickRedirect, false, "ba8089d54b12c1a45c07e7bd56e4349e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestConfig}, this, changeQuickRedirect, false, "ba8089d54b12c1a45c07e7bd56e4349e");
            return;
        }
        super.handleRequest(requestConfig);
    }


    @Override
    public void doRequest(final RequestConfig request, boolean memoryOnly, final RequestCallback callback) {
        if (PatchProxy.isSupport(new Object[]{request, Byte.valueOf(memoryOnly ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "210715f5783065f587cab3262881f91d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, Byte.valueOf(memoryOnly ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "210715f5783065f587cab3262881f91d");
            return;
        }
        // memoryOnly is not forwarded: the executor is always told to check the resident cache
        // first and to tag the headers with advanceRequestTag.
        AheadRequestExecutor.executeRequest(request, callback, false, true);
    }

    @Override
    public String getPageType() {
        return "MC";
    }
}
