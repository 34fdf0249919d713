/*
 * Assigns each outgoing request a priority from whitelist prefixes, host checks and configured URL
 * patterns, and switches a per-page concurrency-control mode on and off. startControl stores the
 * whitelists and limit, caps concurrent requests in RxForkHttpService and, depending on
 * NetTunnelConfig switches, turns on rate limiting, Babel control and Horn control;
 * getRequestPriority reads those whitelists and the controlling flag. stopControl acts only for
 * the page that started control, or for a null page under global control. It may restart with the
 * retry config; otherwise it clears state and can schedule a task that raises the limit step by
 * step. State is shared across threads through volatile fields on the singleton.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.Request2;
import com.sankuai.meituan.common.net.request.RequestHandler;
import com.sankuai.meituan.kernel.net.controller.PageControlTracker;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConcurrencyPriorityURLManager {

    /**
     * Set to wall-clock millis by each stopControl call that passes the page check and is not
     * turned into a restart.
     */
    public static long lastControlTime = 0L;

    /**
     * Prefix lists compared against the scheme-stripped URL; set by startControl and nulled by
     * resetControlState.
     */
    private volatile List<String> veryHighWhiteList;
    private volatile List<String> highWhiteList;

    /**
     * Cleared whenever startControl is called with a different page reference; when true, a
     * stopControl with retry=true restarts control instead of ending it.
     */
    private volatile boolean retryPending;
    private volatile AtomicBoolean controlling;

    /**
     * Limit from the latest config; the auto-release task overwrites it as it grows the cap, and
     * zeroes it on cancel.
     */
    private volatile int limitCount;

    /**
     * Compared by reference (!=) in startControl and stopControl, but with equals() inside the
     * auto-release task.
     */
    private volatile Uri pageUri;

    /**
     * The single live auto-release executor; a task whose scheduler no longer equals this field
     * shuts itself down.
     */
    private volatile ScheduledExecutorService releaseScheduler;

    /**
     * Stays null with the no-arg constructor, which turns startControl into a no-op.
     */
    private Context context;

    private static volatile ConcurrencyPriorityURLManager instance = null;

    public ConcurrencyPriorityURLManager() {
        controlling = new AtomicBoolean(false);
    }

    public ConcurrencyPriorityURLManager(Context context) {
        controlling = new AtomicBoolean(false);
        this.context = context;
    }

    /**
     * Double-checked locking over the volatile instance; only the context passed on the first call
     * is kept, and later arguments are ignored.
     */
    public static ConcurrencyPriorityURLManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConcurrencyPriorityURLManager.class) {
                if (instance == null) {
                    instance = new ConcurrencyPriorityURLManager(context);
                }
            }
        }
        return instance;
    }

    public interface ControlListener {
        void onRequest(Request2 request);
        void onPriorityAssigned(Request2 request, RequestHandler priority);
    }

    private ControlListener listener;

    public void setListener(ControlListener listener) {
        this.listener = listener;
    }

    public RequestHandler getRequestPriority(Request2 request) {
        // request 为 null 或 URL 过短时返回默认优先级
        if (request == null) return RequestHandler.Medium;
        String originalUrl = request.getUrl();
        // These early returns skip the listener, so onPriorityAssigned fires only for URLs that
        // reach full matching.
        if (originalUrl == null || originalUrl.length() < 8) return RequestHandler.Medium;
        String url = stripScheme(originalUrl);
        // Copied into locals so one call sees a single list even if startControl or
        // resetControlState swaps the fields meanwhile.
        List<String> strongWL = this.veryHighWhiteList;
        List<String> weakWL = this.highWhiteList;
        RequestHandler p = RequestHandler.Medium;
        if (strongWL != null && !strongWL.isEmpty() && startsWithAny(url, strongWL)) {
            p = RequestHandler.VeryHigh;
        }
        if (weakWL != null && !weakWL.isEmpty() && startsWithAny(url, weakWL)) {
            p = RequestHandler.High;
        }
        // Any request whose hosts are not in the configured set is forced to VeryHigh while the
        // host check is on, whatever the whitelists said.
        if (NetTunnelConfig.isHostCheckEnabled() && !NetTunnelConfig.containsHost(request.getHosts())) {
            p = RequestHandler.VeryHigh;
        }
        // 按 host+path 匹配配置的 VeryHigh 规则
        if (matchesAnyPattern(com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig.getVeryHighUrlPatterns(), originalUrl)) {
            p = RequestHandler.VeryHigh;
        }
        // 未命中白名单的请求命中低优先级列表且不在排除列表中时降为 Low
        if (p == RequestHandler.Medium && NetTunnelConfig.isLowPriorityEnabled()) {
            List<String> lowWhite = NetTunnelConfig.getLowPriorityList();
            List<String> lowExclude = NetTunnelConfig.getLowPriorityExcludeList();
            if (lowWhite != null && !lowWhite.isEmpty()
                    && !startsWithAny(url, lowExclude)
                    && startsWithAny(url, lowWhite)) {
                p = RequestHandler.Low;
            }
        }
        // 未处于控流状态时，默认优先级提升为 High
        if (com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig.isGlobalControlEnabled()) {
            if (p == RequestHandler.Medium && !controlling.get()) {
                p = RequestHandler.High;
            }
        }
        // 通知监听器已分配优先级
        if (listener != null) {
            listener.onPriorityAssigned(request, p);
        }
        return p;
    }

    public boolean isControlling() {
        return controlling.get();
    }

    private boolean matchesAnyPattern(List<String[]> patterns, String value) {
        if (patterns == null || patterns.isEmpty() || value == null) return false;
        // 白名单匹配 host+path，将 URL 解析为 host+path 格式
        String matchTarget = "";
        try {
            Uri uri = Uri.parse(value);
            String host = uri.getHost();
            String path = uri.getPath();
            matchTarget = (host != null) ? host + (path != null ? path : "/") : "";
        } catch (Throwable ignored) {
        }
        for (String[] parts : patterns) {
            if (matchesPattern(parts, matchTarget)) return true;
        }
        return false;
    }

    // 各非空片段须按顺序依次出现在 value 中
    private boolean matchesPattern(String[] parts, String value) {
        if (parts == null || parts.length <= 0) return false;
        int index = 0;
        for (String part : parts) {
            if (!part.isEmpty()) {
                index = value.indexOf(part, index);
                if (index == -1) return false;
                index = index + part.length();
            }
        }
        return true;
    }

    // 通知监听器有请求
    public void onRequest(Request2 request) {
        if (listener != null) {
            listener.onRequest(request);
        }
    }

    /**
     * A pending auto-release is shut down first so it cannot raise the cap above the new limit.
     * The controlling flag is set only at the end, after the whitelists are published.
     */
    public void startControl(@NonNull ControlConfig concurrencyConfig, Uri pageUri, boolean isSmoothSwitch) {
        if (context == null) return;
        if (this.pageUri != pageUri) {
            retryPending = false;
        }
        this.pageUri = pageUri;
        ScheduledExecutorService pendingRelease = releaseScheduler;
        if (pendingRelease != null) {
            pendingRelease.shutdownNow();
            releaseScheduler = null;
        }
        this.veryHighWhiteList = concurrencyConfig.veryHighWhiteList;
        this.highWhiteList = concurrencyConfig.highWhiteList;
        this.limitCount = concurrencyConfig.limitCount;
        // A limit of zero or less leaves the current max concurrency untouched, though limitCount
        // is still stored.
        if (concurrencyConfig.limitCount > 0) {
            // 在主线程上时异步设置最大并发
            if (NetTunnelConfig.isAsyncLimitEnabled() && Looper.getMainLooper() == Looper.myLooper()) {
                // On the main thread the config goes to a ControlConfigTask on a new thread
                // instead of calling the HTTP service inline.
                Thread thread = Jarvis.newThread("concurrent-async", new ControlConfigTask(this, concurrencyConfig));
                thread.start();
            } else {
                RxForkHttpService.getInstance(context).setMaxConcurrentRequests(concurrencyConfig.limitCount);
            }
        }
        if (com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig.isRateLimitEnabled()) {
            // Rate limiting starts only for a known page that switches smoothly; restartControl
            // passes false, so a retry never re-enables it.
            if (pageUri != null && isSmoothSwitch) {
                ConnectionLimitManager.getInstance().enableRateLimit();
            }
        }
        if (com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig.isBabelControlEnabled()) {
            // Configs marked as common control also need the common-control switch before Babel
            // control starts.
            if (!concurrencyConfig.isCommonControl || NetTunnelConfig.isCommonControlEnabled()) {
                ConnectionLimitManager.startBabelControl(concurrencyConfig.networkType, concurrencyConfig.isCommonControl);
            }
        }
        // 设置Horn组件流量控制
        if (com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig.isHornControlEnabled()) {
            Horn.setControlPeriod(true);
            com.sankuai.meituan.kernel.net.utils.NetLog.debug("horn_control:Horn.setControlPeriod(true)");
        }
        controlling.set(true);
    }

    /**
     * Sets the cap straight from the config with no positive-limit check, and relies on a non-null
     * context.
     */
    public final void applyLimit(ControlConfig concurrencyConfig) {
        RxForkHttpService.getInstance(context).setMaxConcurrentRequests(concurrencyConfig.limitCount);
    }


    public void stopControl(Uri pageUri, boolean retry, String reason) {
        // A stop for any other page reference is ignored, which keeps an old page from ending
        // control that a newer page started.
        if (pageUri != this.pageUri && !(NetTunnelConfig.isGlobalControlEnabled() && pageUri == null)) {
            return;
        }
        // 清理连接限制器的状态
        if (com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig.isRateLimitEnabled()) {
            if (pageUri != null) {
                ConnectionLimitManager.getInstance().disableRateLimit();
            }
        }
        // Restarts with the retry config on the current page and skips the Babel/Horn stop and the
        // state reset; since the page is unchanged, retryPending stays set.
        if (retryPending && retry) {
            restartControl();
            return;
        }
        if (com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig.isBabelControlEnabled()) {
            ConnectionLimitManager.stopBabelControl();
        }
        // 关闭Horn组件流量控制
        if (com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig.isHornControlEnabled()) {
            Horn.setControlPeriod(false);
            com.sankuai.meituan.kernel.net.utils.NetLog.debug("horn_control:Horn.setControlPeriod(false)");
        }
        lastControlTime = System.currentTimeMillis();
        try {
            // Priorities fall back at once, but the concurrency cap stays at limitCount until the
            // release task first runs.
            resetControlState();
            if (limitCount > 0) {
                final NetTunnelConfig.AutoReleaseConcurrentConfig autoReleaseConcurrentConfig = NetTunnelConfig.getAutoReleaseConcurrentConfig();
                if (autoReleaseConcurrentConfig == null) {
                    return;
                }
                PageControlTracker controlFlowTracker = PageControlTracker.getInstance(this.context);
                // A report is sent only when the tracker's incrementEnterCount returns true.
                if (controlFlowTracker.incrementEnterCount(System.currentTimeMillis())) {
                    reportControl(reason, this.pageUri != null ? this.pageUri.toString() : "def");
                }
                // 创建一个单线程的 ScheduledExecutorService
                ScheduledExecutorService previousRelease = releaseScheduler;
                if (previousRelease != null) {
                    previousRelease.shutdownNow();
                }
                ScheduledExecutorService scheduler = Jarvis.newSingleThreadScheduledExecutor("net-controller-autorelaseconcurrent");
                releaseScheduler = scheduler;
                // 定义要执行的任务
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // A newer stopControl or startControl has replaced the scheduler, so this
                        // chain ends.
                        if (scheduler != releaseScheduler) {
                            scheduler.shutdown();
                            return;
                        }
                        // 执行分阶段放开最大并发的逻辑
                        if (pageUri != null && !pageUri.equals(ConcurrencyPriorityURLManager.this.pageUri)) {
                            NetLog.info("net_controller:control_manager:quitControl_autoRelease:pageId:" + (pageUri != null ? pageUri.toString() : "def") + " is not current page: " + ConcurrencyPriorityURLManager.this.pageUri);
                            scheduler.shutdown();
                            return;
                        }
                        // Once the cap grows past cancelThreshold, concurrency control is
                        // cancelled entirely rather than grown further.
                        if (limitCount > autoReleaseConcurrentConfig.cancelThreshold) {
                            NetLog.info("net_controller:control_manager:quitControl_autoRelease:pageId:" + (pageUri != null ? pageUri.toString() : "def") + " cancelRequestControl cause max concurrent" + limitCount + "_" + autoReleaseConcurrentConfig.cancelThreshold);
                            RxForkHttpService.getInstance(context).cancelConcurrencyControl();
                            resetControlState();
                            limitCount = 0;
                            scheduler.shutdown();
                            return;
                        }
                        // A limit of 1 is forced to 2, because 1 × 1.5 truncates back to 1 and
                        // would never grow; with factor 1.5, 4 becomes 6, then 9, then 13. A
                        // factor below 1 shrinks the limit toward zero.
                        limitCount = limitCount == 1 ? 2 : (int) (limitCount * autoReleaseConcurrentConfig.growthFactor);
                        // 最大并发降到 0 时停止自动放开
                        if (limitCount <= 0) {
                            NetLog.info("net_controller:control_manager:quitControl_autoRelease:pageId:" + (pageUri != null ? pageUri.toString() : "def") + " setMaxConcurrentRequests_1.5x: on zero- quit");
                            scheduler.shutdown();
                            return;
                        }
                        RxForkHttpService.getInstance(context).setMaxConcurrentRequests(limitCount);
                        // Reschedules itself on the same executor, so each growth step waits
                        // intervalMillis.
                        scheduler.schedule(this, autoReleaseConcurrentConfig.intervalMillis, TimeUnit.MILLISECONDS);
                    }
                };
                NetLog.info("net_controller:control_manager:quitControl:pageId:" + (pageUri != null ? pageUri.toString() : "def") + " setMaxConcurrentRequests:" + limitCount);
                scheduler.schedule(task, autoReleaseConcurrentConfig.intervalMillis, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Samples out of 10000: a rate of 100 reports about 1% of stops, and zero or less disables
     * reporting. The duration is the tracker's last leave time minus its last enter time, and it
     * is sent from a new thread.
     */
    private void reportControl(String reason, String page) {
        int reportRate = NetTunnelConfig.getReportRate();
        if (reportRate <= 0 || reportRate < new Random().nextInt(10000)) return;
        PageControlTracker controlFlowTracker = PageControlTracker.getInstance(context);
        long enterTime = controlFlowTracker.getLastEnterTime();
        long leaveTime = controlFlowTracker.getLastLeaveTime();
        long controlTime = leaveTime - enterTime;
        Thread thread = Jarvis.newThread("net-controller-report", new ConcurrencyUrlTask(reason, controlTime, enterTime, leaveTime, page));
        thread.start();
    }

    /**
     * Sends the control duration as the Babel log value, with cause, times and page as optional
     * fields under one tag.
     */
    public final static void logControl(String reason, long controlTime, long enterTime, long leaveTime, String page) {
        Map<String, Object> optional = new HashMap<>();
        optional.put("cause", reason);
        optional.put("controlDuration", controlTime);
        optional.put("enterControlTime", enterTime);
        optional.put("leaveControlTime", leaveTime);
        optional.put("page", page);
        Babel.log(new Log.Builder("")
                .tag("net.controller.concurrency")
                .optional(optional)
                .value(controlTime)
                .generalChannelStatus(true)
                .build());
    }

    /**
     * Reuses the current page and passes isSmoothSwitch false, so rate limiting is not re-enabled
     * on retry.
     */
    private void restartControl() {
        startControl(NetTunnelConfig.getRetryControlConfig(), pageUri, false);
    }

    /**
     * Leaves limitCount and pageUri as they are, which the auto-release task depends on.
     */
    private void resetControlState() {
        veryHighWhiteList = null;
        highWhiteList = null;
        controlling.set(false);
    }

    public static String stripScheme(String originalUrl) {
        if (originalUrl == null) return null;
        // 移除 scheme 前缀
        if (originalUrl.startsWith("https://")) return originalUrl.substring(8);
        else if (originalUrl.startsWith("http://")) return originalUrl.substring(7);
        return originalUrl;
    }

    /**
     * Returns on the first prefix hit; an empty-string pattern matches every URL.
     */
    public static boolean startsWithAny(String url, List<String> patterns) {
        if (url == null || patterns == null || patterns.isEmpty()) return false;
        for (String pattern : patterns) {
            if (url.startsWith(pattern)) return true;
        }
        return false;
    }

    /**
     * Gson maps limit_count and both whitelists by their serialized names; isCommonControl and
     * networkType match by field name, and the constructor leaves isCommonControl false.
     */
    @Keep
    public static class ControlConfig {

        public boolean isCommonControl;

        @SerializedName("limit_count")
        public int limitCount;

        @SerializedName("very_high_whiteList")
        private List<String> veryHighWhiteList;

        @SerializedName("high_whiteList")
        private List<String> highWhiteList;

        public int networkType;

        public ControlConfig(int limitCount, List<String> veryHighWhiteList,List<String> highWhiteList,int networkType) {
            this.limitCount = limitCount;
            this.veryHighWhiteList = veryHighWhiteList;
            this.highWhiteList = highWhiteList;
            this.networkType = networkType;
        }
    }
}
