/*
 * Sends network requests through one of three shared backends: a plain RxDefaultHttpService, or a
 * FailoverHttpService built over a TunnelService. It can also hold lower-priority requests in a
 * priority queue under a concurrency limit. exec attaches monitoring data and then either returns
 * a deferred Observable for a throttled request or goes straight to execWithoutControl. Queued
 * requests enter through enqueue and leave through processNextRequest once a Semaphore permit is
 * taken, or through dispatchTimedOutRequest after waiting too long, with a scheduled tick
 * re-checking waits. Both paths pick a backend via chooseService's ordered rule chain. Results
 * reach subscribers stored by reqId, and setMaxConcurrentRequests / cancelConcurrencyControl
 * switch throttling on and off.
 */
package com.dianping.nvnetwork.fork;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.nvnetwork.NVConfig;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NetCall;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.debug.DebugEvent;
import com.dianping.nvnetwork.debug.DebugEventCode;
import com.dianping.nvnetwork.failover.FailoverHttpService;
import com.dianping.nvnetwork.http.HttpServiceBase;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.shark.SharkListener;
import com.dianping.nvnetwork.shark.monitor.QualityLevel;
import com.dianping.nvnetwork.shark.monitor.QualityNotifier;
import com.dianping.nvnetwork.shark.monitor.SharkNetMonitor;
import com.dianping.nvnetwork.tunnel2.TunnelService;
import com.dianping.nvnetwork.util.NvLogger;
import com.dianping.nvnetwork.util.NetUtils2;
import com.dianping.nvnetwork.util.TraceIdManager;
import com.dianping.nvnetwork.util.NvDebug;
import com.dianping.nvtunnelkit.core.TunnelScheduler;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.dianping.nvtunnelkit.utils.ProcessUtils2;
import com.meituan.mquic.base.probe.ProbeStatusProvider;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.NetControllerCenterService;
import com.sankuai.meituan.common.net.request.Request2;
import com.sankuai.meituan.common.net.request.RequestHandler;
import com.sankuai.meituan.common.net.request.RequestListenerFacade;
import com.sankuai.meituan.common.net.request.RequestWrapper;
import com.sankuai.meituan.mquic.MQuicManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

public class RxForkHttpService implements HttpServiceBase {

    /**
     * Published through the double-checked lock in getInstance; volatile so other threads see a
     * fully constructed object.
     */
    public static volatile RxForkHttpService instance;
    /**
     * The three backends are static, so every instance shares them; the constructor creates each
     * one only while it is still null.
     */
    private static RxDefaultHttpService httpService;
    /**
     * Stays null when the process is not the main process and subProcessTunnelEnabled is false;
     * chooseService then returns httpService for every request.
     */
    private static TunnelService tunnel;
    private static FailoverHttpService failoverService;

    /**
     * Ordered highest getPriority() first because the comparator compares second against first;
     * the capacity 40 is only initial, the queue grows without bound, and equal priorities come
     * out in no guaranteed order.
     */
    private PriorityBlockingQueue<Request> requestQueue;

    /**
     * Null until the first setMaxConcurrentRequests call with a positive value, which is why
     * processNextRequest, releasePermit and others test it for null.
     */
    private volatile Semaphore concurrencyPermits; // 使用Semaphore控制并发
    /**
     * Keyed by reqId; enqueue overwrites any subscriber already stored under the same reqId, and
     * deliverResponse or failRequestById removes the entry.
     */
    private Map<String, Subscriber<? super Response>> subscribers;
    /**
     * Only requests that took a permit in processNextRequest are recorded here, so releasePermit
     * gives back a permit only for those; timed-out dispatches and uncontrolled runs release
     * nothing.
     */
    private Set<String> permittedReqIds; // 获得许可的请求ID

    /**
     * Switched on by a positive setMaxConcurrentRequests and off by a non-positive one or by
     * cancelConcurrencyControl; exec, processNextRequest and executeRequest all branch on it.
     */
    private AtomicBoolean concurrencyControlEnabled; // 标记是否启用并发控制
    /**
     * Guards the periodic tick so processNextRequest schedules it at most once until
     * onSchedulerTick or cancelConcurrencyControl sets it back to false.
     */
    private AtomicBoolean schedulerRunning; // 跟踪调度器运行状态
    /**
     * Created lazily in setMaxConcurrentRequests and shut down and nulled by onSchedulerTick or
     * cancelConcurrencyControl, so it has to be re-created before a tick can be scheduled again.
     */
    private volatile ScheduledExecutorService scheduler;
    /**
     * Counts consecutive ticks that found the queue empty; a tick that sees queued work resets it
     * to 0.
     */
    private volatile AtomicInteger emptyQueueRounds;
    private boolean tcpTunnelEnabled; // 判断当前进程是否可以启用隧道（主进程）
    private volatile int maxConcurrentRequests;

    /**
     * The context is reduced to the application context before being handed to TunnelService, so
     * the service does not hold on to an Activity.
     */
    public RxForkHttpService(Context context) {
        // 优先级高的请求排在前面
        requestQueue = new PriorityBlockingQueue<Request>(40, (first, second) -> Integer.compare(second.getPriority(), first.getPriority()));
        subscribers = new ConcurrentHashMap<>();
        permittedReqIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
        concurrencyControlEnabled = new AtomicBoolean(false);
        schedulerRunning = new AtomicBoolean(false);
        emptyQueueRounds = new AtomicInteger(0);

        context = context.getApplicationContext();
        if (httpService == null) {
            httpService = new RxDefaultHttpService();
        }

        // 是否启用隧道，由当前进程决定
        tcpTunnelEnabled = ProcessUtils2.isMainProcess(context);

        // The tunnel is built only where tunnelling is allowed: in the main process, or in any
        // process when subProcessTunnelEnabled is set.
        if (tunnel == null && (tcpTunnelEnabled || NVConfig.getInstance().subProcessTunnelEnabled())) {
            tunnel = new TunnelService(context);
        }

        // Wraps both the plain service and the tunnel, so FailoverHttpService can use either one
        // for a request.
        if (failoverService == null && (tcpTunnelEnabled || NVConfig.getInstance().subProcessTunnelEnabled())) {
            failoverService = new FailoverHttpService(httpService, tunnel);
        }

        // Used only for the parallel-count metric and as the base when resizing; the Semaphore
        // itself is sized by the first setMaxConcurrentRequests argument.
        maxConcurrentRequests = 4;
    }

