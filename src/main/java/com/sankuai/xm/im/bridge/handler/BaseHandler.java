/*
 * Holds a bridge handler's JSON parameters and result callback, and reports outcomes through that
 * callback. The static create method builds a concrete handler by reflection, injects the
 * parameters and callback, and also passes the listener and order string to CallbackHandler
 * subclasses. Subclasses implement execute, read getParams, and finish through sendResult or
 * sendError. Both of those do nothing when no callback is set.
 */
package com.sankuai.xm.im.bridge.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResult;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.base.util.BridgeLog;

import org.json.JSONObject;

public abstract class BaseHandler {
    /**
     * Static redirect hook passed to PatchProxy in sendResult, sendError and create. When
     * isSupport reports a redirect, accessDispatch handles the call and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private JSONObject params;
    private ProtoResult callback;

    public JSONObject getParams() {
        return this.params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public ProtoResult getCallback() {
        return this.callback;
    }

    public void setCallback(ProtoResult callback) {
        this.callback = callback;
    }

    /**
     * Subclasses act on getParams here and report through sendResult or sendError, as
     * UnregisterEventHandler does.
     */
    public abstract void execute();

    public void sendResult(JSONObject result) {
        Object[] objArr = new Object[]{result};
        ChangeQuickRedirect changeQuickRedirect = BaseHandler.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1f70cffb9fa5128d1ea65216956574a3", 4611686018427387904L)) {
            // With no callback set, the result is silently dropped, not queued.
            if (getCallback() != null) {
                getCallback().onSuccess(result);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1f70cffb9fa5128d1ea65216956574a3");
        }
    }

    public void sendError(int code, String msg) {
        Object[] objArr = new Object[]{Integer.valueOf(code), msg};
        ChangeQuickRedirect changeQuickRedirect = BaseHandler.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ceed979bcc6bd1e31cd2353aae30ba77", 4611686018427387904L)) {
            if (getCallback() != null) {
                getCallback().onError(code, msg);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ceed979bcc6bd1e31cd2353aae30ba77");
        }
    }

    /**
     * cls needs a no-argument constructor that can be called. Any exception during instantiation
     * or setup is logged and null is returned, so callers must check for null.
     */
    public static <T extends BaseHandler> T create(Class<T> cls, JSONObject params, ProtoResultListener listener, String order, ProtoResult callback) {
        Object[] objArr = new Object[]{cls, params, listener, order, callback};
        ChangeQuickRedirect changeQuickRedirect = BaseHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "447e6223e3f48abd533b54bdad872015", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "447e6223e3f48abd533b54bdad872015");
        }
        try {
            T t = cls.newInstance();
            t.setParams(params);
            t.setCallback(callback);
            // Only CallbackHandler instances receive the listener and the order string as their
            // event id; other handlers ignore both arguments.
            if (t instanceof CallbackHandler) {
                ((CallbackHandler) t).setListener(listener);
                ((CallbackHandler) t).setEventId(order);
            }
            return t;
        } catch (Exception e) {
            BridgeLog.printError(e);
            return null;
        }
    }
}
