/*
 * Holds one call into the API layer: the page's main URL, the calling URL, the method name, the
 * callback id and a typed body. All fields except the public requestBody are set only in the
 * constructor.
 */
package com.sankuai.titans.protocol.api;

/**
 * ApiRequest
 */
public class ApiRequest<T> {
    public static final String METHOD = "method";
    public static final String CALLBACK_ID = "method";
    public static final String ARGS = "args";
    
    private String url, method, callBackId;
    private String mainUrl;
    private long clientStartTime;
    public T requestBody;
    
    public ApiRequest(String mainUrl, String url,String methodStr,String callBackList,T requestBody) {
        this.mainUrl = mainUrl;
        this.url = url;
        this.method = methodStr;
        this.callBackId = callBackList;
        this.requestBody = requestBody;
        // Creation time in epoch milliseconds, read back through getClientStartTime.
        this.clientStartTime = System.currentTimeMillis();
    }
    
    public String getUrl() {
        return url;
    }
    
    public String getMethod() {
        return method;
    }
    
    public String getCallBackId() {
        return callBackId;
    }
    
    public long getClientStartTime() {
        return clientStartTime;
    }
    
    public T getRequestBody() {
        return requestBody;
    }
}
