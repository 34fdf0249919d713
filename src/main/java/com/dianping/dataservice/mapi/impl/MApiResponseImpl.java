package com.dianping.dataservice.mapi.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.model.SimpleMsg;

import java.util.List;

/**
 * The MapiResponse the service delivers, and the standard error messages.
 */
public class MApiResponseImpl implements MapiResponse {
    /** The answer could not be read. */
    public static final SimpleMsg PARSE_ERROR = new SimpleMsg(-1, "错误", "服务暂时不可用，请稍后再试", 0, 0, null);
    /** The server failed. */
    public static final SimpleMsg SERVER_ERROR = new SimpleMsg(-1, "错误", "服务器开小差了，请稍后再试", 0, 0, null);
    /** The answer did not come. */
    public static final SimpleMsg ERROR_STATUS = new SimpleMsg(-1, "错误", "网络不给力哦，请检查网络设置", 0, 0, null);

    private final int statusCode;
    private final Object result;
    private final List<NameValuePair> headers;
    private final byte[] rawData;
    private final Object error;
    private final boolean isCache;
    private final long timestamp;

    public MApiResponseImpl(int statusCode, Object result, List<NameValuePair> headers, byte[] rawData, Object error, boolean isCache, long timestamp) {
        this.statusCode = statusCode;
        this.result = result;
        this.headers = headers;
        this.rawData = rawData;
        this.error = error;
        this.isCache = isCache;
        this.timestamp = timestamp;
    }

    public static SimpleMsg errorMsg(int statusCode, String content) {
        return new SimpleMsg(statusCode, "错误", content, 0, 0, null);
    }

    /** The message for a response that failed to decode. */
    public static SimpleMsg errorMessage(int statusCode, Throwable e) {
        return errorMsg(statusCode, PARSE_ERROR.getContent() + (e != null && e.getMessage() != null ? " (" + e.getMessage() + ")" : ""));
    }

    /** The error as a message: itself when it is one, else a generic message with the status. */
    public static SimpleMsg toSimpleMsg(int statusCode, Object error) {
        if (error instanceof SimpleMsg) {
            return (SimpleMsg) error;
        }
        if (statusCode <= 0) {
            return errorMsg(statusCode, ERROR_STATUS.getContent());
        }
        return errorMsg(statusCode, SERVER_ERROR.getContent());
    }

    @Override
    public int statusCode() {
        return statusCode;
    }

    @Override
    public Object result() {
        return result;
    }

    @Override
    public Object error() {
        return error;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public byte[] rawData() {
        return rawData;
    }

    @Override
    public SimpleMsg message() {
        return toSimpleMsg(statusCode, error);
    }

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public long timestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "MApiResponse{statusCode=" + statusCode + ", result=" + result + (error != null ? ", error=" + error : "") + '}';
    }
}
