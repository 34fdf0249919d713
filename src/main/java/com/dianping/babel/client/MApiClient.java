/*
 * Serves MApi requests through RxJava, with a local response cache placed in front of or behind
 * the network service. fetchObservable maps the request's cache type onto the cache's own
 * CacheType and picks a path: NORMAL, HOURLY, DAILY and SERVICE read the cache first, CRITICAL
 * goes to the network and falls back to the cache on a service failure, and every other type uses
 * the network alone. Network calls go through observe, which wraps the callback-based MApiService
 * in an Observable and hands each successful response to a handler on the daemon looper, so cache
 * writes happen on that thread. execute subscribes on the io scheduler and reports the outcome to
 * a DataListener on the main thread, turning any error into a response object.
 */
package com.dianping.babel.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.babel.BabelResponse;
import com.dianping.babel.cache.CacheManager;
import com.dianping.babel.cache.CacheType;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.util.Daemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.DataListener;

public class MApiClient {

    /**
     * Performs the network calls; observe calls exec on it once per subscription.
     */
    private MApiService mapiService;

    /**
     * Runs on the daemon looper and only writes to the cache; each message's obj must be a
     * RequestPair, which observe supplies.
     */
    private Handler handler;

    /**
     * Read by fetchObservable on the io thread and written by the handler on the daemon thread.
     */
    private CacheManager cacheManager;

    /**
     * execute skips any request already present as a key here.
     */
    private ConcurrentHashMap<HttpRequest, DataListener> pendingRequests = new ConcurrentHashMap<>();

