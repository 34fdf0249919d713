/*
 * Routes bridge calls by method key to an HTTP request, a MAPI request, a file upload left to
 * subclasses, and a file download, each answering through an IModuleResultCallback. Request and
 * MAPI share one path: validate the arguments, turn them into a JSONObject, let APIEnviroment add
 * its parameters, start a diagnostic record, and offer the call to an optional interceptor taken
 * from the current activity before MCNetwork sends it. Their callbacks close the diagnostic
 * record, let the interceptor rewrite the result, deliver it, and in debug mode cache the request
 * and outcome. Download checks its arguments and obtains Storage permission before DownloadHelper
 * writes the file.
 */
package com.meituan.doraemon.api.modules;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.diagnose.DiagnoseNetworkCallback;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.net.download.DownloadHelper;
import com.meituan.doraemon.net.download.DownloadListener;
import com.meituan.doraemon.api.net.interceptors.IMCNetIntercept;
import com.meituan.doraemon.api.net.request.IRequestCallback;
import com.meituan.doraemon.api.net.request.MCNetwork;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.utils.DataFormatChecker;
import com.meituan.doraemon.api.utils.JsonUtil;
import com.meituan.doraemon.sdk.container.MCPluginDelegate;
import com.meituan.doraemonpluginframework.sdk.contract.PluginContracts;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses only have to supply uploadFile; dispatch, the other three operations and the module
 * name are fixed here.
 */
public abstract class MCNetworkBaseModule extends MCBaseModule {

    /**
     * Returned by getModuleName and also used as the tag when an intercepted request is logged.
     */
    public static final String MODULE_NAME = "MCNetworkModule";

    public MCNetworkBaseModule(MCContext mcContext) {
        super(mcContext);
    }

    @Override
    public void invoke(String methodKey, IModuleMethodArgumentMap argumentMap, IModuleResultCallback moduleResultCallback) {
        // An unknown key is answered with the not-exist error, and a Throwable is code-logged so
        // the log carries a stack trace for the bad key.
        switch (methodKey) {
            case "request":
                request(argumentMap, moduleResultCallback);
                break;
            case "mapi":
                mapiRequest(argumentMap, moduleResultCallback);
                break;
            case "uploadFile":
                uploadFile(argumentMap, moduleResultCallback);
                break;
            case "downloadFile":
                downloadFile(argumentMap, moduleResultCallback);
                break;
            default:
                ErrorCodeMsg.notExistFunctionCallBack(methodKey, moduleResultCallback);
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
                break;
        }
    }

