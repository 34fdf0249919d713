/*
 * Process-wide controller that tags and prioritises outgoing requests from the current page, the
 * network quality and tunnel config. init prepares the strategies, sets a "launch" page name and
 * schedules a ShutdownTask that clears that name after a delay. interceptRequest and
 * onRequestComplete are called around each request with a channel name, and onPageOpened is called
 * on navigation. All of these paths can reach updateControlFlags, which rebuilds a flag mask from
 * pageName, tags, an optional URI and the network state, then passes the old and new mask to
 * StrategyManager.dispatchEvent. pageName, tags and controlFlags are read and written under
 * synchronized(this).
 */
package com.sankuai.meituan.kernel.net.controller;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.shark.monitor.QualityLevel;
import com.dianping.nvnetwork.shark.monitor.QualityNotifier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.common.net.request.NetControllerCenterService;
import com.sankuai.meituan.common.net.request.Request2;
import com.sankuai.meituan.common.net.request.RequestHandler;
import com.sankuai.meituan.common.net.request.RequestWrapper;
import com.sankuai.meituan.kernel.net.controller.impl.ActivityInstrumentation;
import com.sankuai.meituan.kernel.net.controller.impl.TrafficStatsCollector;
import com.sankuai.meituan.kernel.net.controller.strategy.ConcurrencyPriorityURLManager;
import com.sankuai.meituan.kernel.net.controller.strategy.ConnectionLimitManager;
import com.sankuai.meituan.kernel.net.controller.strategy.StrategyManager;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance; volatile so the double-checked locking there publishes a
     * fully constructed object.
     */
    private static volatile NetController instance;//单例模式
    /**
     * Read into a local in onPageOpened so the null check and the call use the same value.
     */
    private static volatile UriListener uriListener;
    /**
     * Used as a set of host+path hash codes seen since the last page open; the value is always
     * true. onPageOpened empties it, and isFirstPageRequest empties it at 4000 entries.
     */
    private Map<Integer, Boolean> requestHashes;
    /**
     * When false, an onPageOpened call with a URI makes no dispatch: updateControlFlags returns
     * early, or onPageOpened skips the call when the business colour interval is enabled.
     */
    private volatile boolean enabled;
    /**
     * A non-empty list adds flag 2 to the mask.
     */
    private List<String> tags;
    /**
     * Mask last passed to StrategyManager; the next mask is compared against it to decide whether
     * to dispatch.
     */
    private int controlFlags;
    private Context context;
    /**
     * A non-empty value adds flag 1. It is "launch" after init and becomes "" after the shutdown
     * delay or when revalidatePage finds an uncontrolled entry activity.
     */
    private String pageName;
    /**
     * Reset on each page open; timeFromPageOpen is measured from it.
     */
    private volatile long pageOpenTime;
    private Map<String, String> extraParams;

    public NetController() {
        // When PatchProxy reports a redirect for this method, the call goes to changeQuickRedirect
        // and the body is skipped; every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d7a8eabdae622849d684bdcb1cecad2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d7a8eabdae622849d684bdcb1cecad2");
            return;
        }
        // The object starts enabled with no flags and an empty page name. Until the first
        // onPageOpened, timeFromPageOpen counts from construction.
        this.enabled = true;
        this.tags = new ArrayList<>();
        this.controlFlags = 0;
        this.pageName = "";
        this.requestHashes = new ConcurrentHashMap<>(1000);
        this.pageOpenTime = System.currentTimeMillis();
        this.extraParams = new HashMap<>();
    }

    public static NetController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6dc2739ab645618ffc32adafa476f563", 4611686018427387904L)) {
            return (NetController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6dc2739ab645618ffc32adafa476f563");
        }
        // The lock is taken only while the instance is still null, and the second check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (NetController.class) {
                if (instance == null) {
                    instance = new NetController();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "d8d1d529e7a4da46a2d46b3e5142896d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "d8d1d529e7a4da46a2d46b3e5142896d");
            return;
        }
        // The context is kept for the ConcurrencyPriorityURLManager and PageControlTracker
        // lookups.
        this.context = application;
        // setPageName below dispatches through StrategyManager, so the strategies are initialised
        // first.
        StrategyManager.getInstance().initStrategies(application);
        setPageName("launch");
        // Starts the launch window: flag 1 stays set until ShutdownTask clears the page name.
        scheduleShutdown();
        if (NetTunnelConfig.isRequestFirstLabelLongLink() || NetTunnelConfig.isShortLinkStrategyEnabled()) {
            ArbiterHook.addMTInstrumentation(new ActivityInstrumentation());
        }
        if (NetTunnelConfig.isShortLinkEnabled()) {
            // Network-quality changes feed back into updateControlFlags through the adapter.
            QualityNotifier.getInstance().addListener(new ControllerMonitorAdapter(this));
        }
        if (NetTunnelConfig.isFfpTrafficReportEnabled()) {
            TrafficStatsCollector.getInstance().init(application);
        }
    }

    public final void onNetworkStatusChanged(QualityLevel qualityLevel) {
        if (PatchProxy.isSupport(new Object[]{qualityLevel}, this, changeQuickRedirect, false, "0e06a3e2afd6eddbd5644e1964915de4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{qualityLevel}, this, changeQuickRedirect, false, "0e06a3e2afd6eddbd5644e1964915de4");
        } else {
            // Neither a URI nor a bool is given, so the dispatch happens only if the mask changed,
            // for example when the BAD network flag 8 appears or goes away.
            updateControlFlags((Uri) null, (Boolean) null);
        }
    }

    private void scheduleShutdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a907ce8b0d134b7a96c28df6a7cdc01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a907ce8b0d134b7a96c28df6a7cdc01");
            return;
        }
        // The default delay is 6 seconds. The configured delaySeconds is used only when positive,
        // so 0 or -1 keeps 6 and 10 gives 10.
        int i = 6;
        int i2 = NetTunnelConfig.getStrategyLvcDeviceConfig().delaySeconds;
        if (i2 > 0) {
            i = i2;
        }
        // A dedicated executor runs the single delayed task. The task gets the executor so it can
        // shut it down after running.
        ScheduledExecutorService newSingleThreadScheduledExecutor = Jarvis.newSingleThreadScheduledExecutor("net-controller");
        newSingleThreadScheduledExecutor.schedule(new ShutdownTask(this, newSingleThreadScheduledExecutor), (long) i, TimeUnit.SECONDS);
    }

    public final void shutdownScheduler(ScheduledExecutorService scheduledExecutorService) {
        if (PatchProxy.isSupport(new Object[]{scheduledExecutorService}, this, changeQuickRedirect, false, "cdd67c5a1c256f47001ad1f2989f4313", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scheduledExecutorService}, this, changeQuickRedirect, false, "cdd67c5a1c256f47001ad1f2989f4313");
            return;
        }
        // Clearing the name drops flag 1 and dispatches the change; shutting down afterwards lets
        // this running task finish while accepting no new work.
        synchronized (this) {
            setPageName("");
        }
        scheduledExecutorService.shutdown();
    }

    /**
     * The channel name str selects the route. A null request or empty channel returns null. With
     * short links on, "cronet" or "okhttp" channels get a host-based priority. Otherwise "shark"
     * channels get params attached and, when strategies exist, a priority from
     * ConcurrencyPriorityURLManager. Every other channel returns null.
     */
    public RequestWrapper interceptRequest(Request2 request2, String str) {
        if (PatchProxy.isSupport(new Object[]{request2, str}, this, changeQuickRedirect, false, "674a915b284e89ca635f38187a11821e", 4611686018427387904L)) {
            return (RequestWrapper) PatchProxy.accessDispatch(new Object[]{request2, str}, this, changeQuickRedirect, false, "674a915b284e89ca635f38187a11821e");
        } else if (request2 == null) {
            return null;
        } else {
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            // When short links are on, a channel containing both "shark" and "okhttp" takes this
            // branch and gets none of the shark handling.
            if (NetTunnelConfig.isShortLinkEnabled() && (str.contains("cronet") || str.contains("okhttp"))) {
                String resolveUrlOverride = resolveUrlOverride(request2);
                RequestHandler resolvePriority = resolvePriority(request2, resolveUrlOverride);
                RequestWrapper requestWrapper = new RequestWrapper(resolvePriority);
                // The tag is the hostMap value for the request host, "" when any lookup step
                // fails, or null for an unmapped host.
                requestWrapper.tag = resolveUrlOverride;
                return requestWrapper;
            } else if (!str.contains("shark")) {
                return null;
            } else {
                // The params are attached before the strategy check, so they are reported even
                // when no strategies are configured.
                attachTimingParams(request2);
                attachControlParams(request2);
                if (StrategyManager.getInstance().hasNoStrategies()) {
                    return null;
                }
                // revalidatePage may clear the page name and dispatch on its own. The following
                // call picks up any change in network state before the priority is read.
                revalidatePage();
                updateControlFlags((Uri) null, (Boolean) null);
                ConcurrencyPriorityURLManager concurrencyPriorityURLManager = ConcurrencyPriorityURLManager.getInstance(this.context);
                return new RequestWrapper(concurrencyPriorityURLManager.getRequestPriority(request2));
            }
        }
    }

    /**
     * Maps the request's host to a priority-group key through ShortLinkConfig.hostMap. A missing
     * config, map, URI or host, or any exception, gives "", while a host absent from the map gives
     * null from map.get.
     */
    private String resolveUrlOverride(Request2 request2) {
        if (PatchProxy.isSupport(new Object[]{request2}, this, changeQuickRedirect, false, "063b7a147145c5f61f7629f718cfb85c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request2}, this, changeQuickRedirect, false, "063b7a147145c5f61f7629f718cfb85c");
        } else if (request2 == null) {
            return "";
        } else {
            try {
                NetTunnelConfig.ShortLinkConfig shortLinkConfig = NetTunnelConfig.getShortLinkConfig();
                if (shortLinkConfig == null) {
                    return "";
                }
                Map<String, String> map = shortLinkConfig.hostMap;
                if (map == null || map.isEmpty()) {
                    return "";
                }
                Uri uri = request2.getUri();
                if (uri == null) {
                    return "";
                }
                String host = uri.getHost();
                if (TextUtils.isEmpty(host)) {
                    return "";
                }
                return map.get(host);
            } catch (Throwable unused) {
                return "";
            }
        }
    }

    /**
     * Writes the request-side control snapshot into the request's own params map, in place, when
     * isReportControlWithRequest is on: whether control is active, the last entry time and the
     * entry count.
     */
    private void attachControlParams(Request2 request2) {
        if (PatchProxy.isSupport(new Object[]{request2}, this, changeQuickRedirect, false, "30ef981f4b0f1169a22061ae7a785856", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request2}, this, changeQuickRedirect, false, "30ef981f4b0f1169a22061ae7a785856");
        } else if (request2 == null || !NetTunnelConfig.isReportControlWithRequest()) {
        } else {
            Map<String, Object> params = request2.getParams();
            if (params != null) {
                params.put("reqInControl", ConcurrencyPriorityURLManager.getInstance(this.context).isControlling());
                params.put("reqEnterControlTimeStamp", PageControlTracker.getInstance(this.context).getLastEnterTime());
                params.put("enterPageControlTimes", PageControlTracker.getInstance(this.context).getEnterCount());
            }
        }
    }

    /**
     * Runs when isRequestFirstLabelLongLink is on. For a page opened at 1000 ms and a request at
     * 1350 ms, timeFromPageOpen is 350.
     */
    private void attachTimingParams(Request2 request2) {
        if (PatchProxy.isSupport(new Object[]{request2}, this, changeQuickRedirect, false, "a4e29a49964aa2fd919c042c93a69059", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request2}, this, changeQuickRedirect, false, "a4e29a49964aa2fd919c042c93a69059");
        } else if (request2 == null || !NetTunnelConfig.isRequestFirstLabelLongLink()) {
        } else {
            Map<String, Object> params = request2.getParams();
            if (params != null) {
                params.put("timeFromPageOpen", System.currentTimeMillis() - this.pageOpenTime);
                // isFirstPageRequest records the URL as it checks it, so this must be its one call
                // for the request.
                params.put("isPageFirstRequest", isFirstPageRequest(request2));
                Map<String, Object> queryStats = NetControllerCenterService.getInstance().queryStats("api", 0L, 0L);
                if (queryStats != null && !queryStats.isEmpty()) {
                    // putAll overwrites any entry with the same key, including the two just
                    // written.
                    params.putAll(queryStats);
                }
            }
        }
    }

    private boolean isFirstPageRequest(Request2 request2) {
        if (PatchProxy.isSupport(new Object[]{request2}, this, changeQuickRedirect, false, "44a99ac3b470cd2f65d7cab25ee6b33f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{request2}, this, changeQuickRedirect, false, "44a99ac3b470cd2f65d7cab25ee6b33f")).booleanValue();
        }
        if (request2 == null) {
            return false;
        }
        if (TextUtils.isEmpty(request2.getUrl())) {
            return false;
        }
        String url = request2.getUrl();
        int hashCode;
        try {
            Uri parse = Uri.parse(url);
            if (parse == null) {
                return false;
            }
            String host = parse.getHost();
            String path = parse.getPath();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            if (TextUtils.isEmpty(path)) {
                path = "/";
            }
            hashCode = (host + path).hashCode();
        } catch (Throwable unused) {
            // A URL that cannot be parsed counts as not first and is not recorded.
            return false;
        }
        if (this.requestHashes.containsKey(hashCode)) {
            return false;
        }
        // Keep the seen-request cache bounded
        if (this.requestHashes.size() >= 4000) {
            // After a full clear, URLs already seen on this page can be reported as first again.
            this.requestHashes.clear();
        }
        this.requestHashes.put(hashCode, true);
        return true;
    }

    /**
     * str is the group key from resolveUrlOverride, and the result starts as Medium. A host entry
     * listed in that group lowers the result to Low. A "bundle=NAME" entry whose NAME is in
     * bundleNames forces Medium no matter what else matched. For example, with group ["h1"] and
     * bundleNames ["b"], hosts ["h1"] give Low and ["h1", "bundle=b"] give Medium.
     */
    private RequestHandler resolvePriority(Request2 request2, String str) {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{request2, str}, this, changeQuickRedirect, false, "1bd5dbdc0e2f11574ab437a3bfbdf34e", 4611686018427387904L)) {
            return (RequestHandler) PatchProxy.accessDispatch(new Object[]{request2, str}, this, changeQuickRedirect, false, "1bd5dbdc0e2f11574ab437a3bfbdf34e");
        }
        // request2 is not null here because interceptRequest returns early for null.
        List<String> hosts = request2.getHosts();
        if (hosts == null || hosts.isEmpty()) {
            return RequestHandler.Medium;
        }
        NetTunnelConfig.ShortLinkConfig shortLinkConfig = NetTunnelConfig.getShortLinkConfig();
        if (shortLinkConfig == null) {
            return RequestHandler.Medium;
        }
        Map<String, List<String>> map = shortLinkConfig.priorityGroups;
        List<String> list = null;
        if (!(map == null || map.isEmpty())) {
            list = map.get(str);
        }
        if (list == null || list.isEmpty()) {
            return RequestHandler.Medium;
        }
        RequestHandler requestHandler = RequestHandler.Medium;
        List<String> list2 = shortLinkConfig.bundleNames;
        String str2 = null;
        for (String str3 : hosts) {
            if (!TextUtils.isEmpty(str3)) {
                if (list.contains(str3)) {
                    requestHandler = RequestHandler.Low;
                }
                if (str3.startsWith("bundle=")) {
                    // Seven is the length of "bundle=", so substring(7) leaves the bundle name.
                    String substring = str3.substring(7);
                    if (list2 != null && list2.contains(substring)) {
                        str2 = substring;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(str2)) {
            z = true;
        }
        return z ? RequestHandler.Medium : requestHandler;
    }

    /**
     * Only "shark" channels are handled. The response snapshot is attached even without
     * strategies, but the completed request reaches ConcurrencyPriorityURLManager only when
     * strategies exist.
     */
    public void onRequestComplete(Request2 request2, String str) {
        if (PatchProxy.isSupport(new Object[]{request2, str}, this, changeQuickRedirect, false, "720e598b2675e0bdb3d7eb5a97edfc11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request2, str}, this, changeQuickRedirect, false, "720e598b2675e0bdb3d7eb5a97edfc11");
        } else if (TextUtils.isEmpty(str)) {
        } else {
            if (str.contains("shark")) {
                attachResponseParams(request2);
                if (StrategyManager.getInstance().hasNoStrategies()) {
                    return;
                }
                ConcurrencyPriorityURLManager.getInstance(this.context).onRequest(request2);
            }
        }
    }

    /**
     * Response-side counterpart of attachControlParams, under rsp* keys, and it adds the last
     * leave time.
     */
    private void attachResponseParams(Request2 request2) {
        if (PatchProxy.isSupport(new Object[]{request2}, this, changeQuickRedirect, false, "2e8a7fa3b475c672e9ecaa92074fb535", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request2}, this, changeQuickRedirect, false, "2e8a7fa3b475c672e9ecaa92074fb535");
        } else if (request2 == null || !NetTunnelConfig.isReportControlWithRequest()) {
        } else {
            Map<String, Object> params = request2.getParams();
            if (params != null) {
                params.put("rspInControl", ConcurrencyPriorityURLManager.getInstance(this.context).isControlling());
                params.put("rspEnterControlTimeStamp", PageControlTracker.getInstance(this.context).getLastEnterTime());
                params.put("rspLeaveControlTimeStamp", PageControlTracker.getInstance(this.context).getLastLeaveTime());
            }
        }
    }

    public void onPageOpened(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "a64111b22395997586cb4e4c66cba1ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "a64111b22395997586cb4e4c66cba1ac");
            return;
        }
        // Reset per-page timing and first-request tracking
        this.pageOpenTime = System.currentTimeMillis();
        this.requestHashes.clear();
        // Passing the URI sets flags 32 and 512 and forces a dispatch carrying a PageInfo2, even
        // if the mask is unchanged. Without the colour-interval setting, the enabled check happens
        // inside updateControlFlags instead.
        if (NetTunnelConfig.isShortLinkStrategyEnabled()) {
            if (NetTunnelConfig.isBusinessColorIntervalEnabled()) {
                if (this.enabled) {
                    updateControlFlags(uri, null);
                }
            } else {
                updateControlFlags(uri, null);
            }
        }
        // The listener is told of every opened URI, including when short-link strategy is off.
        UriListener listener = uriListener;
        if (listener != null) {
            listener.onUriChanged(uri);
        }
    }

    /**
     * Drops the page name, which dispatches through setPageName, when a name is set and the known
     * entry activity is not a controlled page. An empty name or an unknown entry activity leaves
     * everything as it is.
     */
    private void revalidatePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab6a3a46d23ba423a1e64c6e81f81c88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab6a3a46d23ba423a1e64c6e81f81c88");
            return;
        }
        if (TextUtils.isEmpty(this.pageName)) {
            return;
        }
        String entryActivityName = PageLifecycleCallback.getEntryActivityName();
        if (TextUtils.isEmpty(entryActivityName)) {
            return;
        }
        if (!PageLifecycleCallback.isControlledPage(entryActivityName)) {
            synchronized (this) {
                setPageName("");
            }
        }
    }

    public void setEnabled(boolean z) {
        // Takes effect on the next page open; it neither triggers nor reverts a dispatch.
        this.enabled = z;
    }

    /**
     * A null name is ignored, and an unchanged name does nothing. Callers already holding this
     * lock may call it, because synchronized blocks on the same object are reentrant.
     */
    public void setPageName(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "ff0e8776564a142656aa951d57d262c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "ff0e8776564a142656aa951d57d262c4");
        } else if (str == null) {
        } else {
            if (!str.equals(this.pageName)) {
                this.pageName = str;
                updateControlFlags((Uri) null, (Boolean) null);
            }
        }
    }

    // Builds the control flag mask from the current state and dispatches it when it changes
    private void updateControlFlags(Uri uri, Boolean bool) {
        int i;
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{uri, bool}, this, changeQuickRedirect, false, "3d0cbdd80cd6af540150599ac5079206", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri, bool}, this, changeQuickRedirect, false, "3d0cbdd80cd6af540150599ac5079206");
            return;
        }
        // Flag meanings here: 1 means a page name is set, 2 means tags are present, 32 means a URI
        // was given, 512 means a URI came without a bool, 256 and 128 mean a bool true or false,
        // and 8 is added below for a BAD network.
        synchronized (this) {
            if (this.pageName != null && !this.pageName.isEmpty()) {
                i = BitMaskUtils.combineFlags(0, 1);
            } else {
                i = 0;
            }
            if (!this.tags.isEmpty()) {
                i = BitMaskUtils.combineFlags(i, 2);
            }
            if (uri != null) {
                z = true;
                i = BitMaskUtils.combineFlags(i, 32);
                if (bool == null) {
                    i = BitMaskUtils.combineFlags(i, 512);
                    if (!this.enabled) {
                        // Returning here keeps controlFlags unchanged, so a disabled controller
                        // makes no dispatch for this page open.
                        return;
                    }
                }
            }
            if (bool != null) {
                if (bool.booleanValue()) {
                    i = BitMaskUtils.combineFlags(i, 256);
                } else {
                    i = BitMaskUtils.combineFlags(i, 128);
                }
            }
        }
        // The network status is read outside the lock, so the two locked blocks may see state
        // changed by another thread in between.
        if (NetTunnelConfig.isShortLinkEnabled() && ConnectionLimitManager.getNetworkStatus() == QualityLevel.BAD) {
            i = BitMaskUtils.combineFlags(i, 8);
        }
        synchronized (this) {
            // z forces a dispatch for URI events even when the mask is equal. The old mask is
            // passed first so strategies see the transition, and controlFlags is updated inside
            // the same lock.
            if (this.controlFlags != i || z) {
                StrategyManager.getInstance().dispatchEvent(this.controlFlags, i, z ? new StrategyManager.PageInfo2(uri) : null);
                this.controlFlags = i;
            }
        }
    }

    /**
     * Receives each URI passed to onPageOpened.
     */
    public interface UriListener {
        void onUriChanged(Uri uri);
    }
}
