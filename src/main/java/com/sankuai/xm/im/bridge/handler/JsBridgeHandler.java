/*
 * Base for handlers of calls from JavaScript into native code. createHandler builds a subclass by
 * reflection and gives it parameters, a result callback and the caller's container data, then the
 * subclass's handle() replies through sendResult or sendError.
 */
package com.sankuai.xm.im.bridge.handler;

import com.sankuai.xm.im.bridge.base.FrontendContainer;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultCallback;
import com.sankuai.xm.im.bridge.base.util.BridgeLogger;

import org.json.JSONObject;

/**
 * js 调用 native 的处理类
 */
public abstract class JsBridgeHandler {

    private JSONObject params;

    private ProtoResultCallback callback;

    public FrontendContainer context;

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public ProtoResultCallback getCallback() {
        return callback;
    }

    public void setCallback(ProtoResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Each handler gets its own FrontendContainer, so createHandler copies into it instead of
     * sharing the caller's instance.
     */
    public JsBridgeHandler() {
        context = new FrontendContainer();
    }

    public abstract void handle();

    public FrontendContainer getContext() {
        return context;
    }

    public void sendResult(JSONObject jo) {
        // With no callback the result is dropped silently, and sendError does the same.
        if (getCallback() != null) {
            getCallback().onSuccess(jo);
        }
    }

    public void sendError(int code, String msg) {
        if (getCallback() != null) {
            getCallback().onError(code, msg);
        }
    }

    public static <T extends JsBridgeHandler> T createHandler(
            Class<T> clz,
            FrontendContainer fc,
            JSONObject param,
            ProtoResultCallback callback) {

        try {
            // Needs an accessible no-argument constructor. Any failure here or in the setup below
            // is logged and returns null, so callers must check the result.
            T handler = (T) clz.newInstance();
            handler.setParams(param);
            handler.setCallback(callback);
            handler.context.copyFrom(fc);
            return handler;
        } catch (Exception e) {
            BridgeLogger.logException(e);
            return null;
        }
    }
}
