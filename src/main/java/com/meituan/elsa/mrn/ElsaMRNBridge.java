/*
 * React Native module, reachable from JavaScript as "ElsaBridge", that starts a ResourceHelper
 * load and answers each loadSo promise with the outcome. The first caller's promise is kept in
 * mPromise while mIsSoLoading is set. Callers that arrive during that load are queued in
 * mWaitingPromises. ResourceHelper then calls onLoadSuccess or onLoadFail, which resolve the kept
 * promise, drain the queue and clear the flag.
 */
package com.meituan.elsa.mrn;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.utils.ResourceHelper;

public class ElsaMRNBridge extends ReactContextBaseJavaModule implements ResourceHelper.ResourceCallback {
    private static String TAG = "ElsaMRNBridge";
    public Context context;
    public boolean mIsSoLoading;
    public Promise mPromise;
    private final List<Promise> mWaitingPromises = new CopyOnWriteArrayList<>();

    public ElsaMRNBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        // Keeps the application context, not the React context, for use by the load.
        context = reactContext.getApplicationContext();
        mIsSoLoading = false;
    }

    @Override
    @NonNull
    public String getName() {
        return "ElsaBridge";
    }

    @ReactMethod
    public void loadSo(Promise promise) {
        // A call made while a load is running returns at once; its promise gets the same answer
        // as the running load.
        if (mIsSoLoading) {
            mWaitingPromises.add(promise);
            return;
        }
        mIsSoLoading = true;
        mPromise = promise;
        // A new helper is made for each load. This module is set as its callback before load runs,
        // so the result reaches onLoadSuccess or onLoadFail.
        ResourceHelper resourceHelper = new ResourceHelper();
        resourceHelper.setCallback(this);
        resourceHelper.load(context);
    }

    @Override
    public void onLoadSuccess(String s) {
        if (mPromise != null) {
            LogDispatcher.info("ElsaLog_", TAG, "onLoadSuccess: " + s);
            // 0代表成功
            mPromise.resolve(0);
        }
        resolveWaiting(0);
        mIsSoLoading = false;
    }

    @Override
    public void onLoadFail() {
        if (mPromise != null) {
            LogDispatcher.info("ElsaLog_", TAG, "onLoadFail");
            // 1代表失败
            mPromise.resolve(1);
        }
        resolveWaiting(1);
        mIsSoLoading = false;
    }

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so removing entries inside the loop does
     * not throw. Each promise is taken out of the queue as it is answered.
     */
    private void resolveWaiting(int code) {
        for (Promise waiting : mWaitingPromises) {
            mWaitingPromises.remove(waiting);
            waiting.resolve(code);
        }
    }
}
