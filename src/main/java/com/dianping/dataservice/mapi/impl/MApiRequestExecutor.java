/*
 * Runs network requests in three ways: handed straight to the network service with a callback,
 * executed synchronously, or run through an RxJava pipeline whose results arrive on a scheduler
 * the caller chooses. Requests on the scheduler path are tracked in a static map keyed by request
 * id. Each entry is a RequestSubscriber holding the listener and target scheduler; it removes its
 * own entry when a response or error arrives, and abort removes and unsubscribes it. A static
 * pipeline takes progress events from a bus and looks up the matching subscriber in that same map.
 * It forwards progress on that subscriber's scheduler to listeners that implement
 * RequestStatusListener, so only requests started through the scheduler path get progress this
 * way.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.mapi.utils.MainThreadUtils;
import com.dianping.dataservice.mapi.utils.MApiConfig;
import com.dianping.dataservice.mapi.utils.MApiLogger;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestStatusListener;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.ResponseCallback;
import com.dianping.nvnetwork.cache.CacheService;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.util.RxBus;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MApiRequestExecutor {

    /**
     * Shared by every executor instance. An entry lives from subscription until a response, an
     * error or abort, and while it exists a second scheduler-path exec with the same reqId is
     * refused.
     */
    private static final ConcurrentHashMap<String, RequestSubscriber> pendingRequests = new ConcurrentHashMap(); // 携带listener的请求
    /**
     * Single-thread executors: one serializes progress lookups, the other runs every
     * scheduler-path network subscription one at a time.
     */
    private static final Scheduler progressScheduler = Schedulers.from(Jarvis.newSingleThreadExecutor("mapi-progress-dispatcher"));
    private static final Scheduler execScheduler = Schedulers.from(Jarvis.newSingleThreadExecutor("mapi-sdk-exec-thread"));

    private NVDefaultNetworkService networkService;

    /**
     * Returns the raw map type, so callers must cast values to RequestSubscriber, as the progress
     * pipeline does.
     */
    public static ConcurrentHashMap getPendingRequests() {
        return pendingRequests;
    }

    static {
        // Runs once at class load. Events are buffered so bursts are not dropped, looked up on
        // progressScheduler, then moved to the subscriber's own scheduler.
        RxBus
                .getInstance()
                .toObservable(RxDefaultHttpService.ProgressEvent.class)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(progressScheduler)
                .flatMap(new Func1<RxDefaultHttpService.ProgressEvent, Observable<RequestProgress>>() {
                    @Override
                    public Observable<RequestProgress> call(RxDefaultHttpService.ProgressEvent progressBean) {
                        // A request that already finished or was aborted has no entry here, so its
                        // late progress events fall into the placeholder branch.
                        RequestSubscriber subscriber = (RequestSubscriber) getPendingRequests().get(progressBean.getReqId());
                        if (subscriber == null
                                || !(subscriber.listener instanceof RequestStatusListener)
                                || subscriber.scheduler == null) {
                            // A placeholder with null listener and request, which dispatchProgress
                            // ignores.
                            return Observable.just(new RequestProgress(null, null, 0, 0));
                        }
                        return Observable.just(new RequestProgress((RequestStatusListener) subscriber.listener,
                                subscriber.request, progressBean.getProgress(), progressBean.getTotal()))
                                .observeOn(subscriber.scheduler);
                    }
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object requestProgress) {
                        try {
                            // Catching here keeps a throwing listener from reaching onError, which
                            // would end this shared subscription and stop progress for all later
                            // requests.
                            handleRequestProgress((RequestProgress) requestProgress);
                        } catch (Throwable e) {
                            MApiLogger.e("failed.handle.request.progress", "Handle request progress error.", e, true);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Under the Rx contract no further events follow onError, so progress
                        // delivery stops for the rest of the process.
                        MApiLogger.e("failed.handle.request.progress", "Handle request progress error.", e, true);
                    }

                    private void handleRequestProgress(RequestProgress requestProgress) {
                        requestProgress.dispatchProgress();
                    }
                });
    }

    public MApiRequestExecutor(NVDefaultNetworkService networkService) {
        this.networkService = networkService;
    }

    /**
     * @param scheduler 期望回调的线程
     */
    public void execWithScheduler(Request request, ResponseCallback listener, Scheduler scheduler) {
        // 主线程或未指定调度器时直接异步执行，否则用rxjava切换到指定线程回调
        if (scheduler == AndroidSchedulers.mainThread() || scheduler == null) {
            // This path creates no pendingRequests entry, so the bus pipeline forwards no progress
            // for it.
            execAsync(request, listener);
        } else if (!pendingRequests.containsKey(request.reqId())) {
            if (MApiConfig.getInstance().getWrapLfpEnabled()) {
                MApiLogger.logRequestStart("SchedulerExec", request);
            }
            if (listener instanceof RequestStatusListener) {
                // onRequestStart is posted to the target scheduler before the network call is
                // subscribed.
                MainThreadUtils.runOnScheduler(scheduler, new Runnable() {
                    @Override
                    public void run() {
                        ((RequestStatusListener) listener).onRequestStart(request);
                    }
                });
            }
            Observable<Response> observable = networkService.exec(request);
            RequestSubscriber subscriber = new RequestSubscriber(request, listener, scheduler);
            // Registered before subscribing so the progress pipeline can find the entry as soon as
            // the request runs.
            pendingRequests.put(request.reqId(), subscriber);
            // Network work starts on execScheduler and results are observed on the caller's
            // scheduler; the subscription is kept so abort can cancel it.
            Subscription subscription = observable.subscribeOn(execScheduler).observeOn(scheduler).subscribe(subscriber);
            subscriber.setSubscription(subscription);
        } else {
            MApiLogger.w("cannot exec duplicate request (same instance)", true);
        }
    }

    public void execAsync(Request request, ResponseCallback listener) {
        if (MApiConfig.getInstance().getWrapLfpEnabled()) {
            MApiLogger.logRequestStart("Exec", request);
        }
        // On this path the network service handles threading and callbacks itself.
        networkService.exec(request, listener);
    }

    public Response execSync(Request request) {
        if (MApiConfig.getInstance().getWrapLfpEnabled()) {
            MApiLogger.logRequestStart("SyncExec", request);
        }

        return networkService.execSync(request);

    }

    public void abort(Request request) {
        networkService.abort(request);
        try {
            if (request != null) {
                // Removing the entry frees the reqId and makes later progress events resolve to
                // the placeholder.
                RequestSubscriber subscriber = pendingRequests.remove(request.reqId());
                if (subscriber != null) {
                    subscriber.unsubscribe();
                    if (subscriber.subscription != null) {
                        subscriber.subscription.unsubscribe();
                    }
                    // Drops the subscriber's reference to the caller's listener after both
                    // subscriptions are cancelled.
                    subscriber.setListener(null);
                }
            }
        } catch (Throwable e) {
            MApiLogger.e("failed.abort.request", "Failed abort request: " + request.url(), e, true);
        }
    }

    public CacheService getCacheService() {
        return networkService.cacheService();
    }

    /**
     * Value stored in pendingRequests; receives the single response or error on the caller's
     * scheduler and routes it to the listener.
     */
    public static class RequestSubscriber extends Subscriber {

        private ResponseCallback listener;
        private Request request;
        private Subscription subscription;
        private Scheduler scheduler;

        public RequestSubscriber(Request request, ResponseCallback listener, Scheduler scheduler) {
            this.listener = listener;
            this.request = request;
            this.scheduler = scheduler;
        }

        protected void setListener(ResponseCallback listener) {
            this.listener = listener;
        }

        protected void setSubscription(Subscription subscription) {
            this.subscription = subscription;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Removed first so the reqId can be reused and progress forwarding stops.
            getPendingRequests().remove(request.reqId());
            // Wraps the throwable in a Response with the fixed status code -170, so the listener
            // gets it through its normal failure callback.
            Response res = new Response.Builder().statusCode(-170).error(e).build();
            listener.onRequestFailed(request, res);
            MApiLogger.e("mapi.met.inner.error", "Met inner error: " + request.url(), e, true);
        }

        @Override
        public void onNext(Object response) {
            deliverResponse((Response) response);
        }

        /**
         * For example, a response whose isSuccess() is true goes to onRequestFinish and any other
         * goes to onRequestFailed.
         */
        public void deliverResponse(Response response) {
            getPendingRequests().remove(request.reqId());
            try {
                if (response.isSuccess()) {
                    listener.onRequestFinish(request, response);
                } else {
                    listener.onRequestFailed(request, response);
                }
            } catch (Exception e) {
                // Listener exceptions are logged here rather than thrown back into Rx, where they
                // would reach onError and notify the listener a second time.
                MApiLogger.e("mapi.handle.req.finish.error", "Handle request callback failed: " + request.url(), e, true);
            }
        }

    }

    /**
     * Carries one progress event from the bus to its listener.
     */
    public static class RequestProgress {

        public RequestStatusListener listener;
        public Request request;
        public int progress;
        public int total;

        private RequestProgress(RequestStatusListener listener, Request request, int progress, int total) {
            this.listener = listener;
            this.request = request;
            this.progress = progress;
            this.total = total;
        }

        private void dispatchProgress() {
            if (listener != null && request != null) {
                // Passes total before progress, the reverse of the field order.
                listener.onRequestProgress(request, total, progress);
            }
        }
    }
}