    /**
     * Validates, converts, enriches and then either sends the request through MCNetwork or hands
     * it to the interceptor; the callback is completed exactly once on each of these exits as far
     * as this method controls it.
     */
    private void request(IModuleMethodArgumentMap argumentMap, final IModuleResultCallback callback) {
        if (argumentMap == null) {
            MCLog.codeLog("MCCodeLogUsage", "request 参数为空");
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        } else if (!checkRequestParamsValid(argumentMap)) {
            MCLog.codeLog("MCCodeLogUsage", "request 参数不合法：" + argumentMap);
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // Captured before any work so debug cache entries carry the moment the call arrived, not
        // the moment the response came back.
        final long time = System.currentTimeMillis();

        final MiniAppEnviroment miniAppEvn = getMiniAppEvn();
        Map<String, Object> map;
        // toMap can throw; the failure is reported as error 4001, and since networkStart has not
        // run yet no networkEnd is owed.
        try {
            map = argumentMap.toMap();
        } catch (Throwable throwable) {
            ErrorCodeMsg.errorCallBack(4001, callback);
            return;
        }
        // This one object is enriched, diagnosed, offered to the interceptor, sent, and passed
        // back to the interceptor's response hooks, so changes made to it at any step are visible
        // to the later ones.
        JSONObject jsonObject = new JSONObject(map);

        // Runs before networkStart so the diagnostic record sees the parameters as they will
        // actually be sent.
        APIEnviroment.getInstance().handleRequestParams(miniAppEvn, jsonObject);

        // The returned url is the key both callbacks pass to networkEnd to close this same
        // diagnostic record.
        final String url = DiagnoseNetworkCallback.networkStart(jsonObject, miniAppEvn.getBiz(),
                miniAppEvn.getMiniAppId(), "request");
        // Null when there is no current activity, in which case the request is sent without
        // interception.
        final IMCNetIntercept mcNetIntercept = getMCNetIntercept();

        IRequestCallback iRequestCallback = new IRequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // The last argument marks the outcome: false here for success, true in onFail.
                DiagnoseNetworkCallback.networkEnd(url, miniAppEvn.getBiz(), miniAppEvn.getMiniAppId(), false);
                if (mcNetIntercept != null) {
                    // The interceptor may replace the response; whatever it returns is both
                    // delivered to the caller and stored in the debug cache.
                    data = mcNetIntercept.onResponseSuccess(jsonObject, data);
                }
                IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance().append(data);
                callback.success(resultMap);

                APIEnviroment apiEnviroment = APIEnviroment.getInstance();
                if (apiEnviroment.isDebug()) {
                    // The debug entry rebuilds the argument map and converts the response JSON
                    // back into a HashMap through Gson, pairing it with the arrival time.
                    apiEnviroment.addNetCacheInfo(miniAppEvn.getMiniAppId(), time, argumentMap.toMap(), new Gson().
                            fromJson(data.toString(), HashMap.class));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                DiagnoseNetworkCallback.networkEnd(url, miniAppEvn.getBiz(), miniAppEvn.getMiniAppId(), true);
                if (mcNetIntercept != null) {
                    // A null ErrorInfo2 from the interceptor keeps the original code and message;
                    // otherwise its fields replace them.
                    PluginContracts.ErrorInfo2 errorInfo2 = new PluginContracts.ErrorInfo2(errorCode, errorMsg);
                    errorInfo2 = mcNetIntercept.onResponseFail(jsonObject, errorInfo2);
                    if (errorInfo2 != null) {
                        errorCode = errorInfo2.code;
                        errorMsg = errorInfo2.message;
                    }
                }
                callback.fail(errorCode, errorMsg);

                APIEnviroment apiEnviroment = APIEnviroment.getInstance();
                if (apiEnviroment.isDebug()) {
                    Map<String, Object> argMap = new HashMap<>();
                    argMap.put("errorCode", "" + errorCode);
                    argMap.put("extraMsg", errorMsg);
                    // Failure entries store the code as a string under errorCode and the message
                    // under extraMsg.
                    apiEnviroment.addNetCacheInfo(miniAppEvn.getMiniAppId(), time, argumentMap.toMap(), argMap);
                }
            }
        };

        // Sending proceeds when there is no interceptor or it returns false; when it returns true
        // this method neither sends nor calls the callback, so only the interceptor holding
        // iRequestCallback can finish the call.
        boolean handled = mcNetIntercept ==null || !mcNetIntercept.onRequestIntercept(jsonObject, iRequestCallback);
        if (handled) {
            try {
                // The snapshot is a clone of the parameters after enrichment and the interception
                // check; if putting it fails, the request is still sent without it.
                jsonObject.put("KEY_ORIGINAL_PARAMS", JsonUtil.cloneJSONObject(jsonObject));
            } catch (JSONException ignored) {}
            MCNetwork.getInstance().request(jsonObject, iRequestCallback);
        } else {
            MCLog.babel(MODULE_NAME, "request, 请求" + jsonObject.toString() + "被拦截");
        }
    }

