/*
 * Serves the "mapi" MSI method. A MapiParam becomes a request run on the MApiService, and the
 * outcome reaches the ApiContext either as a MapiResp whose data is a JSON tree or as an error
 * JSON string with a numeric code. With bin set, a BaseApiRequest subclass is found by reflection
 * and filled from params. Otherwise url, method and params build a MapiRequest, which then gets
 * interceptors, headers and color tags. Each path has its own listener that converts the response
 * into JSON, and most methods first ask PatchProxy whether a patch covers them, dispatching to it
 * and skipping their own body if so.
 */
package com.meituan.msi.mapi;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.apimodel.BaseApiRequest;
import com.dianping.apimodel.RequestFilters;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.DataResponse;
import com.dianping.dataservice.TagHolder;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.nvnetwork.Request;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.request.RequestHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MSI api that sends mapi requests, either by url or through a generated api model class ("bin").
 */
public class MapiMsiApi implements IMsiApi {
    /**
     * Redirect handed to the PatchProxy checks in the outer class's methods; each anonymous class
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared helper whose buildCommonHeaders supplies the common headers in applyHeaders.
     */
    private static RequestHelper requestService = RequestHelper.getInstance();
    /**
     * One Gson instance serializes error bodies and response trees, and parses the bin field
     * values in configureFields.
     */
    private static final Gson gson = new Gson();
    /**
     * Set in the constructor; mapi rejects every call with code 20012 while it is null.
     */
    private MApiService mapiService;