    /**
     * Any exception while attaching monitoring data is logged and falls through to
     * execWithoutControl, so a monitoring failure does not stop the request from running.
     */
    @Override
    public Observable<Response> exec(Request request) {
        RequestWrapper wrapper = null;
        try {
            // With monitoring on, a Request2 stored earlier on the request is reused; otherwise a
            // new one is made and stored as the "requestInfo" extra for later lookups.
            Request2 requestInfo = null;
            if (NetControllerCenterService.getInstance().isMonitorEnabled()) {
                requestInfo = request.getInnerExtra("requestInfo", Request2.class);
            }

            if (requestInfo == null) {
                requestInfo = new Request2(request.url(), request.reqId());
                request.setInnerExtra("requestInfo", requestInfo);
            }

            if (RequestListenerFacade.isCacheEnabled()) {
                requestInfo.setHosts(request.getColorTags());
            }

            wrapper = RequestListenerFacade.wrapRequest(requestInfo, "shark");

            if (requestInfo.getParams() != null && request.getPerfExtraMap() != null) {
                request.getPerfExtraMap().put("extraInfo", requestInfo.getParams());
            }

            // Throttling is considered only in the main process, with monitoring enabled and a
            // wrapper returned.
            if (tcpTunnelEnabled && RequestListenerFacade.isMonitorEnabled() && wrapper != null) {
                //需要把request的priority再设置一次
                Object tp = request.getInnerExtra("threadPriorityWhenVeryHigh");
                if (wrapper.getHandler() == RequestHandler.VeryHigh) {
                    // The thread priority is changed only for VeryHigh handlers and only when the
                    // extra is an Integer accepted by NetUtils2.isInSmallRange; it changes the
                    // calling thread itself, with before and after values kept in the perf map.
                    if (tp instanceof Integer && NetUtils2.isInSmallRange((int) tp)) {
                        request.getPerfExtraMap().put("beforeThreadPriority", android.os.Process.getThreadPriority(android.os.Process.myTid()));
                        android.os.Process.setThreadPriority((int) tp);

                        request.getPerfExtraMap().put("afterThreadPriority", tp);
                    }
                }

                // Overwrites the request's priority with the handler's. The queue comparator
                // orders by this value, and chooseService compares it with VeryHigh.getPriority().
                request.setPriority(wrapper.getHandler().getPriority());
                // VeryHigh and High requests skip the queue even while throttling is on; the
                // others get a deferred Observable, and nothing runs until it is subscribed.
                if (concurrencyControlEnabled.get() && wrapper.getHandler() != RequestHandler.VeryHigh && wrapper.getHandler() != RequestHandler.High) {
                    return Observable.create(new RequestOnSubscribe(this, request));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NvLogger.warn("exec with request control exception, req:" + request.reqId() + ", msg:" + e.getMessage());
        }

        return execWithoutControl(request);
    }

    /**
     * The wait start time set here is what dispatchTimedOutRequest and executeRequest measure
     * from. The subscriber is stored so the delivery methods can find it by reqId, and a dispatch
     * is attempted at once.
     */
    public final void enqueue(Request request, Subscriber subscriber) {
        requestQueue.offer(request);
        request._internalSetWaitStartTime(System.currentTimeMillis());
        subscribers.put(request.reqId(), subscriber);
        TunnelLogger.info("RxForkHttpService", "request: " + request.reqId() + "" + requestQueue.size() + "个）, 请求优先级:" + request.getPriority() + ", url:" + request.url());
        processNextRequest();
    }

    /**
     * Takes one of three routes: no throttling, so poll and run; a head request that has waited
     * too long runs without a permit; otherwise try for a permit, and if none is free, start the
     * periodic tick.
     */
    private void processNextRequest() {
        try {
            if (!concurrencyControlEnabled.get()) {
                // Without throttling, executeRequest's finally calls back into this method, so
                // each run pulls the next request and the queue empties in one chain.
                Request nextRequest = requestQueue.poll();
                if (nextRequest != null) {
                    TunnelLogger.log("RxForkHttpService", "" + nextRequest.url());
                    executeRequest(nextRequest);
                }
                return;
            }

            // 检查是否需要调度超时请求
            if (dispatchTimedOutRequest()) {
                return;
            }

            // 尝试获取并发许可
            if (concurrencyPermits != null && concurrencyPermits.tryAcquire(100, TimeUnit.MILLISECONDS)) {
                Request nextRequest = requestQueue.poll();
                if (nextRequest != null) {
                    permittedReqIds.add(nextRequest.reqId()); // 记录获得许可的请求
                    executeRequest(nextRequest);
                } else {
                    // Another thread may have polled the queue after this one took a permit;
                    // giving it back keeps the permit count unchanged.
                    concurrencyPermits.release(); // 队列为空，释放许可
                }
            } else {
                // 启动优先级请求调度任务
                if (schedulerRunning.compareAndSet(false, true) && scheduler != null) {
                    int intervalMs = NVConfig.getInstance().schedulerIntervalMs();
                    int maxTaskNum = NVConfig.getInstance().schedulerMaxEmptyRounds();

                    // The first run is immediate (delay 0), and later runs start intervalMs after
                    // the previous run ends.
                    scheduler.scheduleWithFixedDelay(new SchedulerTick(this, maxTaskNum), 0, intervalMs,
                            TimeUnit.MILLISECONDS);
                }
            }
        } catch (Exception e) {
            TunnelLogger.log("RxForkHttpService", "processNextRequest exception", e);

            // 延迟1s重试，让队列中的请求有机会出队
            TunnelScheduler.getInstance().schedule(new ProcessNextTask(this), 1000);
        }
    }

    /**
     * Runs on the scheduler thread and never takes permits; it only flushes head requests past
     * their wait limit. The loop stops at the first head that is still within the limit.
     */
    public final void onSchedulerTick(int maxTaskNum) {
        try {
            TunnelLogger.log("RxForkHttpService", "shark_priority_request_scheduler, run....");
            // 检查队列中其它请求是否超过最大等待时间
            if (requestQueue.size() > 0) {
                emptyQueueRounds.set(0);
                while (dispatchTimedOutRequest()) {
                    // 处理所有超时请求
                }
            } else {
                // 空队列计数+1并检查
                if (emptyQueueRounds.incrementAndGet() >= maxTaskNum) {
                    TunnelLogger.info("RxForkHttpService", "队列为空，超过最大轮询次数，结束定时任务");

                    // 结束该任务
                    schedulerRunning.set(false);
                    // Shuts the executor down from inside its own task; a new one exists only
                    // after setMaxConcurrentRequests runs again.
                    scheduler.shutdown();
                    scheduler = null;
                }
            }
        } catch (Exception e) {
            TunnelLogger.log("RxForkHttpService", "shark_priority_request_scheduler exception", e);
        }
    }

    public final void drainQueue() {
        processNextRequest();
    }

    /**
     * Only the head of the queue is checked, so a recent high-priority head keeps older
     * low-priority requests waiting behind it. For example, with a 3000 ms limit and a head queued
     * 3200 ms ago, the head is removed and run, and true is returned.
     */
    private boolean dispatchTimedOutRequest() {
        // 检查请求队列中其它请求是否超过最大等待时间
        int maxWaitTimeMs = RequestListenerFacade.getMaxRetries();
        if (maxWaitTimeMs <= 0) {
            maxWaitTimeMs = NVConfig.getInstance().maxQueueWaitTimeMs();
        }

        Request nextRequest = requestQueue.peek();
        if (nextRequest == null) {
            return false;
        }

        long currWaitTime = System.currentTimeMillis() - nextRequest.getWaitStartTime();
        // remove returns false if another thread has already taken this request, which stops two
        // threads from running the same request.
        if (currWaitTime >= maxWaitTimeMs && requestQueue.remove(nextRequest)) {
            try {
                TunnelLogger.info("RxForkHttpService", "请求超过最大等待时间 (" + currWaitTime + "ms)，直接执行，req:" + nextRequest.reqId());
                // 记录请求等待超时Pv
                ((BaseMonitor) NVGlobal.monitorService()).pvShark(nextRequest.getWaitStartTime(),
                        "shark_request_wait_timeout", 0, 0, 0, 0, 0, 0, 0, (int) currWaitTime, null,
                        null, 100, nextRequest.url(), null, nextRequest.method(), null, null,
                        null, null, null);
            } catch (Throwable e) {
            }

            // 超时请求直接执行
            executeRequest(nextRequest);
            return true;
        }

        return false;
    }

    /**
     * Every dispatch route ends here. It records queue metrics, fills in headers, picks a backend
     * and subscribes. A failure before subscribing frees the permit and fails the stored
     * subscriber.
     */
    private void executeRequest(Request request) {
        try {
            try {
                Request2 requestInfo = null;
                if (NetControllerCenterService.getInstance().isMonitorEnabled()) {
                    requestInfo = request.getInnerExtra("requestInfo", Request2.class);
                }

                if (requestInfo == null) {
                    requestInfo = new Request2(request.url(), request.reqId());
                }

                RequestListenerFacade.onRequestStart(requestInfo, "shark");

                // 记录等待结束时间
                request._internalSetWaitEndTime(System.currentTimeMillis());

                // For example, a wait start of 1000 and a wait end of 1250 give "250" as
                // queueWaitTime.
                long waitTime = request.getWaitEndTime() - request.getWaitStartTime();
                request.getPerfExtraMap().put("queueWaitTime", String.valueOf(waitTime));
                request.getPerfExtraMap().put("queueWaitCount", String.valueOf(requestQueue.size()));

                // The permits currently in use, for example a limit of 4 with 1 permit free gives
                // 3; a negative result is not recorded.
                int parallelReqCount = maxConcurrentRequests - concurrencyPermits.availablePermits();
                if (parallelReqCount >= 0) {
                    request.getPerfExtraMap().put("parallelReqCount", String.valueOf(parallelReqCount));
                }

                // A body without a Content-Type header throws in debug builds; AssertionError is
                // an Error, so the catch below does not take it and it leaves through the finally
                // to the caller. Release builds add a form-urlencoded default instead.
                if (request.input() != null && (request.headers() == null || !containsHeader(request.headers(), "Content-Type"))) {
                    if (NVGlobal.debug()) {
                        NvDebug.error("request body is not empty and must be set http header Content-Type");
                        //调试模式下让测试抓bug
                        throw new AssertionError("request body is not empty and must be set http header Content-Type");
                    } else {
                        request.addHeaders("Content-Type", "application/x-www-form-urlencoded");
                    }
                }

                // Each execution gets a fresh trace id header.
                request.addHeaders("M-SHARK-TRACEID", TraceIdManager.getInstance().newTraceId());

                if (NVGlobal.debug()) {
                    TunnelLogger.log("RxForkHttpService",
                            "开始执行, 排队开始时间:" + request.getWaitStartTime() + ", 排队结束时间:" + request.getWaitEndTime()
                                    + "" + waitTime + "" + requestQueue.size()
                                    + "" + parallelReqCount + ", url:" + request.url());
                }

                TunnelLogger.info("RxForkHttpService", "" + request.reqId());

                // chooseService can throw, for example on a malformed URL, which ends in the catch
                // below.
                HttpServiceBase service = chooseService(request);

                if (service instanceof FailoverHttpService) {
                    DebugEvent.send(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD);
                } else {
                    DebugEvent.send(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD);
                }

                service.exec(request)
                        .doOnTerminate(new TerminateAction(this, request))
                        .subscribe(new ResponseSubscriber(this, request), new ErrorSubscriber(this, request));
            } catch (Exception e) {
                // The permit is released before onError reaches the subscriber, so the slot is
                // free again by the time the caller reacts.
                releasePermit(request.reqId());
                failRequestById(request.reqId(), e);
                TunnelLogger.log("RxForkHttpService", "executeRequest, req:" + request.reqId() + ", exception", e);
            }
        } finally {
            // Runs after success and failure alike; without throttling, each request that leaves
            // pulls the next one from the queue.
            if (!concurrencyControlEnabled.get()) {
                TunnelLogger.log("RxForkHttpService", "已取消并发管控，直接取队列下一个请求");
                processNextRequest();
            }
        }
    }

    /**
     * Returns the rejected request's permit and, while throttling is on, tries to hand the freed
     * slot to the next queued request.
     */
    public final void onRequestRejected(Request request) {
        TunnelLogger.info("RxForkHttpService", "" + request.reqId() + ", priority:" + request.getPriority() + ", queueWaitCount:" + requestQueue.size());

        releasePermit(request.reqId());
        if (concurrencyControlEnabled.get()) {
            processNextRequest();
        }
    }

    /**
     * Sends onNext then onCompleted only to a live subscriber; the entry is removed either way so
     * the map does not keep finished requests.
     */
    public final void deliverResponse(Request request, Response response) {
        String reqId = request.reqId();
        Subscriber<? super Response> subscriber = subscribers.get(reqId);
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(response);
            subscriber.onCompleted();
        }

        subscribers.remove(reqId);
    }

    public final void deliverError(Request request, Throwable e) {
        failRequestById(request.reqId(), e);
    }

    /**
     * 释放指定请求ID的并发许可
     */
    private void releasePermit(String reqId) {
        // No permits exist until throttling has been switched on once.
        if (concurrencyPermits == null) {
            return;
        }
        // 只释放获得许可的请求
        if (permittedReqIds.contains(reqId)) {
            try {
                concurrencyPermits.release();
                TunnelLogger.log("RxForkHttpService", "释放并发槽位, reqId: " + reqId);
            } catch (Exception e) {
                TunnelLogger.log("RxForkHttpService", "", e);
            } finally {
                // The record is cleared in finally, so even if release throws, the same reqId
                // cannot release a second time.
                permittedReqIds.remove(reqId); // 移除记录
            }
        }
    }

    /**
     * 根据reqId标记指定请求失败
     */
    private void failRequestById(String reqId, Throwable e) {
        // Removing before notifying means a later deliverResponse for the same reqId finds nothing
        // and delivers nothing.
        Subscriber<? super Response> subscriber = subscribers.remove(reqId);
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onError(e);
        }
    }

