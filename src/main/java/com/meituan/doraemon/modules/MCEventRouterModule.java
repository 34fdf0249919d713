/*
 * Bridges mini app calls to the shared MCEventRouter singleton: invoke maps "subscribe",
 * "unSubscribe" and "send" to handlers that pass the "action" string straight to the router, with
 * send also passing a JSON parameter string. subscribe and unsubscribe tie the action to the
 * calling mini app's id, while send passes no id. Each handler reports success right after the
 * router call, without looking at any result from it. Every method except getModuleName first
 * offers the call to PatchProxy and skips its own body when a patch handles it.
 */
package com.meituan.doraemon.modules;

import android.support.annotation.NonNull;

import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.router.MCEventRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCEventRouterModule extends MCBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MCEventRouterModule(MCContext mcContext) {
        super(mcContext);
        if (PatchProxy.isSupport(new Object[]{mcContext}, this,
                    changeQuickRedirect, false, "ef2587092668cc511f09028a6f974348",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mcContext}, this,
                    changeQuickRedirect, false, "ef2587092668cc511f09028a6f974348");
            return;
        }
    }

    @Override
    public void invoke(String key, IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{key, params, callback}, this,
                    changeQuickRedirect, false, "74034c5f463f7171931bf77b7a3bd9f6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, params, callback}, this,
                    changeQuickRedirect, false, "74034c5f463f7171931bf77b7a3bd9f6");
            return;
        }

        // key must be non-null, since switching on a null String throws NullPointerException;
        // names match case-sensitively, so callers must send "unSubscribe" with a capital S.
        switch (key) {
            case "subscribe":
                subscribe(params, callback);
                break;
            case "unSubscribe":
                unsubscribe(params, callback);
                break;
            case "send":
                send(params, callback);
                break;
            default:
                // Unknown names fail with 1001 only when a callback is present; the Throwable
                // carrying the name is logged in both cases.
                if (callback != null) {
                    callback.fail(1001, ErrorCodeMsg.getMsg(1001));
                }
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + key));
        }

    }

    /**
     * 参数: action:(String) 订阅的名称
     */
    private void subscribe(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "0167085165fabb5043a5d24793bedda4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "0167085165fabb5043a5d24793bedda4");
            return;
        }

        // Subscriptions are registered as a pair of action and the current mini app id.
        // unsubscribe removes the same pair, so both calls must come from the same mini app.
        // params must be non-null here because it is not checked.
        MCEventRouter.getInstance().subscribe(params.getString("action"), getMiniAppEvn().getMiniAppId());
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void unsubscribe(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "13f9e9f5c14b10e421a0ab337aef0a4d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "13f9e9f5c14b10e421a0ab337aef0a4d");
            return;
        }

        // Removes the pair added by subscribe, so the action string must equal the one used there;
        // params is dereferenced without a check, so it must be non-null.
        MCEventRouter.getInstance().unsubscribe(params.getString("action"), getMiniAppEvn().getMiniAppId());
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void send(IModuleMethodArgumentMap params, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "c070556ab34aa917e8cb8237c75f351c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this,
                    changeQuickRedirect, false, "c070556ab34aa917e8cb8237c75f351c");
            return;
        }

        // The payload is forwarded as the raw "jsonParams" string without being parsed here, and
        // only the action and that string reach the router.
        MCEventRouter.getInstance().send(params.getString("action"), params.getString("jsonParams"));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    @Override
    @NonNull
    public String getModuleName() {
        // Tag used for this module's log entries.
        return "MCEventRouterModule";
    }
}
