/*
 * Lets MRN bundle code call MSI APIs by JSON request string and turns the answers into
 * MRNApiHookResult objects. The constructor builds one ApiPortal with a container context for the
 * bundle, an activity context that supplies only the application Context, and an event dispatcher
 * whose methods are empty. getResponseData and getApiResponse resolve string parameters through
 * DynamicParamUtils, serialize an MSIApiRequestNode, invoke it, and for async calls block on a
 * CountDownLatch with a timeout. getDynamicFromMsi reads "MSI.api=>field" expressions and caches
 * each fetched result in the caller's map under the API name.
 */
package com.meituan.android.mrn.msi;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.config.horn.MRNInitPropsHornConfig;
import com.meituan.android.mrn.config.horn.MRNRequestCommonParamConfig;
import com.meituan.android.mrn.dynamicparam.DynamicParamUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.module.msi.MRNContainerContextImpl;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.MsiRequest;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.dispather.InnerEventDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MsiApiManager {
    /**
     * Names starting with this prefix are treated as MSI calls; getApiNode strips it to get the
     * bare MSI API name.
     */
    private static final String MSI_PREFIX = "MSI.";

    /**
     * Built once in the constructor; every sync and async invocation goes through this portal.
     */
    public ApiPortal apiPortal;

    public MsiApiManager(MRNBundle mrnBundle) {
        ApiPortal.PortalBuilder builder = new ApiPortal.PortalBuilder();
        builder.setContainerContext(new MRNContainerContextImpl(mrnBundle));
        // There is no Activity and no lifecycle state here, and startActivityForResult does
        // nothing, so an API run through this portal gets only the application Context.
        builder.setActivityContext(new ActivityContext() {
            @Override
            public Context getContext() {
                return AppContextGetter.getContext();
            }

            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public Lifecycle.State getLifecycleState() {
                return null;
            }

            @Override
            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {

            }
        });
        // Both dispatch methods have empty bodies, so events raised by MSI APIs are not forwarded
        // anywhere from this manager.
        builder.setEventDispatcher(new InnerEventDispatcher() {
            @Override
            public void dispatch(EventType eventType, String apiName, String scope, BroadcastEvent data) {

            }

            @Override
            public void dispatchInner(String apiName, String data) {

            }
        });
        apiPortal = builder.build();
    }

    /**
     * Stamps the raw JSON body with the current time and returns the portal's raw response string;
     * parsing is left to parserToApiHookResult.
     */
    public String invokeSync(String request) {
        MsiRequest msiRequest = new MsiRequest.Builder().setTimestamp(System.currentTimeMillis())
                .setRequestBody(request).build();
        return apiPortal.syncInvoke(msiRequest);
    }

    /**
     * Same request building as invokeSync, but the outcome arrives through the callback's
     * onSuccess or onFail instead of a return value.
     */
    public void invokeAsync(String request, ResultCallback callback) {
        MsiRequest msiRequest = new MsiRequest.Builder().setTimestamp(System.currentTimeMillis())
                .setRequestBody(request).build();
        apiPortal.asyncInvoke(msiRequest, callback);
    }

    public MRNApiHookResult getResponseData(MRNApiHookNode node, final Uri uri) {
        return getResponseData(node, uri, true);
    }

    /**
     * Returns null for a null node. A sync node is parsed at once. For an async node the calling
     * thread waits up to the per-API timeout from MRNRequestCommonParamConfig. The result object
     * is returned either way, so after a timeout it may still be empty, and the callback can fill
     * it in later because it holds the same object.
     */
    public <T> MRNApiHookResult getResponseData(MRNApiHookNode node, final Uri uri, final boolean useGson) {
        if (node == null) {
            return null;
        }
        final MRNApiHookResult apiHookResult = new MRNApiHookResult(node);
        apiHookResult.setStartTime(System.currentTimeMillis());
        JsonElement params = resolveMsiApiParam(node.params, uri);
        String request = MRNParamParserUtils.toJson(MSIApiRequestNode.create(node.name, node.scope, params));
        if (node.isSync) {
            String response = invokeSync(request);
            parserToApiHookResult(response, node, apiHookResult, useGson);
        } else {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            invokeAsync(request, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (useGson) {
                        apiHookResult.setResponse(parserResponseBody(data));
                    } else {
                        apiHookResult.setResponse(parserResponseBodyToJSONObject(data));
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onFail(Object data) {
                    apiHookResult.onError(data.toString());
                    countDownLatch.countDown();
                    FLog.i("[MsiApiManager@getResponseData]", " Failed: " + data.toString());
                }
            });
            try {
                // The boolean from await is ignored, so a timeout and a completed call look the
                // same to the caller; the state of the result shows which happened.
                countDownLatch.await(MRNRequestCommonParamConfig.INSTANCE.getMsiTimeOutFromHorn(node.name), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                FLog.i("[MsiApiManager@getResponseData]", "api time out");
            }
        }

        return apiHookResult;
    }

    /**
     * Recursively copies the parameter tree, rewriting only string leaves. For example
     * {"a":["x",1]} is rebuilt as a new object and array; "x" is passed to DynamicParamUtils and
     * replaced only if a String comes back, while 1 is returned unchanged.
     */
    private JsonElement resolveMsiApiParam(JsonElement params, Uri uri) {
        if (params == null) {
            return null;
        }

        if (params instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) params;
            JsonObject res = new JsonObject();
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            if (entrySet != null && entrySet.size() > 0) {
                for (Map.Entry<String, JsonElement> entry : entrySet) {
                    JsonElement obj = resolveMsiApiParam(entry.getValue(), uri);
                    res.add(entry.getKey(), obj);
                }
            }

            return res;

        }

        if (params instanceof JsonArray) {
            JsonArray array = (JsonArray) params;
            JsonArray res = new JsonArray();
            for (JsonElement item : array) {
                JsonElement obj = resolveMsiApiParam(item, uri);
                if (obj != null) {
                    res.add(obj);
                }
            }
            return res;

        }

        if (params.isJsonPrimitive() && params.getAsJsonPrimitive().isString()) {
            String param = params.getAsString();
            // This manager is passed in so the resolver can call back into it while resolving the
            // parameter.
            Object obj = DynamicParamUtils.getDynamicValueFromUrlAndMsi(param, null, null, uri, this, null);
            if (obj instanceof String) {
                return new JsonPrimitive((String) obj);
            }
        }

        return params;

    }

    /**
     * 批量获取异步数据
     */
    public Map<String, MRNApiHookResult> getApiResponse(Map<String, MRNApiHookNode> hook, final Uri uri) {
        return getApiResponse(hook, uri, true);
    }

    /**
     * Entries are put into the map before each call, so a call that times out still has an entry
     * with its start time and no response. All nodes share one latch and one timeout from
     * MRNInitPropsHornConfig for the whole batch, not one per API. Sync nodes run one after
     * another on the calling thread inside the loop.
     */
    public Map<String, MRNApiHookResult> getApiResponse(Map<String, MRNApiHookNode> hook, final Uri uri, final boolean useGson) {
        final Map<String, MRNApiHookResult> map = new ConcurrentHashMap<>();
        int msiTimeOut = MRNInitPropsHornConfig.INSTANCE.getMSIAPITimeout();
        if (hook != null && hook.size() > 0) {
            // One count per entry. With three entries of which one is sync, the loop leaves the
            // count at two, and await waits for the two async callbacks or the timeout.
            final CountDownLatch countDownLatch = new CountDownLatch(hook.size());
            for (Map.Entry<String, MRNApiHookNode> entry : hook.entrySet()) {
                final MRNApiHookNode node = entry.getValue();
                final String key = entry.getKey();
                final MRNApiHookResult apiHookResult = new MRNApiHookResult(node);
                apiHookResult.setStartTime(System.currentTimeMillis());
                map.put(key, apiHookResult);
                JsonElement params = resolveMsiApiParam(node.params, uri);
                String request = MRNParamParserUtils.toJson(MSIApiRequestNode.create(node.name, node.scope, params));
                if (node.isSync) {
                    String response = invokeSync(request);
                    parserToApiHookResult(response, node, apiHookResult, useGson);
                    countDownLatch.countDown();
                } else {
                    invokeAsync(request, new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            if (useGson) {
                                apiHookResult.setResponse(parserResponseBody(data));
                            } else {
                                apiHookResult.setResponse(parserResponseBodyToJSONObject(data));
                            }
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFail(Object data) {
                            apiHookResult.onError(data.toString());
                            countDownLatch.countDown();
                            FLog.i("[MsiApiManager@getResponseData]", " Failed: " + data.toString());
                        }
                    });
                }
            }
            try {
                countDownLatch.await(msiTimeOut, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                FLog.i("[MsiApiManager@getResponseData]", "api time out");
            }
        }
        return map;
    }

    /**
     * Parses only String data; any other type, or a parse exception, gives null. Only the response
     * body is taken, and the status code is not read here.
     */
    private JSONObject parserResponseBodyToJSONObject(Object obj) {
        MSIApiResponseNode response = null;
        if (obj instanceof String) {
            try {
                response = MRNParamParserUtils.fromJsonToResponseWithJSONObject((String) obj);
            } catch (Exception e) {
                FLog.i("[MsiApiManager@]parserResponseBody", e.getMessage());
            }
        }

        return response == null ? null : (JSONObject) response.responseBody;
    }

    /**
     * Gson variant of the method above: parses with a TypeToken for MSIApiResponseNode<JsonObject>
     * and returns the body as a JsonObject.
     */
    private JsonObject parserResponseBody(Object obj) {
        MSIApiResponseNode response = null;
        if (obj instanceof String) {
            try {
                response = (MSIApiResponseNode) MRNParamParserUtils.fromJson((String) obj, new TypeToken<MSIApiResponseNode<JsonObject>>() {
                }.getType());
            } catch (Exception e) {
                FLog.i("[MsiApiManager@]parserResponseBody", e.getMessage());
            }
        }

        return response == null ? null : (JsonObject) response.responseBody;
    }

    /**
     * Returns null without touching result when the response is empty or the node is null. A
     * status code of 200 sets the body as the response, any other code records statusMsg as an
     * error, and a parse failure leaves result unchanged. The callers in this class always pass a
     * result and ignore the return value.
     */
    private <T> MRNApiHookResult parserToApiHookResult(String response, MRNApiHookNode node, MRNApiHookResult result, boolean useGson) {
        if (TextUtils.isEmpty(response) || node == null) {
            return null;
        }

        MSIApiResponseNode apiResponse = null;
        try {
            if (useGson) {
                apiResponse = (MSIApiResponseNode) MRNParamParserUtils.fromJson(response, new TypeToken<MSIApiResponseNode<JsonObject>>() {
                }.getType());
            } else {
                apiResponse = MRNParamParserUtils.fromJsonToResponseWithJSONObject(response);
            }
        } catch (Exception e) {
            FLog.i("[MsiApiManager@]parserResponseBody", e.getMessage());
        }
        if (result == null) {
            result = new MRNApiHookResult(node);
        }
        if (apiResponse != null && apiResponse.statusCode == 200) {
            if (useGson) {
                result.setResponse(((JsonObject) apiResponse.responseBody));
            } else {
                result.setResponse((JSONObject) apiResponse.responseBody);
            }
        } else if (apiResponse != null) {
            result.onError(apiResponse.statusMsg);
        }

        return result;
    }


    /**
     * Looks the node up by its full prefixed name. If no entry exists it builds a default async
     * node in scope "default". For example "MSI.getLocationInfo" becomes name "getLocationInfo". A
     * null map returns null before this fallback.
     */
    public MRNApiHookNode getApiNode(Map<String, MRNApiHookNode> apiNodeMap, String name) {
        if (TextUtils.isEmpty(name) || apiNodeMap == null) {
            return null;
        }
        if (!name.startsWith(MSI_PREFIX)) {
            return null;
        }
        MRNApiHookNode node = null;
        if (apiNodeMap != null) {
            node = apiNodeMap.get(name);
        }
        if (node == null) {
            node = new MRNApiHookNode();
            node.name = name.substring(MSI_PREFIX.length());
            node.scope = "default";
            node.isSync = false;
        }
        return node;
    }

    /**
     * Traced: "MSI.getLocationInfo=>latitude" splits into the API name and "latitude". A missing
     * result is fetched with a blocking getResponseData and stored under "MSI.getLocationInfo", so
     * later fields of the same API reuse that call. "a=>b=>c" has three parts and gives null.
     */
    public Object getDynamicFromMsi(String msiStr, @NonNull Map<String, MRNApiHookResult> baseParamResultMap, Map<String, MRNApiHookNode> baseParamConfigMap, Uri uri) {
        if (TextUtils.isEmpty(msiStr)) {
            return null;
        }
        if (baseParamResultMap == null && baseParamConfigMap == null) {
            return null;
        }

        //msiStr 例子 MSI.getLocationInfo=>latitude，以"=>"为切点，前面部分为msi的API名称，get为后面部分
        String[] msiKeys = msiStr.split("=>");
        if (msiKeys == null || (msiKeys.length != 1 && msiKeys.length != 2)) {
            return null;
        }

        String apiName = msiKeys[0].trim();
        if (!apiName.startsWith(MSI_PREFIX)) {
            return null;
        }
        // When only the config map was given, the fetched result is cached in this local map, so
        // the caching is not visible to the caller.
        if (baseParamResultMap == null) {
            baseParamResultMap = new HashMap<>();
        }
        MRNApiHookResult apiHookResult = baseParamResultMap.get(apiName);
        if (apiHookResult == null) {
            FLog.i("[MsiApiManager@getDynamicValue]", "Not found apiHookResult, start get ApiHookResult " + msiStr);
            apiHookResult = getResponseData(getApiNode(baseParamConfigMap, apiName), uri);
            baseParamResultMap.put(apiName, apiHookResult);
        }

        // Only a successful result yields a value. With no field after "=>", the whole response is
        // returned. An exception from the field lookup is printed and the method falls through to
        // null.
        if (apiHookResult != null && apiHookResult.isSuccess()) {
            try {
                String field = null;
                if (msiKeys.length == 2) {
                    field = msiKeys[1].trim();
                }
                if (TextUtils.isEmpty(field)) {
                    return apiHookResult.getResponse();
                } else {
                    return DynamicParamUtils.getValueFromJson(field, apiHookResult.getResponse());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return null;
    }

}
