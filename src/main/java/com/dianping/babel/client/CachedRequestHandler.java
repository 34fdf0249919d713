/*
 * Serves MApi requests through an RxJava pipeline that puts a local cache in front of MApiService.
 * loadAsync builds an observable with createCachedObservable, runs it on the IO scheduler and
 * reports the outcome to a DataListener on the Android main thread. Cacheable policies read the
 * CacheRouter first and go to the network only when the cached entry is not valid. Other policies
 * go to the network first; CRITICAL falls back to a valid cached entry when the network reports a
 * failure. Successful network responses with a DPObject result are converted to Babel types and
 * saved through a handler on the daemon looper.
 */
package com.dianping.babel.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dianping.archive.DPObject;
import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;
import com.dianping.babel.cache.CacheRouter;
import com.dianping.babel.cache.CacheType;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.DataResponse;
import com.dianping.dataservice.TagHolder;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.impl.MApiResponseImpl;
import com.dianping.dataservice.mapi.impl.MApiResultParser;
import com.dianping.util.Daemon;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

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

public class CachedRequestHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Executes the real network call in createRequestObservable.
     */
    private MApiService mapiService;
    /**
     * Backs both the cache reads in createCachedObservable and the daemon-thread writes in the
     * handler.
     */
    private CacheRouter cacheStore;
    /**
     * loadAsync checks this map to skip requests already in it; the map is created empty in the
     * constructor.
     */
    private ConcurrentHashMap<HttpRequest, DataListener> pendingRequests;
    /**
     * Receives RequestResponsePair messages from finishRequest and saves each pair to cacheStore
     * on Daemon.looper().
     */
    private Handler handler;
    /**
     * Preset response with status -1 and the message "error", built once per instance.
     */
    public MapiResponse errorResponse;

    public CachedRequestHandler(MApiService mApiService, Context context) {
        // When PatchProxy reports a patch for this method, it handles the call and the rest of the
        // body is skipped; every guard of this shape in the class works the same way.
        if (PatchProxy.isSupport(new Object[]{mApiService, context}, this, changeQuickRedirect, false, "20e22857e4319b4c19ce899454b5117c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mApiService, context}, this, changeQuickRedirect, false, "20e22857e4319b4c19ce899454b5117c");
            return;
        }
        // Created before the handler so loadAsync never sees a null map.
        this.pendingRequests = new ConcurrentHashMap<>();
        // Persists finished request/response pairs to the cache on the daemon looper
        this.handler = new Handler(Daemon.looper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "d99820d36bc78cbeb0de87d5883c338e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "d99820d36bc78cbeb0de87d5883c338e");
                } else if (message.getData() != null) {
                    // The payload is in message.obj as put there by obtainMessage in
                    // finishRequest; the check above looks at the Bundle from getData, not at obj.
                    RequestResponsePair requestResponsePair = (RequestResponsePair) message.obj;
                    // cacheStore is read only when a message arrives, so assigning it later in the
                    // constructor is enough, because messages are posted only after network
                    // responses.
                    CachedRequestHandler.this.cacheStore.save(requestResponsePair.request, requestResponsePair.response);
                }
            }
        };
        // The error response is set up before the service and cache fields are assigned; nothing
        // else in the constructor depends on it.
        this.errorResponse = new MApiResponseImpl(-1, null, null, null, "error");
        this.mapiService = mApiService;
        // A new CacheRouter is built from the given Context for each handler instance.
        this.cacheStore = new CacheRouter(context);
    }

    /**
     * Picks the cache-first or network-first pipeline from the cache type of the converted
     * request. The returned observable does no work until it is subscribed to.
     */
    private Observable<MapiResponse> createCachedObservable(final MapiRequest mapiRequest) {
        if (PatchProxy.isSupport(new Object[]{mapiRequest}, this, changeQuickRedirect, false, "a460acec4e982f465a6e177187128b59", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{mapiRequest}, this, changeQuickRedirect, false, "a460acec4e982f465a6e177187128b59");
        }
        // Converting once here lets the cache lookups in both branches use the same BabelRequest,
        // including its cache type from toCacheStrategy.
        final BabelRequest babelRequest = toBabelRequest(mapiRequest);
        // Cacheable types try the cache first and fall back to the network;
        // the rest go to the network and, for CRITICAL, fall back to the cache on failure
        if (babelRequest.cacheType() == CacheType.NORMAL || babelRequest.cacheType() == CacheType.HOURLY || babelRequest.cacheType() == CacheType.DAILY || babelRequest.cacheType() == CacheType.SERVICE) {
            // defer postpones the cache lookup until subscription, so under loadAsync it runs on
            // the IO scheduler, not on the caller's thread.
            return Observable.defer(new Func0<Observable<MapiResponse>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Observable<MapiResponse> call() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ebfd48284890909e6a48cc19251493a", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ebfd48284890909e6a48cc19251493a");
                    }
                    // Each BabelResponse emitted by the cache load is flat-mapped, either to a
                    // converted cached response or to a fresh network observable.
                    return CachedRequestHandler.this.cacheStore.load(babelRequest).flatMap(new Func1<BabelResponse, Observable<MapiResponse>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public Observable<MapiResponse> mapResponse(BabelResponse babelResponse) {
                            if (PatchProxy.isSupport(new Object[]{babelResponse}, this, changeQuickRedirect, false, "74997c06185bac42c152ec90addf027e", 4611686018427387904L)) {
                                return (Observable) PatchProxy.accessDispatch(new Object[]{babelResponse}, this, changeQuickRedirect, false, "74997c06185bac42c152ec90addf027e");
                            } else if (babelResponse.isValid()) {
                                return Observable.just(CachedRequestHandler.this.toMapiResponse(babelResponse));
                            } else {
                                // On an invalid entry the network observable is used as is; this
                                // branch has no cache fallback if that request then fails.
                                return CachedRequestHandler.this.createRequestObservable(mapiRequest);
                            }
                        }

                        @Override
                        public Observable<MapiResponse> call(BabelResponse babelResponse) {
                            return mapResponse(babelResponse);
                        }
                    });
                }
            });
        } else {
            // In this branch the request goes to the network first, and errors pass through the
            // resume function below.
            return createRequestObservable(mapiRequest).onErrorResumeNext(new Func1<Throwable, Observable<? extends MapiResponse>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Observable<? extends MapiResponse> resumeOnError(Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "15477cb83a4f5c03354d5761540d0176", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "15477cb83a4f5c03354d5761540d0176");
                    } else if (!(th instanceof ResponseException) || mapiRequest.cachePolicy() != CachePolicy.CRITICAL) {
                        return Observable.error(th);
                    } else {
                        // For CRITICAL, cacheStore.load reads the stored entry for the same
                        // request that was used for the network call.
                        return CachedRequestHandler.this.cacheStore.load(babelRequest).flatMap(new Func1<BabelResponse, Observable<MapiResponse>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public Observable<MapiResponse> mapResponse(BabelResponse babelResponse) {
                                if (PatchProxy.isSupport(new Object[]{babelResponse}, this, changeQuickRedirect, false, "8eb04890a44cde2320e4e410bbec1f1c", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{babelResponse}, this, changeQuickRedirect, false, "8eb04890a44cde2320e4e410bbec1f1c");
                                } else if (babelResponse.isValid()) {
                                    return Observable.just(CachedRequestHandler.this.toMapiResponse(babelResponse));
                                } else {
                                    // With no valid entry the original network error is rethrown,
                                    // so the listener gets the server's failure response, not a
                                    // cache error.
                                    return Observable.error(th);
                                }
                            }

                            @Override
                            public Observable<MapiResponse> call(BabelResponse babelResponse) {
                                return mapResponse(babelResponse);
                            }
                        });
                    }
                }

                @Override
                public Observable<? extends MapiResponse> call(Throwable th) {
                    return resumeOnError(th);
                }
            });
        }
    }

    /**
     * Runs one request and calls the listener exactly once: onRequestFinish with the response on
     * success, or onRequestFailed on error.
     */
    public void loadAsync(final MapiRequest mapiRequest, final DataListener<MapiRequest, MapiResponse> dataListener) {
        if (PatchProxy.isSupport(new Object[]{mapiRequest, dataListener}, this, changeQuickRedirect, false, "c06b8f06ef7802e458f0660d75e5aefc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapiRequest, dataListener}, this, changeQuickRedirect, false, "c06b8f06ef7802e458f0660d75e5aefc");
        } else if (!this.pendingRequests.containsKey(mapiRequest)) {
            // subscribeOn(io) moves the cache load and the exec call off the caller's thread;
            // observeOn(mainThread) delivers both listener callbacks on the main thread.
            createCachedObservable(mapiRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MapiResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onFinish(MapiResponse mapiResponse) {
                    if (PatchProxy.isSupport(new Object[]{mapiResponse}, this, changeQuickRedirect, false, "0d6bf799c21517a45d778751698b3581", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{mapiResponse}, this, changeQuickRedirect, false, "0d6bf799c21517a45d778751698b3581");
                        return;
                    }
                    // The listener gets the original MapiRequest, not the Babel copy.
                    dataListener.onRequestFinish(mapiRequest, mapiResponse);
                }

                @Override
                public void call(MapiResponse mapiResponse) {
                    onFinish(mapiResponse);
                }
            }, new Action1<Throwable>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onFailure(Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "274c3609a3a8cb0b9afb9eb26c1e2163", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "274c3609a3a8cb0b9afb9eb26c1e2163");
                        return;
                    }
                    // A ResponseException gives back the MapiResponse it carries, so the listener
                    // sees the server's status and data. Any other throwable, such as a cache or
                    // parsing error, is wrapped in a new MApiResponseImpl with status -1 and the
                    // throwable as its error.
                    dataListener.onRequestFailed(mapiRequest, th instanceof ResponseException ? ((ResponseException) th).response : new MApiResponseImpl(-1, null, null, null, th));
                }

                @Override
                public void call(Throwable th) {
                    onFailure(th);
                }
            });
        }
    }

    /**
     * Wraps a single MApiService.exec call in an observable. Each subscription starts a new exec
     * call and then emits one response and completes, or emits one ResponseException.
     */
    public Observable<MapiResponse> createRequestObservable(final MapiRequest mapiRequest) {
        if (PatchProxy.isSupport(new Object[]{mapiRequest}, this, changeQuickRedirect, false, "54d9ef024c64f87cdb56c11d001b53ec", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{mapiRequest}, this, changeQuickRedirect, false, "54d9ef024c64f87cdb56c11d001b53ec");
        }
        return Observable.create(new Observable.OnSubscribe<MapiResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void subscribeTo(final Subscriber<? super MapiResponse> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "217b67f6ebc89d35e8f20bd721ca843d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "217b67f6ebc89d35e8f20bd721ca843d");
                } else {
                    // The listener's TagHolder and DataResponse arguments are cast to the MApi
                    // types before being passed to finishRequest or failRequest.
                    CachedRequestHandler.this.mapiService.exec(mapiRequest, new DataListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onRequestFailed(TagHolder tagHolder, DataResponse dataResponse) {
                            failRequest((MapiRequest) tagHolder, (MapiResponse) dataResponse);
                        }

                        @Override
                        public void onRequestFinish(TagHolder tagHolder, DataResponse dataResponse) {
                            finishRequest((MapiRequest) tagHolder, (MapiResponse) dataResponse);
                        }

                        public void finishRequest(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                            if (PatchProxy.isSupport(new Object[]{mapiRequest, mapiResponse}, this, changeQuickRedirect, false, "15de881fcc41012c32d811a205fea647", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{mapiRequest, mapiResponse}, this, changeQuickRedirect, false, "15de881fcc41012c32d811a205fea647");
                                return;
                            }
                            // The cache write is posted to the daemon handler before emitting, so
                            // saving never delays the subscriber. The conversion to BabelResponse
                            // still runs here on the callback thread, and only a DPObject result
                            // is cached.
                            if (mapiResponse.result() instanceof DPObject) {
                                // Message what is 0 and obj is the pair. toBabelResponse casts the
                                // result to DPObject, so the instanceof check above is what keeps
                                // that cast safe.
                                CachedRequestHandler.this.handler.sendMessage(CachedRequestHandler.this.handler.obtainMessage(0, new RequestResponsePair(CachedRequestHandler.this.toBabelRequest(mapiRequest), CachedRequestHandler.this.toBabelResponse(mapiResponse))));
                            }
                            // Emission happens even when the result is not a DPObject; those
                            // responses just skip the cache.
                            subscriber.onNext(mapiResponse);
                            subscriber.onCompleted();
                        }

                        public void failRequest(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                            if (PatchProxy.isSupport(new Object[]{mapiRequest, mapiResponse}, this, changeQuickRedirect, false, "4e28df7920c4da6c29f1b8a47c670ff8", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{mapiRequest, mapiResponse}, this, changeQuickRedirect, false, "4e28df7920c4da6c29f1b8a47c670ff8");
                            } else {
                                // The failed response is kept inside the exception so loadAsync
                                // and the CRITICAL fallback can tell network failures apart from
                                // other errors.
                                subscriber.onError(new ResponseException(mapiResponse));
                            }
                        }
                    });
                }
            }

            @Override
            public void call(Subscriber<? super MapiResponse> subscriber) {
                subscribeTo(subscriber);
            }
        });
    }

    /**
     * Rebuilds an MApiResponseImpl from a cached BabelResponse, keeping status, raw data, cache
     * flag, source and timestamp.
     */
    private MapiResponse toMapiResponse(BabelResponse babelResponse) {
        if (PatchProxy.isSupport(new Object[]{babelResponse}, this, changeQuickRedirect, false, "6ead7d6868c98b3f7a8eaf042edb2704", 4611686018427387904L)) {
            return (MapiResponse) PatchProxy.accessDispatch(new Object[]{babelResponse}, this, changeQuickRedirect, false, "6ead7d6868c98b3f7a8eaf042edb2704");
        }
        // Header pairs come from iterating a Map, so their order follows that map's iteration
        // order, not the order the server sent.
        List<com.dianping.apache.http.NameValuePair> arrayList = new ArrayList<>();
        if (babelResponse.headers() != null) {
            for (Map.Entry<String, String> entry : babelResponse.headers().entrySet()) {
                arrayList.add(new com.dianping.apache.http.message.BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        // Null data gives a null result; otherwise the bytes are decoded by
        // MApiResultParser.parse, which is the reverse of the toByteArray call in toBabelResponse.
        return new MApiResponseImpl(babelResponse.statusCode(), babelResponse.data() != null ? MApiResultParser.parse(babelResponse.data()) : null, arrayList, babelResponse.rawData(), babelResponse.isCache(), babelResponse.source(), babelResponse.timestamp());
    }

    /**
     * Precondition: the result must be a DPObject, because it is cast and serialized with
     * toByteArray; finishRequest checks this before calling.
     */
    private BabelResponse toBabelResponse(MapiResponse mapiResponse) {
        if (PatchProxy.isSupport(new Object[]{mapiResponse}, this, changeQuickRedirect, false, "1d7bb0fb7e0300c0b1384b93172abf10", 4611686018427387904L)) {
            return (BabelResponse) PatchProxy.accessDispatch(new Object[]{mapiResponse}, this, changeQuickRedirect, false, "1d7bb0fb7e0300c0b1384b93172abf10");
        }
        // Duplicate header names collapse to the last value, e.g. [("a","1"), ("a","2")] becomes
        // {a=2}.
        HashMap<String, String> hashMap = new HashMap<>();
        if (mapiResponse.headers() != null) {
            for (com.dianping.apache.http.NameValuePair httpHeader : mapiResponse.headers()) {
                hashMap.put(httpHeader.getName(), httpHeader.getValue());
            }
        }
        // The DPObject result is stored as bytes so the cache can hold it and toMapiResponse can
        // parse it again.
        return new BabelResponse(mapiResponse.statusCode(), ((DPObject) mapiResponse.result()).toByteArray(), hashMap, mapiResponse.rawData(), mapiResponse.isCache(), mapiResponse.source(), mapiResponse.timestamp());
    }

    /**
     * Copies method, URL, headers, input and timeout, and converts the cache policy, to give the
     * BabelRequest that serves as the cache key and carries the cache type.
     */
    private BabelRequest toBabelRequest(MapiRequest mapiRequest) {
        if (PatchProxy.isSupport(new Object[]{mapiRequest}, this, changeQuickRedirect, false, "a0e9041e6245d7fe6712900bf6e90c1b", 4611686018427387904L)) {
            return (BabelRequest) PatchProxy.accessDispatch(new Object[]{mapiRequest}, this, changeQuickRedirect, false, "a0e9041e6245d7fe6712900bf6e90c1b");
        }
        // As in toBabelResponse, repeated header names keep only the last value.
        HashMap<String, String> hashMap = new HashMap<>();
        if (mapiRequest.headers() != null) {
            for (com.dianping.apache.http.NameValuePair httpHeader : mapiRequest.headers()) {
                hashMap.put(httpHeader.getName(), httpHeader.getValue());
            }
        }
        return new BabelRequest(mapiRequest.method(), mapiRequest.url(), hashMap, mapiRequest.input(), mapiRequest.timeout(), toCacheStrategy(mapiRequest.cachePolicy()));
    }

    /**
     * Carries a converted request and response through Message.obj from finishRequest to the
     * daemon handler.
     */
    public static class RequestResponsePair {
        public static ChangeQuickRedirect changeQuickRedirect;
        public BabelRequest request;
        public BabelResponse response;

        public RequestResponsePair(BabelRequest babelRequest, BabelResponse babelResponse) {
            this.request = babelRequest;
            this.response = babelResponse;
        }
    }

    /**
     * Inner (non-static) exception, so each instance holds a reference to its
     * CachedRequestHandler; its only payload is the failed MapiResponse.
     */
    public class ResponseException extends Exception {
        public static ChangeQuickRedirect changeQuickRedirect;
        public MapiResponse response;

        public ResponseException(MapiResponse mapiResponse) {
            this.response = mapiResponse;
        }
    }

    /**
     * Maps each CachePolicy to the CacheType of the same name, so the cacheable set checked in
     * createCachedObservable is NORMAL, HOURLY, DAILY and SERVICE.
     */
    private CacheType toCacheStrategy(CachePolicy cachePolicy) {
        if (PatchProxy.isSupport(new Object[]{cachePolicy}, this, changeQuickRedirect, false, "f99b27f89a2fa74636d894f5dacdfea6", 4611686018427387904L)) {
            return (CacheType) PatchProxy.accessDispatch(new Object[]{cachePolicy}, this, changeQuickRedirect, false, "f99b27f89a2fa74636d894f5dacdfea6");
        }
        if (cachePolicy == CachePolicy.DISABLED) {
            return CacheType.DISABLED;
        }
        if (cachePolicy == CachePolicy.NORMAL) {
            return CacheType.NORMAL;
        }
        if (cachePolicy == CachePolicy.HOURLY) {
            return CacheType.HOURLY;
        }
        if (cachePolicy == CachePolicy.DAILY) {
            return CacheType.DAILY;
        }
        if (cachePolicy == CachePolicy.CRITICAL) {
            return CacheType.CRITICAL;
        }
        if (cachePolicy == CachePolicy.SERVICE) {
            return CacheType.SERVICE;
        }
        // Any other value, including null (every == check above is false), is treated as DISABLED,
        // which sends the request down the network-first branch with no cache fallback.
        return CacheType.DISABLED;
    }
}
