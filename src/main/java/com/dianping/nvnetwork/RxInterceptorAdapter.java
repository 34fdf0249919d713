/*
 * Lets a legacy blocking Interceptor2 act as an RxInterceptor. intercept wraps the rx chain in a
 * ChainProxy and returns a deferred Observable whose factory, DeferredChainCall, calls back into
 * interceptToObservable to run the legacy interceptor. Inside that interceptor, ChainProxy.proceed
 * turns the downstream Observable back into one blocking Response, converting errors and empty
 * streams into status -170 responses.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RxInterceptorAdapter implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The legacy interceptor; interceptToObservable calls it once per subscription to the deferred
     * stream.
     */
    private Interceptor2 interceptor;

    public RxInterceptorAdapter(final Interceptor2 interceptor) {
        Object[] objArr = {interceptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57e1563377a83773426ebdbe7e74d2d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57e1563377a83773426ebdbe7e74d2d4");
            return;
        }
        this.interceptor = interceptor;
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a replacement is dispatched, it supplies the Observable and none of the wrapping
        // below happens.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5c8cae08f23ccb7b702ddc92e67f2d6", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5c8cae08f23ccb7b702ddc92e67f2d6");
        }
        // The proxy lets legacy code call proceed and get a Response back; defer postpones running
        // the interceptor, including any blocking proceed it makes, until subscription.
        ChainProxy chainProxy = new ChainProxy(chain);
        Observable defer = Observable.defer(new DeferredChainCall(this, chainProxy));
        // Synchronous requests stay on the calling thread
        if (chain.request().isSync() || NVConfig.instance().isInterceptSync()) {
            return defer;
        }
        // Asynchronous requests subscribe on the io scheduler, so the blocking toBlocking call in
        // ChainProxy.proceed does not hold the subscriber's thread.
        return defer.subscribeOn(Schedulers.io());
    }

    @Deprecated
    public static class ChainProxy implements Interceptor2.Chain {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The rx chain being wrapped; getRequest and proceed both read it.
         */
        public RxInterceptor.Chain chain;

        public ChainProxy(RxInterceptor.Chain chain) {
            Object[] objArr = {chain};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bcbd824bf6b96d21bbe14ba2931e0033", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bcbd824bf6b96d21bbe14ba2931e0033");
                return;
            }
            this.chain = chain;
        }

        @Override
        public Request getRequest() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4884fe3a9b991c7ce3104dc525f35e7f", 4611686018427387904L)) {
                return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4884fe3a9b991c7ce3104dc525f35e7f");
            }
            return this.chain.request();
        }

        /**
         * Only the first emitted Response is returned; if the stream completes empty,
         * firstOrDefault gives the default built here, status -170 with a fixed message. That
         * default is built on every call, even when a response arrives.
         */
        @Override
        public Response proceed(Request request) {
            Object[] objArr = {request};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b6c2e5d360fab72106bd160242fe56a", 4611686018427387904L)) {
                return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b6c2e5d360fab72106bd160242fe56a");
            }
            // Blocks until the rx chain yields a response; errors become a -170 response
            return (Response) this.chain.proceed(request).onErrorReturn(ErrorToResponseMapper.ERROR_MAPPER).toBlocking().firstOrDefault(new Response.Builder().statusCode(-170).error((Object) "inner error TransferChain proceed.").build());
        }

        /**
         * Maps any Throwable, null included, to a status -170 Response carrying it as the error;
         * the stack trace is printed only when it is non-null.
         */
        public static final Response errorToResponse(Throwable th) {
            Object[] objArr = {th};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d045690cafa6a4ee1c4ee29d934df660", 4611686018427387904L)) {
                return (Response) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d045690cafa6a4ee1c4ee29d934df660");
            }
            if (th != null) {
                th.printStackTrace();
            }
            return new Response.Builder().statusCode(-170).error(th).build();
        }
    }

    public final Observable interceptToObservable(Interceptor2.Chain chain) {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f934e7c6f5f51e3834276a623a08e79", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f934e7c6f5f51e3834276a623a08e79");
        }
        // The interceptor runs right here, at subscription time via DeferredChainCall, and
        // Observable.just wraps its finished result; an exception from intercept escapes this
        // method and defer delivers it to the subscriber as onError.
        return Observable.just(this.interceptor.intercept(chain));
    }
}
