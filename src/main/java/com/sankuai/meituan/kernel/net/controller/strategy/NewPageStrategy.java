/*
 * Keeps network control on one page at a time. When a page-enter event passes the config checks,
 * onEnterPage picks a concurrency limit from measured network quality and asks
 * ConcurrencyPriorityURLManager to start control for that page. Control ends through applyControl
 * on a business quit event, when the timeout task fires, when the empty-queue task fires, or on
 * entering a page that is not controlled. RequestListener records VeryHigh request ids in
 * pendingUrls and schedules the empty-queue task once the last recorded id is removed. resetState
 * cancels pending timers by shutting down and replacing the timeout and empty-queue executors.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;
import android.net.Uri;

import com.dianping.nvnetwork.shark.monitor.SharkNetMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.Request2;
import com.sankuai.meituan.common.net.request.RequestHandler;
import com.sankuai.meituan.kernel.net.controller.BitMaskUtils;
import com.sankuai.meituan.kernel.net.controller.NetController;
import com.sankuai.meituan.kernel.net.controller.PageControlTracker;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewPageStrategy implements ControlStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs quitWhenTimeoutTask; rebuildTimeoutExecutor replaces this field, so read the field each
     * time rather than keeping a reference to the executor.
     */
    private ScheduledExecutorService timeoutExecutor;

    private ScheduledExecutorService emptyQueueExecutor;  // 请求队列为空时退出管控

    private ScheduledExecutorService recycleExecutor;  // 用于自动回收高优先级请求

    /**
     * Holds request ids from getRequestId, not URLs, for VeryHigh requests still counted as in
     * flight. It is a copy-on-write list because the recycle executor's thread changes it, as do
     * listener callbacks and resetState.
     */
    private List<String> pendingUrls;
    private Context context;
    /**
     * Page under control, or null when none; onEnterPage and quitCurrentPage compare incoming URIs
     * to it with equals.
     */
    private Uri currentPage;

    private Runnable quitWhenTimeoutTask;
    private Runnable quitWhenEmptyTask;
    /**
     * True until the first onEnterPage call for a page other than currentPage; it lets common
     * control be quit on that first page even when nothing was controlled yet.
     */
    private volatile boolean firstPage;

    /**
     * Set true whenever control starts. Only the interval-enabled branch of applyControl reads it,
     * through compareAndSet, so only one of several quit paths stops control.
     */
    private AtomicBoolean controlling;

    public NewPageStrategy(Context context) {
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch and the rest of
        // the body is skipped; every method of this class except getStrategyType opens with this
        // guard.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1d8692b266e664675879274b69341269", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1d8692b266e664675879274b69341269");
            return;
        }
        pendingUrls = new CopyOnWriteArrayList<>();
        firstPage = true;
        controlling = new AtomicBoolean(false);
        this.context = context;
        // Separate single-thread schedulers keep the timeout, empty-queue and recycle timers
        // apart, so rebuilding one executor to drop its timers leaves the others running.
        this.timeoutExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage-timeout");
        this.emptyQueueExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage-emptyqueue");
        this.recycleExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-autorecycle");
        quitWhenEmptyTask = new QueueEmptyTask(this);
        quitWhenTimeoutTask = new TimeoutTask(this);
        // Registers with the shared manager so that VeryHigh priority assignments and request
        // completions update this instance's pendingUrls.
        ConcurrencyPriorityURLManager.getInstance(this.context).setListener(new RequestListener(this));
    }

    /**
     * QueueEmptyTask calls this on the empty-queue executor after emptyQueueQuitDelayMillis,
     * counted either from entering a page or from removing the last recorded VeryHigh id.
     */
    public final void onQueueEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90ee44cd6cbc3581bc13c54b41506e86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90ee44cd6cbc3581bc13c54b41506e86");
            return;
        }
        // An interrupt means a rebuild shut down the executor while this task was already running,
        // so the task only logs and does not end control.
        if (Thread.currentThread().isInterrupted()) {
            NetLog.log("net_controller:newpageStrategy:run:mAutoLeaveWhenRequestQueueEmpty:shutdown");
        } else {
            NetLog.log("net_controller:newpageStrategy:run:mAutoLeaveWhenRequestQueueEmpty:quitControl");
            applyControl(this.currentPage, true, "quitWhenRequestQueueEmpty");
        }
    }

    /**
     * TimeoutTask calls this quitTimeoutSeconds after control started, unless resetState replaced
     * the executor first. currentPage may already be null, and in interval mode the controlling
     * flag then makes the quit a no-op.
     */
    public final void onTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ddb81b9d3acc3d2cac3ec8a2467c26bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ddb81b9d3acc3d2cac3ec8a2467c26bd");
            return;
        }
        if (Thread.currentThread().isInterrupted()) {
            NetLog.log("net_controlle:newpageStrategyr:run:mAutoLeaveWhenTimeout:shutdown");
        } else {
            NetLog.log("net_controlle:newpageStrategyr:run:mAutoLeaveWhenTimeout:quitControl");
            applyControl(this.currentPage, true, "quitWhenTimeout");
        }
    }

    @Override
    public void onPageEvent(int flags, int changedFlags, StrategyManager.PageInfo2 pageInfo2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flags), new Integer(changedFlags), pageInfo2}, this, changeQuickRedirect, false, "a82be8248de3409cc6ebdbb22f129e97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flags), new Integer(changedFlags), pageInfo2}, this, changeQuickRedirect, false, "a82be8248de3409cc6ebdbb22f129e97");
            return;
        }
        // Entering needs bit 32 in changedFlags and a non-null pageInfo2. It needs bit 256 or 512
        // only when the business color interval is on, and bit 1 absent unless page strategy
        // ignores launch. Bit 256 also marks the entry aggressive. For example, changedFlags
        // 32|256 = 288 with the interval on enters aggressively, while 32 alone with the interval
        // on is ignored.
        if (BitMaskUtils.hasFlags(changedFlags, 32)
                && (!NetTunnelConfig.isBusinessColorIntervalEnabled() || BitMaskUtils.hasFlags(changedFlags, 256) || BitMaskUtils.hasFlags(changedFlags, 512))
                && (NetTunnelConfig.isPageStrIgnoreLaunch() || !BitMaskUtils.hasFlags(changedFlags, 1)) && pageInfo2 != null) {
            onEnterPage(pageInfo2.uri, BitMaskUtils.hasFlags(changedFlags, 256));
        }
        // This is checked after entering. When one event carries bits 32 and 128 for the same page
        // and entering succeeds, currentPage now equals that uri, so control starts and then stops
        // again.
        if (BitMaskUtils.hasFlags(changedFlags, 128) && pageInfo2 != null) {
            quitCurrentPage(pageInfo2.uri);
        }
    }

    /**
     * StrategyManager tests this bit in flags or changedFlags before delivering an event here;
     * onPageEvent tests 32 again in changedFlags.
     */
    @Override
    public int getStrategyType() {
        return 32;
    }

    /**
     * Ends control: clears currentPage, drops pending ids and timers through resetState, then
     * tells the manager to stop with the given page, interval flag and reason string.
     */
    private void applyControl(Uri pageUrl, boolean startInterval, String reason) {
        if (PatchProxy.isSupport(new Object[]{pageUrl, new Byte(startInterval ? (byte) 1 : (byte) 0), reason}, this, changeQuickRedirect, false, "2f29f93d48791bb8bc5efe3a748d8ce7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageUrl, new Byte(startInterval ? (byte) 1 : (byte) 0), reason}, this, changeQuickRedirect, false, "2f29f93d48791bb8bc5efe3a748d8ce7");
        } else if (NetTunnelConfig.isBusinessColorIntervalEnabled()) {
            // With the interval on, only the caller that flips controlling from true to false does
            // the work. If both the timeout task and the empty-queue task fire, only the first
            // calls stopControl and re-enables NetController.
            if (this.controlling.compareAndSet(true, false)) {
                this.currentPage = null;
                resetState();
                ConcurrencyPriorityURLManager.getInstance(this.context).stopControl(pageUrl, startInterval, reason);
                NetController.getInstance().setEnabled(true);
            }
        } else {
            // Without the interval there is no flag check, so every call runs resetState and
            // stopControl, even after control has already ended.
            this.currentPage = null;
            resetState();
            ConcurrencyPriorityURLManager.getInstance(this.context).stopControl(pageUrl, startInterval, reason);
        }
    }

    /**
     * Quits only when the event names the page under control; a quit for any other uri, or a null
     * one, is ignored.
     */
    private void quitCurrentPage(Uri pageUrl) {
        if (PatchProxy.isSupport(new Object[]{pageUrl}, this, changeQuickRedirect, false, "75bbe9f35aefb3b860cc004a10ca3f2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageUrl}, this, changeQuickRedirect, false, "75bbe9f35aefb3b860cc004a10ca3f2e");
        } else if (pageUrl != null && pageUrl.equals(this.currentPage)) {
            applyControl(pageUrl, true, "businessQuit");
        }
    }

    /**
     * Re-entering the page already under control does nothing, so that page's timers keep running.
     */
    private void onEnterPage(Uri pageUrl, boolean isAggressive) {
        int finalLimitCount;
        boolean allowEnter = true;
        if (PatchProxy.isSupport(new Object[]{pageUrl, new Byte(isAggressive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7a0af14cca83914d23dfa87fbf8c3736", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageUrl, new Byte(isAggressive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7a0af14cca83914d23dfa87fbf8c3736");
        } else if (pageUrl != null && pageUrl.equals(this.currentPage)) {
            // 已在该页面管控中
        } else {
            // Clears recorded ids and cancels the previous page's timers before deciding, so those
            // timers cannot fire during the new page. currentPage is left unchanged, and the quit
            // check at the end relies on that.
            resetState();
            List<String> whiteUrls = NetTunnelConfig.getWhiteUrls(pageUrl);
            List<String> blackUrls = NetTunnelConfig.getBlackUrls(pageUrl);
            // A page with no white URLs is controlled only when the event is aggressive; a null or
            // empty white list with isAggressive false goes straight to the quit check.
            if ((whiteUrls == null || whiteUrls.isEmpty()) && !isAggressive) {
                allowEnter = false;
            }
            if (allowEnter) {
                int temperature = 0;
                // Temperature stays 0 when babel control is off, so the RTT path passes 0 to
                // ControlConfig whatever limit it chose.
                if (NetTunnelConfig.isBabelControlEnabled()) {
                    NetTunnelConfig.StrategyLvcDeviceConfig config = NetTunnelConfig.getPageStrategyLvcDeviceConfig();
                    temperature = NetTunnelConfig.compareNetLoad(config.goodRttThreshold, config.weakRttThreshold);
                    finalLimitCount = getLimitCount(temperature);
                } else {
                    finalLimitCount = getRttLimitCount();
                }
                // A limit of 0 or less means no control and is handled like a page without white
                // URLs.
                if (finalLimitCount > 0) {
                    this.currentPage = pageUrl;
                    this.controlling.set(true);
                    PageControlTracker.getInstance(this.context).incrementEnterCount();
                    PageControlTracker.getInstance(this.context).setLastEnterTime(System.currentTimeMillis());
                    ConcurrencyPriorityURLManager.getInstance(this.context).startControl(new ConcurrencyPriorityURLManager.ControlConfig(finalLimitCount, whiteUrls, blackUrls, temperature), pageUrl, true);
                    // The timeout is in seconds and the empty-queue delay in milliseconds. The
                    // empty-queue task scheduled here ends control if no VeryHigh request is
                    // assigned before the delay, because an assignment rebuilds that executor and
                    // drops the task.
                    this.timeoutExecutor.schedule(this.quitWhenTimeoutTask, NetTunnelConfig.getPageStrategyLvcDeviceConfig().quitTimeoutSeconds, TimeUnit.SECONDS);
                    if (NetTunnelConfig.isTabRouteEnabled()) {
                        this.emptyQueueExecutor.schedule(this.quitWhenEmptyTask, NetTunnelConfig.getPageStrategyLvcDeviceConfig().emptyQueueQuitDelayMillis, TimeUnit.MILLISECONDS);
                    }
                } else {
                    allowEnter = false;
                }
            }
            // When this page is not controlled, control is quit if a previous page still holds
            // currentPage, or on the first page when common control is on; startInterval is false
            // here, unlike the other quit paths. Example: leaving controlled page A for page B,
            // which has no white URLs and no aggressive bit, ends A's control under B's uri.
            if (!allowEnter && (this.currentPage != null || (NetTunnelConfig.isCommonControlEnabled() && firstPage))) {
                NetLog.log("net_controller:newpageStrategy:onEnterPage:defaultQuitControl");
                applyControl(pageUrl, false, "quitWhenEnterNonControlPage");
            }
            // Cleared after any entry into a new page, whether or not that page was controlled.
            this.firstPage = false;
        }
    }

    // 根据TCP RTT选择并发限制数
    private int getRttLimitCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6491e515c72915aa9b86bf3a0facd8f3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6491e515c72915aa9b86bf3a0facd8f3")).intValue();
        }
        // The thresholds are strict. With goodRttThreshold 100 and weakRttThreshold 300, rtt 99
        // gives goodLimitCount, 100 and 300 give normalLimitCount, and 301 gives weakLimitCount.
        double rtt = SharkNetMonitor.getInstance().getTcpRtt();
        NetTunnelConfig.StrategyLvcDeviceConfig config = NetTunnelConfig.getPageStrategyLvcDeviceConfig();
        if (rtt < config.goodRttThreshold) {
            NetLog.log("net_controller:newpageStrategy:tcpRtt:goodLimitCount:" + config.goodLimitCount + ",tcpRtt:" + rtt);
            return config.goodLimitCount;
        } else if (rtt > config.weakRttThreshold) {
            NetLog.log("net_controller:newpageStrategy:tcpRtt:weakLimitCount:" + config.weakLimitCount + ",tcpRtt:" + rtt);
            return config.weakLimitCount;
        } else {
            NetLog.log("net_controller:newpageStrategy:tcpRtt:normalLimitCount:" + config.normalLimitCount + ",tcpRtt:" + rtt);
            return config.normalLimitCount;
        }
    }

    // 0 为良好网络，2 为弱网，其余为一般网络
    private int getLimitCount(int temperature) {
        if (PatchProxy.isSupport(new Object[]{new Integer(temperature)}, this, changeQuickRedirect, false, "1b850aabae7bfb9a660f3939fbbc04b1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(temperature)}, this, changeQuickRedirect, false, "1b850aabae7bfb9a660f3939fbbc04b1")).intValue();
        }
        NetTunnelConfig.StrategyLvcDeviceConfig config = NetTunnelConfig.getPageStrategyLvcDeviceConfig();
        // Any other value, such as 1 or a negative number, falls through to normalLimitCount.
        if (temperature == 0) {
            return config.goodLimitCount;
        }
        if (temperature == 2) {
            return config.weakLimitCount;
        }
        return config.normalLimitCount;
    }

    /**
     * onEnterPage and applyControl both call this. It leaves recycleExecutor alone, so
     * RequestRemoveTasks already scheduled still run after a page change.
     */
    private void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b504afa88e4a90dc996895d62c9e3d04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b504afa88e4a90dc996895d62c9e3d04");
            return;
        }
        // With isDisableClearRunningListOnEnterPage on, ids from earlier pages stay in the list
        // and keep it non-empty until something removes them.
        if (!NetTunnelConfig.isDisableClearRunningListOnEnterPage()) {
            this.pendingUrls.clear();
        }
        rebuildEmptyQueueExecutor();
        rebuildTimeoutExecutor();
    }

    private void rebuildEmptyQueueExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03eeaee6da9f7132e9bd81001405045e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03eeaee6da9f7132e9bd81001405045e");
            return;
        }
        // shutdownNow halts waiting tasks and, in typical implementations, interrupts a running
        // one, which is the interrupt onQueueEmpty checks for. A shut-down executor cannot accept
        // new tasks, so a new one replaces it.
        this.emptyQueueExecutor.shutdownNow();
        this.emptyQueueExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage");
    }

    private void rebuildTimeoutExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16e55a7cbb9cb59a726f0b2fc2d321f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16e55a7cbb9cb59a726f0b2fc2d321f6");
            return;
        }
        // Same replacement as for the empty-queue executor; it discards a pending TimeoutTask.
        this.timeoutExecutor.shutdownNow();
        this.timeoutExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller-newpage");
    }

    /**
     * Receives priority and completion callbacks from ConcurrencyPriorityURLManager and keeps the
     * owning strategy's pendingUrls and empty-queue timer in step with them.
     */
    static final class RequestListener implements ConcurrencyPriorityURLManager.ControlListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final NewPageStrategy strategy;

        RequestListener(NewPageStrategy owner) {
            strategy = owner;
        }

        @Override
        public void onPriorityAssigned(Request2 request, RequestHandler handler) {
            if (PatchProxy.isSupport(new Object[]{request, handler}, this, changeQuickRedirect, false, "c657940f234aa17501f58f954295dfbb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{request, handler}, this, changeQuickRedirect, false, "c657940f234aa17501f58f954295dfbb");
                return;
            }
            // Only VeryHigh requests are recorded; other priorities never delay or trigger the
            // empty-queue quit.
            if (handler != RequestHandler.VeryHigh) {
                return;
            }
            strategy.pendingUrls.add(request.getRequestId());
            int recycleDelay = NetTunnelConfig.getAutoRecycleVeryHighRequestInterval();
            // A delay of 0 or less turns auto-recycle off, so the id stays until a completion
            // callback removes it.
            if (recycleDelay > 0) {
                strategy.recycleExecutor.schedule(new RequestRemoveTask(this, request), recycleDelay, TimeUnit.MILLISECONDS);
            }
            // Rebuilding drops any scheduled empty-queue quit because the list is no longer empty.
            // For example, a VeryHigh request assigned 200 ms into a 500 ms delay cancels the
            // quit, and the quit is rescheduled only once that id is removed.
            strategy.rebuildEmptyQueueExecutor();
        }

        /**
         * RequestRemoveTask calls this when the recycle delay ends; it performs the same removal
         * as a normal completion.
         */
        public final void onRequestDone(Request2 request) {
            if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "ccfe082f47f01c104d98a1fbae640f9d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "ccfe082f47f01c104d98a1fbae640f9d");
                return;
            }
            onRequest(request);
        }

        @Override
        public void onRequest(Request2 request) {
            if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "c191a2d95f03191b67ee8f020ac3b950", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "c191a2d95f03191b67ee8f020ac3b950");
                return;
            }
            // removed is false when the id is already gone, for example after a completion before
            // the recycle task runs, or after resetState cleared the list; in that case nothing is
            // scheduled.
            boolean removed = strategy.pendingUrls.remove(request.getRequestId());
            // Only the removal that empties the list schedules the quit. With ids a and b
            // recorded, removing a schedules nothing and removing b schedules it.
            if (removed && strategy.pendingUrls.isEmpty()) {
                strategy.emptyQueueExecutor.schedule(strategy.quitWhenEmptyTask, NetTunnelConfig.getPageStrategyLvcDeviceConfig().emptyQueueQuitDelayMillis, TimeUnit.MILLISECONDS);
            }
        }
    }
}