    /**
     * Each check names a key, whether it is required, the type it must have, and a further flag;
     * only baseURL and url are required, and the chain stops at the first failing check.
     */
    private boolean checkRequestParamsValid(IModuleMethodArgumentMap argumentMap) {
        if (argumentMap == null){
            return false;
        }
        return checkOptionsParam(argumentMap)
                && DataFormatChecker.checkParamsValid(argumentMap, "baseURL", true, ModuleArgumentType.String, true)
                && DataFormatChecker.checkParamsValid(argumentMap, "url", true, ModuleArgumentType.String, true)
                && DataFormatChecker.checkParamsValid(argumentMap, "channel", false, ModuleArgumentType.String, true)
                && DataFormatChecker.checkParamsValid(argumentMap, "body", false, ModuleArgumentType.Map, false)
                && DataFormatChecker.checkParamsValid(argumentMap, "headers", false, ModuleArgumentType.Map, false)
                && DataFormatChecker.checkParamsValid(argumentMap, "params", false, ModuleArgumentType.Map, false)
                && DataFormatChecker.checkParamsValid(argumentMap, "requestSignature", false, ModuleArgumentType.Boolean, false)
                && DataFormatChecker.checkParamsValid(argumentMap, "userIdentification", false, ModuleArgumentType.Boolean, false)
                && DataFormatChecker.checkParamsValid(argumentMap, "stid", false, ModuleArgumentType.String, true)
                && DataFormatChecker.checkParamsValid(argumentMap, "ctpoi", false, ModuleArgumentType.String, true)
                && DataFormatChecker.checkParamsValid(argumentMap, "method", false, ModuleArgumentType.String, true);
    }

