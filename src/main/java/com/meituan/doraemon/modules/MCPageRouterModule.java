/*
 * Dispatches page-navigation calls, keyed by a method string, to handlers that build routes
 * through the MCPageRouter singleton, tag them with the current mini-app id and start them from
 * the current activity. navigateTo and redirectTo answer at once, and redirectTo also finishes the
 * current page; quit only finishes it. navigateToForResult stores its callback and request code in
 * fields, and onActivityResult later matches the returning request code against them, answers once
 * and resets both. Only one result request is tracked at a time, so a second navigateToForResult
 * before the first returns replaces the stored callback and code.
 */
package com.meituan.doraemon.modules;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.mrn.ArgumentsWrapper;
import com.meituan.doraemon.api.router.MCPageRouter;
import com.meituan.doraemon.router.MCPageRouterUtil;

/**
 * 页面跳转Module
 */
public final class MCPageRouterModule extends MCBaseModule {
    static final private String TAG = "MCPageRouterModule";

    /**
     * Used when the caller passes no requestCode, and restored after each delivered result.
     */
    private static final int DEFAULT_REQUEST_CODE = 1;
    /**
     * Request code of the pending navigateToForResult; onActivityResult compares incoming codes
     * against it.
     */
    private int reqCode = DEFAULT_REQUEST_CODE;
    /**
     * Callback of the pending navigateToForResult, held until onActivityResult answers it and then
     * set back to null; while null, matching results are dropped.
     */
    private IModuleResultCallback callbackForStartActivityResult;

    public MCPageRouterModule(MCContext mcContext) {
        super(mcContext);
    }

    @Override
    public int getScheduleMode() {
        return 1;
    }

    @NonNull
    @Override
    public String getModuleName() {
        return TAG;
    }

