/*
 * Exposes a script-callable "mapi" bridge module that turns a JSON request description into a
 * MapiRequest, runs it through a shared MApiService, and answers the caller's PicassoBridge with
 * resolved data or a reject payload. innerFetch and innerPost build the URL from url plus params
 * and, in V2 mode, add caller headers, an optional signing interceptor and an identification
 * header before handing off to exec. exec chooses between an asynchronous listener path and a
 * pooled background path that calls execSync. Both paths end in onRequestFinish or
 * onRequestFailed, which report timing, record the end state and shape the payload by the v2 flag
 * and version. The service and the executor are static, so every module instance shares them, and
 * each is created lazily on first use.
 */
package com.dianping.picasso.commonbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.apache.http.NameValuePair;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.UrlEncodedFormBody;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.dataservice.mapi.impl.MApiResultParser;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.nvnetwork.Request;
import com.dianping.picasso.PicassoHorn;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.module.PicassoModule;
import com.dianping.picassocontroller.monitor.PerformanceMonitor;
import com.dianping.picassocontroller.vc.VCHost;
import com.dianping.util.Log;
import com.meituan.android.common.mtguard.MTGuard;
import com.sankuai.android.jarvis.Jarvis;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.dianping.dataservice.DataListener;

@PCSBModule(
        name = "mapi",
        stringify = true // 开启对象转字符串功能
)
@Keep
public class MapiModule extends PicassoModule {

    /**
     * Shared by all instances. Either exec path creates a default from the application context
     * only while this is null, so a service set through setMapiService is used from then on.
     */
    private static MApiService mapiService;

    /**
     * Pool for the background-callback path, created at most once under the class lock with 8 core
     * threads, 16 max, 60 s keep-alive and an unbounded queue.
     */
    private static ExecutorService executorService;

    @PCSBMethod(
            name = "fetch"
    )
    @Keep
    public void fetch(JSONObject object, PicassoBridge callback) {
        // V1 GET: caller headers, signing and the identification header are ignored, and
        // onRequestFinish applies the V1 result rules.
        innerFetch(object, callback, false);
    }

    @PCSBMethod(
            name = "fetchV2"
    )
    @Keep
    public void fetchV2(JSONObject object, PicassoBridge callback) {
        // V2 GET: enables the headers/isSignature/isFabricate handling and the version-dependent
        // result shapes in onRequestFinish.
        innerFetch(object, callback, true);
    }

