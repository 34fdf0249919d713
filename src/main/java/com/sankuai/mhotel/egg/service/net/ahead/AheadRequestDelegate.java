/*
 * Runs two kinds of prefetch for one page type: page-level ahead requests, started when navigation
 * to a configured page begins, and resident cache requests, replayed on a background executor. The
 * constructor parses both JSON configs and keeps only the entries that match getPageType().
 * startAheadRequestWithParams and runCachedRequests send the requests that have no dependence
 * first. groupByDependence and triggerDependents then launch each dependent through
 * requestDependencies once its inputs have arrived. Results go to AheadCacheManager (page mode,
 * plus an order cache keyed by a server update time) or to RequestCacheManager (resident mode);
 * getAheadItem, getAheadResponse and delegateRequest read them back, resident cache first. The
 * shared paramMap carries URL-derived parameters into request resolution, and an empty page name
 * marks resident mode throughout.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.util.CollectionUtils;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.service.net.ahead.cache.AheadCacheBaseChangeTimeManager;
import com.sankuai.mhotel.egg.service.net.ahead.cache.AheadCacheManager;
import com.sankuai.mhotel.egg.service.net.ahead.cache.CacheItem;
import com.sankuai.mhotel.egg.service.net.ahead.cache.MemoryCacheManager;
import com.sankuai.mhotel.egg.service.net.ahead.cache.RequestCacheManager;
import com.sankuai.mhotel.egg.service.net.ahead.config.AheadConfig;
import com.sankuai.mhotel.egg.service.net.ahead.config.PageConfigs;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestCacheConfig;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;
import com.sankuai.mhotel.egg.service.net.ahead.service.OrderUpdateTime;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * 请求前置与缓存控制器
 */
public abstract class AheadRequestDelegate<T> {

    /**
     * Single-thread scheduler created by scheduleCacheRequests. It is shut down by
     * cancelCacheRequests, or by onCacheRequestFinished once every resident request has reported.
     * A non-null executor that is not shut down means a run is in progress and blocks a new one.
     */
    private ScheduledExecutorService executor;

    /**
     * Count of resident requests that have succeeded or failed in the current run. It is reset to
     * zero at the start of runCachedRequests and compared with requestConfigs.size() to decide
     * when the executor shuts down.
     */
    private AtomicInteger finishedCount;

    /**
     * Set by cancelCacheRequests and cleared by scheduleCacheRequests. The resident loop, and
     * triggerDependents in resident mode, check it between requests and stop early.
     */
    private AtomicBoolean cancelled;

    /**
     * Page configs whose pageType equals getPageType(), keyed by pageName; a later entry with the
     * same pageName replaces an earlier one.
     */
    protected Map<String/*pageName*/, PageConfigs> pageConfigs;

    /**
     * Resident request configs keyed by requestId; entries without an id are dropped.
     * findDependency also falls back to this map when it is given no candidate collection.
     */
    protected Map<String/*requestId*/, RequestConfig> requestConfigs;

    /**
     * Parameters available to request resolution. Every accepted startAheadRequestWithParams call
     * replaces it with a fresh map, so a previous page's values do not leak. ConcurrentHashMap
     * rejects null keys and values, so putParam with a null throws.
     */
    protected Map<String, Object> paramMap;

    /**
     * Parsed resident-request config. It is null when parsing failed; isRequestSwitchOn is then
     * false, and the request interval and start delay fall back to their defaults.
     */
    protected RequestCacheConfig cacheConfig;

    /**
     * Parsed page ahead config. It is null when parsing failed, which turns off both
     * isAheadSwitchOn and isPushAheadSwitchOn.
     */
    protected AheadConfig aheadConfig;
    /**
     * Page name of the last startAheadRequestWithParams call. It is set before the switch check,
     * so it is updated even when prefetch is skipped.
     */
    private String currentPage;
    public static ChangeQuickRedirect changeQuickRedirect;

