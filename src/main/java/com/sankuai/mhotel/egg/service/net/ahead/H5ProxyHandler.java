/*
 * Replays requests captured from a WebView through the app's own Retrofit client.
 * buildRequestConfig turns a WebResourceRequest into a RequestConfig, or returns null for methods
 * other than GET and POST and for hosts on a fixed prefix list. doRequest then runs that config on
 * a background executor and reports either the Response or a failure message to the callback. One
 * shared instance, built lazily, owns the Retrofit object and the service proxy; resetInstance
 * drops it so that the next getInstance builds a fresh client.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.meituan.android.mrn.utils.MapUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;
import com.sankuai.mhotel.egg.service.net.retrofit.base.RetrofitClientFactory;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class H5ProxyHandler extends AheadRequestDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entries are scheme-plus-host prefixes, matched with startsWith against the request's scheme
     * and host. A match makes buildRequestConfig return null, so that request is not proxied.
     */
    private static final String[] hostWhitelist;
    /**
     * volatile, so the double-checked locking in getInstance cannot hand another thread a partly
     * built instance.
     */
    private static volatile H5ProxyHandler instance = null;
    private Retrofit retrofit;
    private H5RetrofitService h5Service;

    static {
        // 以这些前缀开头的请求不走代理.
        hostWhitelist = new String[]{
                "https://awp.shop.example",
                "https://analytics.shop-cdn.example",
                "https://awp-assets.shop-cdn.example",
                "https://www.static-files.example",
                "https://catfront.reviews.example",
                "https://p0.shop-cdn.example",
                "https://s3plus.shop-cdn.example",
                "https://s0.shop-cdn.example"
        };
    }


    public H5ProxyHandler() {

        // Each method first asks PatchProxy whether a patch replaces it. If one does, the call is
        // dispatched there and the rest of the body is skipped, so the fields below are set only
        // when no patch applies.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "550be3b3e0314c939debd98b79b5beed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "550be3b3e0314c939debd98b79b5beed");
            return;
        }

        // Relative paths passed to H5RetrofitService resolve against this base URL.
        // JsonConverterFactory returns String responses as raw text and handles other types with
        // Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://eb.shop.example")
                .callFactory(RetrofitClientFactory.getClient(MHotelApplication.getInstance()))
                .addConverterFactory(JsonConverterFactory.getInstance())
                .build();
        h5Service = retrofit.create(H5RetrofitService.class);
    }

    public static H5ProxyHandler getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f42492a669d2f91427f608fafb2744f4", 4611686018427387904L)) {
            return (H5ProxyHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f42492a669d2f91427f608fafb2744f4");
        }

        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (H5ProxyHandler.class) {
                if (instance == null) {
                    instance = new H5ProxyHandler();
                }
            }
        }
        return instance;
    }

    public static void resetInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a5e16d2c099464b31dff93b234114e1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a5e16d2c099464b31dff93b234114e1a");
            return;
        }

        synchronized (H5ProxyHandler.class) {
            // Only clears the reference. Callers that still hold the old instance keep using its
            // Retrofit client, and the next getInstance builds a new one.
            instance = null;
        }
    }

    /**
     * 在后台线程执行请求, 结果通过回调返回.
     */
    @Override
    public void doRequest(RequestConfig config, boolean isHitUrl, RequestCallback callback) {

        if (PatchProxy.isSupport(new Object[]{config, new Byte(isHitUrl ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "820cc7c3b834821e5a3adc1e249803c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config, new Byte(isHitUrl ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, "820cc7c3b834821e5a3adc1e249803c1");
            return;
        }

        // The work is handed to the executor from Jarvis.obtainExecutor, so doRequest returns at
        // once and the callback runs on whatever thread that executor uses.
        Jarvis.obtainExecutor().execute(new Runnable() {

            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b9a1c14b366673417ebb1c9c1281ee6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b9a1c14b366673417ebb1c9c1281ee6");
                    return;
                }

                try {
                    // Method matching is exact and case-sensitive against the RequestConfig
                    // constants. The GET branch passes only the request URL and the headers, not
                    // params or bodys separately.
                    if (RequestConfig.METHOD_GET.equals(config.method)) {
                        Response<String> response = h5Service.get(config.getRequestUrl(), config.headers).execute();
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebug("CC H5请求前置结果成功返回了" + response.body());
                        }
                        callback.onSuccess(config, response);
                    } else if (RequestConfig.METHOD_POST.equals(config.method)) {
                        // forwardPost chooses the body encoding from the Content-Type header, and
                        // its Response is passed to onSuccess as is.
                        callback.onSuccess(config, forwardPost(config.getRequestUrl(), config.headers, config.params, config.bodys));
                    } else {
                        // Any other method is reported through onFailed instead of being thrown.
                        callback.onFailed(config, "doRequest: only support POST/GET");
                    }
                } catch (Exception e) {
                    // Every exception, including IOException and URISyntaxException, collapses
                    // into one fixed failure message. The stack trace is logged only when debug
                    // logging is on.
                    if (AheadRequestManager.isDebugEnabled())
                        AheadRequestManager.logDebug(AheadRequestManager.stackTraceToString(e));
                    callback.onFailed(config, "doRequest: request has exception");
                }
            }
        });
    }

    @Override
    public void setDependencyParams(Map params, String script, String fetchUrl) throws Exception {

        if (PatchProxy.isSupport(new Object[]{params, script, fetchUrl}, this, changeQuickRedirect, false, "89d9b6bd3b0e9200933913d8fd1a95be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, script, fetchUrl}, this, changeQuickRedirect, false, "89d9b6bd3b0e9200933913d8fd1a95be");
            return;
        }

        // fetchUrl must be JSON object text. It is parsed with org.json and stored in params under
        // the script key, and a parse failure throws JSONException out of this method.
        params.put(script, new JSONObject(fetchUrl));
    }

    private Response<String> forwardPost(String urlPath, Map<String, String> headers, Map<String, String> urlParam, Map<String, String> bodyParam) throws IOException, URISyntaxException {

        if (PatchProxy.isSupport(new Object[]{urlPath, headers, urlParam, bodyParam}, this, changeQuickRedirect, false, "6f60963986c73e82602d5703a5e8d756", 4611686018427387904L)) {
            return (Response<String>) PatchProxy.accessDispatch(new Object[]{urlPath, headers, urlParam, bodyParam}, this, changeQuickRedirect, false, "6f60963986c73e82602d5703a5e8d756");
        }

        // The header name is looked up through getEntryWithIgnoreCaseKey, so a map holding
        // content-type is found as well as one holding Content-Type.
        Map.Entry<String, String> typeEntry = MapUtils.getEntryWithIgnoreCaseKey(headers, "Content-Type");
        String contentType = null;
        if (typeEntry != null) {
            contentType = typeEntry.getValue();
        }

        if (contentType != null) {
            // Lowercasing and using contains() make the check tolerant of case and of parameters.
            // For example, Application/X-WWW-Form-Urlencoded; charset=UTF-8 is lowercased and
            // takes the form branch.
            contentType = contentType.toLowerCase();

            if (contentType.contains("multipart/form-data")) {

                return null;
            } else if (contentType.contains("application/x-www-form-urlencoded")) {

                // In the form branch, urlParam goes into the query string and bodyParam is sent as
                // url-encoded fields.
                return retrofit.create(H5RetrofitService.class).postFormRequest(urlPath, headers, urlParam, bodyParam).execute();
            } else {
                // Any other type is sent as a JSON body, with bodyParam serialized by the
                // factory's Gson request converter.
                return retrofit.create(H5RetrofitService.class).postJsonRequest(urlPath, headers, urlParam, bodyParam).execute();
            }
        } else {

            // When there is no Content-Type header, the body is also sent as JSON.
            return retrofit.create(H5RetrofitService.class).postJsonRequest(urlPath, headers, urlParam, bodyParam).execute();
        }
    }

    @Override
    public RequestConfig buildRequestConfig(Object realRequest) {
        // Callers must pass a WebResourceRequest; any other type fails the cast with
        // ClassCastException.
        return buildRequestConfig((WebResourceRequest) realRequest);
    }

    public RequestConfig buildRequestConfig(WebResourceRequest request) {

        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "1fe78aa3e85448e43d252dade0a4232b", 4611686018427387904L)) {
            return (RequestConfig) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "1fe78aa3e85448e43d252dade0a4232b");
        }

        String reqMethod = request.getMethod();
        // Only exact upper-case GET and POST are proxied. Every other method falls through to the
        // final null.
        if ("GET".equals(reqMethod)
                || "POST".equals(reqMethod)) {
            Uri reqUrl = request.getUrl();

            String reqHost = reqUrl.getScheme() + "://" + reqUrl.getHost();

            for (String prefix : hostWhitelist) {
                if (reqHost.startsWith(prefix)) {

                    return null;
                }
            }

            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("代理 H5真实请求来了 request: %s", request.getUrl());
            }

            RequestConfig reqConfig = new RequestConfig();

            // url keeps only the path, the host goes into its own field and the query is split
            // into params. No request body is read from the WebResourceRequest here.
            reqConfig.url = reqUrl.getPath();
            reqConfig.headers = request.getRequestHeaders();
            reqConfig.params = parseQueryParams(reqUrl);
            reqConfig.host = reqHost;

            reqConfig.method = reqMethod;
            reqConfig.type = "request";

            return reqConfig;
        }

        return null;
    }

    private Map<String, String> parseQueryParams(Uri reqUrl) {

        if (PatchProxy.isSupport(new Object[]{reqUrl}, this, changeQuickRedirect, false, "1df2db77fe400910a53b6942813d237f", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{reqUrl}, this, changeQuickRedirect, false, "1df2db77fe400910a53b6942813d237f");
        }

        Map<String, String> params = new HashMap<>();
        Set<String> paramNames = reqUrl.getQueryParameterNames();

        // An empty map is returned when there are no names to read, so callers receive a map in
        // either case.
        if (paramNames == null) {
            return params;
        }

        for (String name : paramNames) {
            // getQueryParameter returns the decoded first value for a name. For ?a=1&a=2 the map
            // therefore holds only a=1.
            params.put(name, reqUrl.getQueryParameter(name));
        }

        return params;
    }

    @Override
    public String getPageType() {
        // A fixed label that marks this delegate as the one handling H5 pages.
        return "H5";
    }
}