    /**
     * Missing keys fall back to the optX defaults (empty string, 0, false), except failOver, which
     * defaults to true. enableYoda is read but not applied on this GET path.
     */
    public void innerFetch(JSONObject object, PicassoBridge callback, boolean v2) {
        String url = object.optString("url");
        // Paired with recordRequestEndInfo in the handlers; both are keyed by host and the raw
        // url, without the appended params.
        RequestUtil.recordRequestStartInfo(host, url);
        // 0 or absent disables caching; any other value, negative included, selects
        // CachePolicy.NORMAL for the request below.
        final int cacheType = object.optInt("mapi_cacheType");
        final boolean isSignature = object.optBoolean("isSignature");
        final boolean isFabricate = object.optBoolean("isFabricate");
        final boolean enableYoda = object.optBoolean("enableYoda");
        final boolean failOver = object.optBoolean("failOver", true);

        final int version = object.optInt("version");
        // 0 when absent; passed unchanged into the MapiRequest constructor.
        final int timeout = object.optInt("timeout");

        JSONObject paramsObj = object.optJSONObject("params");
        JSONArray respHeaderArray = object.optJSONArray("respHeaderKeys");

        // Params are appended after any existing query rather than replacing it. For example,
        // "/p?a=1" with params {"b":2} gives "/p?a=1&b=2"; values pass through optString, so
        // numbers become their text.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (paramsObj != null) {
            Iterator iterator = paramsObj.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                builder.appendQueryParameter(key, paramsObj.optString(key));
            }
        }

        // GET with no body; the cache policy is derived from cacheType as described above.
        MapiRequest mApiRequestExtras = new MapiRequest(builder.toString(), "GET", null, cacheType == 0 ? CachePolicy.DISABLED : CachePolicy.NORMAL, false, null, timeout);
        mApiRequestExtras.setFailOver(failOver);
        // Everything in this block applies only to fetchV2; fetch sends just the URL, cache
        // policy, timeout and failOver.
        if (v2) {
            JSONObject headers = object.optJSONObject("headers");
            if (headers != null) {
                ArrayList<NameValuePair> headerList = new ArrayList<>();
                Iterator iterator = headers.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = headers.optString(key);
                    // optString turns a nested object or array value into its JSON text, so such
                    // headers are sent as serialized JSON.
                    headerList.add(new com.dianping.apache.http.message.BasicNameValuePair(key, value));
                }

                mApiRequestExtras.addHeaders(headerList);
            }
            if (isSignature) {
                // The interceptor hands the outgoing network Request to signRequestForBabel, which
                // either swaps in a signed URL or adds signature headers.
                mApiRequestExtras.setRequestInterceptor(new MapiRequest.RequestInterceptor() {
                    @Override
                    public Request processRequest(Request request) {
                        return signRequestForBabel(request);
                    }
                });
            }
            if (isFabricate) {
                // Adds exactly one "siua" header, empty when no identification bytes could be
                // obtained.
                mApiRequestExtras.addHeaders(addSiua());
            }
        }
        // The application context is passed because it may be captured by the lazily created
        // static service.
        exec(host.getContext().getApplicationContext(),
                mApiRequestExtras,
                url,
                callback,
                respHeaderArray,
                v2,
                version);
    }

    @PCSBMethod(
            name = "post"
    )
    @Keep
    public void post(JSONObject object, PicassoBridge callback) {
        innerPost(object, callback, false);
    }

    @PCSBMethod(
            name = "postV2"
    )
    @Keep
    public void postV2(JSONObject object, PicassoBridge callback) {
        innerPost(object, callback, true);
    }

    /**
     * Same flow as innerFetch, but sends a form-encoded POST built from body and never caches.
     * cacheType and failOver are not read here, and enableYoda is applied only in V2 mode.
     */
    public void innerPost(JSONObject object, PicassoBridge callback, boolean v2) {
        String url = object.optString("url");
        RequestUtil.recordRequestStartInfo(host, url);
        final boolean isSignature = object.optBoolean("isSignature");
        final boolean isFabricate = object.optBoolean("isFabricate");
        final boolean enableYoda = object.optBoolean("enableYoda");

        final int version = object.optInt("version");
        final int timeout = object.optInt("timeout");

        JSONObject paramsObj = object.optJSONObject("params");
        JSONObject bodyObj = object.optJSONObject("body");
        JSONArray respHeaderArray = object.optJSONArray("respHeaderKeys");

        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (paramsObj != null) {
            Iterator iterator = paramsObj.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                builder.appendQueryParameter(key, paramsObj.optString(key));
            }
        }

        // The body is flattened into alternating key and value entries, as UrlEncodedFormBody
        // takes them. For example, {"a":1,"b":"x"} becomes ["a","1","b","x"]. A JSONException ends
        // the loop, keeping the pairs already added.
        ArrayList<String> bodyArray = new ArrayList<>();
        if (bodyObj != null) {
            try {
                Iterator iterator = bodyObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String value = bodyObj.get(key).toString();
                    bodyArray.add(key);
                    bodyArray.add(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An absent body still yields a request with an empty form body; caching is always
        // disabled for POST.
        MapiRequest mApiRequestExtras = new MapiRequest(builder.toString(), "POST", new UrlEncodedFormBody(bodyArray.toArray(new String[bodyArray.size()])), CachePolicy.DISABLED, false, null, timeout);
        if (v2) {
            JSONObject headers = object.optJSONObject("headers");
            if (headers != null) {
                ArrayList<NameValuePair> headerList = new ArrayList<>();
                Iterator iterator = headers.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = headers.optString(key);
                    headerList.add(new com.dianping.apache.http.message.BasicNameValuePair(key, value));
                }

                mApiRequestExtras.addHeaders(headerList);
            }
            if (isSignature) {
                mApiRequestExtras.setRequestInterceptor(new MapiRequest.RequestInterceptor() {
                    @Override
                    public Request processRequest(Request request) {
                        return signRequestForBabel(request);
                    }
                });
            }
            if (isFabricate) {
                mApiRequestExtras.addHeaders(addSiua());
            }
            // Only postV2 forwards enableYoda to the request.
            mApiRequestExtras.setEnableYoda(enableYoda);
        }
        exec(host.getContext().getApplicationContext(),
                mApiRequestExtras,
                url,
                callback,
                respHeaderArray,
                v2,
                version);
    }

    private void exec(final Context context, final MapiRequest request, final String url, final PicassoBridge callback, final JSONArray respHeaderKeys, final boolean v2, final int version) {
        // The background path is used only when the Horn flag is on and the request does not
        // require a main-thread callback; every other request goes through the listener path.
        if (PicassoHorn.getHornConfig().mapiCallbackOnBackgroundThread && !request.requiresMainThreadCallback()) {
            execCallbackOnBgThread(context, request, url, callback, respHeaderKeys, v2, version);
        } else {
            execCallbackOnMainThread(context, request, url, callback, respHeaderKeys, v2, version);
        }
    }

    private void execCallbackOnMainThread(final Context context, final MapiRequest request, final String url, final PicassoBridge callback, final JSONArray respHeaderKeys, final boolean v2, final int version) {
        // Captured before the service is touched, so the reported duration covers queueing as well
        // as the network call.
        final long startTime = System.currentTimeMillis();
        if (mapiService == null) {
            mapiService = new DefaultMApiService(context);
        }

        final List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Both exec paths add this "picasso: no-js" header to every request just before execution.
        list.add(new com.dianping.apache.http.message.BasicNameValuePair("picasso", "no-js"));
        request.addHeaders(list);
        // Asynchronous execution; the listener forwards to the module-level handlers with the
        // captured url, callback and options.
        mapiService.exec(request, new DataListener<MapiRequest, MapiResponse>() {
            @Override
            public void onRequestFinish(MapiRequest request, MapiResponse response) {
                MapiModule.this.onRequestFinish(response, url, callback, respHeaderKeys, v2, version, startTime);
            }

            @Override
            public void onRequestFailed(MapiRequest request, MapiResponse response) {
                MapiModule.this.onRequestFailed(response, url, callback, startTime);
            }
        });
    }

    private void execCallbackOnBgThread(final Context context, final MapiRequest request, final String url, final PicassoBridge callback, final JSONArray respHeaderKeys, final boolean v2, final int version) {
        final long startTime = System.currentTimeMillis();
        if (mapiService == null) {
            mapiService = new DefaultMApiService(context);
        }

        // The class lock makes concurrent first calls agree on a single pool instance.
        synchronized (MapiModule.class) {
            if (executorService == null) {
                executorService =
                        Jarvis.newThreadPoolExecutor(
                                "MApi_Module_Thread", 8, 16, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            }
        }

        // The runnable blocks on execSync on a pool thread, then calls the handlers on that same
        // thread, so resolve and reject run off the caller's thread.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> list = new ArrayList<>();
                list.add(new com.dianping.apache.http.message.BasicNameValuePair("picasso", "no-js"));
                request.addHeaders(list);
                MapiResponse response = (MapiResponse) mapiService.execSync(request);
                // A null error() counts as success; any error sends the response to
                // onRequestFailed.
                if (response.error() == null) {
                    onRequestFinish(response, url, callback, respHeaderKeys, v2, version, startTime);
                } else {
                    onRequestFailed(response, url, callback, startTime);
                }
            }
        });
    }

    /**
     * Reports timing first, then shapes the payload. V1 resolves the JSON object text. V2 with
     * version ≤ 1 and respHeaderKeys present resolves {"data":…} with optional
     * extraInfo.responseHeaders. V2 with version ≤ 1 and no keys resolves a string whose form
     * depends on version. V2 with version ≥ 2 resolves MapiUtils.encode of the raw content and
     * metaInfo.
     */
    private void onRequestFinish(MapiResponse response, String url, PicassoBridge callback, JSONArray respHeaderKeys, boolean v2, int version, long startTime) {
        reportPerformance(startTime, getExtraData(url, "success", callback.getCallbackId()));

        // A null or non-DPObject result is rejected with errMsg and errCode taken from
        // response.message().
        if (response.result() != null && response.result() instanceof DPObject) {
            DPObject mapiObject = (DPObject) response.result();
            JSONObject respHeadersEntry = null;
            // An empty key array leaves respHeadersEntry null, so no extraInfo or responseHeaders
            // is attached even though the array is non-null.
            if (respHeaderKeys != null && respHeaderKeys.length() > 0) {
                respHeadersEntry = getRespHeaders(respHeaderKeys, response);
            }
            if (v2) {
                // Negative versions also take this branch; isTypeObject treats them like version
                // 0.
                if (version <= 1) {
                    if (respHeaderKeys != null) {
                        try {
                            // Calls the JSONObject overload with v2 true, so the result is always
                            // {"data": content} and never null.
                            JSONObject result = resolveData(mapiObject, true);
                            if (result != null && respHeadersEntry != null) {
                                JSONObject extraInfo = new JSONObject();
                                extraInfo.put("responseHeaders", respHeadersEntry);
                                result.put("extraInfo", extraInfo);
                            }
                            RequestUtil.recordRequestEndInfo(host, url, "success_complete");
                            callback.resolve(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            RequestUtil.recordRequestEndInfo(host, url, "fail");
                            callback.reject(new JSONObject());
                        }
                    } else {
                        // version 0 yields {"data":"…"} text flagged as an object; version 1
                        // yields the raw content flagged as not an object, because
                        // isTypeObject(true,1) is false.
                        String result = resolveData(mapiObject, v2, version);
                        if (!TextUtils.isEmpty(result)) {
                            RequestUtil.recordRequestEndInfo(host, url, "success_complete");
                            callback.resolveString(result, isTypeObject(v2, version));
                        } else {
                            RequestUtil.recordRequestEndInfo(host, url, "fail");
                            callback.reject(new JSONObject());
                        }
                    }
                } else {
                    // Unlike the other branches, this one does not reject on empty content; the
                    // empty string is encoded alongside metaInfo.
                    String result = resolveData(mapiObject, v2, version);
                    JSONObject metaInfo = new JSONObject();
                    try {
                        if (respHeadersEntry != null) {
                            metaInfo.put("responseHeaders", respHeadersEntry);
                        }
                        metaInfo.put("statusCode", response.statusCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestUtil.recordRequestEndInfo(host, url, "success_complete");
                    callback.resolveString(MapiUtils.encode(result, metaInfo), false);
                }
            } else {
                // V1 result: object text or "{}". Non-object content comes back empty and is
                // rejected.
                String result = resolveData(mapiObject, v2, version);
                if (!TextUtils.isEmpty(result)) {
                    RequestUtil.recordRequestEndInfo(host, url, "success_complete");
                    callback.resolveString(result, isTypeObject(v2, version));
                } else {
                    RequestUtil.recordRequestEndInfo(host, url, "fail");
                    callback.reject(new JSONObject());
                }
            }
        } else {
            RequestUtil.recordRequestEndInfo(host, url, "fail");
            callback.reject(new JSONBuilder().put("errMsg", response.message().getContent()).put("errCode", response.message().getStatusCode()).toJSONObject());
        }
    }

    private void onRequestFailed(MapiResponse response, String url, PicassoBridge callback, long startTime) {
        // Every failure response is reported as "fail" before one of three reject shapes is
        // chosen.
        reportPerformance(startTime, getExtraData(url, "fail", callback.getCallbackId()));

        RequestUtil.recordRequestEndInfo(host, url, "fail");
        // When a message is present, the reject carries errMsg and errCode plus an info object
        // with statusCode, title, content, flag and data.
        if (response.message() != null) {
            JSONObject info = new JSONObject();
            try {
                info.put("statusCode", response.message().getStatusCode());
                info.put("title", response.message().getTitle());
                info.put("content", response.message().getContent());
                info.put("flag", response.message().getFlag());
                info.put("data", response.message().getData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.reject(new JSONBuilder().put("errMsg", response.message().getContent()).put("errCode", response.message().getStatusCode()).put("info", info).toJSONObject());
        } else if (response.rawData() != null) {
            try {
                // With no message, rawData is decoded and parsed as a DPObject, and its data text
                // is parsed as JSON. errMsg and errCode come from its content and code keys,
                // defaulting to "" and 0. Any failure in the cast or parse rejects with the
                // exception message.
                DPObject bizObject = (DPObject) MApiResultParser.parse(MApiResultParser.decode(response.rawData()));
                String errInfoStr = stringFor64(bizObject.getString("data"), bizObject.getStringArray("fuck64kdatalist"));
                JSONObject errInfoObject = TextUtils.isEmpty(errInfoStr) ? new JSONObject() : new JSONObject(errInfoStr);
                callback.reject(new JSONBuilder().put("errMsg", errInfoObject.optString("content")).put("errCode", errInfoObject.optInt("code")).put("info", errInfoObject)
                        .toJSONObject());
            } catch (Exception e) {
                callback.reject(new JSONBuilder().put("errMsg", e.getMessage()).toJSONObject());
            }
        } else {
            callback.reject(new JSONBuilder().put("errMsg", "MApiResponse is null").toJSONObject());
        }
    }

    private HashMap<String, String> getExtraData(String url, String result, String handleNative) {
        HashMap<String, String> extraData = new HashMap<>();
        // Joins url and callback id with "@"; for example, url "/a" and id "7" give "/a@7".
        extraData.put("url", url + "@" + handleNative);
        extraData.put("state", result);
        return extraData;
    }

    /**
     * Only called with v2 true in this module. In that case the content, or the datalist string
     * when content is empty, is wrapped under "data". With v2 false, non-empty content must parse
     * as a JSON object or this throws; empty content gives {}.
     */
    public JSONObject resolveData(DPObject responseObject, boolean v2) throws JSONException {
        JSONObject result = new JSONObject();
        String dataContent = stringFor64(responseObject.getString("data"), responseObject.getStringArray("fuck64kdatalist"));
        if (v2) {
            result.put("data", TextUtils.isEmpty(dataContent) ? responseObject.getString("datalist") : dataContent);
        } else if (!TextUtils.isEmpty(dataContent)) {
            result = new JSONObject(dataContent);
        }
        return result;
    }

    public String resolveData(DPObject responseObject, boolean v2, int version) {
        String dataContent = stringFor64(responseObject.getString("data"), responseObject.getStringArray("fuck64kdatalist"));
        if (v2) {
            // V2 falls back to the datalist string when both data and the array field are empty.
            dataContent = TextUtils.isEmpty(dataContent) ? responseObject.getString("datalist") : dataContent;
            // Version 0 wraps the content as a JSON string value; for example, content [1,2]
            // becomes {"data":"[1,2]"}.
            if (version == 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data", dataContent);
                } catch (JSONException e) {
                    return "";
                }
                return jsonObject.toString();
            }
        } else {
            // V1 maps empty content to "{}". It blanks any content not starting with "{" and
            // ending with "}", so "[1]" becomes "" and is rejected. Only the first and last
            // characters are checked; the text is not parsed.
            if (TextUtils.isEmpty(dataContent)) {
                dataContent = "{}";
            } else if (!(dataContent.startsWith("{") && dataContent.endsWith("}"))) {
                dataContent = "";
            }
        }
        return dataContent;
    }

    /**
     * Returns only the requested headers, keyed by the requested spelling. An exact name match
     * wins, then the lower-cased key is tried. For example, a request for "Content-Type" when the
     * response has "content-type" yields {"Content-Type": value}. Headers with empty names or
     * values are skipped, and a repeated name keeps its last value.
     */
    private JSONObject getRespHeaders(@NonNull JSONArray respHeaderKeys, @NonNull MapiResponse respEntry) {
        JSONObject headers = new JSONObject();
        if (respHeaderKeys.length() > 0 && respEntry.headers() != null) {
            HashMap<String, String> respHeaderMap = new HashMap<String, String>();
            int len = respEntry.headers().size();
            for (int i = 0; i < len; i++) {
                com.dianping.apache.http.NameValuePair headerObj = (com.dianping.apache.http.NameValuePair) respEntry.headers().get(i);
                if (headerObj != null && !TextUtils.isEmpty(headerObj.getName()) && !TextUtils.isEmpty(headerObj.getValue())) {
                    respHeaderMap.put(headerObj.getName(), headerObj.getValue());
                }
            }
            int keyCount = respHeaderKeys.length();
            for (int i = 0; i < keyCount; i++) {
                try {
                    String targetKey = respHeaderKeys.getString(i);
                    if (!TextUtils.isEmpty(targetKey)) {
                        if (respHeaderMap.containsKey(targetKey)) {
                            headers.put(targetKey, respHeaderMap.get(targetKey));
                        } else if (respHeaderMap.containsKey(targetKey.toLowerCase())) {
                            headers.put(targetKey, respHeaderMap.get(targetKey.toLowerCase()));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return headers;
    }

    private void reportPerformance(long startTime, HashMap<String, String> extraData) {
        // Reports only when the host is a VCHost with a monitor; other hosts skip timing silently.
        if (host instanceof VCHost) {
            PerformanceMonitor monitor = ((VCHost) host).getMonitor();
            if (monitor == null) {
                return;
            }
            monitor.report("network_request", startTime, System.currentTimeMillis(), extraData);
        }
    }

    /**
     * fuck64kdatalist字符串拼接
     */
    private static String stringFor64(String datalist, String[] fuck64kdatalist) {
        // A non-empty data string wins outright. Otherwise the array pieces are concatenated in
        // order, so ["{\"a\"", ":1}"] gives {"a":1]. A null or empty array gives "".
        if (!TextUtils.isEmpty(datalist)) {
            return datalist;
        } else if (fuck64kdatalist != null && fuck64kdatalist.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String item : fuck64kdatalist) {
                sb.append(item);
            }
            return sb.toString();
        }
        return "";
    }

    public static void setMapiService(MApiService mapiService) {
        // Replaces the service used by every instance for all later requests.
        MapiModule.mapiService = mapiService;
    }

    /**
     * Reads User-Agent, Content-Encoding and Content-Type from the request, defaulting encoding to
     * "" and type to "text/html". It first asks for a signed URL; a non-empty URL that differs
     * from the original rebuilds the request. Otherwise the V4 signature headers are merged into
     * the request headers, creating the map if absent. Any Throwable is logged and the request is
     * returned unchanged.
     */
    private static Request signRequestForBabel(Request request) {
        String ua = "MApi 2.0 (com.dianping.v1 10.11.0 null null; Android " + Build.VERSION.RELEASE + ")";;
        String contentEncoding = null;
        String contentType = null;
        if (request.headers() != null) {
            ua = request.headers().get("User-Agent");
            contentEncoding = request.headers().get("Content-Encoding");
            contentType = request.headers().get("Content-Type");
        }
        if (TextUtils.isEmpty(contentEncoding))
            contentEncoding = "";
        if (TextUtils.isEmpty(contentType))
            contentType = "text/html";
        // transferBody resets the stream afterwards when it supports mark, so the body can still
        // be sent after it is read for signing.
        byte[] body = transferBody(request.input());
        try {
            String signUrl = MTGuard.requestSignatureForBabel(request.method(), request.url(), ua, contentEncoding, contentType, body);
            if (!TextUtils.isEmpty(signUrl) && !signUrl.equals(request.url())) {
                return request.newBuilder().url(signUrl).build();
            } else {
                Map<String, String> signHeaders = MTGuard.requestSignatureForBabelV4(request.method(), request.url(), ua, contentEncoding, contentType, body);
                Iterator<Map.Entry<String, String>> iterator = signHeaders.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String val = entry.getValue();
                    if (request.headers() == null)
                        request.addHeaders(new HashMap<String, String>());
                    request.headers().put(key, val);
                }
                return request;
            }
        } catch (Throwable e) {
            Log.e(e.toString());
        }
        return request;
    }

    /**
     * Copies the whole stream into a byte array. mark(Integer.MAX_VALUE) lets reset rewind past
     * any length, and a stream without mark support is left consumed. Capacity starts at
     * available() or 4096. A null input returns a fixed 10-byte zero array, and a read error
     * returns null.
     */
    private static byte[] transferBody(InputStream input) {
        if (input == null) {
            return new byte[10];
        }
        try {
            if (input.markSupported()) {
                input.mark(Integer.MAX_VALUE);
            }

            int len = input.available();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(len > 0 ? len : 4096);
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                baos.write(buffer, 0, n);
            }
            if (input.markSupported()) {
                input.reset();
            }
            return baos.toByteArray();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The identification bytes are decoded with the platform default charset. A failure is logged
     * and yields an empty value rather than dropping the header.
     */
    private static List<NameValuePair> addSiua() {
        byte[] siua = null;
        try {
            siua = MTGuard.userIdentification();
        } catch (Throwable e) {
            Log.e(e.toString());
        }
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (siua != null)
            list.add(new com.dianping.apache.http.message.BasicNameValuePair("siua", new String(siua)));
        else
            list.add(new com.dianping.apache.http.message.BasicNameValuePair("siua", ""));
        return list;
    }

    /**
     * True for V1 calls and for V2 versions below 1: (false,5) gives true, (true,0) gives true,
     * (true,1) gives false.
     */
    private boolean isTypeObject(boolean v2, int version) {
        return !v2 || version < 1;
    }
}
