/*
 * Issues one prefetch HTTP request for a configured page and reports the outcome to a prefetch
 * state object. startRequest gathers headers, a token, common parameters and parameters from a
 * business provider, and builds the url and, for POST, a JSON-tree body. It then either hands the
 * request to an app-specific PrefetchService or prepares it at once. Preparation reaches
 * enqueueRequest, which enqueues the request with a callback that settles a ConcurrentFuture. A
 * completion handler on that future clears the stored call and reports success or error to the
 * state, while setCall and cancel share the instance lock that guards the stored call.
 */
package com.meituan.msc.modules.engine.requestPrefetch;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.msc.common.report.ReportBuilder;
import com.meituan.msc.common.report.ReportRecorder;
import com.meituan.msc.common.utils.ThrowableUtils;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.common.support.java.util.function.ResponseErrorConsumer;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.extern.NetworkHelper;
import com.meituan.msc.extern.ConfigProvider;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.lib.interfaces.BusinessParamsProvider;
import com.meituan.msc.lib.interfaces.requestprefetch.PrefetchRequest;
import com.meituan.msc.lib.interfaces.requestprefetch.PrefetchService;
import com.meituan.msc.modules.api.network.FetchTokenResponse;
import com.meituan.msc.modules.api.network.NetworkTokenUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.ae;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.ContentType2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class PrefetchManager {
    /**
     * Consulted at the start of every method here. When PatchProxy.isSupport accepts the method's
     * arguments, PatchProxy.accessDispatch runs in its place, the body below is skipped, and any
     * dispatched value is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the config's pagePath on each startRequest call, so it reflects only the most
     * recent request.
     */
    public String pagePath;
    /**
     * Holds host.getUrl() from the most recent startRequest, before any query parameters are
     * appended; the url actually sent is buildUrl's result.
     */
    public String url;
    /**
     * Written only through setCall: enqueueRequest stores the value it enqueued, the completion
     * handler resets it to null, and cancel reads it, all under this instance's lock.
     */
    private ae call;

    /**
     * host, state and host.config are dereferenced without checks and must be non-null. metrics
     * may be null, and then no metrics-derived report fields or parameters are added. isAsync is
     * only reported and does not change control flow.
     */
    public void startRequest(final CacheHost host, final EnvChangeListener.PrefetchState state, final PrefetchMetrics metrics, final boolean isAsync) {
        Object[] objArr = {host, state, metrics, new Byte(isAsync ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9327dfe4a9b7044bc545a4796dd04912", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9327dfe4a9b7044bc545a4796dd04912");
            return;
        }
        // Marked REQUESTING before any request is built, so the state reflects the attempt from
        // the start.
        state.setStatus(EnvChangeListener.PrefetchStatus.REQUESTING);
        String appId = host.appId;
        ErrorReporter.report("RequestPrefetchManager", "start request:", appId);
        final ReportRecorder report = state.getReport();
        final PrefetchConfig prefetchConfig = host.config;
        this.pagePath = prefetchConfig.pagePath;
        this.url = host.getUrl();
        String method = prefetchConfig.getMethod();
        // Kept final because the completion handler reads them, possibly after this method has
        // returned.
        final String str = host.path;
        final String str2 = host.query;
        final String url2 = host.getUrl();
        // Every request carries a timeout header taken from the config and a Referer built from
        // the app id and host version.
        PrefetchRequest.Builder addHeader = new PrefetchRequest.Builder().addHeader("retrofit-mt-request-timeout", String.valueOf(prefetchConfig.timeout)).addHeader("Referer", String.format("https://service.example/%s/%s/service", appId, host.version));
        // token may be null or empty, and buildParams then leaves the "token" key out.
        // userCenterToken is "" when no enabled provider exists, so the "t" header is skipped.
        String token = getToken(host);
        String userCenterToken = getUserCenterToken();
        if (!TextUtils.isEmpty(userCenterToken)) {
            addHeader.addHeader("t", userCenterToken);
        }
        // The common parameters are stamped with the current time; this map later goes into the
        // GET query or, for POST, into the JSON body.
        Map<String, String> buildParams = buildParams(token, host, metrics, System.currentTimeMillis());
        // A business provider registered under this app id may add body and url parameters; each
        // of its two calls is timed with its own PerfMonitor trace.
        BusinessParamsProvider businessService = getBusinessService(appId);
        Map<String, String> map = null;
        Map<String, String> bodyParams = null;
        if (businessService != null) {
            PerfMonitor.getInstance().startTrace("request_prefetch_getBusinessBodyParams");
            bodyParams = businessService.getBodyParams(method, str, str2, url2);
            PerfMonitor.getInstance().endTrace("request_prefetch_getBusinessBodyParams");
            PerfMonitor.getInstance().startTrace("request_prefetch_getBusinessURlParams");
            map = businessService.getUrlParams(method, str, str2, url2);
            PerfMonitor.getInstance().endTrace("request_prefetch_getBusinessURlParams");
        }
        // buildUrl runs before the POST branch merges body parameters, so for POST the body gains
        // business body params while the url only gets business url params. For GET, buildUrl
        // merges the business url params into buildParams itself.
        final String buildUrl = buildUrl(url2, method, buildParams, map);
        addHeader.url(buildUrl).method(method);
        if (TextUtils.equals("POST", method)) {
            if (bodyParams != null && bodyParams.size() > 0) {
                buildParams.putAll(bodyParams);
            }
            // The body is the whole parameter map as a Gson JSON tree; buildBody later turns it
            // into form fields or JSON text depending on the config's content type.
            addHeader.body(ConversionUtil.getGson().toJsonTree(buildParams));
        }
        PrefetchRequest build = addHeader.build();
        // Settled by enqueueRequest's callback: failed on network failure, completed with the
        // response otherwise. The handler registered below consumes either outcome.
        final ConcurrentFuture<Response<ResponseBody>> concurrentFuture = new ConcurrentFuture<>();
        PrefetchService.PrefetchCallback prefetchCallback = new PrefetchService.PrefetchCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Receives the request to send, either from the PrefetchService or directly from
            // startRequest. It records the prepare-phase report, then passes the request it was
            // given, not necessarily the one built above, to enqueueRequest.
            @Override
            public void onPrepared(PrefetchRequest prefetchRequest) {
                Object[] objArr2 = {prefetchRequest};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "91fb5a3cf7e782ad1389d98c1869764c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "91fb5a3cf7e782ad1389d98c1869764c");
                    return;
                }
                // Ends the prepare trace and starts the network trace, which enqueueRequest's
                // onFailure or onResponse ends.
                PerfMonitor.getInstance().endTrace("request_prefetch_prepare");
                PerfMonitor.getInstance().startTrace("request_prefetch_network");
                // null without metrics, "cache" when metrics.hit is set, otherwise "network".
                String locationType = metrics != null ? metrics.hit ? "cache" : "network" : null;
                ReportBuilder record = report.record("msc.duration.request.prefetch.prepare");
                // The timestamp is reported only when positive. The expiry flag is added only when
                // there was no hit and the entry had expired, so a hit never reports it.
                if (metrics != null && metrics.timestamp > 0) {
                    record = record.add("readCacheLocationTimeSinceCacheSaved", Long.valueOf(metrics.timestamp));
                }
                if (metrics != null && !metrics.hit && metrics.expired) {
                    record = record.add("hasCacheButExpired", Boolean.valueOf(true));
                }
                // Submits the prepare data, including the total duration metric, before the
                // network request is enqueued.
                record.add("pagePath", prefetchConfig.pagePath).add("url", host.getUrl()).add("isAsync", Boolean.valueOf(isAsync)).add("locationType", locationType).addDuration("msc.duration.request.prefetch.total").submit();
                PrefetchManager.this.enqueueRequest(prefetchRequest, host, prefetchConfig, concurrentFuture, report);
            }
        };
        PrefetchService prefetchService = getPrefetchService(appId);
        // When a prefetch service exists for this app, it receives the request built above
        // together with the callback. That request is passed to onPrepared directly only when no
        // service is found.
        if (prefetchService != null) {
            prefetchService.prefetch(build, prefetchCallback);
        } else {
            prefetchCallback.onPrepared(build);
        }
        // Runs once the future settles. Both branches clear the stored call first, so a later
        // cancel does nothing.
        concurrentFuture.whenComplete(new ResponseErrorConsumer<Response<ResponseBody>, Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Response<ResponseBody> response, Throwable th) {
                Object[] objArr2 = {response, th};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "138ef6e7bacf97755cb2796b2c02727d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "138ef6e7bacf97755cb2796b2c02727d");
                } else if (th != null) {
                    PrefetchManager.this.setCall(null);
                    // onError receives the throwable's message with its stack trace, the host path
                    // and the final url including appended query parameters.
                    state.onError(ThrowableUtils.getMessageAndStackTrace(th), str, buildUrl);
                } else {
                    ResponseBody errorBody;
                    PrefetchManager.this.setCall(null);
                    FetchTokenResponse fetchTokenResponse = new FetchTokenResponse();
                    // Fall back to the error body when the response has no regular body
                    if (response.body() != null) {
                        errorBody = response.body();
                    } else {
                        errorBody = response.errorBody();
                    }
                    // Every response delivered to onResponse reaches state.onSuccess, whatever its
                    // status code. When neither body exists, fetchedData stays unset.
                    if (errorBody != null) {
                        PerfMonitor.begin("request_prefetch_convert_bin_to_string");
                        fetchTokenResponse.fetchedData = errorBody.string();
                        PerfMonitor.end("request_prefetch_convert_bin_to_string");
                    }
                    // Uses the url from before query parameters were added, unlike the url passed
                    // to onError.
                    fetchTokenResponse.url = url2;
                    fetchTokenResponse.timeStamp = System.currentTimeMillis();
                    // path and query are copied only when non-empty; otherwise they keep
                    // FetchTokenResponse's defaults.
                    if (!TextUtils.isEmpty(host.path)) {
                        fetchTokenResponse.path = host.path;
                    }
                    if (!TextUtils.isEmpty(host.query)) {
                        fetchTokenResponse.query = host.query;
                    }
                    fetchTokenResponse.scene = host.scene;
                    state.onSuccess(fetchTokenResponse, host);
                }
            }
        });
    }

    /**
     * Copies the prefetch request onto a Request: url, method, the body converted according to the
     * config's content type, and the config's color tags, then each header in turn. A null or
     * empty header map adds no headers.
     */
    private static Request buildRequest(PrefetchRequest prefetchRequest, PrefetchConfig prefetchConfig) {
        Object[] objArr = {prefetchRequest, prefetchConfig};
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5325f0682708376dd7d803adae921364", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5325f0682708376dd7d803adae921364");
        }
        Request.Builder builder = new Request.Builder();
        builder.url(prefetchRequest.getUrl());
        builder.method(prefetchRequest.getMethod());
        builder.body(buildBody(prefetchRequest.getBody(), prefetchConfig.contentType));
        builder.addColorTags(prefetchConfig.colorTags);
        Map<String, String> headers = prefetchRequest.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Starts the request-duration metric, picks the raw call factory and interceptors from the
     * config's enableShark flag, builds the Request and enqueues it. The callback settles
     * concurrentFuture, which startRequest's handler consumes.
     */
    private void enqueueRequest(PrefetchRequest prefetchRequest, CacheHost cacheHost, PrefetchConfig prefetchConfig, final ConcurrentFuture<Response<ResponseBody>> concurrentFuture, final ReportRecorder reportRecorder) {
        Object[] objArr = {prefetchRequest, cacheHost, prefetchConfig, concurrentFuture, reportRecorder};
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "195f47309271dd4d9fd8646adf61afae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "195f47309271dd4d9fd8646adf61afae");
            return;
        }
        reportRecorder.markDurationStart("msc.duration.request.prefetch.request");
        boolean enableShark = prefetchConfig.enableShark;
        // The same enableShark value selects the raw call factory here and, negated, is passed to
        // NetworkHelper.getInterceptors in buildInterceptors.
        RawCallFactoryContainer.RawCallFactory createRawCallFactory = NetworkHelper.createRawCallFactory(enableShark);
        Request request = buildRequest(prefetchRequest, prefetchConfig);
        ae aeVar = new ae(createRawCallFactory, buildInterceptors(enableShark, cacheHost, prefetchConfig));
        // Final copies let the anonymous callback read the config and host.
        final PrefetchConfig prefetchConfig2 = prefetchConfig;
        final CacheHost cacheHost2 = cacheHost;
        ae a = aeVar.a(request);
        a.enqueue(new com.sankuai.meituan.retrofit2.f<ResponseBody>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
                Object[] objArr2 = {call, th};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "4bfd6cf8cc4f20b386d737d2836076a3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "4bfd6cf8cc4f20b386d737d2836076a3");
                    return;
                }
                PerfMonitor.getInstance().endTrace("request_prefetch_network");
                // Failure ends the network trace and fails the future without submitting the
                // request-duration record; only onResponse submits it.
                concurrentFuture.fail(th);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Object[] objArr2 = {call, response};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "4456cb23eb9ca0c92a0ab64f2ea3e203", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "4456cb23eb9ca0c92a0ab64f2ea3e203");
                    return;
                }
                PerfMonitor.getInstance().endTrace("request_prefetch_network");
                // Stops and submits the duration started at markDurationStart, tagged with the
                // page path and host url, then completes the future with the response as-is.
                reportRecorder.record("msc.duration.request.prefetch.request").add("pagePath", prefetchConfig2.pagePath).add("url", cacheHost2.getUrl()).stop().submit();
                concurrentFuture.complete(response);
            }
        });
        // Stored after enqueue so that cancel can reach the pending value.
        setCall(a);
    }

    /**
     * Prefers the network token of the session's runtime. When that is null or empty, it falls
     * back to the user center's name if a provider exists and is enabled; otherwise the empty
     * token is returned unchanged, so null stays null.
     */
    private static String getToken(CacheHost cacheHost) {
        Object[] objArr = {cacheHost};
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9f0e92e324452a84de85fcf60ec1fd64", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9f0e92e324452a84de85fcf60ec1fd64");
        }
        String token = NetworkTokenUtils.getToken(cacheHost.session.getRuntime());
        if (TextUtils.isEmpty(token)) {
            ConfigProvider mSCUserCenter = MSCEnvHelper.getMSCUserCenter();
            return (mSCUserCenter == null || !mSCUserCenter.isEnabled()) ? token : mSCUserCenter.getName();
        }
        return token;
    }

    /**
     * Returns "" rather than null when the provider is missing or disabled; startRequest tests the
     * result with TextUtils.isEmpty.
     */
    private static String getUserCenterToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0843f46d5b8772abc8f4a9adbfd20556", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0843f46d5b8772abc8f4a9adbfd20556");
        }
        ConfigProvider mSCUserCenter = MSCEnvHelper.getMSCUserCenter();
        return (mSCUserCenter == null || !mSCUserCenter.isEnabled()) ? "" : mSCUserCenter.getName();
    }

    /**
     * j is the timestamp. Token, path and query are omitted when empty, scene is always present as
     * its decimal string, and cityId is added only when a city controller exists. The map is then
     * renamed through the config's keyMap.
     */
    private static Map<String, String> buildParams(String str, CacheHost cacheHost, PrefetchMetrics prefetchMetrics, long j) {
        Map<String, String> result;
        Object[] objArr = {str, cacheHost, prefetchMetrics, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "48bcaa6d6083d91791b053533fe0bbe7", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "48bcaa6d6083d91791b053533fe0bbe7");
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", cacheHost.appId);
        params.put("version", cacheHost.version);
        if (!TextUtils.isEmpty(str)) {
            params.put("token", str);
        }
        params.put("timestamp", String.valueOf(j));
        params.put("appVersion", MSCEnvHelper.getEnvInfo().getAppVersionName());
        params.put("appName", MSCEnvHelper.getEnvInfo().getAppName());
        if (!TextUtils.isEmpty(cacheHost.path)) {
            params.put("path", cacheHost.path);
        }
        if (!TextUtils.isEmpty(cacheHost.query)) {
            params.put("query", cacheHost.query);
        }
        params.put("scene", String.valueOf(cacheHost.scene));
        params.put("uuid", MSCEnvHelper.getEnvInfo().getUUID());
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        if (MSCEnvHelper.getCityController() != null) {
            params.put("cityId", String.valueOf(MSCEnvHelper.getCityController().getCityId()));
        }
        if (prefetchMetrics != null) {
            params.put("longitude", String.valueOf(prefetchMetrics.score));
            params.put("latitude", String.valueOf(prefetchMetrics.threshold));
        }
        // Rename parameter keys as configured; keys without a mapping are kept
        Map<String, String> map = cacheHost.config.keyMap;
        // Example: keyMap {"appid": "app_id"} with params {appid: "A", os: "android"} gives
        // {app_id: "A", os: "android"}. If two keys map to the same name, or a new name equals an
        // existing key, one value is lost, and which one depends on HashMap iteration order. With
        // no keyMap the original map is returned.
        if (map != null) {
            result = new HashMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String str2 = map.get(entry.getKey());
                if (str2 != null) {
                    result.put(str2, entry.getValue());
                } else {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        } else {
            result = params;
        }
        return result;
    }

    private static String appendQueryParams(String str, Map<String, String> map) {
        Object[] objArr = {str, map};
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6a621e2bb987115300a0ae0f5c902ba3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6a621e2bb987115300a0ae0f5c902ba3");
        }
        Uri parse = Uri.parse(str);
        Uri.Builder buildUpon = parse.buildUpon();
        Set<String> queryParameterNames = parse.getQueryParameterNames();
        HashMap hashMap = new HashMap();
        for (String str2 : queryParameterNames) {
            hashMap.put(str2, parse.getQueryParameter(str2));
        }
        // Only append parameters that the url does not already carry with a value
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty((CharSequence) hashMap.get(key))) {
                buildUpon.appendQueryParameter(key, entry.getValue());
            }
        }
        return buildUpon.build().toString();
    }

    /**
     * str2 is the method. For "GET", business url params (map2) are merged into the common params,
     * overriding same-named keys, and all of them go into the query; the caller's map is modified.
     * For any other method only map2 is appended, and the url comes back untouched when map2 is
     * null or empty.
     */
    private static String buildUrl(String str, String str2, Map<String, String> map, Map<String, String> map2) {
        Object[] objArr = {str, str2, map, map2};
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "116ab2079c8397e6becf685bb877d1e8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "116ab2079c8397e6becf685bb877d1e8");
        }
        if (TextUtils.equals(str2, "GET")) {
            if (map2 != null && map2.size() > 0) {
                map.putAll(map2);
            }
            return appendQueryParams(str, map);
        }
        return (map2 == null || map2.size() <= 0) ? str : appendQueryParams(str, map2);
    }

    /**
     * A null element gives a null body, which is the case for requests where startRequest set no
     * body, such as GET.
     */
    private static RequestBody buildBody(JsonElement jsonElement, String str) {
        Object[] objArr = {jsonElement, str};
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bf72adb9e96f1e83229da16e8b1b79f5", 4611686018427387904L)) {
            return (RequestBody) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bf72adb9e96f1e83229da16e8b1b79f5");
        }
        if (jsonElement == null) {
            return null;
        }
        // The content type must equal the form type ignoring case; one with extra parameters, such
        // as a charset suffix, falls through to the JSON branch. JSON-null values are dropped,
        // primitives are added as their string value, and arrays or objects as their JSON text.
        if ("application/x-www-form-urlencoded".equalsIgnoreCase(str) && jsonElement.isJsonObject()) {
            com.sankuai.meituan.retrofit2.r.a_2 formBuilder = new com.sankuai.meituan.retrofit2.r.a_2();
            for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value != null && !value.isJsonNull()) {
                    formBuilder.a(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            return formBuilder.a();
        }
        // Any other content type, or a non-object element, sends the element's JSON text with an
        // application/json content type.
        return af.a(ContentType2.parse("application/json"), jsonElement.toString(), null);
    }

    /**
     * Starts from NetworkHelper's interceptor list for the inverse of enableShark and appends the
     * security interceptors selected by the config's sign and siua flags, extending the returned
     * list in place.
     */
    private static List<Interceptor2> buildInterceptors(boolean enableShark, CacheHost cacheHost, PrefetchConfig prefetchConfig) {
        Object[] objArr = {new Byte(enableShark ? (byte) 1 : 0), cacheHost, prefetchConfig};
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "71f359507b4138ee12018d5172960dcf", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "71f359507b4138ee12018d5172960dcf");
        }
        List<Interceptor2> interceptors = NetworkHelper.getInterceptors(!enableShark);
        interceptors.addAll(NetworkHelper.getSecurityInterceptors(prefetchConfig.enableSecuritySign, prefetchConfig.enableSecuritySiua));
        return interceptors;
    }

    /**
     * Looks up BusinessParamsProvider implementations registered under the app id and uses the
     * first. A null or empty result gives null, and startRequest then adds no business parameters.
     */
    private static BusinessParamsProvider getBusinessService(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "144d27a728ee776632479b2466a43b78", 4611686018427387904L)) {
            return (BusinessParamsProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "144d27a728ee776632479b2466a43b78");
        }
        List loadServices = com.sankuai.meituan.serviceloader.ServiceLoader.loadServices(BusinessParamsProvider.class, str);
        if (loadServices != null && loadServices.size() > 0) {
            return (BusinessParamsProvider) loadServices.get(0);
        }
        return null;
    }

    /**
     * Same lookup for PrefetchService. A null result makes startRequest prepare the request
     * itself.
     */
    private static PrefetchService getPrefetchService(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cf68c956f68b45aca131cd5a36c1b11b", 4611686018427387904L)) {
            return (PrefetchService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cf68c956f68b45aca131cd5a36c1b11b");
        }
        List loadServices = com.sankuai.meituan.serviceloader.ServiceLoader.loadServices(PrefetchService.class, str);
        if (loadServices != null && loadServices.size() > 0) {
            return (PrefetchService) loadServices.get(0);
        }
        return null;
    }

    /**
     * Synchronized with setCall, so it sees the latest stored value. It does nothing when nothing
     * is stored, including after the completion handler has cleared it, or when the stored value
     * is already canceled.
     */
    public synchronized void cancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PrefetchManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e94cd02e8477d12366322794631e8ed7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e94cd02e8477d12366322794631e8ed7");
        } else if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
    }

    /**
     * Synchronized so that writes from enqueueRequest and the completion handler are visible to
     * cancel.
     */
    private synchronized void setCall(ae aeVar) {
        this.call = aeVar;
    }
}
