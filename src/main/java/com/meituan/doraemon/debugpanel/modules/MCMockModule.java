/*
 * A React Native bridge module that lets JavaScript drive network mocking and inspect the app.
 * startHook runs two hook installers from HookRetrofit. setEnvironment wraps the JS params and
 * hands them to MCCommonModule.initAPIEnv as a MockEnvironment. getTopActivity delegates to
 * MainProcessUtil. getFinalRequest fetches a request that HttpLogInterceptor has stored, by ID,
 * and returns its url and body. Rejections use code "1" for missing input and code "2" for a
 * failure while applying the environment.
 */
package com.meituan.doraemon.debugpanel.modules;

import android.content.ComponentName;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.meituan.doraemon.api.mrn.MCCommonModule;
import com.meituan.doraemon.api.mrn.ReadableMapWrapper;
import com.meituan.doraemon.debugpanel.test.SafeReadableMap;
import com.meituan.doraemon.debugpanel.test.hook.HookRetrofit;
import com.meituan.doraemon.debugpanel.test.hook.HttpLogInterceptor;
import com.meituan.doraemon.debugpanel.test.hook.MockEnvironment;

import javax.annotation.Nonnull;

/**
 * JavaScript reaches these methods under MODULE_NAME, which getName returns as well.
 */
@ReactModule(name = MCMockModule.MODULE_NAME)
public class MCMockModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MCMockModule";
    public static final String TAG = "MCMockModule";
    /**
     * Kept as the Context that getTopActivity passes on for system-service lookups.
     */
    private ReactApplicationContext mContext;

    public MCMockModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void startHook(Promise promise) {
        // Resolves with "success" once both hook calls return, with no check of any result.
        HookRetrofit.hookMC();
        HookRetrofit.hookAnalysis();
        promise.resolve("success");
    }

    @ReactMethod
    public void setEnvironment(ReadableMap params, Promise promise) {
        SafeReadableMap mockParams = new SafeReadableMap(new ReadableMapWrapper(params));
        // A null map is rejected with code "1" before the environment is touched.
        if (params == null) {
            Log.e(TAG, "setEnvironment: params is null");
            promise.reject("1", "params is null");
            return;
        }
        try {
            MCCommonModule.initAPIEnv(new MockEnvironment(mockParams));
            promise.resolve("success");
        } catch (Throwable e) {
            e.printStackTrace();
            promise.reject("2", "native hook error");
        }
    }

    @ReactMethod
    public void getTopActivity(Promise promise) {
        Log.i(TAG, "getTopActivity: start");
        ComponentName componentName = MainProcessUtil.getTopActivity(mContext);
        // A null component and an empty class name both lead to rejection code "1".
        if (componentName != null && !TextUtils.isEmpty(componentName.getClassName())) {
            promise.resolve(componentName.getClassName());
            return;
        }
        promise.reject("1", "无法获取ActivityName");
    }


    @ReactMethod
    public void getFinalRequest(ReadableMap args, Promise promise) {
        if (args != null) {
            // The "nobitestID" entry is the lookup key. When nothing is stored for it, the promise
            // still resolves, with an empty map.
            String finalRequest = HttpLogInterceptor.getRequestById(args.getString("nobitestID"));
            WritableNativeMap result = new WritableNativeMap();
            if (!TextUtils.isEmpty(finalRequest)) {
                // The stored value is JSON that Gson maps onto Req. Only url and body are copied
                // into the result.
                HttpLogInterceptor.Req request = new Gson().fromJson(finalRequest, HttpLogInterceptor.Req.class);
                result.putString("url", request.url);
                result.putString("body", request.body);
            }
            promise.resolve(result);
            return;
        }
        promise.reject("1", "params is null");
    }


    @Nonnull
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