    public AheadRequestDelegate() {
        // When PatchProxy reports support, the body is handed to accessDispatch and skipped; every
        // method below opens with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0376592a2498a778d0b5a7068e321709", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0376592a2498a778d0b5a7068e321709");
            return;
        }
        this.pageConfigs = new ConcurrentHashMap();
        this.requestConfigs = new ConcurrentHashMap();
        this.paramMap = new ConcurrentHashMap();
        this.finishedCount = new AtomicInteger(0);
        this.cancelled = new AtomicBoolean(false);
        // Both config strings come from AheadRequestManager, and either may fail to parse. The
        // catch below keeps whatever was set before the failure, e.g. page configs loaded but
        // cacheConfig null.
        String str = AheadRequestManager.getAheadConfig();
        String str2 = AheadRequestManager.getRequestConfig();
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("init configString: %s", str);
            AheadRequestManager.logDebugFormat("init reqConfStr: %s", str2);
        }
        try {
            // getPageType() is called while the base constructor runs, before subclass field
            // initialisers, so implementations must not depend on subclass instance fields.
            this.aheadConfig = (AheadConfig) MHotelGsonProvider.getInstance().get().fromJson(str, AheadConfig.class);
            if (this.aheadConfig != null && this.aheadConfig.getPageConfigs() != null) {
                // This is a static flag, so the delegate constructed last decides whether
                // monitoring data is reported for all of them.
                AheadRequestManager.monitorEnabled = this.aheadConfig.shouldReportData();
                for (PageConfigs pageConfigs : this.aheadConfig.getPageConfigs()) {
                    // Keeps only pages of this delegate's type: with two configs of types A and B,
                    // a delegate whose getPageType() returns A stores only the first.
                    if (TextUtils.equals(getPageType(), pageConfigs.pageType)) {
                        this.pageConfigs.put(pageConfigs.pageName, pageConfigs);
                    }
                }
            }
            this.cacheConfig = (RequestCacheConfig) MHotelGsonProvider.getInstance().get().fromJson(str2, RequestCacheConfig.class);
            if (this.cacheConfig != null && this.cacheConfig.getRequestList() != null) {
                for (RequestConfig requestConfig : this.cacheConfig.getRequestList()) {
                    if (requestConfig.requestId != null) {
                        this.requestConfigs.put(requestConfig.requestId, requestConfig);
                    }
                }
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("常驻请求配置列表 %s", String.valueOf(this.requestConfigs));
                }
            }
        } catch (Exception e) {
            if (AheadRequestManager.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug("config size:" + this.pageConfigs.size());
        }
    }

    public String getCurrentPage() {
        return this.currentPage;
    }

    public void setCurrentPage(String str) {
        this.currentPage = str;
    }

    /**
     * Receives the result of fetchOrderUpdateTime; notifyOrderUpdateTime reaches onTimeUpdated
     * only with non-empty data.
     */
    public interface OrderUpdateTimeCallback {
        void onError(Throwable th);

        void onTimeUpdated(String str);
    }

    /**
     * Result of a single request or cache lookup. onFailed may receive a null config, as
     * delegateRequest passes when both switches are off.
     */
    public interface RequestCallback {
        void onFailed(RequestConfig requestConfig, String str);

        void onSuccess(RequestConfig requestConfig, Response<String> response);
    }

    /**
     * Routes a navigation URI to the matching singleton delegate by URI prefix and builds that
     * delegate's page key; a URI matching none of the three prefixes is ignored. The int is passed
     * through unchanged as the position argument of startAheadRequest.
     */
    public static void prefetchFromUri(Context context, @NonNull Uri uri, int i) {
        if (PatchProxy.isSupport(new Object[]{context, uri, new Integer(i)}, null, changeQuickRedirect, true, "7cbd6da262fbda154a5578ca4d2de7cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, new Integer(i)}, null, changeQuickRedirect, true, "7cbd6da262fbda154a5578ca4d2de7cb");
            return;
        }
        String uri2 = uri.toString();
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug(uri2 + " 前置请求开始");
        }
        // The page key is the miniappid, joined with mc_component when one is present: miniappid=a
        // with mc_component=b gives "a|b", and miniappid=a alone gives "a". With neither parameter
        // the key is empty and nothing starts.
        if (uri2.startsWith("merchantapp://merchant-app.example/doraemon")) {
            String queryParameter = uri.getQueryParameter("miniappid");
            String queryParameter2 = uri.getQueryParameter("mc_component");
            if (!TextUtils.isEmpty(queryParameter2)) {
                queryParameter = String.format("%s|%s", queryParameter, queryParameter2);
            }
            if (TextUtils.isEmpty(queryParameter)) {
                return;
            }
            McAheadRequest.getInstance().startAheadRequest(context, queryParameter, uri2, i);
        } else if (uri2.startsWith("merchantapp://merchant-app.example/mrn")) {
            // The key is entry and component joined by "|": mrn_entry=e with mrn_component=c gives
            // "e|c". A missing parameter is formatted as the text "null" inside the key.
            String format = String.format("%s|%s", uri.getQueryParameter("mrn_entry"), uri.getQueryParameter("mrn_component"));
            if (TextUtils.isEmpty(format)) {
                return;
            }
            MrnAheadRequest.getInstance().startAheadRequest(context, format, uri2, i);
        } else if (uri2.startsWith("merchantapp://merchant-app.example/manager/web")) {
            // The embedded url is keyed by its part before the first '?', so "a/b?x=1" becomes
            // "a/b".
            String queryParameter3 = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(queryParameter3)) {
                return;
            }
            String[] split = queryParameter3.split("\\?");
            if (CollectionUtils.isEmpty(split)) {
                return;
            }
            H5ProxyHandler.getInstance().startAheadRequest(context, split[0], uri2, i);
        }
    }

    /**
     * Maps a caller's request object to the RequestConfig used as cache key. getAheadItem,
     * getAheadResponse and delegateRequest treat an exception here like a null result.
     */
    public abstract RequestConfig buildRequestConfig(T t);

    /**
     * Performs the network call. The boolean is true for resident-cache requests
     * (runCachedRequests, and dependents with an empty page) and false for page ahead requests.
     */
    public abstract void doRequest(RequestConfig requestConfig, boolean z, RequestCallback requestCallback);

    /**
     * Case-insensitive match against the two order page names; only these pages feed the
     * push-driven order cache.
     */
    private boolean isOrderPage(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "946e42914f855c68a1db605d31e9fe1e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "946e42914f855c68a1db605d31e9fe1e")).booleanValue();
        }
        if (!"mhotel-order|orderlist".equalsIgnoreCase(str) && !"mhotel-mcorder|mcorder".equalsIgnoreCase(str)) {
            return false;
        }
        return true;
    }

    /**
     * Type string used to filter page configs and to ask both configs whether their switch is on
     * for this delegate.
     */
    public abstract String getPageType();

    /**
     * Receives a dependency's requestId and response body and must put the derived values into the
     * given map. requestDependencies accepts only JSONObject or String values there and fails the
     * dependent on any other type.
     */
    public abstract void setDependencyParams(Map<String, Object> map, String str, String str2) throws Exception;

    /**
     * Returns null when the page is unknown or when convertObject throws, so a bad entry only
     * skips prefetch for that page. The caller works on what convertObject returns, not on the
     * stored map entry.
     */
    private PageConfigs getPageConfig(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "3a4d4a869d14089ef0262bac55d4a287", 4611686018427387904L)) {
            return (PageConfigs) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "3a4d4a869d14089ef0262bac55d4a287");
        }
        PageConfigs pageConfigs2 = this.pageConfigs.get(str);
        if (pageConfigs2 == null) {
            return null;
        }
        try {
            return (PageConfigs) AheadRequestManager.convertObject(pageConfigs2, PageConfigs.class);
        } catch (Exception e) {
            if (AheadRequestManager.isDebugEnabled()) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Convenience entry with an empty update time and no extra parameters, so for order pages it
     * also triggers an order update time fetch.
     */
    public void startAheadRequest(Context context, String str, String str2, int i) {
        if (PatchProxy.isSupport(new Object[]{context, str, str2, new Integer(i)}, this, changeQuickRedirect, false, "f425d02e2a9b0e52cd4ef6763e46b527", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, str, str2, new Integer(i)}, this, changeQuickRedirect, false, "f425d02e2a9b0e52cd4ef6763e46b527");
            return;
        }
        startAheadRequestWithParams(context, str, str2, "", null, i);
    }

    /**
     * Entry point for page prefetch. str is the page name, str2 the page URL, str3 an order update
     * time (empty when unknown), and map holds extra parameters that override URL ones. Order-page
     * steps run first, then the switch and config checks, then parameter collection, then each
     * independent request is sent.
     */
    public void startAheadRequestWithParams(Context context, String str, String str2, String str3, Map<String, Object> map, int i) {
        Object[] objArr = {context, str, str2, str3, map, new Integer(i)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0f36a7266ac1afa0ad639848dd01d9e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0f36a7266ac1afa0ad639848dd01d9e5");
            return;
        }
        // Order-page push caching runs before the ahead switch check, so it still happens when
        // page prefetch is off. The memory cache is started with the stored page config, which may
        // be null for an unconfigured page.
        if (isPushAheadSwitchOn() && isOrderPage(str)) {
            MemoryCacheManager.getInstance().start(this.pageConfigs.get(str), str3);
            // A supplied update time means the caller has already fetched it (requestOrderCache,
            // aheadOrderRequestInPush), so a fresh fetch is made only when none is given.
            if (TextUtils.isEmpty(str3)) {
                requestOrderUpdateTime(context);
            }
        }
        setCurrentPage(str);
        if (!isAheadSwitchOn()) {
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("==== aheadRequest skip: switch off in page: %s, url:%s", str, str2);
            }
            return;
        }
        final PageConfigs pageConfig = getPageConfig(str);
        // A missing page, a null list or an empty list all skip prefetch and leave the previous
        // paramMap in place.
        if (pageConfig == null || pageConfig.requestList == null || pageConfig.requestList.isEmpty()) {
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("==== aheadRequest skip: empty configs in page: %s, url:%s", str, str2);
                return;
            }
            return;
        }
        // The page config decides whether this page and position prefetch; when it refuses,
        // paramMap is left unchanged.
        if (!pageConfig.isPosSupport(str, i)) {
            return;
        }
        // A fresh map each time, so the previous page's parameters do not reach this one.
        // Dependents triggered later copy whichever map is current at that moment.
        this.paramMap = new ConcurrentHashMap();
        if (!TextUtils.isEmpty(str2)) {
            Uri parse = Uri.parse(str2);
            Set<String> queryParameterNames = parse.getQueryParameterNames();
            if (queryParameterNames != null && queryParameterNames.size() > 0) {
                // Each query parameter is stored under "param" plus its name, lower-cased:
                // "?tabIndex=3" yields key "paramtabindex" with value "3". Parameters without a
                // value are skipped.
                for (String str4 : queryParameterNames) {
                    String queryParameter = parse.getQueryParameter(str4);
                    if (queryParameter != null) {
                        String str5 = "param" + str4;
                        try {
                            this.paramMap.put(str5.toLowerCase(), queryParameter);
                        } catch (NullPointerException unused) {
                        }
                    }
                }
            }
        }
        // Extra parameters are added after the URL ones, so a key present in both keeps the extra
        // value. A null or empty map adds nothing.
        if (!(map == null || map.size() <= 0 || map == null)) {
            this.paramMap.putAll(map);
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug("页面跳转链接参数:" + this.paramMap);
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("==== aheadRequest start of page: %s, url:%s", str, str2);
            AheadRequestManager.logDebugFormat("aheadRequest paramMap=%s", this.paramMap);
        }
        // Built from the full request list before the loop, so the success callback of any request
        // can find the configs waiting on its requestId.
        final Map<String, List<RequestConfig>> map2 = groupByDependence(pageConfig.requestList);
        AheadJsExecutor preRequestParams = null;
        for (RequestConfig requestConfig : pageConfig.requestList) {
            try {
                // 有依赖的请求等依赖返回后再发起
                if (requestConfig.dependOtherRequest()) {
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebugFormat("aheadRequest depend others, waiting: %s", requestConfig.toString());
                    }
                    continue;
                }
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("aheadRequest start process: %s", requestConfig.toString());
                }

                // Resolution runs before the request is marked and sent. If it throws, the catch
                // below invalidates this request's entry and the loop moves on to the next
                // request.
                handleRequest(requestConfig);
                // The returned executor is fed back into the next call, and the last one is
                // destroyed once after the loop.
                preRequestParams = AheadRequestManager.ensurePreRequestParams(preRequestParams, requestConfig, this.paramMap);
                // Marked as requesting before doRequest; a failure callback or the catch below
                // invalidates the entry again.
                AheadCacheManager.getInstance().markRequesting(requestConfig);
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("aheadRequest do request: %s", requestConfig.toString());
                }
                final RequestConfig requestConfig2 = requestConfig;
                // Captured so dependents are looked up among this page's requests rather than the
                // resident list.
                final List list = pageConfig.requestList;
                doRequest(requestConfig, false, new RequestCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(RequestConfig requestConfig, Response<String> response) {
                        Object[] objArr = {requestConfig, response};
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f7b65485c0204172099799d6e2837fa6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f7b65485c0204172099799d6e2837fa6");
                            return;
                        }
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebugFormat("aheadRequest onSuccess: %s", requestConfig2.toString());
                        }
                        // Saved before dependents are triggered, because requestDependencies reads
                        // each dependency's response back from the caches rather than receiving it
                        // from here.
                        AheadRequestDelegate.this.saveAheadCache(requestConfig2, response);
                        // Dependents are found by the requestId of the config handed to this
                        // callback, and they run under this page name, so page-mode caching
                        // applies.
                        AheadRequestDelegate.this.triggerDependents(requestConfig, map2, list, str);
                    }

                    @Override
                    public void onFailed(RequestConfig requestConfig, String str) {
                        Object[] objArr = {requestConfig, str};
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4a710a799801ea194ca0384ebd318f91", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a710a799801ea194ca0384ebd318f91");
                            return;
                        }
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebugFormat("aheadRequest onFailed url=%s, reason=%s", requestConfig.url, str);
                        }
                        // Failure invalidates only this request's entry. Its dependents are never
                        // triggered, so they stay unsent.
                        AheadRequestDelegate.this.clearAheadCache(requestConfig);
                    }
                });
            } catch (Exception e) {
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("aheadRequest onException, url=%s", requestConfig.url);
                    e.printStackTrace();
                }
                // An exception in resolution or sending is treated like a failed response, and the
                // loop continues with the next request.
                clearAheadCache(requestConfig);
            }
        }
        if (preRequestParams != null) {
            preRequestParams.destroy();
        }
        // Timing starts once all independent requests have been dispatched, not once they
        // complete.
        AheadRequestManager.startPageTiming(str);
    }

    /**
     * Resolves the config against this delegate through AheadRequestManager. Exceptions reach the
     * caller, which invalidates the cache entry.
     */
    public void handleRequest(RequestConfig requestConfig) throws Exception {
        if (PatchProxy.isSupport(new Object[]{requestConfig}, this, changeQuickRedirect, false, "e79e4248131505033d2e2ec1ff46bedf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestConfig}, this, changeQuickRedirect, false, "e79e4248131505033d2e2ec1ff46bedf");
            return;
        }
        AheadRequestManager.resolveRequestConfig(requestConfig, this);
    }

    /**
     * Inverts dependencies into a map from dependency id to waiting configs: C with
     * requestDependence [A, B] yields {A: [C], B: [C]}. Configs with no dependence are left out,
     * and a null or empty list gives an empty map.
     */
    private Map<String, List<RequestConfig>> groupByDependence(List<RequestConfig> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "7e725e1ed2aab95ebedecc2938ac5a3d", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "7e725e1ed2aab95ebedecc2938ac5a3d");
        }
        HashMap hashMap = new HashMap();
        if (CollectionUtils.isEmpty(list)) {
            return hashMap;
        }
        for (RequestConfig requestConfig : list) {
            if (requestConfig.dependOtherRequest()) {
                for (String str : requestConfig.requestDependence) {
                    List list2 = (List) hashMap.get(str);
                    if (list2 == null) {
                        list2 = new ArrayList();
                    }
                    list2.add(requestConfig);
                    hashMap.put(str, list2);
                }
            }
        }
        return hashMap;
    }

    /**
     * Called after requestConfig succeeds; launches every config waiting on its requestId through
     * requestDependencies. str is the page name, or "" in resident mode. In resident mode a cancel
     * stops the remaining dependents, and a pause separates each launch.
     */
    private void triggerDependents(RequestConfig requestConfig, Map<String, List<RequestConfig>> map, List<RequestConfig> list, String str) {
        if (PatchProxy.isSupport(new Object[]{requestConfig, map, list, str}, this, changeQuickRedirect, false, "ce325635d02f0d846eb58d1b2de6a2db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestConfig, map, list, str}, this, changeQuickRedirect, false, "ce325635d02f0d846eb58d1b2de6a2db");
        } else if (requestConfig != null && requestConfig.requestId != null && map != null) {
            if (map.size() != 0 && map.containsKey(requestConfig.requestId)) {
                List<RequestConfig> list2 = map.get(requestConfig.requestId);
                if (list2 != null) {
                    for (RequestConfig requestConfig2 : list2) {
                        // Cancellation is checked only in resident mode; page dependents are
                        // launched regardless of the flag.
                        if (isEmptyPage(str) && this.cancelled.get()) {
                            if (AheadRequestManager.isDebugEnabled()) {
                                AheadRequestManager.logDebug("CZ 常驻请求被提前中止");
                                return;
                            }
                            return;
                        }
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebugFormat("CC  动态参数的请求 开始请求了了 %s", requestConfig2);
                        }
                        requestDependencies(str, requestConfig2, list);
                        if (isEmptyPage(str)) {
                            sleepBetweenRequests();
                        }
                    }
                }
            }
        }
    }

    /**
     * The empty string marks resident-cache mode; a null page name does not count as empty.
     */
    private boolean isEmptyPage(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "ccec31a0d4126ef77aa75d9cddecef30", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "ccec31a0d4126ef77aa75d9cddecef30")).booleanValue();
        }
        return "".equals(str);
    }

    /**
     * Stores a fetched order update time in the memory cache and in AheadCacheManager under
     * "orderUpdateTime", where getOrderCacheItem reads it. A time rejected by isValidUpdateTime is
     * dropped, and errors are ignored. A null context skips the fetch.
     */
    private void requestOrderUpdateTime(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c0309f375eb6ce7323afa230d126069c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c0309f375eb6ce7323afa230d126069c");
        } else if (context != null) {
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebug("ORDER: aheadRequest requestOrderChangeTime");
            }
            fetchOrderUpdateTime(context, new OrderUpdateTimeCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onError(Throwable th) {
                }

                public void onTimeUpdated(String str) {
                    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "371cf85a89394384cd7139cced1b8d46", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "371cf85a89394384cd7139cced1b8d46");
                    } else if (AheadRequestDelegate.this.isValidUpdateTime(str)) {
                        MemoryCacheManager.getInstance().setOrderListUpdateTime(str);
                        AheadCacheManager.getInstance().putUpdateTime("orderUpdateTime", new ServerDataUpdateTime(str));
                    }
                }
            });
        }
    }

    /**
     * The update time call is subscribed and observed on the io scheduler, so the callback runs
     * off the main thread.
     */
    public static void fetchOrderUpdateTime(Context context, OrderUpdateTimeCallback orderUpdateTimeCallback) {
        if (PatchProxy.isSupport(new Object[]{context, orderUpdateTimeCallback}, null, changeQuickRedirect, true, "f969465faf4d046318529769b2480aa7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, orderUpdateTimeCallback}, null, changeQuickRedirect, true, "f969465faf4d046318529769b2480aa7");
            return;
        }
        ApiClientHub.getInstance(context).getOrderUpdateTimeByAccountId().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SuccessHandler(orderUpdateTimeCallback), new ErrorHandler(orderUpdateTimeCallback));
    }

    /**
     * Null or empty data is dropped without calling either callback method.
     */
    public static final void notifyOrderUpdateTime(OrderUpdateTimeCallback orderUpdateTimeCallback, OrderUpdateTime orderUpdateTime) {
        if (PatchProxy.isSupport(new Object[]{orderUpdateTimeCallback, orderUpdateTime}, null, changeQuickRedirect, true, "b8c8ab7cce6d357f7e4bcbbf5ca7d95b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderUpdateTimeCallback, orderUpdateTime}, null, changeQuickRedirect, true, "b8c8ab7cce6d357f7e4bcbbf5ca7d95b");
        } else if (orderUpdateTime != null && !TextUtils.isEmpty(orderUpdateTime.data)) {
            orderUpdateTimeCallback.onTimeUpdated(orderUpdateTime.data);
        }
    }

    /**
     * The callback must be non-null; the error reaches it before it is logged.
     */
    public static final void notifyOrderError(OrderUpdateTimeCallback orderUpdateTimeCallback, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{orderUpdateTimeCallback, th}, null, changeQuickRedirect, true, "9a4eee911863d6d0380761d059b01048", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderUpdateTimeCallback, th}, null, changeQuickRedirect, true, "9a4eee911863d6d0380761d059b01048");
            return;
        }
        orderUpdateTimeCallback.onError(th);
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logError(th);
        }
    }

    /**
     * Blocks the calling thread: 2000 ms by default, or the configured interval when it is zero or
     * more. A config of -1 keeps 2000 ms, 500 sleeps 500 ms, and 0 skips the pause. An interrupt
     * just ends the pause early.
     */
    private void sleepBetweenRequests() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb725d2120f2771539d4269ae75388e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb725d2120f2771539d4269ae75388e8");
            return;
        }
        try {
            long j = 2000;
            if (this.cacheConfig != null && this.cacheConfig.getRequestIntervalTime() >= 0) {
                j = this.cacheConfig.getRequestIntervalTime();
            }
            if (j > 0) {
                Thread.sleep(j);
            }
        } catch (InterruptedException unused) {
        }
    }

    /**
     * Starts one resident run. It refuses while a live executor exists, clears the cancel flag,
     * then schedules the resident requests after the start delay.
     */
    public void scheduleCacheRequests() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bdac7bd60f04f014a76af57e57e3ee6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bdac7bd60f04f014a76af57e57e3ee6");
            return;
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug("CZ 请求缓存调用");
        }
        if (this.executor != null && !this.executor.isShutdown()) {
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebug("CZ 请求缓存已经在执行了，提前中止");
                return;
            }
            return;
        }
        this.cancelled.set(false);
        // The configured start delay is used when it is zero or more, otherwise 3000 ms: a config
        // of -1 gives 3000 ms, and 0 starts at once.
        long startDelay = (this.cacheConfig == null || this.cacheConfig.getStartDelayTime() < 0) ? 3000 : this.cacheConfig.getStartDelayTime();
        try {
            // A new executor each run, because an executor that has been shut down cannot accept
            // tasks again.
            this.executor = Jarvis.newSingleThreadScheduledExecutor("ahead_request_cache");
            this.executor.schedule(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "883e95e6d20c00637d5c8cfad355b07b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "883e95e6d20c00637d5c8cfad355b07b");
                    } else {
                        // The task runs the resident requests of the MrnAheadRequest singleton,
                        // which need not be this instance.
                        MrnAheadRequest.getInstance().runCachedRequests();
                    }
                }
            }, startDelay, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logError(e);
            }
        }
    }

    /**
     * Acts once per run. It sets the flag checked between requests and shuts the executor, so no
     * further dependent tasks can be scheduled; requests already sent still report back.
     */
    public void cancelCacheRequests() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "922ce879e0fe5bdb76be8d5e8917bfe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "922ce879e0fe5bdb76be8d5e8917bfe7");
        } else if (this.executor != null && !this.cancelled.get()) {
            this.cancelled.getAndSet(true);
            this.executor.shutdown();
        }
    }

    /**
     * Sends every resident request that has no dependence, one after another on the calling thread
     * with a pause between, and leaves dependents to triggerDependents. Does nothing when the
     * resident switch is off.
     */
    public void runCachedRequests() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "beb14259b61a9e4b3f8848173c74bd76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "beb14259b61a9e4b3f8848173c74bd76");
        } else if (isRequestSwitchOn()) {
            if (this.requestConfigs != null) {
                this.finishedCount.getAndSet(0);
                // Iterates over a copy of the values, so later changes to requestConfigs do not
                // affect this run.
                ArrayList arrayList = new ArrayList(this.requestConfigs.values());
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("CZ 常驻缓存请求开始：\n %s \n size: %d", String.valueOf(arrayList), Integer.valueOf(arrayList.size()));
                }
                Map<String, List<RequestConfig>> groupByDependence = groupByDependence(arrayList);
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    RequestConfig requestConfig = (RequestConfig) it.next();
                    try {
                        if (!this.cancelled.get()) {
                            // Dependent configs are skipped here; they are sent only after the
                            // requests they depend on succeed.
                            if (!requestConfig.dependOtherRequest()) {
                                requestCacheWithDependents(requestConfig, arrayList, groupByDependence);
                                sleepBetweenRequests();
                            }
                        } else if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebug("CZ 常驻请求被提前中止");
                            return;
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        // An exception for one request is logged, and the loop goes on with the
                        // next request.
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebug("CZ 常驻请求发生异常 " + AheadRequestManager.stackTraceToString(e));
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends one resident request with cache flag true. On success the response is saved to
     * RequestCacheManager and the dependents are queued on the executor with page ""; on failure
     * the entry is invalidated. Both outcomes count toward onCacheRequestFinished.
     */
    private void requestCacheWithDependents(final RequestConfig requestConfig, final List<RequestConfig> list, final Map<String, List<RequestConfig>> map) throws Exception {
        if (PatchProxy.isSupport(new Object[]{requestConfig, list, map}, this, changeQuickRedirect, false, "95109d25b5120977ed9c827560624dac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestConfig, list, map}, this, changeQuickRedirect, false, "95109d25b5120977ed9c827560624dac");
        } else if (requestConfig != null) {
            AheadRequestManager.resolveRequestConfig(requestConfig, this);
            // Parameters come from the current paramMap. The executor is destroyed right after
            // doRequest returns, without waiting for the response.
            AheadJsExecutor mergePreRequestParams = AheadRequestManager.ensurePreRequestParams(null, requestConfig, this.paramMap);
            RequestCacheManager.getInstance().markRequesting(requestConfig);
            doRequest(requestConfig, true, new RequestCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onFailed(RequestConfig config, String str) {
                    if (PatchProxy.isSupport(new Object[]{config, str}, this, changeQuickRedirect, false, "624f683e926d10569b5539a91b1a8ed9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{config, str}, this, changeQuickRedirect, false, "624f683e926d10569b5539a91b1a8ed9");
                        return;
                    }
                    // Counted first, so the run can still end when this request fails.
                    AheadRequestDelegate.this.onCacheRequestFinished(config);
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebug("CC 请求常驻缓存请求失败 " + str);
                    }
                    RequestCacheManager.getInstance().invalidateCache(config);
                }

                public void onSuccess(RequestConfig config, Response<String> response) {
                    if (PatchProxy.isSupport(new Object[]{config, response}, this, changeQuickRedirect, false, "cef157f35fb9db942358fe0b0e686258", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{config, response}, this, changeQuickRedirect, false, "cef157f35fb9db942358fe0b0e686258");
                        return;
                    }
                    // Counting first may shut the executor when this was the last request; the
                    // isShutdown check below then skips scheduling dependents.
                    AheadRequestDelegate.this.onCacheRequestFinished(config);
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebugFormat("CC 请求常驻缓存请求成功 %s", config.toString());
                    }
                    RequestCacheManager.getInstance().saveResponse(requestConfig, response);
                    // Dependents run on the executor thread with zero delay, so their pauses and
                    // cancel checks happen there rather than on the thread that delivers the
                    // response.
                    if (AheadRequestDelegate.this.getExecutor() != null && !AheadRequestDelegate.this.getExecutor().isShutdown() && !AheadRequestDelegate.this.getCancelledFlag().get()) {
                        try {
                            AheadRequestDelegate.this.getExecutor().schedule(new Runnable() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c39d336d746334f5deccc9990c7d035d", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c39d336d746334f5deccc9990c7d035d");
                                    } else {
                                        // Page "" selects resident mode in triggerDependents and
                                        // requestDependencies.
                                        AheadRequestDelegate.this.triggerDependents(requestConfig, map, list, "");
                                    }
                                }
                            }, 0, TimeUnit.MILLISECONDS);
                        } catch (RejectedExecutionException e) {
                            if (AheadRequestManager.isDebugEnabled()) {
                                AheadRequestManager.logError(e);
                            }
                        }
                    }
                }
            });
            if (mergePreRequestParams != null) {
                mergePreRequestParams.destroy();
            }
        }
    }

    private ScheduledExecutorService getExecutor() {
        return this.executor;
    }

    private AtomicBoolean getCancelledFlag() {
        return this.cancelled;
    }

    /**
     * Increments the run counter and shuts the executor once the counter reaches
     * requestConfigs.size(); with three resident configs, the third report shuts it. Dependents
     * sent in resident mode also report here.
     */
    public void onCacheRequestFinished(RequestConfig requestConfig) {
        if (PatchProxy.isSupport(new Object[]{requestConfig}, this, changeQuickRedirect, false, "5d7671adf294181386cdf599ed4fc187", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestConfig}, this, changeQuickRedirect, false, "5d7671adf294181386cdf599ed4fc187");
            return;
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug("CZ 常驻请求结束: " + requestConfig.url);
        }
        this.finishedCount.getAndIncrement();
        // isTerminated is checked rather than isShutdown, so a report that arrives after shutdown
        // calls shutdown again, which changes nothing.
        if (this.executor != null && !this.executor.isTerminated() && this.finishedCount.get() >= this.requestConfigs.size()) {
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebug("CZ 请求缓存已经请求完了，关闭线程池");
            }
            this.executor.shutdown();
        }
    }

    /**
     * Saves a page ahead response into AheadCacheManager, and also into the memory cache when the
     * push switch is on.
     */
    public void saveAheadCache(RequestConfig requestConfig, Response<String> response) {
        if (PatchProxy.isSupport(new Object[]{requestConfig, response}, this, changeQuickRedirect, false, "22fbdd255e92a424158bb0effb789ac5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestConfig, response}, this, changeQuickRedirect, false, "22fbdd255e92a424158bb0effb789ac5");
            return;
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("ORDER: saveAheadCache url: %s", requestConfig.url);
        }
        if (isPushAheadSwitchOn()) {
            MemoryCacheManager.cacheResponse(requestConfig, response);
        }
        AheadCacheManager.getInstance().saveResponse(requestConfig, response);
    }

    /**
     * Accepts only non-empty strings of at least 13 characters: "123" is rejected, and a 13-digit
     * string passes.
     */
    public boolean isValidUpdateTime(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "b9595b9eff54b2e597b701a4fabae16b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "b9595b9eff54b2e597b701a4fabae16b")).booleanValue();
        }
        return !TextUtils.isEmpty(str) && str.length() >= 13;
    }

    /**
     * Invalidates only the AheadCacheManager entry; resident entries in RequestCacheManager are
     * untouched.
     */
    public void clearAheadCache(RequestConfig requestConfig) {
        if (PatchProxy.isSupport(new Object[]{requestConfig}, this, changeQuickRedirect, false, "59078602111ac91fad0550d0df132fe4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestConfig}, this, changeQuickRedirect, false, "59078602111ac91fad0550d0df132fe4");
            return;
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("ORDER: clearAheadCache url: %s", requestConfig.url);
        }
        AheadCacheManager.getInstance().invalidateCache(requestConfig);
    }

    /**
     * The order cache is checked first: a hit with a non-null callback answers at once with the
     * cached response and clears nothing. Otherwise AheadCacheManager answers asynchronously, and
     * with z true the ahead entry is cleared after the callback, so the entry is consumed once.
     */
    public void requestWithCache(RequestConfig requestConfig, RequestCallback requestCallback, boolean z) {
        if (PatchProxy.isSupport(new Object[]{requestConfig, requestCallback, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "b5dadb13f6f4a644b9d9d50dd57f2298", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestConfig, requestCallback, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "b5dadb13f6f4a644b9d9d50dd57f2298");
            return;
        }
        CacheItem orderCacheItem = getOrderCacheItem(requestConfig, true);
        if (orderCacheItem == null || requestCallback == null) {
            final RequestConfig requestConfig2 = requestConfig;
            AheadCacheManager.getInstance().getCacheAsync(requestConfig, new RequestCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onFailed(RequestConfig requestConfig, String str) {
                    if (PatchProxy.isSupport(new Object[]{requestConfig, str}, this, changeQuickRedirect, false, "42694605682766d4954519ff04f80753", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{requestConfig, str}, this, changeQuickRedirect, false, "42694605682766d4954519ff04f80753");
                        return;
                    }
                    requestCallback.onFailed(requestConfig, str);
                    if (z) {
                        AheadRequestDelegate.this.clearAheadCache(requestConfig2);
                    }
                }

                public void onSuccess(RequestConfig requestConfig, Response<String> response) {
                    if (PatchProxy.isSupport(new Object[]{requestConfig, response}, this, changeQuickRedirect, false, "94dcffa2497f2507fb2680e6cfb834e7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{requestConfig, response}, this, changeQuickRedirect, false, "94dcffa2497f2507fb2680e6cfb834e7");
                        return;
                    }
                    requestCallback.onSuccess(requestConfig, response);
                    if (z) {
                        AheadRequestDelegate.this.clearAheadCache(requestConfig2);
                    }
                }
            });
            return;
        }
        requestCallback.onSuccess(requestConfig, orderCacheItem.response);
    }

    /**
     * Looks in the order cache, then AheadCacheManager, passing z2 to both. With z true the ahead
     * entry is cleared whether or not anything was found.
     */
    public CacheItem getCacheItem(RequestConfig requestConfig, boolean z, boolean z2) {
        if (PatchProxy.isSupport(new Object[]{requestConfig, new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "5bfb7532d3ac7c97c9ac9760b92a8616", 4611686018427387904L)) {
            return (CacheItem) PatchProxy.accessDispatch(new Object[]{requestConfig, new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "5bfb7532d3ac7c97c9ac9760b92a8616");
        }
        CacheItem orderCacheItem = getOrderCacheItem(requestConfig, z2);
        if (orderCacheItem == null) {
            // Reached only on an order-cache miss, which includes every case where the push switch
            // is off.
            orderCacheItem = AheadCacheManager.getInstance().getCache(requestConfig, z2);
        }
        if (z) {
            clearAheadCache(requestConfig);
        }
        return orderCacheItem;
    }

    @Nullable
    private CacheItem getOrderCacheItem(RequestConfig requestConfig, boolean z) {
        if (PatchProxy.isSupport(new Object[]{requestConfig, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "c3e82f3789a990059bbf501f282f6b9f", 4611686018427387904L)) {
            return (CacheItem) PatchProxy.accessDispatch(new Object[]{requestConfig, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "c3e82f3789a990059bbf501f282f6b9f");
        }
        ServerDataUpdateTime updateTime = AheadCacheManager.getInstance().getUpdateTime("orderUpdateTime");
        if (updateTime == null || updateTime.isOutOfDate() || !isValidUpdateTime(updateTime.getServerUpdateTimeStamp()) || !isPushAheadSwitchOn()) {
            return null;
        }
        String serverUpdateTimeStamp = updateTime.getServerUpdateTimeStamp();
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("ORDER: getAheadCache orderUpdateTime: %s; url: %s", serverUpdateTimeStamp, requestConfig.url);
        }
        return AheadCacheBaseChangeTimeManager.getInstance().getMatchedItem(requestConfig, serverUpdateTimeStamp, z);
    }

    /**
     * Sends a dependent request once all of its dependencies have answered. Each dependency is
     * looked up in collection, then read from the resident cache when the resident switch is on,
     * else through requestWithCache. Each answer adds values to a copy of paramMap, and the last
     * one resolves and sends the request.
     */
    private void requestDependencies(String str, RequestConfig requestConfig, Collection<RequestConfig> collection) {
        RequestConfig requestConfig2 = requestConfig;
        if (PatchProxy.isSupport(new Object[]{str, requestConfig2, collection}, this, changeQuickRedirect, false, "b4dae2fabe1199c7b2bd602608e77ea7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, requestConfig2, collection}, this, changeQuickRedirect, false, "b4dae2fabe1199c7b2bd602608e77ea7");
            return;
        }
        String[] strArr = requestConfig2.requestDependence;
        // A separate copy, so dependency values for this request do not change paramMap for other
        // requests.
        final Map<String, Object> hashMap = new HashMap<>(this.paramMap);
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebug(String.format("CC -- specialReq @[%s] x%d: %s", new Object[]{str, Integer.valueOf(strArr.length), requestConfig2.url}));
        }
        RequestCallback dependencyCallback = new RequestCallback() {
            public ChangeQuickRedirect changeQuickRedirect;
            // Starts at the number of dependencies; with two dependencies, two successful answers
            // are needed before the request is sent.
            private int remaining = strArr.length;
            // Once any dependency fails, later successes are ignored, so the request is not sent
            // on this attempt.
            private boolean failed = false;

            @Override
            public void onSuccess(RequestConfig config, Response<String> response) {
                Object[] objArr = {config, response};
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d75590f3bc39a5d043301e23e8429346", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d75590f3bc39a5d043301e23e8429346");
                    return;
                }
                if (this.failed) {
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebug(String.format("CC specialReq @[%s] failed directly: %s", str, requestConfig2.url));
                    }
                    return;
                }
                try {
                    AheadRequestDelegate.this.setDependencyParams(hashMap, config.requestId, response.body());
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebug(String.format("CC 获取依赖请求数据成功\n page: %s \n reqConfig: %s\n paramToSet: %s", str, requestConfig2.toString(), String.valueOf(hashMap.toString())));
                    }
                    // 所有依赖请求都返回后才发起本请求
                    if (--this.remaining == 0) {
                        // Resolved only after every dependency value is in hashMap.
                        AheadRequestManager.resolveRequestConfig(requestConfig2, AheadRequestDelegate.this);
                        long currentTimeMillis = System.currentTimeMillis();
                        AheadJsExecutor preRequestParams = new AheadJsExecutor();
                        // Each collected value is injected into the script executor by type. A
                        // value that is neither JSONObject nor String throws, and the catch below
                        // turns that into a failure.
                        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                            Object value = entry.getValue();
                            if (value instanceof JSONObject) {
                                preRequestParams.injectJson(entry.getKey(), (JSONObject) value);
                                continue;
                            }
                            if (!(value instanceof String)) {
                                throw new IllegalArgumentException(value.getClass().getName() + " is not supported");
                            }
                            preRequestParams.injectString(entry.getKey(), (String) value);
                        }
                        AheadRequestManager.applyPreRequestParams(requestConfig2, preRequestParams);
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebug("CC  有依赖请求的请求参数都更新好了 JS执行耗时:" + (System.currentTimeMillis() - currentTimeMillis) + " url:" + requestConfig2.url);
                        }
                        // Resident mode marks and saves in RequestCacheManager and counts
                        // completion; page mode uses AheadCacheManager through saveAheadCache.
                        if (AheadRequestDelegate.this.isEmptyPage(str)) {
                            RequestCacheManager.getInstance().markRequesting(requestConfig2);
                        } else {
                            AheadCacheManager.getInstance().markRequesting(requestConfig2);
                        }
                        // The cache flag is true exactly in resident mode.
                        AheadRequestDelegate.this.doRequest(requestConfig2, TextUtils.equals("", str), new RequestCallback() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(RequestConfig resultConfig, Response<String> resultResponse) {
                                Object[] objArr = {resultConfig, resultResponse};
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6af4a466fc4a47b3d5734252571ae9e5", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6af4a466fc4a47b3d5734252571ae9e5");
                                    return;
                                }
                                if (AheadRequestManager.isDebugEnabled()) {
                                    AheadRequestManager.logDebugFormat("CC 动态参数的前置请求成功了 %s", requestConfig2.toString());
                                }
                                if (AheadRequestDelegate.this.isEmptyPage(str)) {
                                    RequestCacheManager.getInstance().saveResponse(requestConfig2, resultResponse);
                                    AheadRequestDelegate.this.onCacheRequestFinished(requestConfig2);
                                } else {
                                    AheadRequestDelegate.this.saveAheadCache(requestConfig2, resultResponse);
                                }
                            }

                            @Override
                            public void onFailed(RequestConfig resultConfig, String reason) {
                                Object[] objArr = {resultConfig, reason};
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f39447982d0d3ac07d48738e0a15c26b", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f39447982d0d3ac07d48738e0a15c26b");
                                    return;
                                }
                                if (AheadRequestDelegate.this.isEmptyPage(str)) {
                                    AheadRequestDelegate.this.onCacheRequestFinished(requestConfig2);
                                }
                                if (AheadRequestManager.isDebugEnabled()) {
                                    AheadRequestManager.logDebug("CC 动态参数的前置请求失败了 " + reason + " " + requestConfig2.toString());
                                }
                                // Failure clears the entry in both caches, since the dependent may
                                // have been marked in either.
                                RequestCacheManager.getInstance().invalidateCache(requestConfig2);
                                AheadRequestDelegate.this.clearAheadCache(requestConfig2);
                            }
                        });
                        // Destroyed as soon as doRequest returns; it does not wait for the
                        // response.
                        preRequestParams.destroy();
                    }
                } catch (Exception e) {
                    // An exception in setDependencyParams, resolution or sending marks the attempt
                    // failed and clears both caches. In resident mode it still counts as finished.
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebugFormat("%s \n 发生异常了 %s", requestConfig2.toString(), AheadRequestManager.stackTraceToString(e));
                    }
                    if (AheadRequestDelegate.this.isEmptyPage(str)) {
                        AheadRequestDelegate.this.onCacheRequestFinished(requestConfig2);
                    }
                    this.failed = true;
                    RequestCacheManager.getInstance().invalidateCache(requestConfig2);
                    AheadRequestDelegate.this.clearAheadCache(requestConfig2);
                }
            }

            @Override
            public void onFailed(RequestConfig config, String reason) {
                // A dependency failure counts as finished in resident mode, sets failed and clears
                // both caches for the dependent.
                if (PatchProxy.isSupport(new Object[]{config, reason}, this, changeQuickRedirect, false, "8d850b0f008e5cfd1d0df462a1f7591f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{config, reason}, this, changeQuickRedirect, false, "8d850b0f008e5cfd1d0df462a1f7591f");
                    return;
                }
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebug("CC  请求前置 请求失败 " + reason + " " + config.url);
                }
                if (AheadRequestDelegate.this.isEmptyPage(str)) {
                    AheadRequestDelegate.this.onCacheRequestFinished(requestConfig2);
                }
                this.failed = true;
                AheadRequestDelegate.this.clearAheadCache(requestConfig2);
                RequestCacheManager.getInstance().invalidateCache(requestConfig2);
            }
        };
        // Dependencies are fetched in the order listed in requestDependence.
        for (String dependencyId : strArr) {
            RequestConfig dependency = findDependency(dependencyId, collection);
            // A missing dependency fails the request at once, and the remaining dependencies are
            // not looked up.
            if (dependency == null) {
                dependencyCallback.onFailed(requestConfig, "CC 找不到依赖的请求配置");
                return;
            }
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("CC 找到依赖的请求配置: %s", dependency.toString());
            }
            // The resident cache is read synchronously; a hit calls onSuccess right away and skips
            // requestWithCache.
            if (isRequestSwitchOn()) {
                CacheItem cacheItem = RequestCacheManager.getInstance().getCache(dependency, false);
                if (cacheItem == null || cacheItem.response == null) {
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebugFormat("CC 从常驻缓存中没有找到依赖的请求数据,从请求前置缓存中获取 \n  %s", dependency.toString());
                    }
                } else {
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebugFormat("CC 从常驻缓存中找到依赖的请求数据 \n  %s\n  %s", dependency.toString(), cacheItem.toString());
                    }
                    dependencyCallback.onSuccess(dependency, cacheItem.response);
                    continue;
                }
            }
            // The false flag leaves the dependency's ahead entry in place for the page that will
            // read it.
            requestWithCache(dependency, dependencyCallback, false);
        }
    }

    /**
     * When the push switch is on, fetches the order update time, then prefetches the mc order page
     * with that time and tab index "3", without a URL or context.
     */
    public void requestOrderCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "108f30d83f144d2a5c23843230dc5381", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "108f30d83f144d2a5c23843230dc5381");
        } else if (isPushAheadSwitchOn()) {
            fetchOrderUpdateTime(context, new OrderUpdateTimeCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onError(Throwable th) {
                }

                public void onTimeUpdated(String str) {
                    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "1e0b507bfb622c1c563228b797dd805d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "1e0b507bfb622c1c563228b797dd805d");
                        return;
                    }
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebug("ORDER: requestOrderCache orderUpdateTime: " + str);
                    }
                    // The non-empty time stops startAheadRequestWithParams from fetching it again,
                    // and the null URL leaves only the given parameter in paramMap.
                    AheadRequestDelegate.this.startAheadRequestWithParams((Context) null, "mhotel-mcorder|mcorder", (String) null, str, new HashMap<String, Object>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        {
                            put("paramtabindex", "3");
                        }
                    }, 0);
                }
            });
        }
    }

    /**
     * Like requestOrderCache but with a time already known from the push, and run on the
     * McAheadRequest singleton instead of this instance.
     */
    public void aheadOrderRequestInPush(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "bb66ce6924d6eab0569795b6c78d077f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "bb66ce6924d6eab0569795b6c78d077f");
        } else if (isPushAheadSwitchOn()) {
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebug("ORDER: aheadOrderRequestInPush orderUpdateTime: " + str);
            }
            McAheadRequest.getInstance().startAheadRequestWithParams((Context) null, "mhotel-mcorder|mcorder", (String) null, str, new HashMap<String, Object>() {
                public ChangeQuickRedirect changeQuickRedirect;

                {
                    put("paramtabindex", "3");
                }
            }, 0);
        }
    }

    /**
     * Returns a cached item for the caller's request: resident cache first, then the order cache
     * and AheadCacheManager, clearing the ahead entry. Returns null when both switches are off or
     * no config can be built.
     */
    public CacheItem getAheadItem(T t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "1a1682e0796b6638eb765f9f37da96b8", 4611686018427387904L)) {
            return (CacheItem) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "1a1682e0796b6638eb765f9f37da96b8");
        } else if (!isAheadSwitchOn() && !isRequestSwitchOn()) {
            return null;
        } else {
            RequestConfig requestConfig = null;
            try {
                requestConfig = buildRequestConfig(t);
            } catch (Exception unused) {
            }
            if (requestConfig == null) {
                return null;
            }
            // Records the read time in a static field shared by all delegates.
            AheadRequestManager.preRequestSaveTime = System.currentTimeMillis();
            CacheItem cache = RequestCacheManager.getInstance().getCache(requestConfig, false);
            // A resident hit is returned even when its response is null.
            return cache != null ? cache : getCacheItem(requestConfig, true, false);
        }
    }

    /**
     * Same lookup order as getAheadItem, but a resident item without a response falls through to
     * the other caches, and z is passed on as the lookup flag.
     */
    public Response<String> getAheadResponse(T t, boolean z) {
        if (PatchProxy.isSupport(new Object[]{t, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "9b8bea5b9ad5c51234330f22badd8ba9", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{t, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "9b8bea5b9ad5c51234330f22badd8ba9");
        } else if (!isAheadSwitchOn() && !isRequestSwitchOn()) {
            return null;
        } else {
            RequestConfig requestConfig = null;
            try {
                requestConfig = buildRequestConfig(t);
            } catch (Exception e) {
                MCLog.codeLog("AheadDelegate", e);
            }
            if (requestConfig == null) {
                return null;
            }
            AheadRequestManager.preRequestSaveTime = System.currentTimeMillis();
            CacheItem cache = RequestCacheManager.getInstance().getCache(requestConfig, false);
            if (cache != null && cache.response != null) {
                return cache.response;
            }
            CacheItem cacheItem = getCacheItem(requestConfig, true, z);
            if (cacheItem != null) {
                return cacheItem.response;
            }
            return null;
        }
    }

    /**
     * Answers through the callback, which must be non-null. A resident hit answers at once with
     * the item's own config; otherwise requestWithCache runs with clearing, so an ahead response
     * is delivered only once.
     */
    public void delegateRequest(T t, RequestCallback requestCallback) {
        RequestCallback requestCallback2 = requestCallback;
        if (PatchProxy.isSupport(new Object[]{t, requestCallback2}, this, changeQuickRedirect, false, "e8ae478e8e8ef59a4d858a7555165685", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t, requestCallback2}, this, changeQuickRedirect, false, "e8ae478e8e8ef59a4d858a7555165685");
        } else if (!isAheadSwitchOn() && !isRequestSwitchOn()) {
            // Both switches off is reported as a failure with a null config instead of a null
            // return.
            requestCallback2.onFailed(null, "aheadDelegate: advance request swich is not open");
        } else {
            RequestConfig requestConfig = null;
            try {
                requestConfig = buildRequestConfig(t);
            } catch (Exception unused) {
            }
            if (requestConfig == null) {
                requestCallback2.onFailed(requestConfig, "aheadDelegate: advance request response not found");
                return;
            }
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("aheadDelegate: delegate start: %s", requestConfig);
            }
            AheadRequestManager.preRequestSaveTime = System.currentTimeMillis();
            CacheItem cache = RequestCacheManager.getInstance().getCache(requestConfig, false);
            if (cache == null || cache.response == null) {
                requestWithCache(requestConfig, requestCallback2, true);
            } else {
                requestCallback2.onSuccess(cache.requestConfig, cache.response);
            }
        }
    }

    /**
     * A null or empty collection falls back to resident configs by id. Otherwise only the
     * collection is searched, and the first config with that id wins.
     */
    private RequestConfig findDependency(String str, Collection<RequestConfig> collection) {
        if (PatchProxy.isSupport(new Object[]{str, collection}, this, changeQuickRedirect, false, "5bab6cb967bf390d2d70fb212796452f", 4611686018427387904L)) {
            return (RequestConfig) PatchProxy.accessDispatch(new Object[]{str, collection}, this, changeQuickRedirect, false, "5bab6cb967bf390d2d70fb212796452f");
        } else if (collection == null || collection.size() == 0) {
            return this.requestConfigs.get(str);
        } else {
            for (RequestConfig requestConfig : collection) {
                if (TextUtils.equals(str, requestConfig.requestId)) {
                    return requestConfig;
                }
            }
            return null;
        }
    }

    /**
     * Per-page-type switch from the ahead config; false when that config did not parse.
     */
    public boolean isAheadSwitchOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d0889931c2f16600d77438d868daf51", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d0889931c2f16600d77438d868daf51")).booleanValue();
        }
        boolean z = this.aheadConfig != null && this.aheadConfig.isSwitchOn(getPageType());
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("isAheadSwitchOn %b", Boolean.valueOf(z));
        }
        return z;
    }

    /**
     * Not tied to the page type, unlike the other two switches; false when the ahead config did
     * not parse.
     */
    public boolean isPushAheadSwitchOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "018abb29bd282d157576ab2e7b5cffda", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "018abb29bd282d157576ab2e7b5cffda")).booleanValue();
        }
        boolean z = this.aheadConfig != null && this.aheadConfig.isPushAheadRequestSwitchOn();
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("ORDER: isPushAheadRequestSwitchOn: %b", Boolean.valueOf(z));
        }
        return z;
    }

    /**
     * Returns the value's toString, so JSON values come back as text; returns null when the key is
     * absent.
     */
    public String getParam(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "3b325e1b506485474ff4e83d6e0258f0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "3b325e1b506485474ff4e83d6e0258f0");
        }
        Object obj = this.paramMap.get(str);
        if (obj == null) {
            return null;
        }
        return obj.toString();
    }

    /**
     * Written into the current paramMap, which the next accepted page start replaces.
     */
    public void putParam(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "854e55b7ce2bc2980147c4f7c9fe2c66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "854e55b7ce2bc2980147c4f7c9fe2c66");
        } else {
            this.paramMap.put(str, str2);
        }
    }

    /**
     * Per-page-type switch from the resident config; false when that config did not parse.
     */
    public boolean isRequestSwitchOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b61345b9bb0d8a52f17b21acc9dcd41d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b61345b9bb0d8a52f17b21acc9dcd41d")).booleanValue();
        }
        boolean z = this.cacheConfig != null && this.cacheConfig.isSwitchOn(getPageType());
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("isRequestSwitchOn: %b", Boolean.valueOf(z));
        }
        return z;
    }
}
