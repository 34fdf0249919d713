/*
 * Turns a JSON request description into an HTTP call run on an async task and reports the outcome
 * through an IRequestCallback. request(JSONObject) reads url, method, baseURL, channel, headers,
 * params, body and two interceptor flags, then forwards to the private overload, which turns
 * headers, params and body into maps and starts a RequestTask. The task gets a Retrofit client for
 * the channel, base URL and interceptors and sends a GET, a form POST, or a POST encoded according
 * to its Content-Type header. It then wraps status, data and headers into a JSON object for
 * onSuccess, or calls onFail with the HTTP code or 6001. The static helpers format params, body,
 * request and response into a text block that is logged on failures and on status codes of 300 or
 * more.
 */
package com.meituan.doraemon.net.request;

import com.meituan.doraemon.api.net.request.IRequestCallback;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.MCModernAsyncTask;
import android.text.TextUtils;

import com.dianping.titans.utils.LocalIdUtils;
import com.google.gson.JsonElement;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.MapUtils;
import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.debug.MCDebug;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.net.interceptors.InterceptorConfig;
import com.meituan.doraemon.net.retrofit.MCApiRetrofit;
import com.meituan.doraemon.net.retrofit.MCApiRetrofitManager;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MCRequestImpl {

    private static final String TAG = "MCRequestImpl";

    private static final String CONTENT_TYPE = "Content-Type";

    private Context context;

    public MCRequestImpl(Context context) {
        this.context = context;
    }

    /**
     * Copies every key of the caller's headers as a string value. The debug swimlane entry is
     * added first, so a caller key named "swimlane" overwrites it. Content-Type defaults to
     * application/json unless "Content-Type" or its lower-cased form is already present, and also
     * when json is null.
     */
    private Map<String, String> toHeaders(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (MCDebug.isDebug() && !TextUtils.isEmpty(MCDebug.getAppSwimlane())) {
            map.put("swimlane", MCDebug.getAppSwimlane());
        }
        if (json == null) {
            map.put(CONTENT_TYPE, "application/json");
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        if (!map.containsKey(CONTENT_TYPE) && !map.containsKey(CONTENT_TYPE.toLowerCase(Locale.getDefault()))) {
            map.put(CONTENT_TYPE, "application/json");
        }
        return map;
    }

    /**
     * A null json returns without calling the callback. Only an exact "POST" sends a JSON POST;
     * any other value, including "post" or an empty string, sends a GET and drops the body.
     * Defaults: channel "mc", userIdentification true, requestSignature false.
     */
    public void request(JSONObject json, @NonNull IRequestCallback iRequestHandler) {
        if (json == null) {
            return;
        }
        String requestUrl = json.optString("url");
        String requestMethod = json.optString("method");
        String baseURL = json.optString("baseURL");
        String channel = json.optString("channel", "mc");
        JSONObject headers = json.optJSONObject("headers");
        JSONObject params = json.optJSONObject("params");
        JSONObject body = json.optJSONObject("body");
        boolean userIdentification = json.optBoolean("userIdentification", true);
        boolean requestSignature = json.optBoolean("requestSignature");

        List<Interceptor2> interceptors = new InterceptorConfig()
                .setUserIdentification(userIdentification)
                .setRequestSignature(requestSignature)
                .getInterceptorList();

        if (TextUtils.equals(requestMethod, RequestMethod.POST.name())) {
            request(baseURL, requestUrl, headers, params, body, RequestTask.POST_JSON_METHOD, channel, iRequestHandler, interceptors);
        } else {
            request(baseURL, requestUrl, headers, params, null, RequestTask.GET_METHOD, channel, iRequestHandler, interceptors);
        }
    }

    /**
     * returnFormat comes from the caller's headers, but the key is not removed, so toHeaders also
     * sends it as a request header.
     */
    private void request(@Nullable String baseURL, @Nullable String requestUrl, JSONObject headers, JSONObject params, JSONObject body, String method, String channel, @Nullable IRequestCallback handler, List<Interceptor2> interceptors) {
        String returnFormat = "";
        if (headers != null) {
            if (headers.has("returnFormat")) {
                returnFormat = headers.optString("returnFormat");
            }
        }
        RequestTask requestTask = new RequestTask(context, baseURL, requestUrl, ConversionUtil.convertJSONToMap(params), method, channel, handler, interceptors);
        // The chained setters must run before execute(), because doInBackground reads headers,
        // returnFormat and body when the task runs.
        requestTask.headers(toHeaders(headers)).returnFormat(returnFormat).body(ConversionUtil.convertJSONToMap(body)).execute();
    }

    /**
     * Each section is added only when it has content: params and body only when map2Str returns
     * text, request details only for a non-null request, and response details only for a non-null
     * response. The error body is read into the text.
     */
    private static String requestInfo2Str(Map<String, Object> params, Map<String, Object> body, Request request, Response response) {
        StringBuilder sb = new StringBuilder();
        sb.append("------------request info------------\n");
        String paramStr = map2Str(params);
        if (!TextUtils.isEmpty(paramStr)) {
            sb.append("params = \n");
            sb.append(paramStr);
            sb.append("\n");
        }
        String body2Str = map2Str(body);
        if (!TextUtils.isEmpty(body2Str)) {
            sb.append("body = \n");
            sb.append(body2Str);
            sb.append("\n");
        }
        if (request != null) {
            sb.append("url = ");
            sb.append(request.url());
            sb.append("\n");

            String headerStr = headers2Str(request.headers());
            if (!TextUtils.isEmpty(headerStr)) {
                sb.append("-------request headers ------- \n");
                sb.append(headerStr);
                sb.append("-------request headers-------\n");
            }

            sb.append("method = ");
            sb.append(request.method());
            sb.append("\n");
        }

        if (response != null) {
            sb.append("code = ");
            sb.append(response.code());
            sb.append("\n");

            String headerStr = headers2Str(response.headers());
            if (!TextUtils.isEmpty(headerStr)) {
                sb.append("-------response headers-------\n");
                sb.append(headerStr);
                sb.append("-------response headers-------\n");
            }

            sb.append("message = ");
            sb.append(response.message());
            sb.append("\n");
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                sb.append("errorBody = \n");
                sb.append(errorBody.string());
                sb.append("\n");
            }
        }
        sb.append("------------request info------------");
        return sb.toString();
    }

    /**
     * Writes one "name = value" line per header. A null or empty list gives "", which callers use
     * to skip the header section.
     */
    private static String headers2Str(List<Header2> headers) {
        if (headers == null || headers.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Header2 header : headers) {
            sb.append(header.getName());
            sb.append(" = ");
            sb.append(header.getValue());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * A null map and an empty map both give "". Values are appended through their string form, so
     * nested maps or lists print as their toString output.
     */
    private static String map2Str(Map<String, Object> map) {
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, Object>> entries = map.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                sb.append(entry.getKey());
                sb.append(" = ");
                sb.append(entry.getValue());
                sb.append("\n");
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Holds the settings for a single request. The constructor takes the required parts, and
     * headers, returnFormat and body are chained setters. The callback is invoked from
     * doInBackground itself, not from a post-execute step.
     */
    private static final class RequestTask extends MCModernAsyncTask<Void, Void, Void> {

        private Context mContext;

        /**
         * doInBackground matches mMethod against these three tags with exact string equality.
         */
        public static final String GET_METHOD = "GET";

        public static final String POST_FORM_METHOD = "POST_FORM";

        public static final String POST_JSON_METHOD = "POST_JSON";

        private String mBaseUrl;

        private String mRequestUrl;

        private Map<String, Object> mParams;

        private IRequestCallback mRequestHandler;

        private String mMethod;

        private String mChannel;

        private String returnFormat;

        /**
         * When returnFormat equals this, ignoring case, the response data is the raw body text
         * instead of a parsed JSON value.
         */
        public static final String STRING = "string";

        private List<Interceptor2> mInterceptors;

        private Map<String, String> headers;

        private Map<String, Object> body;

        private static final String CONTENT_TYPE_FORM_URLENCODE = "application/x-www-form-urlencoded";

        private static final String CONTENT_TYPE_MULTIPART = "multipart/form-data";

        public RequestTask(Context context, @Nullable String baseUrl, @Nullable String requestUrl, Map<String, Object> params, String method, String channel, @Nullable IRequestCallback handler, List<Interceptor2> interceptors) {
            // Stores the application context rather than the caller's Context.
            mContext = context.getApplicationContext();
            mRequestHandler = handler;
            mBaseUrl = baseUrl;
            mRequestUrl = requestUrl;
            mParams = params;
            mMethod = method;
            mChannel = channel;
            mInterceptors = interceptors;
        }

        public RequestTask headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestTask returnFormat(String returnFormat) {
            this.returnFormat = returnFormat;
            return this;
        }

        public RequestTask body(Map<String, Object> body) {
            this.body = body;
            return this;
        }

        /**
         * A repeated header name keeps its last value, because JSONObject.put overwrites. A header
         * whose put throws is skipped after its stack trace is printed.
         */
        private JSONObject toHeaders(List<Header2> mHeaders) {
            JSONObject headersMap = new JSONObject();
            if (!CollectionUtils.isEmpty(mHeaders)) {
                for (Header2 header : mHeaders) {
                    try {
                        headersMap.put(header.getName(), header.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return headersMap;
        }

        /**
         * Expects body.get("parts") to be a list of maps with fieldName, mimeType, fileName and
         * either uri or value; uri wins when both are set. A part with neither, or a null body,
         * throws, and doInBackground turns that into onFail(6001).
         */
        private List<MultipartBody.Part> buildMultiPartRequestBody(Map<String, Object> body) throws URISyntaxException {
            List<Map<String, Object>> multiParams = (List<Map<String, Object>>) body.get("parts");
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (Map<String, Object> param : multiParams) {
                String fieldName = (String) param.get("fieldName");
                String mimeType = (String) param.get("mimeType");
                String fileName = (String) param.get("fileName");
                RequestBody formRequestBody = null;
                if (param.get("uri") != null) {
                    String uri = (String) param.get("uri");
                    File file;
                    if (LocalIdUtils.isValid(uri)) {
                        file = LocalIdUtils.getFile(uri);
                    } else if (Uri.parse(uri).getScheme() == null) {
                        file = new File(uri);
                    } else {
                        file = new File(new URI(uri));
                    }
                    // Of the three branches, only the local-id lookup can yield null here.
                    if (file == null) {
                        throw new IllegalArgumentException("Illegal uri string");
                    }
                    formRequestBody = RequestBodyBuilder.build(file, mimeType);
                } else if (param.get("value") != null) {
                    // The text value is encoded with the platform default charset.
                    formRequestBody = RequestBodyBuilder.build(((String) param.get("value")).getBytes(),mimeType);
                } else {
                    throw new IllegalArgumentException("Unrecognized FormData part.");
                }
                MultipartBody.Part part = MultipartBody.Part.createFormData(fieldName, fileName, formRequestBody);
                parts.add(part);
            }
            return parts;
        }

        private Call<JsonElement> sendPostRequest(MCApiRetrofit refreshRetrofit, Map<String, String> headers, String requestUrl, Map<String, Object> params, Map<String, Object> body) throws URISyntaxException {
            // The Content-Type key is found ignoring case, so "content-type" matches too.
            Map.Entry<String, String> entry = MapUtils.getEntryWithIgnoreCaseKey(headers, CONTENT_TYPE);
            String contentType = entry != null ? entry.getValue() : null;
            // 未指定 Content-Type 时按 application/json 发送
            Call<JsonElement> call;
            if (contentType != null) {
                contentType = contentType.toLowerCase(Locale.getDefault());
                // The check uses contains on the lower-cased value, so "Multipart/Form-Data;
                // boundary=x" selects the multipart branch.
                if(contentType.contains(CONTENT_TYPE_MULTIPART)) {
                    // Removes the entry under its original key from the task's own headers map, so
                    // that map loses the header for the rest of the task.
                    headers.remove(entry.getKey());
                    call = refreshRetrofit.postMultiPartRequest(headers, requestUrl, params, buildMultiPartRequestBody(body));
                } else if (contentType.contains(CONTENT_TYPE_FORM_URLENCODE)) {
                    call = refreshRetrofit.postFormRequest(headers, requestUrl, params, body);
                } else {
                    call = refreshRetrofit.postJsonRequest(headers, requestUrl, params, body);
                }
            } else {
                call = refreshRetrofit.postJsonRequest(headers, requestUrl, params, body);
            }
            return call;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // An empty map replaces null params so the calls and the failure log never receive
            // null.
            if (mParams == null) {
                mParams = new HashMap<>();
            }

            Call<JsonElement> call = null;
            Response<JsonElement> response = null;
            try {
                MCApiRetrofit refreshRetrofit = MCApiRetrofitManager.getRetrofit(mContext, mChannel, mBaseUrl, mInterceptors);

                // If mMethod matches none of the tags, call and response stay null, and the else
                // branch reports 6001 with no request in the log.
                if (TextUtils.equals(mMethod, GET_METHOD)) {
                    call = refreshRetrofit.getRequest(headers, mRequestUrl, mParams);
                    response = call.execute();
                } else if (TextUtils.equals(mMethod, POST_FORM_METHOD)) {
                    call = refreshRetrofit.postFormRequest(headers, mRequestUrl, mParams, body);
                    response = call.execute();
                } else if (TextUtils.equals(mMethod, POST_JSON_METHOD)) {
                    call = sendPostRequest(refreshRetrofit, headers, mRequestUrl, mParams, body);
                    response = call.execute();
                }
                // Success requires a body whose string form is non-empty, whatever the status
                // code.
                if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().toString())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", response.code());
                    // When returnFormat is not "string", JSONTokener.nextValue parses the body
                    // into a JSONObject, JSONArray or primitive. Malformed JSON throws
                    // JSONException, which the catch below reports as 6001.
                    jsonObject.put("data", STRING.equalsIgnoreCase(returnFormat) ? response.body().toString() : new JSONTokener(response.body().toString()).nextValue());
                    jsonObject.put("headers", toHeaders(response.headers()));
                    mRequestHandler.onSuccess(jsonObject);
                    // Status codes of 300 or more with a body still go to onSuccess and are also
                    // logged; for example, a 404 with a JSON body gives status 404 in the success
                    // object.
                    if (response.code() >= 300){
                        MCLog.codeLog(TAG, requestInfo2Str(mParams, body, call.request(), response));
                    }
                } else {
                    cancelRequest(call);
                    // Passes the HTTP code when a response exists and 6001 otherwise, but the
                    // message always comes from 6001. For example, a 500 with an empty body gives
                    // onFail(500, msg of 6001).
                    mRequestHandler.onFail(response != null ? response.code() : 6001, ErrorCodeMsg.getMsg(6001));
                    Request request = call != null ? call.request() : null;
                    MCLog.codeLog(TAG, requestInfo2Str(mParams, body, request, response));
                }
            } catch (Throwable e) {
                cancelRequest(call);
                mRequestHandler.onFail(6001, ErrorCodeMsg.getMsg(6001));
                MCLog.codeLog(TAG, e);
                Request request = call != null ? call.request() : null;
                MCLog.codeLog(TAG, requestInfo2Str(mParams, body, request, null));
            }
            // The result type is Void; the callback is the only channel for the outcome.
            return null;
        }

        /**
         * Accepts null because a failure can happen before any call was created.
         */
        private void cancelRequest(Call<JsonElement> call) {
            if (call != null) {
                call.cancel();
            }
        }
    }
}
