package com.meituan.msi.api;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.interceptor.ApiCall;
import com.meituan.msi.util.GsonHelper;

/**
 * 解析后的一次 API 调用：请求 JSON {name, scope, args, callbackId, innerArgs, uiArgs}，
 * 加上找到的 ApiCall、结果回调和容器的调用环境
 */
public class ApiRequest<T> implements Comparable<ApiRequest<?>> {

    private final String name;
    private final String scope;
    private final String callbackId;
    private final JsonElement args;
    private JsonObject innerArgs;
    private final JsonObject uiArgs;
    private final String source;
    private final String channel;
    private final long timestamp;
    private final Body body;

    private ApiCall<T> apiCall;
    private ResultCallback callback;
    private ApiEnvironment environment;
    private GsonHelper.ParsedBody<T> parsedBody;

    /**
     * 原始请求体
     */
    public static class Body {
        public final String content;

        public Body(String content) {
            this.content = content;
        }
    }

    private ApiRequest(String content, JsonObject json, long timestamp) {
        this.body = new Body(content);
        this.timestamp = timestamp;
        this.name = stringOf(json, "name");
        this.scope = stringOf(json, "scope");
        this.callbackId = stringOf(json, "callbackId");
        this.source = stringOf(json, "source");
        this.channel = stringOf(json, "channel");
        JsonElement argsElement = json.get("args");
        this.args = argsElement == null ? JsonNull.INSTANCE : argsElement;
        this.innerArgs = objectOf(json, "innerArgs");
        this.uiArgs = objectOf(json, "uiArgs");
    }

    /**
     * 解析请求 JSON；不是 JSON 对象时抛 JsonParseException / IllegalStateException
     */
    public static ApiRequest<?> parse(String content, long timestamp) {
        JsonObject json = JsonParser.parseString(content).getAsJsonObject();
        return new ApiRequest<>(content, json, timestamp);
    }

    private static String stringOf(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static JsonObject objectOf(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getSource() {
        return source;
    }

    public String getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public JsonElement getArgs() {
        return args;
    }

    public JsonObject getInnerArgs() {
        return innerArgs;
    }

    public void setInnerArgs(JsonObject innerArgs) {
        this.innerArgs = innerArgs == null ? new JsonObject() : innerArgs;
    }

    public JsonObject getUIArgs() {
        return uiArgs;
    }

    public Body bodyData() {
        return body;
    }

    public ApiCall<T> getApiCall() {
        return apiCall;
    }

    @SuppressWarnings("unchecked")
    public void setApiCall(ApiCall<?> apiCall) {
        this.apiCall = (ApiCall<T>) apiCall;
    }

    public ResultCallback callback() {
        return callback;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public ApiEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(ApiEnvironment environment) {
        this.environment = environment;
    }

    /**
     * 按 ApiCall 的入参类型转换 args 并做 MsiParamChecker 校验；结果缓存，只转换一次
     */
    public GsonHelper.ParsedBody<T> pareBody() {
        if (parsedBody == null && apiCall != null) {
            parsedBody = apiCall.parseParam(args);
        }
        return parsedBody;
    }

    /**
     * 先发起的先执行
     */
    @Override
    public int compareTo(ApiRequest<?> other) {
        return timestamp < other.timestamp ? -1 : (timestamp == other.timestamp ? 0 : 1);
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(scope) ? name : scope + "." + name;
    }
}