    public MapiMsiApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The service is created only when no patch takes over the constructor.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41f9730f8d62313718c5636cea33e81d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41f9730f8d62313718c5636cea33e81d");
        } else {
            this.mapiService = MApiServiceLocator.getInstance().createMApiService();
        }
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * These static bridges let the anonymous listeners reach the private toErrorJson and
     * joinOrValue; errorJson takes the owning instance explicitly.
     */
    public static String errorJson(MapiMsiApi mapiMsiApi, int i, String str) {
        return mapiMsiApi.toErrorJson(i, str);
    }

    public static String valueOrJoined(String str, String[] strArr) {
        return joinOrValue(str, strArr);
    }

    /**
     * Checks run in a fixed order: a null service fails with 20012, an empty bin together with an
     * empty url fails with 20001, and only then is a request sent. Anything thrown while building
     * or submitting it, such as a bin class that cannot be found or instantiated, is caught and
     * reported as 20003. Errors found later in the listeners use their own codes.
     */
    @MsiApiMethod(name = "mapi", request = MapiParam.class, response = MapiResp.class)
    public void mapi(MapiParam mapiParam, final ApiContext apiContext) {
        Object[] objArr = {mapiParam, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04d10ff349e11c0a1d9c8a1e09743616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04d10ff349e11c0a1d9c8a1e09743616");
            return;
        }
        if (this.mapiService == null) {
            apiContext.onError(toErrorJson(20012, "mApiService should not be null"), ApiError.internalError(20012));
            return;
        }
        if (TextUtils.isEmpty(mapiParam.bin) && TextUtils.isEmpty(mapiParam.url)) {
            apiContext.onError(toErrorJson(20001, " bin and url all null"), ApiError.invalidParam(20001));
            return;
        }
        try {
            // bin wins when both are set, so a url given next to a bin is ignored.
            if (!TextUtils.isEmpty(mapiParam.bin)) {
                runBinRequest(mapiParam, apiContext);
            } else {
                runRequest(mapiParam, apiContext);
            }
        } catch (Throwable th) {
            apiContext.onError(toErrorJson(20003, th.toString()), ApiError.internalError(20003));
        }
    }

    public void runRequest(MapiParam mapiParam, final ApiContext apiContext) {
        Object[] objArr = {mapiParam, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c8199833ca5dfe2888d350fda23833c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c8199833ca5dfe2888d350fda23833c");
            return;
        }
        // buildRequest also rewrites mapiParam.url with the common parameters before reading it.
        final MapiRequest buildRequest = buildRequest(mapiParam, apiContext);
        // A null request means the method was neither "GET" nor "POST". The comparison is
        // case-sensitive, so "get" or "PUT" both end here with 20005, while an empty method counts
        // as GET.
        if (buildRequest == null) {
            apiContext.onError(toErrorJson(20005, "unsupport method : " + mapiParam.method), ApiError.invalidParam(20005));
            return;
        }
        // Options are attached after the request exists and before exec, so the interceptors and
        // headers are in place when the service runs it.
        applyRequestOptions(mapiParam, buildRequest, apiContext);
        // The listener casts the TagHolder and DataResponse back to MapiRequest and MapiResponse
        // before handling them.
        this.mapiService.exec(buildRequest, new DataListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.dataservice.DataListener
            public void onRequestFinish(TagHolder tagHolder, DataResponse dataResponse) {
                handleSuccess((MapiRequest) tagHolder, (MapiResponse) dataResponse);
            }

            @Override // com.dianping.dataservice.DataListener
            public void onRequestFailed(TagHolder tagHolder, DataResponse dataResponse) {
                handleFailure((MapiRequest) tagHolder, (MapiResponse) dataResponse);
            }

            public void handleSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                Object[] objArr = {mapiRequest, mapiResponse};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd566bdde3ea00dba139943717539e0e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd566bdde3ea00dba139943717539e0e");
                } else if (mapiResponse == null || mapiResponse.getResult() == null || !(mapiResponse.getResult() instanceof DPObject)) {
                    apiContext.onError(MapiMsiApi.errorJson(MapiMsiApi.this, 10008, "resp illegal : null or not dpobject"), ApiError.serverError(10008));
                } else {
                    DPObject dPObject = (DPObject) mapiResponse.getResult();
                    // the payload is in "data", or split over the "fuck64kdatalist" parts, or in "datalist"
                    String valueOrJoined = MapiMsiApi.valueOrJoined(dPObject.getString("data"), dPObject.getStringArray("fuck64kdatalist"));
                    try {
                        // datalist is read only when both data and the parts are empty.
                        if (TextUtils.isEmpty(valueOrJoined)) {
                            valueOrJoined = dPObject.getString("datalist");
                        }
                        // An empty payload yields an empty JsonObject rather than an error;
                        // malformed JSON makes the parser throw, and the catch reports that as
                        // 20007 with the throwable's message.
                        JsonElement jsonTree = !TextUtils.isEmpty(valueOrJoined) ? new JsonParser().parse(valueOrJoined) : new JsonObject();
                        MapiResp mapiResp = new MapiResp();
                        mapiResp.data = jsonTree;
                        apiContext.onSuccess(mapiResp);
                    } catch (Throwable th) {
                        String errorJson = MapiMsiApi.errorJson(MapiMsiApi.this, 20007, th.getMessage());
                        apiContext.onError(errorJson, ApiError.internalError(20007));
                    }
                }
            }

            public void handleFailure(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                Object[] objArr = {mapiRequest, mapiResponse};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e71b59311b1d635f826f709219fa99a3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e71b59311b1d635f826f709219fa99a3");
                    return;
                }
                // The error JSON carries the response's own code and error content, while the
                // ApiError code on this path is always 10009.
                apiContext.onError(MapiMsiApi.errorJson(MapiMsiApi.this, mapiResponse.getCode(), mapiResponse.getError().getContent()), ApiError.serverError(10009));
            }
        });
    }

    /**
     * Attaches options in this order: the signature filter and then the fabricate filter as
     * interceptors, then user and common headers, then color tags, and last the fixed "picasso:
     * no-js" header. Only url requests pass through here; the bin path skips all of it.
     */
    private static void applyRequestOptions(MapiParam mapiParam, MapiRequest mApiRequestExtras, ApiContext apiContext) {
        Object[] objArr = {mapiParam, mApiRequestExtras, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "76ca30172ada3369263d5ca4ce2fce13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "76ca30172ada3369263d5ca4ce2fce13");
            return;
        }
        if (mapiParam.signature) {
            mApiRequestExtras.addInterceptor(new MapiRequest.RequestInterceptor() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.dataservice.mapi.MapiRequest.RequestInterceptor
                public Request processRequest(Request request) {
                    Object[] objArr = {request};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4e5af4e43ed991c3e959d889aac51b3", 4611686018427387904L)) {
                        return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4e5af4e43ed991c3e959d889aac51b3");
                    }
                    return RequestFilters.applyFilter(request);
                }
            });
        }
        if (mapiParam.fabricate) {
            mApiRequestExtras.addInterceptor(RequestFilters.fabricateFilter());
        }
        applyHeaders(mapiParam, mApiRequestExtras, apiContext);
        // Color tags are added only when both _mt and colorTags are present, and toStringList
        // drops any element that is not a JSON string.
        if (!(mapiParam._mt == null || mapiParam._mt.colorTags == null)) {
            mApiRequestExtras.addColorTags(toStringList(mapiParam._mt.colorTags));
        }
        // This header is added after the headers from applyHeaders, in a separate addHeaders call.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("picasso", "no-js"));
        mApiRequestExtras.addHeaders(arrayList);
    }

    /**
     * Builds a GET or POST MapiRequest from url, method and params, or returns null for any other
     * method. appendCommonParams must run first because it rewrites mapiParam.url, which is read
     * right after.
     */
    private static MapiRequest buildRequest(MapiParam mapiParam, ApiContext apiContext) {
        Object[] objArr = {mapiParam, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f491bdac3dd010a00c52633cd74ac9db", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f491bdac3dd010a00c52633cd74ac9db");
        }
        appendCommonParams(mapiParam, apiContext);
        String str = mapiParam.url;
        String str2 = TextUtils.isEmpty(mapiParam.method) ? "GET" : mapiParam.method;
        // z ends up true when failOver is set or the method is GET. Only POST requests receive it,
        // so for POST it equals mapiParam.failOver.
        boolean z = true;
        if (!mapiParam.failOver && !"GET".equals(str2)) {
            z = false;
        }
        // Primitive params become their string value and nested objects or arrays become their
        // JSON text; see toStringMap.
        Map<String, String> stringMap = toStringMap(mapiParam.params);
        Uri.Builder buildUpon = Uri.parse(str).buildUpon();
        MapiRequest mApiRequestExtras = null;
        // For GET the params become query parameters on the url, so url "/p?x=1" with params
        // {"a":1} gives "/p?x=1&a=1". cacheType 0 disables caching and any other value selects
        // CachePolicy.NORMAL.
        if ("GET".equals(str2)) {
            int i = mapiParam.cacheType;
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            mApiRequestExtras = (MapiRequest) MapiRequest.create(buildUpon.toString(), i == 0 ? CachePolicy.DISABLED : CachePolicy.NORMAL, mapiParam.timeout, null);
            // The original url is the same built string, query parameters included.
            mApiRequestExtras.setOriginalUrl(buildUpon.toString());
            mApiRequestExtras.setGetMethod(true);
        } else if ("POST".equals(str2)) {
            ArrayList arrayList = new ArrayList();
            for (Map.Entry<String, String> entry2 : stringMap.entrySet()) {
                arrayList.add(entry2.getKey());
                arrayList.add(entry2.getValue());
            }
            mApiRequestExtras = (MapiRequest) MapiRequest.create(buildUpon.toString(), mapiParam.timeout, null, (String[]) arrayList.toArray(new String[arrayList.size()]));
            mApiRequestExtras.setFailOver(z);
        }
        return mApiRequestExtras;
    }

    /**
     * Merges headers from mapiParam.headers with the common headers named by _mt.commonParamsKeys.
     * putAll runs second, so a common header replaces a user header of the same name. When the
     * merged map is empty, addHeaders is not called.
     */
    private static void applyHeaders(MapiParam mapiParam, MapiRequest mapiRequest, ApiContext apiContext) {
        Object[] objArr = {mapiParam, mapiRequest, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d2a2a8e780aee55f4a5fa62467831687", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d2a2a8e780aee55f4a5fa62467831687");
            return;
        }
        Map<String, String> stringMap = toStringMap(mapiParam.headers);
        if (!(mapiParam._mt == null || mapiParam._mt.commonParamsKeys == null || mapiParam._mt.commonParamsKeys.isEmpty())) {
            stringMap.putAll(requestService.buildCommonHeaders(mapiParam._mt.commonParamsKeys, apiContext.info));
        }
        if (stringMap.size() > 0) {
            ArrayList arrayList = new ArrayList();
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                arrayList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            mapiRequest.addHeaders(arrayList);
        }
    }

    /**
     * Resolves bin to a class in the apimodel package by joining its dot-separated parts into one
     * PascalCase name, so "shop.info" becomes "ShopInfo". The class is created with its
     * no-argument constructor and filled from params. url, method, headers, signature, fabricate,
     * cacheType and timeout are not read on this path. Reflection and cast failures are thrown to
     * mapi, which reports them as 20003.
     */
    public void runBinRequest(MapiParam mapiParam, final ApiContext apiContext) throws Exception {
        Object[] objArr = {mapiParam, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77cb4f8af337af5b5b2198aa3d18047c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77cb4f8af337af5b5b2198aa3d18047c");
            return;
        }
        Class<?> cls = Class.forName("com.dianping.apimodel." + toPascalPath(mapiParam.bin));
        BaseApiRequest baseApiRequest = (BaseApiRequest) cls.newInstance();
        configureFields(mapiParam, cls, baseApiRequest);
        MapiRequest createRequest = baseApiRequest.createRequest();
        // Of the MSI options, only _mt.colorTags is carried over here, and only its string
        // elements.
        if ((createRequest instanceof MapiRequest) && mapiParam._mt != null && mapiParam._mt.colorTags != null) {
            ((MapiRequest) createRequest).addColorTags(toStringList(mapiParam._mt.colorTags));
        }
        this.mapiService.exec(createRequest, new DataListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.dataservice.DataListener
            public void onRequestFinish(TagHolder tagHolder, DataResponse dataResponse) {
                handleSuccess((MapiRequest) tagHolder, (MapiResponse) dataResponse);
            }

            @Override // com.dianping.dataservice.DataListener
            public void onRequestFailed(TagHolder tagHolder, DataResponse dataResponse) {
                handleFailure((MapiRequest) tagHolder, (MapiResponse) dataResponse);
            }

            public void handleSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                Object[] objArr = {mapiRequest, mapiResponse};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1fd49ac7fb08739e579878b4a0f0aa63", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1fd49ac7fb08739e579878b4a0f0aa63");
                    return;
                }
                try {
                    // The result is converted by its runtime type. null gives an empty JsonObject,
                    // and a String becomes a JSON string primitive without being parsed. A
                    // DPObject, or each element of a DPObject[], is decoded with the request's
                    // result key and turned into a tree by Gson. Any other value goes straight to
                    // Gson.
                    Object result = mapiResponse.getResult();
                    JsonElement jsonTree;
                    if (result == null) {
                        jsonTree = new JsonObject();
                    } else if (result instanceof String) {
                        jsonTree = new JsonPrimitive((String) result);
                    } else if (result instanceof DPObject) {
                        jsonTree = MapiMsiApi.getGson().toJsonTree(((DPObject) mapiResponse.getResult()).decode(mapiRequest.getResultKey()));
                    } else if (result instanceof DPObject[]) {
                        DPObject[] dPObjects = (DPObject[]) mapiResponse.getResult();
                        ArrayList arrayList = new ArrayList();
                        for (DPObject dPObject : dPObjects) {
                            arrayList.add(dPObject.decode(mapiRequest.getResultKey()));
                        }
                        jsonTree = MapiMsiApi.getGson().toJsonTree(arrayList);
                    } else {
                        jsonTree = MapiMsiApi.getGson().toJsonTree(result);
                    }
                    MapiResp mapiResp = new MapiResp();
                    mapiResp.data = jsonTree;
                    apiContext.onSuccess(mapiResp);
                } catch (Throwable th) {
                    String errorJson = MapiMsiApi.errorJson(MapiMsiApi.this, 20010, th.toString());
                    apiContext.onError(errorJson, ApiError.internalError(20010));
                }
            }

            public void handleFailure(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                Object[] objArr = {mapiRequest, mapiResponse};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7bd2f45cbd7af220d846b634012bce70", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7bd2f45cbd7af220d846b634012bce70");
                    return;
                }
                // As on the url path, the error JSON carries the response code and error content;
                // the ApiError code here is 10011.
                apiContext.onError(MapiMsiApi.errorJson(MapiMsiApi.this, mapiResponse.getCode(), mapiResponse.getError().getContent()), ApiError.serverError(10011));
            }
        });
    }

    /**
     * Sets only fields declared by cls itself, not inherited ones, and only those whose names
     * match a params key. Each value string is parsed by Gson into the field's type: params
     * {"shopId":5} yield the string "5", which becomes 5 in an int field, and a nested object
     * arrives as JSON text and is parsed into its field type. Keys with no matching field are
     * ignored.
     */
    private void configureFields(MapiParam mapiParam, Class<?> cls, BaseApiRequest baseApiRequest) throws IllegalAccessException {
        Object[] objArr = {mapiParam, cls, baseApiRequest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a3025805e8e7fae0a4e89a12cb77ef1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a3025805e8e7fae0a4e89a12cb77ef1");
            return;
        }
        Map<String, String> stringMap = toStringMap(mapiParam.params);
        if (stringMap.size() > 0) {
            for (Field field : cls.getDeclaredFields()) {
                if (stringMap.containsKey(field.getName())) {
                    Class<?> type = field.getType();
                    String str = stringMap.get(field.getName());
                    field.set(baseApiRequest, gson.fromJson(str, (Class<Object>) type));
                }
            }
        }
    }

    /**
     * Turns a JSON object into a fresh mutable map of strings. Primitives go through getAsString,
     * so 1 becomes "1" and true becomes "true"; arrays, objects and JSON null use toString, so
     * null becomes "null". A null or non-object element gives an empty map, and applyHeaders
     * relies on the map being writable.
     */
    public static Map<String, String> toStringMap(JsonElement jsonElement) {
        Object[] objArr = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0013d7a5f31456fb3fa756167695d27a", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0013d7a5f31456fb3fa756167695d27a");
        }
        HashMap hashMap = new HashMap();
        if (jsonElement == null) {
            return hashMap;
        }
        if (jsonElement instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonElement;
            for (String str : jsonObject.keySet()) {
                JsonElement jsonElement2 = jsonObject.get(str);
                if (jsonElement2 != null) {
                    hashMap.put(str, jsonElement2 instanceof JsonPrimitive ? jsonElement2.getAsString() : jsonElement2.toString());
                }
            }
        }
        return hashMap;
    }

    /**
     * Keeps only the string elements of a JSON array, in order, so ["a",1,"b"] gives ["a","b"];
     * anything that is not an array gives an empty list.
     */
    private static List<String> toStringList(JsonElement jsonElement) {
        Object[] objArr = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aec3cd7bc93516b097862b824457bbf3", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aec3cd7bc93516b097862b824457bbf3");
        }
        ArrayList arrayList = new ArrayList();
        if (jsonElement instanceof JsonArray) {
            JsonArray jsonArray = (JsonArray) jsonElement;
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement jsonElement2 = jsonArray.get(i);
                if (jsonElement2.isJsonPrimitive() && ((JsonPrimitive) jsonElement2).isString()) {
                    arrayList.add(jsonElement2.getAsString());
                }
            }
        }
        return arrayList;
    }

    /**
     * Splits on dots, drops empty segments and upper-cases the first letter of each, so "a..b"
     * gives "AB"; the rest of each segment keeps its case. An empty string is returned unchanged.
     */
    private String toPascalPath(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34fe1a6f8f28c342d53e34b05a386227", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34fe1a6f8f28c342d53e34b05a386227");
        } else if (TextUtils.isEmpty(str)) {
            return str;
        } else {
            StringBuilder sb = new StringBuilder();
            for (String str2 : str.split("\\.")) {
                if (!TextUtils.isEmpty(str2)) {
                    sb.append(capitalize(str2));
                }
            }
            return sb.toString();
        }
    }

    /**
     * Needs a non-empty string, since substring(0, 1) throws on ""; toPascalPath filters out empty
     * segments before calling.
     */
    private String capitalize(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d64ce968343c64c5a8d203d05553f649", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d64ce968343c64c5a8d203d05553f649");
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * A non-empty str wins outright. Otherwise the array elements are concatenated with no
     * separator, and a null or empty array gives "".
     */
    private static String joinOrValue(String str, String[] strArr) {
        Object[] objArr = {str, strArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7bc6c00de0497f5fe18da4c591a5c8eb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7bc6c00de0497f5fe18da4c591a5c8eb");
        } else if (!TextUtils.isEmpty(str)) {
            return str;
        } else {
            if (strArr == null || strArr.length <= 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (String str2 : strArr) {
                sb.append(str2);
            }
            return sb.toString();
        }
    }

    /**
     * Gson serializes code and message into one object, so 20005 and "x" give statusCode 20005 and
     * errMsg "x". The static redirect field is left out, and a null message is omitted, so a
     * throwable without a message yields only the status code.
     */
    private String toErrorJson(int i, String str) {
        Object[] objArr = {new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89e3a83598dddecb7e69c95f83246e56", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89e3a83598dddecb7e69c95f83246e56");
        }
        MapiErrorResp mapiErrorResp = new MapiErrorResp();
        mapiErrorResp.statusCode = i;
        mapiErrorResp.errMsg = str;
        return gson.toJson(mapiErrorResp);
    }

    /**
     * When _mt lists common parameter keys, the matching parameters are appended to the url query
     * and written back into mapiParam.url, so "/p" with {"c":"1"} becomes "/p?c=1". This changes
     * the caller's MapiParam itself, so building twice from the same object appends the parameters
     * twice.
     */
    private static void appendCommonParams(MapiParam mapiParam, ApiContext apiContext) {
        Object[] objArr = {mapiParam, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2abebe0618f0dd3f03bcd6794bb2cd35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2abebe0618f0dd3f03bcd6794bb2cd35");
        } else if (mapiParam._mt != null && mapiParam._mt.commonParamsKeys != null && !mapiParam._mt.commonParamsKeys.isEmpty()) {
            Map<String, String> buildCommonParams = RequestHelper.getInstance().buildCommonParams(mapiParam._mt.commonParamsKeys, apiContext.info);
            Uri.Builder buildUpon = Uri.parse(mapiParam.url).buildUpon();
            for (Map.Entry<String, String> entry : buildCommonParams.entrySet()) {
                buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            mapiParam.url = buildUpon.build().toString();
        }
    }
}
