/*
 * Turns a prefetch URL config into a network request, sends it through the MSI API portal and
 * reports progress to a PrefetchCallback. submitPrefetch queues buildAndSend on a static executor.
 * buildAndSend resolves path segments, query values, headers and the JSON body against the
 * invocation contexts through PrefetchTemplateParser, lets per-URL settings override the shared
 * request settings, and passes the result to sendMsiRequest. sendMsiRequest serializes the request
 * with the class-wide Gson instance, dispatches it, and decodes the reply into onSuccess or
 * onFailure. Build errors are reported with code 1020 and portal failures with 1030.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.msc.common.utils.TimestampLog;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchContext;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSIApiRequest;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSIApiResponse;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSINetRequestParam;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class DataPrefetchManager {
    /**
     * Each method below first asks PatchProxy whether a patch is registered for it. When one is,
     * the call goes to PatchProxy.accessDispatch and the body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * toJson and fromJson both use this instance, so request serialization and reply parsing both
     * go through the BooleanTypeAdapter registered for primitive boolean fields.
     */
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
    /**
     * Static, so all managers share it. It is created with a size of 1, so queued builds run one
     * after another and a slow build delays the ones behind it.
     */
    public static ExecutorService executor = Jarvis.newScheduledThreadPool("msc-dynamic-data-prefetch-request", 1);
    public ApiPortal apiPortal;
    /**
     * Supplies the taskId attached to each outgoing request in sendMsiRequest. nextInt() covers
     * the whole int range, so ids can be negative.
     */
    private Random random;

    /**
     * Static bridges that let the anonymous ResultCallback in sendMsiRequest reach the private
     * reply parsers of a given manager.
     */
    public static JsonObject jsonBodyOf(DataPrefetchManager manager, Object tmp) {
        return manager.parseJsonBody(tmp);
    }

    public static MSIApiResponse responseOf(DataPrefetchManager manager, Object tmp) {
        return manager.parseResponse(tmp);
    }

    public static String toJson(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "30dd4873ee44e70967030179534356da", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "30dd4873ee44e70967030179534356da");
        }
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Type type) {
        Object[] objArr = {json, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bfba464c5520744934366be628b72b09", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bfba464c5520744934366be628b72b09");
        }
        return (T) gson.fromJson(json, type);
    }

    /**
     * apiPortal is read once here. sendRequest calls dispatch on it directly, so every later send
     * depends on getApiPortal having returned a non-null portal.
     */
    public DataPrefetchManager(@NonNull MSIManagerModule manager) {
        Object[] objArr = {manager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce68ebc68e579378278dce0a73e607e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce68ebc68e579378278dce0a73e607e7");
            return;
        }
        this.random = new Random();
        this.apiPortal = manager.getApiPortal();
    }

    @Keep
    private String resolveUrlPath(String rawUrl, List<PrefetchContext> invokeContexts, PrefetchURLConfig config) {
        Object[] objArr = {rawUrl, invokeContexts, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4cfd6d08f6eb8463d7b0da135cc843d6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4cfd6d08f6eb8463d7b0da135cc843d6");
        }
        // Null or empty input is returned as is, so Uri.parse in buildAndSend receives it
        // unchanged.
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        int scheme = rawUrl.indexOf("//");
        String pathAll = rawUrl;
        String header = "";
        // When "//" is missing or sits at index 0 there is no header, and the whole string is
        // split into path segments.
        if (scheme > 0) {
            pathAll = rawUrl.substring(scheme + "//".length());
            header = rawUrl.substring(0, scheme + "//".length());
        }
        String[] paths = pathAll.split("/");
        if (paths == null || paths.length <= 0) {
            return rawUrl;
        }
        StringBuilder urlPathBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(header)) {
            urlPathBuilder.append(header);
        }
        int resolveCount = 0;
        for (int index = 0; index < paths.length; index++) {
            if (!PrefetchTemplateParser.isLiteral(paths[index])) {
                throw new PrefetchParseException("parser param failed, path can not use option :" + paths[index]);
            }
            String value = PrefetchTemplateParser.resolve(paths[index], invokeContexts, config);
            if (!TextUtils.isEmpty(value)) {
                // A slash is written only between kept segments, so segments that resolve to empty
                // leave no doubled or stray slashes after the header.
                if (resolveCount > 0) {
                    urlPathBuilder.append("/");
                }
                urlPathBuilder.append(value);
                resolveCount++;
            }
        }
        return urlPathBuilder.toString();
    }

    /**
     * By default each query parameter name found in the URL is passed to
     * PrefetchTemplateParser.resolve, and the result is stored under that same name; the URL's own
     * values for those names are not read. Entries whose result is empty are dropped. An empty map
     * is returned when the URL has no query and no configured query applies.
     */
    @Keep
    private Map<String, String> resolveUrlQuery(@NonNull Uri uri, List<PrefetchContext> invokeContexts, PrefetchURLConfig config) throws PrefetchParseException {
        Object[] objArr = {uri, invokeContexts, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a6a35078368c1d06d530f796279898e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a6a35078368c1d06d530f796279898e");
        }
        Map<String, String> queryMap = new HashMap<>();
        Set<String> paramKeys = uri.getQueryParameterNames();
        if (paramKeys != null && paramKeys.size() > 0) {
            queryMap = new HashMap<>();
            for (String key : paramKeys) {
                String value = PrefetchTemplateParser.resolve(key, invokeContexts, config);
                if (!TextUtils.isEmpty(value)) {
                    queryMap.put(key, value);
                }
            }
        }
        // a configured query replaces the one taken from the URL
        if (config != null && config.query != null && config.query.size() > 0) {
            // Keys from config.query are copied as written and only their values are resolved.
            // Empty results are dropped the same way as above.
            queryMap = new HashMap<>();
            for (Map.Entry<String, String> entry : config.query.entrySet()) {
                String value2 = PrefetchTemplateParser.resolve(entry.getValue(), invokeContexts, config);
                if (!TextUtils.isEmpty(value2)) {
                    queryMap.put(entry.getKey(), value2);
                }
            }
        }
        return queryMap;
    }

    /**
     * Returns null rather than an empty map when there are no raw headers. Otherwise keys are
     * copied as written and each value is resolved; headers whose value resolves to empty are left
     * out, so the result can still be empty.
     */
    private Map<String, String> resolveHeaders(Map<String, String> rawHeaders, List<PrefetchContext> invokeContexts, PrefetchURLConfig config) {
        Object[] objArr = {rawHeaders, invokeContexts, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d71e286511fb44ce6db118aaf24cbf88", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d71e286511fb44ce6db118aaf24cbf88");
        }
        if (rawHeaders == null || rawHeaders.size() == 0) {
            return null;
        }
        Map<String, String> header2 = new HashMap<>();
        for (Map.Entry<String, String> item : rawHeaders.entrySet()) {
            String headerKey = item.getKey();
            String headerValue = PrefetchTemplateParser.resolve(item.getValue(), invokeContexts, config);
            if (!TextUtils.isEmpty(headerValue)) {
                header2.put(headerKey, headerValue);
            }
        }
        return header2;
    }

    /**
     * Rebuilds the request body recursively, resolving only JSON string leaves. A null result from
     * any child removes that key or array entry from its parent. Example: {"a":"x","b":{},"c":[]}
     * keeps "a" with x resolved and keeps "c" as [], but drops "b".
     */
    private JsonElement resolveJsonElement(JsonElement jsonElement, List<PrefetchContext> invokeContexts, PrefetchURLConfig config) {
        Object[] objArr = {jsonElement, invokeContexts, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "084c9a5e5149e3661f1c8a54e7e9203e", 4611686018427387904L)) {
            return (JsonElement) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "084c9a5e5149e3661f1c8a54e7e9203e");
        } else if (jsonElement == null) {
            return null;
        } else {
            if (jsonElement instanceof JsonObject) {
                Set<Map.Entry<String, JsonElement>> enties = ((JsonObject) jsonElement).entrySet();
                // Stays null for an object with no entries, which is why empty objects vanish from
                // their parent and a top-level {} body becomes null.
                JsonObject result = null;
                if (enties != null && enties.size() > 0) {
                    result = new JsonObject();
                    for (Map.Entry<String, JsonElement> entry : enties) {
                        JsonElement child = resolveJsonElement(entry.getValue(), invokeContexts, config);
                        if (child != null) {
                            result.add(entry.getKey(), child);
                        }
                    }
                }
                return result;
            } else if (jsonElement instanceof JsonArray) {
                JsonArray array = (JsonArray) jsonElement;
                JsonArray resultArray = new JsonArray();
                Iterator<JsonElement> it = array.iterator();
                while (it.hasNext()) {
                    JsonElement child2 = resolveJsonElement(it.next(), invokeContexts, config);
                    if (child2 != null) {
                        resultArray.add(child2);
                    }
                }
                return resultArray;
            } else if (!jsonElement.isJsonPrimitive() || !((JsonPrimitive) jsonElement).isString()) {
                // Numbers, booleans and JsonNull are copied unchanged, since only string values
                // are passed to the template parser.
                return jsonElement.deepCopy();
            } else {
                // resolveValue can return a typed value, so a string in the config may become a
                // JSON number or boolean in the body. A null result drops the leaf, and types not
                // listed below are sent as their toString().
                Object result2 = PrefetchTemplateParser.resolveValue(jsonElement.getAsString(), invokeContexts, config);
                if (result2 == null) {
                    return null;
                }
                if (result2 instanceof Double) {
                    return new JsonPrimitive((Double) result2);
                }
                if (result2 instanceof Integer) {
                    return new JsonPrimitive((Integer) result2);
                }
                if (result2 instanceof Boolean) {
                    return new JsonPrimitive((Boolean) result2);
                }
                if (result2 instanceof String) {
                    return new JsonPrimitive((String) result2);
                }
                if (result2 instanceof Long) {
                    return new JsonPrimitive((Long) result2);
                }
                return new JsonPrimitive(result2.toString());
            }
        }
    }

    /**
     * Reads a success reply that is a JSON string shaped like MSIApiResponse and returns only its
     * responseBody. Non-string replies and parse errors both give null, and that null reaches
     * PrefetchCallback.onSuccess as the body.
     */
    private JsonObject parseJsonBody(Object tmp) {
        Object[] objArr = {tmp};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d201da55aabd269bc815382af20f0d7", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d201da55aabd269bc815382af20f0d7");
        }
        MSIApiResponse<JsonObject> response = null;
        if (tmp instanceof String) {
            try {
                response = (MSIApiResponse) fromJson((String) tmp, new TypeToken<MSIApiResponse<JsonObject>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                }.getType());
            } catch (Exception e) {
                response = null;
            }
        }
        if (response != null) {
            return response.responseBody;
        }
        return null;
    }

    /**
     * Decodes like parseJsonBody but keeps the whole MSIApiResponse with an untyped body, so
     * onFail can read statusMsg. On a parse error the stack trace is printed and null is returned.
     */
    private MSIApiResponse parseResponse(Object tmp) {
        Object[] objArr = {tmp};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d149029135265d2ac0530ce88534500d", 4611686018427387904L)) {
            return (MSIApiResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d149029135265d2ac0530ce88534500d");
        } else if (tmp instanceof String) {
            try {
                return (MSIApiResponse) fromJson((String) tmp, new TypeToken<MSIApiResponse<Object>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Wraps the serialized request JSON in an ApiRequestBean stamped with the current time and
     * hands it to the portal. The outcome comes back only through resultCallback.
     */
    public void sendRequest(String requestData, ResultCallback resultCallback) {
        Object[] objArr = {requestData, resultCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3d5b13bd67a2cb4688a66d4df5deca2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3d5b13bd67a2cb4688a66d4df5deca2");
            return;
        }
        this.apiPortal.dispatch(new com.meituan.msi.bean.ApiRequestBean.Builder().setTimestamp(System.currentTimeMillis()).setRequestData(requestData).build(), resultCallback);
    }

    /**
     * Returns at once. The build and send happen later on the shared executor thread, so callback
     * methods run after this call has returned.
     */
    public void submitPrefetch(String scene, PrefetchURLConfig urlConfig, DataPrefetchConfig.PrefetchSharedConfig sharedConfig, List<PrefetchContext> invokeContexts, PrefetchCallback callback) {
        Object[] objArr = {scene, urlConfig, sharedConfig, invokeContexts, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2fa9c8f39069f7b955f5f00597441b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2fa9c8f39069f7b955f5f00597441b6");
        } else {
            executor.submit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "b279c8d5ee0977c272f9547fe96a2f22", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "b279c8d5ee0977c272f9547fe96a2f22");
                        return;
                    }
                    TimestampLog.logError("sendDataPrefetchRequest");
                    DataPrefetchManager.this.buildAndSend(scene, urlConfig, sharedConfig, invokeContexts, callback);
                }
            });
        }
    }

    /**
     * Reads url, header, data, method, colorTags, timeout and the three flags from urlConfig, and
     * uses sharedConfig only where the URL value is null. Any exception in the try, including
     * PrefetchParseException from path resolution or a null urlConfig, ends in onFailure(1020,
     * message), and no request is sent.
     */
    public void buildAndSend(String scene, PrefetchURLConfig urlConfig, DataPrefetchConfig.PrefetchSharedConfig sharedConfig, List<PrefetchContext> invokeContexts, PrefetchCallback callback) {
        Object[] objArr = {scene, urlConfig, sharedConfig, invokeContexts, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70251ae2bea1182b368ca922ed334fab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70251ae2bea1182b368ca922ed334fab");
            return;
        }
        try {
            // onFinish fires before any parsing or network work, and it still fires when the build
            // later fails.
            if (callback != null) {
                callback.onFinish();
            }
            TimestampLog.logInfo("ParserDataPrefetch" + scene);
            Uri rawUri = Uri.parse(resolveUrlPath(urlConfig.url, invokeContexts, urlConfig));
            ErrorReporter.d("MSCDynamicDataPrefetch", " Start  resolveUrlQuery");
            Map<String, String> queryMap = resolveUrlQuery(rawUri, invokeContexts, urlConfig);
            ErrorReporter.d("MSCDynamicDataPrefetch", " Start  resolveUrlPath");
            // The query comes only from queryMap: clearQuery drops whatever query text the
            // resolved URL carried before the resolved pairs are appended.
            Uri.Builder uriBuilder = rawUri.buildUpon();
            uriBuilder.clearQuery();
            if (callback != null) {
                callback.onHeader(scene, uriBuilder.build().toString());
            }
            if (queryMap != null && queryMap.size() > 0) {
                for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                    String queryValue = entry.getValue();
                    if (!TextUtils.isEmpty(queryValue)) {
                        uriBuilder.appendQueryParameter(entry.getKey(), queryValue);
                    }
                }
            }
            String url2 = uriBuilder.build().toString();
            ErrorReporter.d("MSCDynamicDataPrefetch", " Start  resolveHeader");
            Map<String, String> header = resolveHeaders(urlConfig.header, invokeContexts, urlConfig);
            ErrorReporter.d("MSCDynamicDataPrefetch", " Start  resolveData");
            JsonElement data = resolveJsonElement(urlConfig.data, invokeContexts, urlConfig);
            TimestampLog.logWarn("ParserDataPrefetch" + scene);
            Map<String, Object> mtMap = new HashMap<>();
            // Per-URL colorTags take precedence over shared ones. When neither is set, mtMap stays
            // empty and _mt is not assigned.
            if (urlConfig.colorTags != null) {
                mtMap.put("colorTags", urlConfig.colorTags);
            } else if (!(sharedConfig == null || sharedConfig.colorTags == null)) {
                mtMap.put("colorTags", sharedConfig.colorTags);
            }
            TimestampLog.logInfo("DataPrefetchMsiRequestBuild" + scene);
            MSINetRequestParam requestParam = new MSINetRequestParam();
            requestParam.url = url2;
            requestParam.data = data;
            requestParam.header = header;
            requestParam.method = urlConfig.method;
            if (!mtMap.isEmpty()) {
                requestParam._mt = mtMap;
            }
            DataPrefetchConfig.RequestConfig requestConfig = null;
            if (sharedConfig != null) {
                requestConfig = sharedConfig.request;
            }
            // Timeout comes from urlConfig.timeout first, then from the shared request timeout.
            // Example: a null URL timeout and a shared 3000 give 3000. A value of 0 or below is
            // ignored, and because intValue() keeps only the low 32 bits, a Long past the int
            // range can wrap before the > 0 test.
            Long timeout = urlConfig.timeout;
            if (timeout == null && requestConfig != null) {
                timeout = requestConfig.timeout;
            }
            if (timeout != null && timeout.intValue() > 0) {
                requestParam.timeout = timeout.intValue();
            }
            // All three flags follow the same rule. A non-null Boolean on the URL config wins;
            // otherwise the shared RequestConfig primitive is used; with neither, the
            // MSINetRequestParam field keeps its existing value.
            if (urlConfig.enableShark != null) {
                requestParam.enableShark = urlConfig.enableShark;
            } else if (requestConfig != null) {
                requestParam.enableShark = requestConfig.enableShark;
            }
            if (urlConfig.enableSecuritySign != null) {
                requestParam.mtSecuritySign = urlConfig.enableSecuritySign;
            } else if (requestConfig != null) {
                requestParam.mtSecuritySign = requestConfig.enableSecuritySign;
            }
            if (urlConfig.enableSecuritySiua != null) {
                requestParam.mtSecuritySiua = urlConfig.enableSecuritySiua;
            } else if (requestConfig != null) {
                requestParam.mtSecuritySiua = requestConfig.enableSecuritySiua;
            }
            ErrorReporter.d("MSCDynamicDataPrefetch", " Start  sendMsiRequest");
            sendMsiRequest(requestParam, scene, callback);
        } catch (Exception exception) {
            if (callback != null) {
                callback.onFailure(1020, exception.getMessage());
            }
        }
    }

    /**
     * Creates an MSIApiRequest with "request" and "default", adds a random taskId in innerArgs,
     * and serializes it with the shared Gson. onRequest gets the params before dispatch, and
     * results come back through the ResultCallback below.
     */
    public void sendMsiRequest(MSINetRequestParam requestParams, String scene, PrefetchCallback callback) {
        Object[] objArr = {requestParams, scene, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95cd1f5557d85358439c6fb6faeb7465", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95cd1f5557d85358439c6fb6faeb7465");
            return;
        }
        MSIApiRequest request = MSIApiRequest.create("request", "default", requestParams);
        int taskId = this.random.nextInt();
        JsonObject innerArgs = new JsonObject();
        innerArgs.addProperty("taskId", Integer.valueOf(taskId));
        request.setInnerArgs(innerArgs);
        String msiRequest = toJson(request);
        ErrorReporter.d("[PrefetchMsiModule@msiRequest]", "RequestData " + msiRequest);
        if (callback != null) {
            callback.onRequest(requestParams);
        }
        TimestampLog.logWarn("DataPrefetchMsiRequestBuild" + scene);
        TimestampLog.logInfo("DataPrefetchStartMsiRequest" + scene);
        sendRequest(msiRequest, new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.msi.api.ResultCallback
            public void onSuccess(Object rawResult) {
                Object[] objArr = {rawResult};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "c79e228fb46758e9fdf0c8079f3131fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "c79e228fb46758e9fdf0c8079f3131fb");
                    return;
                }
                TimestampLog.logWarn("DataPrefetchStartMsiRequest" + scene);
                ErrorReporter.d("[PrefetchMsiModule@msiRequest]", " Success: " + rawResult.toString());
                JsonObject data = DataPrefetchManager.jsonBodyOf(DataPrefetchManager.this, rawResult);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override // com.meituan.msi.api.ResultCallback
            public void onFail(Object rawResult) {
                Object[] objArr = {rawResult};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "1ac20c032f834b3ff0b2a423c87aaf54", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "1ac20c032f834b3ff0b2a423c87aaf54");
                    return;
                }
                ErrorReporter.d("[PrefetchMsiModule@msiRequest]", " Failed: " + rawResult.toString());
                TimestampLog.logWarn("DataPrefetchStartMsiRequest" + scene);
                MSIApiResponse errorResponse = DataPrefetchManager.responseOf(DataPrefetchManager.this, rawResult.toString());
                if (callback != null) {
                    if (errorResponse != null) {
                        callback.onFailure(1030, errorResponse.statusMsg);
                        return;
                    }
                    callback.onFailure(1030, rawResult.toString());
                }
            }
        });
    }
}
