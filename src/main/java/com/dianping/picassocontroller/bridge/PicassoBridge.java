package com.dianping.picassocontroller.bridge;

import com.dianping.picassocontroller.vc.PicassoHost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 调用 Native 方法时带的回调句柄。结果经宿主交回 JS：成功与失败各只回一次（之后的结果丢弃），
 * 事件（emit/onEvent）可多次。
 */
public class PicassoBridge implements BridgeCallback {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL = 1;
    public static final int STATUS_EVENT = 2;

    /**
     * 把结果交回 JS 的一方（一般是宿主 view controller）。
     */
    public interface ResultReceiver {
        void onBridgeResult(String callbackId, int status, Object data);
    }

    private final String callbackId;
    private final PicassoHost host;
    private final ResultReceiver receiver;
    private boolean finished;

    public PicassoBridge(PicassoHost host, String callbackId) {
        this.host = host;
        this.callbackId = callbackId;
        this.receiver = host instanceof ResultReceiver ? (ResultReceiver) host : null;
    }

    public PicassoHost getHost() {
        return host;
    }

    public String getId() {
        return callbackId;
    }

    @Override
    public String getCallbackId() {
        return callbackId;
    }

    private synchronized boolean finish() {
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }

    private void deliver(int status, Object data) {
        if (status != STATUS_EVENT && !finish()) {
            return;
        }
        if (receiver != null) {
            receiver.onBridgeResult(callbackId, status, data == null ? new JSONObject() : data);
        }
    }

    public void success(JSONObject data) {
        deliver(STATUS_SUCCESS, data);
    }

    public void resolve(JSONObject data) {
        deliver(STATUS_SUCCESS, data);
    }

    public void onResult(JSONObject data) {
        deliver(STATUS_SUCCESS, data);
    }

    public void respond(JSONObject data) {
        deliver(STATUS_SUCCESS, data);
    }

    @Override
    public void callback(JSONObject data) {
        deliver(STATUS_SUCCESS, data);
    }

    @Override
    public void sendResult(JSONObject data) {
        deliver(STATUS_SUCCESS, data);
    }

    /**
     * 以 JSON 文本成功返回：isObject 为 true 时是对象，否则是数组；解析失败按失败返回。
     */
    public void resolveString(String json, boolean isObject) {
        try {
            deliver(STATUS_SUCCESS, isObject ? new JSONObject(json) : new JSONArray(json));
        } catch (JSONException | NullPointerException e) {
            fail(0, "result is not json", json);
        }
    }

    public void error(JSONObject error) {
        deliver(STATUS_FAIL, error);
    }

    public void fail(JSONObject error) {
        deliver(STATUS_FAIL, error);
    }

    public void reject(JSONObject error) {
        deliver(STATUS_FAIL, error);
    }

    @Override
    public void sendError(JSONObject error) {
        deliver(STATUS_FAIL, error);
    }

    public void fail(int errCode, String errMsg, String extra) {
        deliver(STATUS_FAIL, errorObject(errCode, errMsg, extra));
    }

    public void error(int errCode, String errMsg, String extra) {
        deliver(STATUS_FAIL, errorObject(errCode, errMsg, extra));
    }

    // 事件回调，可多次
    public void emit(JSONObject data) {
        deliver(STATUS_EVENT, data);
    }

    public void onEvent(JSONObject data) {
        deliver(STATUS_EVENT, data);
    }

    private static JSONObject errorObject(int errCode, String errMsg, String extra) {
        JSONObject error = new JSONObject();
        try {
            error.put("errCode", errCode);
            error.put("errMsg", errMsg == null ? "" : errMsg);
            if (extra != null && extra.length() > 0) {
                error.put("extra", extra);
            }
        } catch (JSONException ignored) {
        }
        return error;
    }
}
