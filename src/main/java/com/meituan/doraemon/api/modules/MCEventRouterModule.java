/*
 * Lets a mini-app subscribe to, unsubscribe from and send named events through the shared
 * MCEventRouter singleton. Every call first requires a non-empty string "action". Subscribe and
 * unsubscribe also take the mini-app id and business from the current environment and pass that
 * triple to the router. Send forwards an optional JSON string payload without reading the
 * environment. Each accepted call replies with the default success once the router call returns.
 */
package com.meituan.doraemon.api.modules;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.api.basic.ApiParamUtils;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.router.MCEventRouter;
public class MCEventRouterModule extends MCBaseModule {

    public MCEventRouterModule(MCContext context) {
        super(context);
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "MCEventRouterModule";
    }

    @Override
    public void invoke(String methodKey, IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        // Keys are matched exactly; an unknown key gets a not-exist error and is logged with a
        // Throwable that carries the key.
        switch (methodKey) {
            case "subscribe": {
                subscribe(argumentMap, callback);
                break;
            }
            case "unSubscribe": {
                unsubscribe(argumentMap, callback);
                break;
            }
            case "send": {
                send(argumentMap, callback);
                break;
            }
            default: {
                ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
                break;
            }
        }
    }

    private void subscribe(IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        // Both checks must pass: checkApiParam requires a string-typed action, and isEmpty below
        // rejects an empty one, so "" fails as a parameter error too.
        if (!ApiParamUtils.checkApiParam(argumentMap, "action", ModuleArgumentType.String)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String action = argumentMap.getString("action");
        if (TextUtils.isEmpty(action)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // The registration is keyed by the mini-app id, so without one the call fails as a context
        // error rather than a parameter error.
        MiniAppEnviroment environment = getMiniAppEvn();
        String miniAppId = environment.getMiniAppId();
        if (TextUtils.isEmpty(miniAppId)) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }
        MCEventRouter.getInstance().subscribe(action, environment.getBiz(), miniAppId);
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void unsubscribe(IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        if (!ApiParamUtils.checkApiParam(argumentMap, "action", ModuleArgumentType.String)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String action = argumentMap.getString("action");
        if (TextUtils.isEmpty(action)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        MiniAppEnviroment environment = getMiniAppEvn();
        String miniAppId = environment.getMiniAppId();
        if (TextUtils.isEmpty(miniAppId)) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }
        // Passes the same action, biz and mini-app id triple that subscribe passes.
        MCEventRouter.getInstance().unsubscribe(action, environment.getBiz(), miniAppId);
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void send(IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        if (!ApiParamUtils.checkApiParam(argumentMap, "action", ModuleArgumentType.String)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String action = argumentMap.getString("action");
        if (TextUtils.isEmpty(action)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String jsonParams = null;
        // jsonParams is optional: when it is absent or not a string, null is sent instead of
        // failing the call.
        if (argumentMap.hasKey("jsonParams") && argumentMap.getType("jsonParams") == ModuleArgumentType.String) {
            jsonParams = argumentMap.getString("jsonParams");
        }
        // Unlike subscribe, sending reads no mini-app environment, so it succeeds whenever the
        // action is valid.
        MCEventRouter.getInstance().send(action, jsonParams);
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

}