    @Override
    public void invoke(String methodKey, IModuleMethodArgumentMap methodArgumentObject, IModuleResultCallback moduleResultCallback) {
        switch (methodKey) {
            case "navigateTo":
                navigateTo(methodArgumentObject, moduleResultCallback);
                break;
            case "navigateToForResult":
                navigateToForResult(methodArgumentObject, moduleResultCallback);
                break;
            case "setResult":
                setResult(methodArgumentObject, moduleResultCallback);
                break;
            case "redirectTo":
                redirectTo(methodArgumentObject, moduleResultCallback);
                break;
            case "quit":
                quit(moduleResultCallback);
                break;
            // Unknown keys fail with code 1001 and are logged with the key so calls to missing
            // methods can be traced.
            default:
                if (moduleResultCallback != null) {
                    moduleResultCallback.fail(1001, ErrorCodeMsg.getMsg(1001));
                }
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));//上报方法不存在
                break;
        }
    }

    private void navigateTo(IModuleMethodArgumentMap methodArgumentObject, IModuleResultCallback moduleResultCallback) {
        // An absent map, an absent key or an empty string all count as missing and are reported as
        // a parameter error before any navigation.
        String targetUrl = getTargetUrlByMap(methodArgumentObject);
        if (TextUtils.isEmpty(targetUrl)) {
            ErrorCodeMsg.paramsErrorCallBack(moduleResultCallback);
            return;
        }
        MCPageRouter.getInstance().build(targetUrl).from(getMiniAppEvn().getMiniAppId()).start(getCurrentActivity());
        // Success is reported right after starting; it does not wait for the target page.
        ErrorCodeMsg.defSuccessCallBack(moduleResultCallback);
    }

    private void navigateToForResult(IModuleMethodArgumentMap methodArgumentObject, IModuleResultCallback moduleResultCallback) {
        String targetUrl = getTargetUrlByMap(methodArgumentObject);
        if (TextUtils.isEmpty(targetUrl)) {
            ErrorCodeMsg.paramsErrorCallBack(moduleResultCallback);
            return;
        }
        // Stored before starting because the result arrives later through onActivityResult; no
        // success is sent here.
        callbackForStartActivityResult = moduleResultCallback;
        // Example: {targetUrl, requestCode: 7} starts with code 7, and only a result carrying 7
        // reaches the callback; without requestCode, 1 is used.
        reqCode = methodArgumentObject.hasKey("requestCode")
                ? methodArgumentObject.getInt("requestCode")
                : DEFAULT_REQUEST_CODE;
        MCPageRouter.getInstance().build(targetUrl)
                .withRequestCode(reqCode)
                .from(getMiniAppEvn().getMiniAppId())
                .start(getCurrentActivity());
    }


    /**
     * 设置返回结果并关闭当前页面
     */
    private void setResult(
            IModuleMethodArgumentMap methodArgumentObject,
            IModuleResultCallback resultCallback) {
        // A null map is a parameter error, but an empty jsonParams or a missing activity is
        // reported as a context error.
        if (methodArgumentObject == null) {
            ErrorCodeMsg.paramsErrorCallBack(resultCallback);
            return;
        }
        if (TextUtils.isEmpty(methodArgumentObject.getString("jsonParams")) || getCurrentActivity() == null) {
            ErrorCodeMsg.contextErrorCallBack(resultCallback);
            return;
        }
        // Defaults to Activity.RESULT_OK, the code onActivityResult treats as a success that
        // carries data.
        int resultCode = methodArgumentObject.hasKey("resultCode") ?
                methodArgumentObject.getInt("resultCode") : Activity.RESULT_OK;
        // The result is attached before finish so it is in place when this page closes.
        MCPageRouterUtil.setResultData(getCurrentActivity(), resultCode, methodArgumentObject.getString("jsonParams"));
        getCurrentActivity().finish();
        ErrorCodeMsg.defSuccessCallBack(resultCallback);
    }


    private void redirectTo(IModuleMethodArgumentMap methodArgumentObject, IModuleResultCallback moduleResultCallback) {
        String targetUrl = getTargetUrlByMap(methodArgumentObject);
        if (TextUtils.isEmpty(targetUrl)) {
            ErrorCodeMsg.paramsErrorCallBack(moduleResultCallback);
            return;
        }
        // Starts the new page first, then finishes the current one so the new page takes its
        // place; a null activity skips the finish but still reports success.
        MCPageRouter.getInstance().build(targetUrl).from(getMiniAppEvn().getMiniAppId()).start(getCurrentActivity());
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
        ErrorCodeMsg.defSuccessCallBack(moduleResultCallback);
    }

    /**
     * Returns null when the map or the targetUrl key is absent, so callers need only one emptiness
     * check.
     */
    private String getTargetUrlByMap(IModuleMethodArgumentMap methodArgumentObject) {
        if (methodArgumentObject == null || !methodArgumentObject.hasKey("targetUrl")) {
            return null;
        }
        return methodArgumentObject.getString("targetUrl");
    }


    /**
     * Finishes the current activity without setting a result; with no activity it reports a
     * context error instead of success.
     */
    private void quit(IModuleResultCallback moduleResultCallback) {
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
            ErrorCodeMsg.defSuccessCallBack(moduleResultCallback);
        } else {
            ErrorCodeMsg.contextErrorCallBack(moduleResultCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwarded to MCPageRouterUtil for every result, including ones this module then ignores.
        MCPageRouterUtil.onPreActivityResult(activity, requestCode, resultCode, data);
        // Results for other request codes leave the pending callback and code untouched.
        if (requestCode != reqCode) {
            //ignore
            return;
        }
        //回调
        if (callbackForStartActivityResult != null) {
            // resultContent takes one of three forms: the resultData string extra, a map built
            // from all extras when resultData is absent, or an empty string when there are no
            // extras or the string is null.
            if (data != null && resultCode == Activity.RESULT_OK) {
                IModuleMethodArgumentMap map = getModuleArgumentFactory().createMethodArgumentMapInstance();
                if (data.hasExtra("resultData")) {
                    String jsonString = data.getStringExtra("resultData");
                    if (jsonString != null) {
                        map.putString("resultContent", jsonString);
                    } else {
                        map.putString("resultContent", "");
                        MCLog.codeLog(TAG, "resultData is null");
                    }
                } else if (data.getExtras() != null) {
                    map.putMap("resultContent", ArgumentsWrapper.fromBundle(data.getExtras()));
                } else {
                    map.putString("resultContent", "");
                }
                map.putInt("requestCode", reqCode).putInt("resultCode", Activity.RESULT_OK);
                callbackForStartActivityResult.success(map);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                IModuleMethodArgumentMap map = getModuleArgumentFactory().createMethodArgumentMapInstance()
                        .putInt("requestCode", reqCode).putInt("resultCode", Activity.RESULT_CANCELED)
                        .putString("resultContent", "");
                callbackForStartActivityResult.success(map);
            } else {
                IModuleMethodArgumentMap map = getModuleArgumentFactory().createMethodArgumentMapInstance()
                        .putInt("requestCode", reqCode).putInt("resultCode", resultCode)
                        .putString("resultContent", "");
                callbackForStartActivityResult.success(map);
            }
            // Reset after answering so the callback fires at most once; later results reach
            // nothing until the next navigateToForResult.
            reqCode = DEFAULT_REQUEST_CODE;
            callbackForStartActivityResult = null;
        }
    }
}