    public MApiClient(MApiService mapiService, Context context) {
        // handleMessage reads the cacheManager field when a message arrives, not when the handler
        // is built, so assigning it below works: messages are sent only from observe, which runs
        // after construction.
        this.handler = new Handler(Daemon.looper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.getData() != null) {
                    // The cast relies on obj being a RequestPair; any other object would throw
                    // ClassCastException on the daemon thread.
                    RequestPair pair = (RequestPair) msg.obj;
                    cacheManager.put(pair.request, pair.response);
                }
            }
        };
        this.mapiService = mapiService;
        this.cacheManager = new CacheManager(context);
    }

    /**
     * For the cache-first path, defer postpones the cache lookup until subscription, so each
     * subscriber gets its own lookup.
     */
    private Observable<com.dianping.dataservice.mapi.MApiResponse> fetchObservable(final MapiRequest request) {
        // The overload is picked by runtime type: a BasicMApiRequest contributes its cacheType(),
        // and any other request contributes its defaultCacheType().
        final com.dianping.babel.BabelRequest cacheRequest = request instanceof com.dianping.BasicMApiRequest ?
                toCacheRequest((com.dianping.BasicMApiRequest) request) : toCacheRequest(request);
        // Example: a request whose type maps to DAILY takes this branch. DISABLED, CRITICAL, or
        // any unmapped type (which toCacheType turns into DISABLED) takes the else branch.
        if (cacheRequest.cacheType() == CacheType.NORMAL || cacheRequest.cacheType() == CacheType.HOURLY
                || cacheRequest.cacheType() == CacheType.DAILY || cacheRequest.cacheType() == CacheType.SERVICE) {
            // Cacheable: read the cache first and go to the network on a miss
            return rx.Observable.defer(new Func0<Observable<com.dianping.dataservice.mapi.MApiResponse>>() {
                @Override
                public Observable<com.dianping.dataservice.mapi.MApiResponse> call() {
                    return cacheManager.get(cacheRequest).e(new Func1<BabelResponse, Observable<com.dianping.dataservice.mapi.MApiResponse>>() {
                        @Override
                        public Observable<com.dianping.dataservice.mapi.MApiResponse> call(BabelResponse o) {
                            // Any response that fails isValid leads to a network call through
                            // observe, which on success also queues a new cache write.
                            if (o.isValid()) {
                                return Observable.just(toMapiResponse(o));
                            } else {
                                return observe(request);
                            }
                        }
                    });
                }
            });
        } else {
            // Network first; CRITICAL requests fall back to the cache when the request fails
            return observe(request).onErrorResumeNext(new Func1<Throwable, Observable<? extends com.dianping.dataservice.mapi.MApiResponse>>() {
                @Override
                public Observable<? extends com.dianping.dataservice.mapi.MApiResponse> call(Throwable o) {
                    // Only a MapiException, meaning the service reported a failure, triggers the
                    // fallback; any other throwable passes through unchanged. The check reads
                    // the mapped type in cacheRequest.
                    if (o instanceof MapiException && cacheRequest.cacheType() == CacheType.CRITICAL) {
                        return cacheManager.get(cacheRequest).e(new Func1<BabelResponse, Observable<com.dianping.dataservice.mapi.MApiResponse>>() {
                            @Override
                            public Observable<com.dianping.dataservice.mapi.MApiResponse> call(BabelResponse cache) {
                                if (cache.isValid()) {
                                    return Observable.just(toMapiResponse(cache));
                                } else {
                                    // With no valid cached copy the original MapiException is
                                    // re-emitted, so the subscriber still sees the service's
                                    // failure response.
                                    return Observable.error(o);
                                }
                            }
                        });
                    } else {
                        return Observable.error(o);
                    }
                }
            });
        }
    }

    /**
     * The returned Subscription is discarded. Network work runs on the io scheduler, and both
     * listener callbacks arrive on the main thread.
     */
    public void execute(final MapiRequest request, final DataListener<MapiRequest, com.dianping.dataservice.mapi.MApiResponse> listener) {
        // A request already keyed in pendingRequests is dropped, and neither listener callback is
        // called for it.
        if (!pendingRequests.containsKey(request)) {
            fetchObservable(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<com.dianping.dataservice.mapi.MApiResponse>() {
                        @Override
                        public void call(com.dianping.dataservice.mapi.MApiResponse o) {
                            listener.onRequestFinish(request, o);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            com.dianping.dataservice.mapi.MApiResponse resp;
                            // A MapiException carries the service's own failure response, which
                            // reaches the listener as is.
                            if (throwable instanceof MapiException) {
                                resp = ((MapiException) throwable).resp;
                            } else {
                                // Any other throwable is wrapped in a response with status -1 that
                                // carries the throwable as its error.
                                resp = new com.dianping.dataservice.mapi.impl.BasicMApiResponse(-1, null, null, null, throwable);
                            }
                            listener.onRequestFailed(request, resp);
                        }
                    });
        }
    }

    /**
     * Each subscription starts a new exec call. On success it emits the response and then
     * completes; on failure it errors with a MapiException wrapping the failure response.
     */
    public Observable<com.dianping.dataservice.mapi.MApiResponse> observe(final MapiRequest request) {
        return rx.Observable.create(new Observable.OnSubscribe<com.dianping.dataservice.mapi.MApiResponse>() {
            @Override
            public void call(final Subscriber<? super com.dianping.dataservice.mapi.MApiResponse> subscriber) {
                mapiService.exec(request, new DataListener<MapiRequest, com.dianping.dataservice.mapi.MApiResponse>() {
                    @Override
                    public void onRequestFailed(MapiRequest d, com.dianping.dataservice.mapi.MApiResponse e) {
                        subscriber.onError(new MapiException(e));
                    }

                    // d has static type MapiRequest, so toCacheRequest(MapiRequest) is chosen at
                    // compile time, and the stored key uses defaultCacheType() even for a
                    // BasicMApiRequest.
                    @Override
                    public void onRequestFinish(MapiRequest d, com.dianping.dataservice.mapi.MApiResponse e) {
                        // Store the fresh response in the cache on the daemon thread
                        handler.sendMessage(handler.obtainMessage(0, new RequestPair(toCacheRequest(d), toBabelResponse(e))));
                        // The cache write is only queued at this point, so a subscriber may
                        // receive the response before it is stored.
                        subscriber.onNext(e);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Rebuilds a service response from a cached entry: the header map becomes a list of pairs, and
     * data() is parsed with ResultParser when present, while null data gives a null result.
     */
    private com.dianping.dataservice.mapi.MApiResponse toMapiResponse(BabelResponse cache) {
        List<NameValuePair> headers = new ArrayList<>();
        if (cache.headers() != null) {
            for (Map.Entry<String, String> entry : cache.headers().entrySet()) {
                headers.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        Object result = cache.data() == null ? null : com.dianping.dataservice.mapi.impl.ResultParser.parse(cache.data());
        return new com.dianping.dataservice.mapi.impl.BasicMApiResponse(cache.statusCode(), result, headers, cache.rawData(), cache.error(), cache.extra(), cache.tag());
    }

    /**
     * Flattens the header list into a map for caching. When a name repeats, the last value wins,
     * so headers a=1 then a=2 are stored as a=2.
     */
    private BabelResponse toBabelResponse(com.dianping.dataservice.mapi.MApiResponse mapiResp) {
        HashMap<String, String> headerMap = new HashMap<>();
        if (mapiResp.headers() != null) {
            for (NameValuePair header : mapiResp.headers()) {
                headerMap.put(header.getName(), header.getValue());
            }
        }
        return new BabelResponse(mapiResp.statusCode(), mapiResp.rawData(), headerMap, mapiResp.rawData(), mapiResp.error(), mapiResp.extra(), mapiResp.tag());
    }


    /**
     * Uses the request's own cacheType(), unlike the MapiRequest overload, which reads
     * defaultCacheType(); repeated header names keep their last value.
     */
    private com.dianping.babel.BabelRequest toCacheRequest(com.dianping.BasicMApiRequest request) {
        HashMap<String, String> headerMap = new HashMap<>();
        if (request.headers() != null) {
            for (NameValuePair header : request.headers()) {
                headerMap.put(header.getName(), header.getValue());
            }
        }
        return new com.dianping.babel.BabelRequest(request.url(), request.method(), headerMap, request.timeout(), request.input(), toCacheType(request.cacheType()));
    }

    /**
     * Used by fetchObservable for requests that are not a BasicMApiRequest, and by observe for
     * every stored cache key.
     */
    private com.dianping.babel.BabelRequest toCacheRequest(MapiRequest mapiRequest) {
        HashMap<String, String> headerMap = new HashMap<>();
        if (mapiRequest.headers() != null) {
            for (NameValuePair header : mapiRequest.headers()) {
                headerMap.put(header.getName(), header.getValue());
            }
        }
        return new com.dianping.babel.BabelRequest(mapiRequest.url(), mapiRequest.method(), headerMap, mapiRequest.timeout(),
                mapiRequest.input(), toCacheType(mapiRequest.defaultCacheType()));
    }

    /**
     * Maps each service cache type to the constant of the same name. Any other value, null
     * included, becomes DISABLED, which sends the request down the network-only path with no cache
     * fallback.
     */
    private CacheType toCacheType(com.dianping.dataservice.mapi.CacheType mapiType) {
        if (mapiType == com.dianping.dataservice.mapi.CacheType.DISABLED) {
            return CacheType.DISABLED;
        } else if (mapiType == com.dianping.dataservice.mapi.CacheType.NORMAL) {
            return CacheType.NORMAL;
        } else if (mapiType == com.dianping.dataservice.mapi.CacheType.HOURLY) {
            return CacheType.HOURLY;
        } else if (mapiType == com.dianping.dataservice.mapi.CacheType.DAILY) {
            return CacheType.DAILY;
        } else if (mapiType == com.dianping.dataservice.mapi.CacheType.CRITICAL) {
            return CacheType.CRITICAL;
        } else if (mapiType == com.dianping.dataservice.mapi.CacheType.SERVICE) {
            return CacheType.SERVICE;
        } else {
            return CacheType.DISABLED;
        }
    }

    /**
     * Carries the failure response through the Rx error channel, so that execute and the CRITICAL
     * fallback can tell service failures from other throwables. As a non-static inner class, each
     * instance also holds a reference to its enclosing client.
     */
    public class MapiException extends Exception {
        public com.dianping.dataservice.mapi.MApiResponse resp;

        public MapiException(com.dianping.dataservice.mapi.MApiResponse resp) {
            this.resp = resp;
        }
    }

    /**
     * The status -1 matches the code execute uses when it wraps a throwable that is not a
     * MapiException.
     */
    public com.dianping.dataservice.mapi.MApiResponse errorResponse =
            new com.dianping.dataservice.mapi.impl.BasicMApiResponse(-1, null, null, null, "error");

    /**
     * Payload of the cache-write messages; because it is static, it holds no reference to the
     * client.
     */
    public static class RequestPair {
        public com.dianping.babel.BabelRequest request;
        public BabelResponse response;

        public RequestPair(com.dianping.babel.BabelRequest request, BabelResponse response) {
            this.request = request;
            this.response = response;
        }
    }
}
