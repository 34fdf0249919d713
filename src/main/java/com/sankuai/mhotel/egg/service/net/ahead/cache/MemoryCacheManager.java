/*
 * Gathers the responses for one page's configured requests during a short window, then writes them
 * in one batch to AheadCacheBaseChangeTimeManager, each stamped with the same order-list update
 * time. start opens the window for an order-list page, resets the key set and entry list, and arms
 * a 10-second timeout. While the window is open, cacheResponse and cacheFromRequest feed responses
 * through storeEntry. The window is written out by flush once every configured request has
 * returned or when the timeout calls stop, and clearInstance drops it unwritten. All state is
 * static and is changed only while holding the class lock, so the object from getInstance carries
 * no state of its own.
 */
package com.sankuai.mhotel.egg.service.net.ahead.cache;

import android.text.TextUtils;

import com.dianping.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.egg.service.net.ahead.config.PageConfigs;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.net.ahead.McAheadRequest;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MemoryCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Distinct host+url keys of the configured requests that have returned in this window; its
     * size against requestConfigs decides when to flush. Null before start and after
     * clearInstance.
     */
    private static HashSet<String> cachedKeys;
    /**
     * Every stored response in arrival order, duplicates included; flush saves each one.
     */
    private static List<CacheEntry> entries;
    private static volatile MemoryCacheManager instance = new MemoryCacheManager();
    /**
     * True while a window is open. It gates setOrderListUpdateTime, cacheResponse,
     * cacheFromRequest and flush, and flush clears it so a window is written at most once.
     */
    private static boolean isPushAheadTag = false;
    private static String currentPageName = null;
    /**
     * Shared update time stamped on every entry at flush.
     */
    private static String orderListUpdateTime;
    /**
     * The configured requests of the current page; each stored response must match one of them by
     * host+url.
     */
    public static List<RequestConfig> requestConfigs;
    private static ScheduledExecutorService timeoutExecutor;

    public static MemoryCacheManager getInstance() {
        return instance;
    }

    public static class CacheEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RequestConfig config;
        public Response<String> response;

        public CacheEntry(RequestConfig config2, Response<String> response2) {
            this.config = config2;
            this.response = response2;
        }
    }

    /**
     * Ignored while no window is open.
     */
    public static synchronized void setOrderListUpdateTime(String str) {
        if (isPushAheadTag) {
            orderListUpdateTime = str;
        }
    }

    public static synchronized void start(PageConfigs pageConfigs, String str) {
        Object obj = null;
        synchronized (MemoryCacheManager.class) {
            Object[] objArr = {pageConfigs, str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect2, true, "5e997ed655d67f8fcec6fa72eb37ab8e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, obj, changeQuickRedirect2, true, "5e997ed655d67f8fcec6fa72eb37ab8e");
                return;
            }
            // Null configs, an empty page name, an empty request list or a page other than the two
            // order-list pages leave all state untouched.
            if (pageConfigs != null) {
                String str2 = pageConfigs.pageName;
                List<RequestConfig> list = pageConfigs.requestList;
                if (!TextUtils.isEmpty(str2) && !CollectionUtils.isEmpty(list)) {
                    if (!isCacheablePage(str2)) {
                        return;
                    }
                    // A window already open for a different page is not replaced; a second start
                    // for the same page restarts it, discarding the entries gathered so far and
                    // rearming the timeout.
                    if (!isPushAheadTag || TextUtils.equals(currentPageName, str2)) {
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebug("AheadMemoryCacheBaseChangeTime: 请求内存缓存开启");
                        }
                        currentPageName = str2;
                        requestConfigs = list;
                        isPushAheadTag = true;
                        cachedKeys = new HashSet<>();
                        entries = new CopyOnWriteArrayList<>();
                        // isPushAheadTag must already be true here, because setOrderListUpdateTime
                        // ignores the value while it is false.
                        if (!TextUtils.isEmpty(str)) {
                            setOrderListUpdateTime(str);
                        }
                        scheduleTimeout();
                    }
                    return;
                }
            }
        }
    }

    // Closes the memory cache after 10 seconds even if not all requests have returned.
    private static void scheduleTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "0298cd15e2b6f6b652eac05c3513089d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "0298cd15e2b6f6b652eac05c3513089d");
            return;
        }
        try {
            // Shutting down the previous timer stops it from closing the new window early.
            if (timeoutExecutor != null && !timeoutExecutor.isShutdown()) {
                timeoutExecutor.shutdownNow();
            }
            // A new executor is created each time because one that has been shut down cannot
            // schedule again.
            timeoutExecutor = Jarvis.newSingleThreadScheduledExecutor("AheadRequest-AheadMemoryCacheBaseChangeTime");
            timeoutExecutor.schedule(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af4131757f04bbe14ce8e8299f3ba51a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af4131757f04bbe14ce8e8299f3ba51a");
                        return;
                    }
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebug("AheadMemoryCacheBaseChangeTime: 超时时间到，请求内存缓存关闭");
                    }
                    // stop only calls flush: with no update time or no entries nothing is written
                    // and isPushAheadTag stays true, leaving the window open.
                    MemoryCacheManager.stop();
                }
            }, 10000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }
    }

    public static synchronized void cacheResponse(RequestConfig requestConfig, Response<String> response) {
        synchronized (MemoryCacheManager.class) {
            Object[] objArr = {requestConfig, response};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "b1e42d267acf3712cd2a0808501506e2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "b1e42d267acf3712cd2a0808501506e2");
            } else if (isPushAheadTag) {
                storeEntry(requestConfig, response);
            }
        }
    }

    public static synchronized void cacheFromRequest(Request request, Response<String> response) {
        RequestConfig requestConfig;
        synchronized (MemoryCacheManager.class) {
            Object[] objArr = {request, response};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "e6383afdc1956394e29fa74006813ec8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "e6383afdc1956394e29fa74006813ec8");
            } else if (isPushAheadTag) {
                try {
                    // If buildConfig throws, the config is null and storeEntry ignores the
                    // response.
                    requestConfig = McAheadRequest.getInstance().buildConfig(request);
                } catch (Exception e) {
                    requestConfig = null;
                }
                storeEntry(requestConfig, response);
            }
        }
    }

    // Keeps the response if it belongs to one of the page's configured requests; flushes once all have returned.
    private static void storeEntry(RequestConfig requestConfig, Response<String> response) {
        boolean z;
        // A null config is ignored.
        if (requestConfig != null) {
            Iterator<RequestConfig> it = requestConfigs.iterator();
            while (true) {
                if (it.hasNext()) {
                    RequestConfig next = it.next();
                    if (TextUtils.equals(next.host + next.url, requestConfig.host + requestConfig.url)) {
                        // The set holds distinct keys, so a second response for the same request
                        // adds another entry but does not bring the flush any closer.
                        cachedKeys.add(next.host + next.url);
                        z = true;
                        break;
                    }
                } else {
                    z = false;
                    break;
                }
            }
            if (z) {
                entries.add(new CacheEntry(requestConfig, response));
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("AheadMemoryCacheBaseChangeTime: 请求返回结果更新到内存缓存中了 %s", requestConfig.host + requestConfig.url);
                }
                // Flushes once the distinct keys reach the number of configs, e.g. 3 configs need
                // 3 different keys; configs sharing a key count once in the set.
                if (cachedKeys.size() >= requestConfigs.size()) {
                    // The timer is shut down first because every configured request has now
                    // returned.
                    if (!(timeoutExecutor == null || timeoutExecutor.isShutdown())) {
                        timeoutExecutor.shutdownNow();
                    }
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebug("AheadMemoryCacheBaseChangeTime: 所有请求均已返回结果，批量写入到本地缓存中, 请求内存缓存关闭");
                    }
                    flush();
                }
            }
        }
    }

    private static synchronized void flush() {
        synchronized (MemoryCacheManager.class) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect2, true, "3bae2f8d6cfb8d9ded070313faedc99a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect2, true, "3bae2f8d6cfb8d9ded070313faedc99a");
            } else if (isPushAheadTag && !TextUtils.isEmpty(orderListUpdateTime) && !CollectionUtils.isEmpty(entries)) {
                // Cleared before writing, so later responses are dropped and a second flush writes
                // nothing.
                isPushAheadTag = false;
                for (CacheEntry next : entries) {
                    // Each entry gets the shared update time rather than one of its own.
                    AheadCacheBaseChangeTimeManager.clearAndNotify().saveResponseWithUpdateTime(next.config, orderListUpdateTime, next.response);
                }
            }
        }
    }

    public static void stop() {
        flush();
    }

    /**
     * Drops the current window without writing it: the pending timeout is cancelled and the
     * entries not yet flushed are forgotten.
     */
    public static synchronized void clearInstance() {
        if (timeoutExecutor != null && !timeoutExecutor.isShutdown()) {
            timeoutExecutor.shutdownNow();
        }
        isPushAheadTag = false;
        currentPageName = null;
        cachedKeys = null;
        entries = null;
        // Replaces the object getInstance returns; orderListUpdateTime and requestConfigs keep
        // their values.
        instance = new MemoryCacheManager();
    }

    public static boolean isCacheablePage(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "72b491bcde24dbe59bc65ebfdbd17dcb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "72b491bcde24dbe59bc65ebfdbd17dcb")).booleanValue();
        }
        // Only these two page names, compared ignoring case, can open a window.
        return "mhotel-order|orderlist".equalsIgnoreCase(str) || "mhotel-mcorder|mcorder".equalsIgnoreCase(str);
    }
}