    /**
     * The context is used only by the call that creates the instance; later calls return the
     * existing object and ignore their argument.
     */
    public static RxForkHttpService getInstance(Context context) {
        if (instance == null) {
            synchronized (RxForkHttpService.class) {
                if (instance == null) {
                    instance = new RxForkHttpService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns the tunnel count only when tunnelConnectionCountEnabled is false; otherwise, or when
     * there is no tunnel, it returns -10000.
     */
    public int getTcpTunnelCount() {
        if (!NVConfig.getInstance().tunnelConnectionCountEnabled() && tunnel != null) {
            return tunnel.getTunnelCount();
        }

        return -10000;
    }

    /**
     * Ignores the config flag and reports the count whenever a tunnel exists.
     */
    public int getTcpTunnelCountForced() {
        if (tunnel != null) {
            return tunnel.getTunnelCount();
        }
        return -10000;
    }

    /**
     * With the flag on and a tunnel present, returns getTunnelCountForced; otherwise
     * Integer.MAX_VALUE.
     */
    public int getTunnelConnectionCount() {
        if (NVConfig.getInstance().tunnelConnectionCountEnabled() && tunnel != null) {
            return tunnel.getTunnelCountForced();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Does the same header and trace-id preparation as executeRequest but without queue metrics or
     * permits; exceptions become Observable.error, while a debug AssertionError still propagates.
     */
    private Observable<Response> execWithoutControl(Request request) {
        try {
            Request2 requestInfo = null;
            if (NetControllerCenterService.getInstance().isMonitorEnabled()) {
                requestInfo = request.getInnerExtra("requestInfo", Request2.class);
            }

            if (requestInfo == null) {
                requestInfo = new Request2(request.url(), request.reqId());
            }
            RequestListenerFacade.onRequestStart(requestInfo, "shark");

            if (request.input() != null && (request.headers() == null || !containsHeader(request.headers(), "Content-Type"))) {
                if (NVGlobal.debug()) {
                    NvDebug.error("request body is not empty and must be set http header Content-Type");
                    //调试模式下让测试抓bug
                    throw new AssertionError("request body is not empty and must be set http header Content-Type");
                } else {
                    request.addHeaders("Content-Type", "application/x-www-form-urlencoded");
                }
            }

            request.addHeaders("M-SHARK-TRACEID", TraceIdManager.getInstance().newTraceId());

            HttpServiceBase service = chooseService(request);

            if (service instanceof FailoverHttpService) {
                DebugEvent.send(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD);
            } else {
                DebugEvent.send(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD);
            }

            return service.exec(request);
        } catch (Exception e) {
            e.printStackTrace();
            return Observable.error(e);
        }
    }

    /**
     * Only the VeryHigh handler is passed on to the tunnel; any other priority is ignored without
     * logging.
     */
    public void addTcpTunnel(RequestHandler priority, int connectionCount) {
        if (tunnel != null && priority == RequestHandler.VeryHigh) {
            TunnelLogger.info("RxForkHttpService", "addTcpTunnel, priority:" + priority.getPriority() + ", connectionCount:" + connectionCount);
            tunnel.addTcpTunnel(priority, connectionCount);
        }
    }

    public void drainTcpTunnel(RequestHandler priority) {
        if (tunnel != null && priority == RequestHandler.VeryHigh) {
            TunnelLogger.info("RxForkHttpService", "drainTcpTunnel, priority:" + priority.getPriority());
            tunnel.drainTcpTunnel(priority);
        }
    }

    /**
     * Synchronized with cancelConcurrencyControl. A positive value switches throttling on and
     * resizes the Semaphore by the difference from the old limit, for example 4 to 6 releases 2
     * permits. Zero or less only switches throttling off and keeps the semaphore and scheduler.
     */
    public synchronized void setMaxConcurrentRequests(int maxConcurrency) {
        if (maxConcurrency > 0) {
            TunnelLogger.info("RxForkHttpService", "setMaxConcurrentRequests: old:" + maxConcurrentRequests + ", new:" + maxConcurrency);

            int newLimit = maxConcurrency;
            int oldLimit = this.maxConcurrentRequests;
            int delta = newLimit - oldLimit;
            this.maxConcurrentRequests = maxConcurrency;

            if (scheduler == null) {
                scheduler = Jarvis.newSingleThreadScheduledExecutor("shark_priority_request_scheduler");
            }

            concurrencyControlEnabled.set(true); // 启用并发控制

            if (concurrencyPermits == null) {
                concurrencyPermits = new Semaphore(maxConcurrency);
            } else if (delta > 0) {
                // 增加容量
                concurrencyPermits.release(delta);
            } else if (delta < 0) {
                // 减少容量 - 需要等待可用许可（限时，用于稳定的减）
                int currentAvailable = concurrencyPermits.availablePermits();
                int availablePermitsToTake = Math.min(currentAvailable, -delta);
                TunnelLogger.info("RxForkHttpService", "Current available permits:" + currentAvailable
                        + ", wantToReduce:" + -delta);

                int reducedCount = 0;
                if (availablePermitsToTake > 0) {
                    try {
                        for (int i = 0; i < availablePermitsToTake; i++) {
                            if (concurrencyPermits.tryAcquire(10, TimeUnit.MILLISECONDS)) {
                                reducedCount++;
                            } else {
                                break;
                            }
                        }
                        // The limit is recorded as what was actually removed: old 6, new 3, with
                        // only 1 free permit taken, gives maxConcurrentRequests = 5.
                        this.maxConcurrentRequests = oldLimit - reducedCount;
                        TunnelLogger.info("RxForkHttpService", "reduced permits by " + reducedCount + ", 最大并发数：" + maxConcurrentRequests);
                    } catch (InterruptedException e) {
                        // 中断时恢复中断状态
                        TunnelLogger.info("RxForkHttpService", "Interrupted while reducing permits");
                        // Restores the interrupt flag so callers higher up can still see the
                        // interruption.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else {
            concurrencyControlEnabled.set(false); // 禁用并发管控
        }
    }

    /**
     * 取消并发管控
     */
    public synchronized void cancelConcurrencyControl() {
        TunnelLogger.info("RxForkHttpService", "取消并发请求管控");

        if (concurrencyControlEnabled.compareAndSet(true, false)) {
            try {
                int qsize = requestQueue.size();
                if (concurrencyPermits != null && qsize > 0) {
                    concurrencyPermits.release(qsize); // 按队列长度释放许可，执行队列中的请求
                }
            } catch (Exception e) {
                // 忽略释放异常
            }

            if (!requestQueue.isEmpty()) {
                processNextRequest();
            }

            try {
                if (scheduler != null) {
                    scheduler.shutdown();
                    scheduler = null;
                }
            } finally {
                // The flag is reset in finally so a later processNextRequest can schedule a tick
                // again after throttling is re-enabled.
                schedulerRunning.set(false);
            }
        }
    }

    public void setSharkListener(@NonNull SharkListener listener) {
        synchronized (this) {
            if (tunnel != null && listener != null) {
                tunnel.setSharkListener(listener);
            }
        }
    }

    /**
     * Compares header names ignoring case, so "content-type" also counts as present.
     */
    private boolean containsHeader(Map<String, String> headers, String headerName) {
        if (headers == null) {
            return false;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            if (key.equalsIgnoreCase(headerName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定tunnelType 执行请求
     */
    public Observable<Response> execWithTunnelType(final Request request, int tunnelType) {
        HttpServiceBase service = selectByTunnelType(request, tunnelType, "");
        if (service instanceof FailoverHttpService) {
            DebugEvent.send(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_CIP_REQUEST_COUNT_ADD);
        } else {
            DebugEvent.send(DebugEventCode.NV_DEBUG_EVENT_CODE_SHARK_HTTP_REQUEST_COUNT_ADD);
        }
        return service.exec(request);
    }

    /**
     * Chooses between plain HTTP and failover from the tunnel whitelist and default tunnel type;
     * in debug builds, a forceTunnel value other than -1 replaces the default type.
     */
    private HttpServiceBase selectService(Request request, String hostPath, String filter) {
        NVConfig cfg = NVConfig.getInstance();
        List<String> whiteList = cfg.tunnelWhiteList();
        int defaultTunnel = cfg.defaultTunnelType();
        // 如果是debug模式，使用用户选择的tunnelType
        if (NVGlobal.debug()) {
            int userValue = NVGlobal.forceTunnel();
            if (userValue != -1) {
                defaultTunnel = userValue;
            }
        }
        // A null or empty whitelist, or a default type of 4, always gives plain HTTP.
        if (whiteList == null || whiteList.isEmpty() || defaultTunnel == 4) {
            TunnelReporter.report(request, "", filter);
            return httpService;
        } else if (!cfg.isTunnelDisabled() && ((whiteList.contains(hostPath) || (whiteList.size() == 1 && whiteList.contains("*"))) && defaultTunnel == 2 && cfg.isTunnelReady() && !cfg.isTunnelDegraded())) {
            return failoverService;
        } else {
            TunnelReporter.report(request, "", filter);
            return httpService;
        }
    }

    /**
     * In non-main processes, a failover choice is kept only for hosts in subProcessFailoverHosts,
     * or when that set contains "*"; other hosts drop back to plain HTTP.
     */
    private HttpServiceBase selectServiceWithFallback(Request request, String hostPath, String filter) {
        HttpServiceBase service = selectService(request, hostPath, filter);
        if (!tcpTunnelEnabled) {
            if (service == failoverService) {
                Set<String> noTunnelHost = NVConfig.getInstance().subProcessFailoverHosts();
                if (!noTunnelHost.contains("*") && !noTunnelHost.contains(hostPath)) {
                    //不跑长链的进程，不在配置内的走http
                    TunnelReporter.report(request, "", filter);
                    service = httpService;
                }
            }
        }
        return service;
    }

    /**
     * The same whitelist, readiness and degradation test as selectService, without checking the
     * tunnel type or the disabled flag.
     */
    private boolean isHostInQuicWhitelist(String hostPath) {
        NVConfig config = NVConfig.getInstance();
        List<String> whiteList = config.tunnelWhiteList();
        if (whiteList != null && (whiteList.contains(hostPath) || (whiteList.size() == 1 && whiteList.contains("*")))
                && config.isTunnelReady()
                && !config.isTunnelDegraded()) {
            return true;
        }
        return false;
    }

    /**
     * An ordered rule chain in which the first rule that matches returns. The order is: no tunnel
     * or forced HTTP; HTTP-only suffixes; TCP-only hosts; failover flags (these mark the request
     * and continue); sub-process gating; debug override; HTTP-only hosts; failover hosts; QUIC;
     * body size; then the whitelist or the default type.
     */
    private HttpServiceBase chooseService(Request request) throws Exception {
        if (tunnel == null || failoverService == null || request.forceHttpTunnel()) {
            // 如果tunnel为空，走普通http请求
            TunnelReporter.report(request, "", "");
            return httpService;
        }

        String urlString = request.url();
        // A malformed URL throws MalformedURLException here, and the caller's catch handles it.
        URL url = new URL(request.url());
        String hostPath;
        String path = url.getPath();
        String filter = null;
        NVConfig config = NVConfig.getInstance();
        String host = url.getHost();
        hostPath = host + path; // getHost()不包括port
        InputStream inputStream = request.input();

        // filter stays null when nothing matches, becomes "" for the "*" entry, and is otherwise
        // the hostPath; it is only passed on to TunnelReporter.
        Set<String> flowTunnelHosts = config.flowTunnelHosts();
        if (flowTunnelHosts != null && flowTunnelHosts.size() > 0) {
            if (flowTunnelHosts.contains("*")) {
                filter = "";
            } else if (flowTunnelHosts.contains(hostPath)) {
                filter = hostPath;
            }
        }

        if (request.getPriority() > 0) {
            request.getPerfExtraMap().put("priority", String.valueOf(request.getPriority()));
        }

        request.getPerfExtraMap().put("abTag", config.abTag());
        // 记录弱网状态
        QualityLevel curNetState = QualityNotifier.getInstance().getCurrentQuality();
        request.getPerfExtraMap().put("netStatus", "" + curNetState.getValue());

        //请求体大小
        int available = inputStream != null ? inputStream.available() : 0;
        //判断是否高风险页面
        Set<String> refusedHostSet = config.refusedHosts();
        // Marks the request as refused but does not change which backend is chosen.
        if (refusedHostSet != null && refusedHostSet.size() > 0) {
            if (refusedHostSet.contains(hostPath)) {
                request.setIsRefused(true);
            }
        }

        //此处根据后缀来区分
        List<String> finalReqSetBySuffix = config.httpSuffixes();
        // Matches the URL path only, for example the path "/img/a.png" against the suffix ".png",
        // and returns plain HTTP.
        if (null != finalReqSetBySuffix && finalReqSetBySuffix.size() > 0) {
            for (String key : finalReqSetBySuffix) {
                if (path != null && path.endsWith(key)) {
                    TunnelReporter.report(request, "", filter);
                    return httpService;
                }
            }
        }

        //强制走tcp
        Set<String> mustUseTcpSet = config.tcpOnlyHosts();
        // Comes before the sub-process gating, so TCP-only hosts also apply in non-main processes;
        // selectByTunnelType still falls back to HTTP when failover is unavailable or disabled.
        if (mustUseTcpSet != null && mustUseTcpSet.size() > 0) {
            if (mustUseTcpSet.contains(hostPath)) {
                request.setIsOnlyTcp(true);
                return selectByTunnelType(request, 2, filter);
            }
        }

        //配置的接口支持failover
        Set<String> syncExpressSet = config.failOverHosts();
        if (syncExpressSet != null && syncExpressSet.size() > 0) {
            if (syncExpressSet.contains(hostPath)) {
                request.setIsFailOver(true);
                request.setIsPostFailOver(true);
            }
        }

        //按前缀配置的接口支持failover
        Set<String> syncExpressPrefixSet = config.failOverPrefixes();
        if (syncExpressPrefixSet != null && syncExpressPrefixSet.size() > 0) {
            for (String syncExpressPrefix : syncExpressPrefixSet) {
                if (hostPath.startsWith(syncExpressPrefix)) {
                    request.setIsFailOver(true);
                    request.setIsPostFailOver(true);
                    break;
                }
            }
        }

        //配置的接口禁止failover
        Set<String> syncExpressDisableSet = config.failOverDisabledHosts();
        // Applied after the exact and prefix rules, so a disabled host loses failover even when it
        // also matched one of those.
        if (syncExpressDisableSet != null && syncExpressDisableSet.size() > 0) {
            if (syncExpressDisableSet.contains(hostPath)) {
                //优先于前面的判断，这个接口禁止failover
                request.setIsFailOver(false);
                request.setIsPostFailOver(false);
            }
        }

        // In non-main processes, tunnelling needs a non-empty subProcessTunnelHosts set, matched
        // on the bare host (not the hostPath) or on "*".
        if (!tcpTunnelEnabled) {
            Set<String> tunnelHosts = config.subProcessTunnelHosts();
            if (tunnelHosts != null && tunnelHosts.size() > 0) {
                if (!tunnelHosts.contains("*") && !tunnelHosts.contains(host)) {
                    //不跑长链进程，只有配置内的host走隧道
                    TunnelReporter.report(request, "", filter);
                    return httpService;
                }
            } else {
                //配置为空，走httpservice
                TunnelReporter.report(request, "", filter);
                return httpService;
            }
        }

        // 如果是debug模式，使用用户选择的tunnelType
        if (NVGlobal.debug()) {
            int userValue = NVGlobal.forceTunnel();
            if (userValue != -1) {
                NvDebug.log("force select nioTunnel :" + tunnelTypeName(userValue));
                if (NetUtils2.isHttpsUrl(urlString)) {
                    return selectServiceWithFallback(request, hostPath, filter);
                }
                return selectByTunnelType(request, userValue, filter);
            }
        }

        // 黑名单中的接口走http
        Set<String> blockTcpKeys = config.httpOnlyHosts();
        // The HTTP-only list is consulted only when it is non-null and the default tunnel type is
        // not 3.
        if (hasTunnelConfig(blockTcpKeys, config.defaultTunnelType(), 3)) {
            if (blockTcpKeys.contains(hostPath)) {
                TunnelReporter.report(request, "", filter);
                return httpService;
            }
        }


        //failover优先于quic,它是被白名单控制的
        Set<String> needFailOverKeys = config.failoverServiceHosts();
        // For a listed failover host, an https URL also needs the QUIC whitelist test and a plain
        // http URL gets failover directly; a listed host that fails the test returns HTTP without
        // reaching the QUIC checks.
        if (failoverService != null && !NVConfig.getInstance().isTunnelDisabled() &&
                hasTunnelConfig(needFailOverKeys, config.defaultTunnelType(), 2)) {
            if (needFailOverKeys.contains(hostPath)) {
                //只有在白名单配置内才选FailoverHttpService
                boolean usedFailoverService;

                if (NetUtils2.isHttpsUrl(urlString)) {
                    usedFailoverService = isHostInQuicWhitelist(hostPath);
                } else {
                    usedFailoverService = true;
                }

                if (usedFailoverService) {
                    return failoverService;
                }

                TunnelReporter.report(request, "", filter);
                return httpService;
            }
        }

        //判断QUIC支持情况
        boolean enableQuic = isQuicEnabled(config);
        request.getPerfExtraMap().put("quic_enable", enableQuic ? "1" : "0");
        boolean quicLoadStatus = false;
        boolean quicVersionOk = false;
        if (enableQuic) {
            quicLoadStatus = MQuicManager.isQuicLoadedOk();
            request.getPerfExtraMap().put("quic_loadStatus", String.valueOf(MQuicManager.soLoadStatus.get()));
            quicVersionOk = MQuicManager.isQuicVersionOk();
            request.getPerfExtraMap().put("quic_versionOk", quicVersionOk ? "1" : "0");
        }

        // Devices count as QUIC-capable only on 64-bit builds running at least the configured SDK
        // level.
        boolean isSupportQuic =
                NetUtils2.is64Bit() && Build.VERSION.SDK_INT >= config.quicMinSdkVersion();

        request.getPerfExtraMap().put("quic_deviceSupport", isSupportQuic ? "1" : "0");
        boolean explorerHasOk = ProbeStatusProvider.getInstance(NVGlobal.context()).isUdpOk();
        request.getPerfExtraMap().put("quic_udpOk", explorerHasOk ? "1" : "0");
        NetCall.get(request.reqId()).udpOk = explorerHasOk;

        boolean udpProbeEnable = ProbeStatusProvider.getInstance(NVGlobal.context()).isUdpEnabled();
        request.getPerfExtraMap().put("quic_enableUdpProbe", udpProbeEnable ? "1" : "0");

        boolean enableWithTcpRtt = NVConfig.getInstance().quicEnableWithTcpRtt();
        request.getPerfExtraMap().put("quic_enableWithTcpRtt", enableWithTcpRtt ? "1" : "0");
        boolean allow;
        //以TCP RTT 来评估网络状况。
        if (enableWithTcpRtt) {
            allow = SharkNetMonitor.getInstance(NVGlobal.context()).isQuicAllowed(host);
        } else {
            boolean enableBadNetMode = NVConfig.getInstance().badNetEnabled;
            request.getPerfExtraMap().put("quic_enableBadNet", enableBadNetMode ? "1" : "0");
            allow = !enableBadNetMode ||
                    curNetState == QualityLevel.BAD;
        }

        // 开启网络管控时只有超高优请求走quic，否则超高优请求不走quic
        if (enableQuic && isSupportQuic && quicLoadStatus && quicVersionOk && explorerHasOk && allow
                && (RequestListenerFacade.isNetworkEnabled()
                ? request.getPriority() == RequestHandler.VeryHigh.getPriority()
                : request.getPriority() != RequestHandler.VeryHigh.getPriority())) {
            Set<String> quicKeys = config.quicHosts();
            Set<String> quicPrefixKeys = config.quicPrefixes();
            if (config.quicLogEnabled()) {
                NvLogger.warn("Start to enter the QUIC channel.");
            }
            // The exact set (or its "*") is checked before the prefix set. A body over
            // quicMaxBodySize returns HTTP at once, while a blacklisted match records "black" and
            // moves on to the next check.
            if (quicKeys != null && quicKeys.size() > 0) {
                if (quicKeys.contains(hostPath) || quicKeys.contains("*")) {
                    if (available > config.quicMaxBodySize()) {
                        request.getPerfExtraMap().put("quic_notUseReason", "size");
                        TunnelReporter.report(request, "", filter);
                        return httpService;
                    }
                    if (!isQuicBlacklisted(hostPath)) {
                        request.setIsOnlyQuic(true);
                        return selectByTunnelType(request, 5, filter);
                    } else {
                        request.getPerfExtraMap().put("quic_notUseReason", "black");
                    }
                }
            }
            if (quicPrefixKeys != null && quicPrefixKeys.size() > 0) {
                for (String key : quicPrefixKeys) {
                    if (hostPath.startsWith(key)) {
                        if (available > config.quicMaxBodySize()) {
                            request.getPerfExtraMap().put("quic_notUseReason", "size");
                            TunnelReporter.report(request, "", filter);
                            return httpService;
                        }
                        if (!isQuicBlacklisted(hostPath)) {
                            request.setIsOnlyQuic(true);
                            return selectByTunnelType(request, 5, filter);
                        } else {
                            request.getPerfExtraMap().put("quic_notUseReason", "black");
                        }
                    }
                }
            }
            request.getPerfExtraMap().put("quic_notUseReason", "white");
            if (config.quicLogEnabled()) {
                NvLogger.warn("Failed to enter the QUIC channel.");
            }
        } else {
            if (enableQuic && config.quicLogEnabled()) {
                NvLogger.warn("Failed to enter the QUIC channel. The reasons are: is64 " + NetUtils2.is64Bit() +
                        " version " + Build.VERSION.SDK_INT + " isQuicLoadedOk " + MQuicManager.isQuicLoadedOk() + " isQuicVersionOk " + MQuicManager.isQuicVersionOk());
            }
        }


        //请求体超过上限时，只有配置内且不超过其上限的才走隧道
        if (available > config.tcpMaxBodySize()) {
            Set<String> smaKvs = config.largeBodyTcpHosts();
            boolean belong = false;

            if (smaKvs != null && smaKvs.size() > 0) {
                if (smaKvs.contains(hostPath)) {
                    if (available <= config.largeBodyTcpMaxSize()) {
                        belong = true;
                    }
                }
            }

            if (!belong) {
                TunnelReporter.report(request, "", filter);
                return httpService;
            }
        }

        // https URLs go through the whitelist selection, and everything else goes through the
        // configured default tunnel type.
        if (NetUtils2.isHttpsUrl(urlString)) {
            return selectServiceWithFallback(request, hostPath, filter);
        }

        return selectByTunnelType(request, config.defaultTunnelType(), filter);
    }

    /**
     * The main process reads quicEnabled, and every other process reads subProcessQuicEnabled.
     */
    private boolean isQuicEnabled(NVConfig config) {
        if (tcpTunnelEnabled) {
            return config.quicEnabled();
        }

        return config.subProcessQuicEnabled();
    }

    /**
     * A host path is blacklisted by an exact entry or by any entry it starts with; null sets match
     * nothing.
     */
    private boolean isQuicBlacklisted(String hostPath) {
        Set<String> blackQuicHosts = NVConfig.getInstance().quicBlackHosts();
        Set<String> blackQuicPrefixHosts = NVConfig.getInstance().quicBlackPrefixes();

        if (blackQuicHosts != null && blackQuicHosts.contains(hostPath)) {
            return true;
        }


        if (blackQuicPrefixHosts != null) {
            for (String prefixKey : blackQuicPrefixHosts) {
                if (hostPath.startsWith(prefixKey)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Types 2 and 5 give failover only while failoverService exists and tunnelling is not
     * disabled; type 3 and every other value give plain HTTP, reported to TunnelReporter.
     */
    private HttpServiceBase selectByTunnelType(Request request, int tunnelType, String filter) {
        switch (tunnelType) {
            case 2:
            case 5:
                if (failoverService != null && !NVConfig.getInstance().isTunnelDisabled()) {
                    return failoverService;
                } else {
                    TunnelReporter.report(request, "", filter);
                    return httpService;
                }
            case 3:
            default:
                TunnelReporter.report(request, "", filter);
                return httpService;
        }
    }

    /**
     * Returns false for a null set and otherwise true unless globalCfg equals expectCfg: (set, 2,
     * 3) gives true, and (set, 3, 3) gives false.
     */
    private boolean hasTunnelConfig(Set<String> setCfg, int globalCfg, int expectCfg) {
        return setCfg == null ? false : globalCfg != expectCfg ? true : false;
    }

    /**
     * Used only for the debug log in chooseService; 3 gives "http" and any value not listed gives
     * "?".
     */
    public String tunnelTypeName(int tunnelType) {
        switch (tunnelType) {
            case 2:
                return "";
            case 3:
                return "http";
            case 4:
                return "";
            default:
                break;
        }
        return "?";
    }

}