    /**
     * options may be absent, a Map or Null; inside it, an interceptors Array must hold only
     * strings, so ["a", 1] fails at index 1, while an empty array or a non-array interceptors
     * value passes.
     */
    private boolean checkOptionsParam(IModuleMethodArgumentMap argumentMap){
        //判断网络拦截器参数合法性
        if (argumentMap.hasKey("options")) {
            ModuleArgumentType argumentType = argumentMap.getType("options");
            if (argumentType != ModuleArgumentType.Map && argumentType != ModuleArgumentType.Null) {
                return false;
            }
            IModuleMethodArgumentMap optionsMap = argumentMap.getMap("options");
            if (optionsMap != null) {
                if (optionsMap.hasKey("interceptors") &&
                        optionsMap.getType("interceptors") == ModuleArgumentType.Array) {

                    IModuleMethodArgumentArray array = optionsMap.getArray("interceptors");
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            if (array.getType(i) != ModuleArgumentType.String) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Needs the current activity to look the interceptor up; both request paths treat the null
     * result as no interception.
     */
    private IMCNetIntercept getMCNetIntercept() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        return MCPluginDelegate.getMCNetIntercept(activity, getMiniAppEvn());
    }

    /**
     * Same flow as request with MAPI-specific enrichment, interceptor hooks and transport; a
     * failed argument conversion is code-logged with the environment and arguments.
     */
    private void mapiRequest(IModuleMethodArgumentMap argumentMap, final IModuleResultCallback callback) {
        long time = System.currentTimeMillis();
        if (argumentMap == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        } else if (!checkMapiParamsValid(argumentMap)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // Unlike request, no KEY_ORIGINAL_PARAMS snapshot is added before sending.
        final MiniAppEnviroment miniAppEvn = getMiniAppEvn();
        Map<String, Object> map;
        try {
            map = argumentMap.toMap();
        } catch (Throwable throwable) {
            ErrorCodeMsg.errorCallBack(4001, callback);
            MCLog.codeLog("MCNetworkModule", "miniAppEvn=" + miniAppEvn.toString() + ",argMap:"+ argumentMap.toString());
            return;
        }
        JSONObject jsonObject = new JSONObject(map);

        APIEnviroment.getInstance().handleMapiParams(miniAppEvn, jsonObject);

        final String url = DiagnoseNetworkCallback.networkStart(jsonObject, miniAppEvn.getBiz(),
                miniAppEvn.getMiniAppId(), "mapi");
        final IMCNetIntercept mcNetIntercept = getMCNetIntercept();

        // The callbacks read this copy of the arrival time for their debug cache entries.
        final long finalTime = time;
        IRequestCallback iRequestCallback = new IRequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                DiagnoseNetworkCallback.networkEnd(url, miniAppEvn.getBiz(), miniAppEvn.getMiniAppId(), false);
                if (mcNetIntercept != null) {
                    // MAPI responses go through onMAPIResponseSuccess rather than
                    // onResponseSuccess, so an interceptor can treat the two transports
                    // differently.
                    data = mcNetIntercept.onMAPIResponseSuccess(jsonObject, data);
                }
                IModuleMethodArgumentMap resultMap = getModuleArgumentFactory().createMethodArgumentMapInstance().append(data);
                callback.success(resultMap);

                APIEnviroment apiEnviroment = APIEnviroment.getInstance();
                if (apiEnviroment.isDebug()) {
                    apiEnviroment.addNetCacheInfo(miniAppEvn.getMiniAppId(), finalTime, argumentMap.toMap(), new Gson().
                            fromJson(data.toString(), HashMap.class));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                DiagnoseNetworkCallback.networkEnd(url, miniAppEvn.getBiz(), miniAppEvn.getMiniAppId(), true);
                if (mcNetIntercept != null) {
                    PluginContracts.ErrorInfo2 errorInfo2 = new PluginContracts.ErrorInfo2(errorCode, errorMsg);
                    errorInfo2 = mcNetIntercept.onMAPIResponseFail(jsonObject, errorInfo2);
                    if (errorInfo2 != null) {
                        errorCode = errorInfo2.code;
                        errorMsg = errorInfo2.message;
                    }
                }
                callback.fail(errorCode, errorMsg);
                APIEnviroment apiEnviroment = APIEnviroment.getInstance();
                if (apiEnviroment.isDebug()) {
                    Map<String, Object> argMap = new HashMap<>();
                    argMap.put("errorCode", "" + errorCode);
                    argMap.put("extraMsg", errorMsg);
                    apiEnviroment.addNetCacheInfo(miniAppEvn.getMiniAppId(), finalTime, argumentMap.toMap(), argMap);
                }
            }
        };

        // The flag has the opposite sense to request's handled: true here means the interceptor
        // took the call and nothing is sent.
        boolean intercepted = false;
        if (mcNetIntercept != null) {
            intercepted = mcNetIntercept.onMAPIRequestIntercept(jsonObject, iRequestCallback);
        }

        if (!intercepted) {
            MCNetwork.getInstance().mapi(jsonObject, iRequestCallback);
        } else {
            MCLog.babel(MODULE_NAME, "mapiRequest, 请求" + jsonObject.toString() + "被拦截");
        }
    }

    /**
     * Only url is required here; cacheType, when present, must be a Number, and options is checked
     * the same way as for request.
     */
    private boolean checkMapiParamsValid(IModuleMethodArgumentMap argumentMap) {
        if (argumentMap == null){
            return false;
        }
        return checkOptionsParam(argumentMap)
                && DataFormatChecker.checkParamsValid(argumentMap, "url", true, ModuleArgumentType.String, true)
                && DataFormatChecker.checkParamsValid(argumentMap, "signature", false, ModuleArgumentType.Boolean, false)
                && DataFormatChecker.checkParamsValid(argumentMap, "params", false, ModuleArgumentType.Map, false)
                && DataFormatChecker.checkParamsValid(argumentMap, "channel", false, ModuleArgumentType.String, true)
                && DataFormatChecker.checkParamsValid(argumentMap, "headers", false, ModuleArgumentType.Map, false)
                && DataFormatChecker.checkParamsValid(argumentMap, "failOver", false, ModuleArgumentType.Boolean, false)
                && DataFormatChecker.checkParamsValid(argumentMap, "fabricate", false, ModuleArgumentType.Boolean, false)
                && DataFormatChecker.checkParamsValid(argumentMap, "cacheType", false, ModuleArgumentType.Number, true)
                && DataFormatChecker.checkParamsValid(argumentMap, "method", false, ModuleArgumentType.String, true);
    }

    /**
     * Reached through invoke with the uploadFile key; the implementation owns validation and
     * completing the callback.
     */
    public abstract void uploadFile(IModuleMethodArgumentMap argumentMap, final IModuleResultCallback callback);

    /**
     * Returns silently when the callback is null, since no result could be reported; every other
     * failure is reported through the callback.
     */
    private void downloadFile(IModuleMethodArgumentMap argumentMap, final IModuleResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (argumentMap == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // A missing or non-string url leaves the empty default, which the emptiness check then
        // rejects.
        String url = "";
        if (argumentMap.hasKey("url") && argumentMap.getType("url") == ModuleArgumentType.String) {
            url = argumentMap.getString("url");
        }
        if (TextUtils.isEmpty(url)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        Map<String, String> headerMap = null;
        // header is optional; a Null value leaves headerMap null, entries with null values are
        // dropped and the rest are stringified, so {"a":1,"b":null} becomes {"a":"1"}; any other
        // type is a parameter error.
        if (argumentMap.hasKey("header")) {
            ModuleArgumentType type = argumentMap.getType("header");
            if (type == ModuleArgumentType.Map || type == ModuleArgumentType.Null) {
                IModuleMethodArgumentMap headerArgumentMap = argumentMap.getMap("header");
                if (headerArgumentMap != null) {
                    Map<String, Object> headerObjectMap = headerArgumentMap.toMap();
                    headerMap = new HashMap<>();
                    for (Map.Entry<String, Object> entry : headerObjectMap.entrySet()) {
                        if (entry.getValue() != null) {
                            headerMap.put(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
            } else { //参数不合法
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }

        String userInputFilePath = null;
        // filePath is optional but must be a String or Null; any other type is rejected before a
        // path is resolved.
        if (argumentMap.hasKey("filePath")) {
            ModuleArgumentType type = argumentMap.getType("filePath");
            if (type == ModuleArgumentType.String || type == ModuleArgumentType.Null) {
                userInputFilePath = argumentMap.getString("filePath");
            } else { //参数不合法
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }
        String realPath = null;
        // With no usable filePath the file goes to a temp path named after the current
        // milliseconds; otherwise the context resolves the caller's path, and an empty result from
        // either is a parameter error.
        if (TextUtils.isEmpty(userInputFilePath)) {
            realPath = getMCContext().getTempFilePath("" + System.currentTimeMillis());
        } else {
            realPath = getMCContext().getUserFilePath(userInputFilePath);
        }

        if (TextUtils.isEmpty(realPath)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // The scene token is required because it accompanies the permission request below.
        String sceneToken = DataFormatChecker.getSceneToken(argumentMap);
        if (TextUtils.isEmpty(sceneToken)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // The download only starts after Storage permission is granted for the downloadFile API; a
        // denial never touches the network.
        String[] permissions = new String[]{"Storage"};
        final Map<String, String> finalHeaderMap = headerMap;
        final String finalRealPath = realPath;
        final String finalUrl = url;
        getMCContext().requestAPIPermissons("downloadFile", permissions,
                sceneToken, new IPermissionCallback() {
                    @Override
                    public void onGranted(String sensitivedirs) {
                        DownloadHelper.getInstance().downloadFile(finalUrl, new DownloadListener() {
                            @Override
                            public void onSuccess(String downloadFilePath, int statusCode) {
                                IModuleMethodArgumentMap argumentMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                                argumentMap.putString("filePath", "file://" + downloadFilePath);
                                argumentMap.putInt("statusCode", statusCode);
                                callback.success(argumentMap);
                            }

                            @Override
                            public void onFail(String error) {
                                // Failures use code 3300, with the downloader's error text
                                // appended to the standard message for that code.
                                callback.fail(3300, ErrorCodeMsg.getMsg(3300) + error);
                            }
                        }, finalRealPath, finalHeaderMap);
                    }

                    @Override
                    public void onDenied(int e, String deniedMsg) {
                        // The denial code and message are passed through to the caller unchanged.
                        ErrorCodeMsg.errorPermissionCallback(e, callback, deniedMsg);
                    }
                });
    }

    @NonNull
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }
}
