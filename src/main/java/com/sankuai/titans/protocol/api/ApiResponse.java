/*
 * Describes the outcome of one API call: callback id, method, an HTTP-style status with its text,
 * timing and typed data. The constructor stamps startTime and looks up the status text; onResult
 * stores data and finishedTime, then on the main thread builds a JavaScript callback string and
 * notifies the listener.
 */
package com.sankuai.titans.protocol.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * ApiResponse
 */
public final class ApiResponse<T> {
    
    public static final int OK = 200;
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int REQUEST_TIME_OUT = 408;
    public static final int PAYLOAD_TOO_LARGE = 413;
    public static final int INTERNAL_ERROR = 500;
    
    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<Integer, String> statusMap = new HashMap<>();
    
    static {
        statusMap.put(OK, "OK");
        statusMap.put(BAD_REQUEST, "Bad Request");
        statusMap.put(UNAUTHORIZED, "Unauthorized");
        statusMap.put(FORBIDDEN, "Forbidden");
        statusMap.put(NOT_FOUND, "Not Found");
        statusMap.put(METHOD_NOT_ALLOWED, "Method Not Allowed");
        statusMap.put(REQUEST_TIME_OUT, "Request Time Out");
        statusMap.put(PAYLOAD_TOO_LARGE, "Payload Too Large");
        statusMap.put(INTERNAL_ERROR, "Internal error");
    }
    
    public static String getStatusMessage(int status) {
        // Codes not in the map, such as 302, give null, so statusText can be null.
        return statusMap.get(status);
    }
    
    private String callbackId, method;
    private int status;
    private String statusText;
    private long startTime, finishedTime;
    private T data;
    
    private OnApiFinishedListener apiFinishedListener;
    
    public ApiResponse(String nativeID, String method, int status, OnApiFinishedListener apiFinishedListener) {
        this.callbackId = nativeID;
        this.method = method;
        this.status = status;
        this.statusText = getStatusMessage(status);
        this.startTime = System.currentTimeMillis();
        this.apiFinishedListener = apiFinishedListener;
    }
    
    public String getCallbackId() {
        return callbackId;
    }
    
    public String getMethod() {
        return method;
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public long getFinishedTime() {
        return finishedTime;
    }
    
    /**
     * data and finishedTime are set before the runnable is queued, so the serialized object and
     * the listener both see them.
     */
    public void onResult(final T data) {
        this.data = data;
        finishedTime = System.currentTimeMillis();
        final ApiResponse<T> self = this;
        executeInMainThread(new Runnable() {
            @Override
            public void run() {
                // The name defaults to DPApp and otherwise is the text after the first underscore:
                // for "12_Foo", indexOf gives 2, the pre-increment makes 3, 3 < 6 holds and
                // substring(3) is "Foo"; "12_" fails 3 < 3 and keeps DPApp.
                String callbackIdFirst = "DPApp";
                if (!TextUtils.isEmpty(callbackId)) {
                    int indexOf = callbackId.indexOf("_");
                    int indexEnd = callbackId.length();
                    if (indexOf > -1 && ++indexOf < indexEnd) {
                        callbackIdFirst = callbackId.substring(indexOf);
                    }
                }
                // The script calls window.<name>.callback with the quoted callbackId and the Gson
                // JSON of this response, guarded so it does nothing when window.<name> or its
                // callback is missing.
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:window.");
                sb.append(callbackIdFirst);
                sb.append(" && window.");
                sb.append(callbackIdFirst);
                sb.append(".callback && window.");
                sb.append(callbackIdFirst);
                sb.append(".callback('");
                sb.append(callbackId);
                sb.append("',");
                sb.append(new Gson().toJson(self));
                sb.append(");");
                if (apiFinishedListener != null) {
                    // The listener runs on the main thread, after data and finishedTime are set.
                    apiFinishedListener.onFinished(self);
                }
            }
        });
        
    }
    
    private static void executeInMainThread(Runnable runnable) {
        if (runnable == null) return;
        // On the main thread the runnable runs at once, before onResult returns; from any other
        // thread it is posted with zero delay to the main looper and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(runnable, 0);
        }
    }
}
