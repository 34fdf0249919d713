/*
 * Holds one shared registry of request/response processors and fits it into the interceptor list
 * of a network service builder. configure registers two RxInterceptors, requestChain and
 * responseChain, at fixed places among the MAPI interceptors. On each call, each of them copies
 * its processor list and runs every processor's processRequest in list order before proceeding. It
 * then runs processResponse in reverse order on each response. The lists are copy-on-write, so
 * processors can be added or removed while requests are in flight without changing a call already
 * under way. A filter list and a name-to-interceptor table are exposed for lookup.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.content.Context;

import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.http.HttpService;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.impl.MapiResponseImpl;
import com.dianping.dataservice.mapi.impl.MapiServiceImpl;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.RenderAttribute;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.functions.Func1;

public class InterceptorManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Processors applied by requestChain; read only through a per-call snapshot.
     */
    private CopyOnWriteArrayList<Processor> requestInterceptors;
    /**
     * Processors applied by responseChain, handled the same way as requestInterceptors.
     */
    private CopyOnWriteArrayList<Processor> responseInterceptors;
    /**
     * Returned as-is by getFilters, so callers read and modify this live list directly.
     */
    private CopyOnWriteArrayList<InterceptorManager.InterceptFilter> filters;
    /**
     * Name-to-interceptor table read by getInterceptor; ConcurrentHashMap allows concurrent
     * lookups without locking.
     */
    private ConcurrentHashMap<String, RxInterceptor> interceptorMap;
    private RxInterceptor requestChain;
    private RxInterceptor responseChain;

    /**
     * Private so that the only instance is the one created by InstanceHolder.
     */
    private InterceptorManager() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80c4808787461489dd9ba610f19833e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80c4808787461489dd9ba610f19833e5");
        }
        else {
            this.requestInterceptors = new CopyOnWriteArrayList();
            this.responseInterceptors = new CopyOnWriteArrayList();
            this.filters = new CopyOnWriteArrayList();
            this.interceptorMap = new ConcurrentHashMap();
            this.requestChain = new RxInterceptor() {
                @Override
                public Observable<Response> intercept(RxInterceptor.Chain chain) {
                    if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "8870331c9960b94ff1e2dd31a1a1174f", 4611686018427387904L))
                        return (Observable) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "8870331c9960b94ff1e2dd31a1a1174f");
                    // The snapshot is taken once per call, so the request and response passes see
                    // the same processors in the same order even if requestInterceptors changes
                    // meanwhile. With processors [A, B], the request goes through A then B and the
                    // response through B then A.
                    final List interceptors = new ArrayList(requestInterceptors);
                    // Request processors run synchronously before proceed; response processors run
                    // in the map step for each emitted response.
                    return chain.proceed(applyRequestInterceptors(interceptors, chain.request())).map(new Func1() {
                        public Response onResponse(Response output) {
                            if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, "9a11316a9d1d55dd2255002ab76d150f", 4611686018427387904L))
                                return (Response) PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, "9a11316a9d1d55dd2255002ab76d150f");
                            return applyResponseInterceptors(interceptors, output);
                        }

                        @Override
                        public Object call(Object output) {
                            return this.onResponse((Response) output);
                        }
                    });
                }
            };
            // Built the same way as requestChain but over responseInterceptors. Its place in
            // configure is different, so its processors see the request and response at a
            // different point in the chain.
            this.responseChain = new RxInterceptor() {
                @Override
                public Observable<Response> intercept(RxInterceptor.Chain chain) {
                    if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "e4e805027a262aebef5f9969a950c5d5", 4611686018427387904L))
                        return (Observable) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "e4e805027a262aebef5f9969a950c5d5");
                    final List interceptors = new ArrayList(responseInterceptors);
                    return chain.proceed(applyRequestInterceptors(interceptors, chain.request())).map(new Func1() {
                        public Response onResponse(Response output) {
                            if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, "9e541bcf4c3eee777341ca6c4088f481", 4611686018427387904L))
                                return (Response) PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, "9e541bcf4c3eee777341ca6c4088f481");
                            return applyResponseInterceptors(interceptors, output);
                        }

                        @Override
                        public Object call(Object output) {
                            return this.onResponse((Response) output);
                        }
                    });
                }
            };
        }
    }

    /**
     * Delegates to the holder class, so the single instance is created only when InstanceHolder is
     * first used.
     */
    public static InterceptorManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9f428bf0b7f2ef0e9ca6cfe9f01bc148", 4611686018427387904L)) {
            return (InterceptorManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9f428bf0b7f2ef0e9ca6cfe9f01bc148");
        } else {
            return InterceptorManager.InstanceHolder.getInstance();
        }
    }

    /**
     * Returns null both when the name is absent and when the lookup throws. A null name is one
     * such case, since ConcurrentHashMap rejects null keys with a NullPointerException.
     */
    public RxInterceptor getInterceptor(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "0fca7e56f6acfb18e90a9c4b9c24b926", 4611686018427387904L)) {
            return (RxInterceptor) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "0fca7e56f6acfb18e90a9c4b9c24b926");
        } else {
            try {
                return this.interceptorMap.get(name);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    public List<InterceptorManager.InterceptFilter> getFilters() {
        return this.filters;
    }

    /**
     * Adds the interceptors to the builder in one fixed order and returns the result of that call
     * chain. interceptor, defaultHttpService, defaultMService and responseDelegate are passed only
     * to the MAPI pre-process and protocol interceptors, and the four InterceptorDelegate entries
     * are created by name.
     */
    public NVDefaultNetworkService.Builder configure(Context context, NVDefaultNetworkService.Builder builder, MapiRequest.RequestInterceptor interceptor, HttpService defaultHttpService, MapiServiceImpl defaultMService, MapiResponseImpl responseDelegate) {
        if (PatchProxy.isSupport(new Object[]{context, builder, interceptor, defaultHttpService, defaultMService, responseDelegate}, this, changeQuickRedirect, false, "39f30e5c931dc1c92a37c4b3102b5579", 4611686018427387904L)) {
            return (NVDefaultNetworkService.Builder) PatchProxy.accessDispatch(new Object[]{context, builder, interceptor, defaultHttpService, defaultMService, responseDelegate}, this, changeQuickRedirect, false, "39f30e5c931dc1c92a37c4b3102b5579");
        } else {
            // requestChain is registered first and responseChain right after
            // MapiForceSignInterceptor, so the two processor lists act at different points of the
            // same chain.
            return builder.addRxInterceptor(this.requestChain)
                    .addRxInterceptor(new MapiPreProcessInterceptor(interceptor))
                    .addRxInterceptor(new MapiProtocolInterceptor(defaultHttpService, defaultMService, responseDelegate))
                    .addRxInterceptor(RenderAttribute.interceptor())
                    .addRxInterceptor(new MapiForceSignInterceptor())
                    .addRxInterceptor(this.responseChain)
                    .addRxInterceptor(new InterceptorDelegate("backup_1"))
                    .addRxInterceptor(new InterceptorDelegate("backup_2"))
                    .addRxInterceptor(new InterceptorDelegate("buff_preload"))
                    .addRxInterceptor(new InterceptorDelegate("fetch_preload"))
                    .addRxInterceptor(new RiskInterceptor(context))
                    .addRxInterceptor(new YodaClearInterceptor());
        }
    }

    private Request applyRequestInterceptors(List<Processor> interceptors, Request request) {
        if(PatchProxy.isSupport(new Object[]{interceptors, request}, this, changeQuickRedirect, false, "2a58c7918e61f1965cfc5b117b6d306f", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{interceptors, request}, this, changeQuickRedirect, false, "2a58c7918e61f1965cfc5b117b6d306f");
        }
        else {
            // Each processor receives the previous one's output. A processor that throws is
            // skipped and the request from before it carries on. A null return is passed unchanged
            // to the next processor and then to proceed.
            for (int i = 0; i < interceptors.size(); ++i) {
                try {
                    request = interceptors.get(i).processRequest(request);
                } catch (Throwable e) {
                    // Failures are only printed, so a failing processor does not stop the request.
                    e.printStackTrace();
                }
            }

            return request;
        }
    }

    // Responses pass through the processors in reverse order.
    private Response applyResponseInterceptors(List<Processor> interceptors, Response response) {
        if (PatchProxy.isSupport(new Object[]{interceptors, response}, this, changeQuickRedirect, false, "1e81d762461bf19d8a55f3dcbcc7f5c6", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{interceptors, response}, this, changeQuickRedirect, false, "1e81d762461bf19d8a55f3dcbcc7f5c6");
        } else {
            // Walking from size() - 1 down to 0 undoes the request order: with three processors,
            // indices 2, 1, 0 run. An empty list returns the response untouched.
            for (int i = interceptors.size() - 1; i >= 0; --i) {
                try {
                    // Same error handling as for requests: a throw keeps the previous response,
                    // and a null return is passed on.
                    response = interceptors.get(i).processResponse(response);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return response;
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE exactly once, thread-safely, when
     * this class is initialized.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final InterceptorManager INSTANCE = new InterceptorManager();

        public static InterceptorManager getInstance() {
            return INSTANCE;
        }
    }

    public interface InterceptFilter {
        /**
         * Predicate over a service, request, listener and response; instances of it are held in
         * the filters list.
         */
        boolean matches(MApiService service, MapiRequest request, DataListener listener, MapiResponse response);
    }

    /**
     * Pair of hooks applied by requestChain and responseChain; unlike BaseInterceptor, their
     * results are not checked for null.
     */
    public interface Processor {
        Request processRequest(Request request);

        Response processResponse(Response response);
    }
}
