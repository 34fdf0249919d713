package com.meituan.android.mrn.module;

import com.facebook.common.logging.FLog;
import com.facebook.react.MRNReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.mrn.engine.JSCallExceptionHandler;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.utils.MRNEngineUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 替换 RN 的 ExceptionsManager：JS 报上来的异常交给引擎的 JS 异常处理，
 * 再转给业务登记的 JSCallExceptionHandler。
 */
@ReactModule(name = MRNExceptionsManagerModule.NAME, canOverrideExistingModule = true)
public class MRNExceptionsManagerModule extends ReactContextBaseJavaModule {
    public static final String NAME = "ExceptionsManager";
    private static final String TAG = "MRNExceptionsManager";

    private final List<JSCallExceptionHandler> mHandlers = new CopyOnWriteArrayList<>();

    public MRNExceptionsManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    public void addJSCallExceptionHandler(JSCallExceptionHandler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeJSCallExceptionHandler(JSCallExceptionHandler handler) {
        mHandlers.remove(handler);
    }

    @ReactMethod
    public void reportFatalException(String message, ReadableArray stack, double exceptionId) {
        handle(message, stack, true);
    }

    @ReactMethod
    public void reportSoftException(String message, ReadableArray stack, double exceptionId) {
        handle(message, stack, false);
    }

    @ReactMethod
    public void reportException(ReadableMap data) {
        if (data == null) {
            return;
        }
        String message = data.hasKey("message") ? data.getString("message") : null;
        ReadableArray stack = data.hasKey("stack") ? data.getArray("stack") : null;
        boolean fatal = data.hasKey("isFatal") && data.getBoolean("isFatal");
        handle(message, stack, fatal);
    }

    @ReactMethod
    public void updateExceptionMessage(String message, ReadableArray stack, double exceptionId) {
    }

    @ReactMethod
    public void dismissRedbox() {
    }

    private void handle(String message, ReadableArray stack, boolean fatal) {
        FLog.w(TAG, (fatal ? "fatal" : "soft") + " js exception: " + message);
        if (fatal) {
            MRNInstance instance = MRNEngineUtils.getCurrentMRNInstance(getReactApplicationContext());
            MRNReactInstanceManager manager = instance == null ? null : instance.getReactInstanceManager();
            if (manager != null && manager.getJSCallExceptionHandler() != null) {
                manager.getJSCallExceptionHandler().handleException(message, stack);
            }
        }
        for (JSCallExceptionHandler handler : mHandlers) {
            handler.handleException(message, stack, fatal);
        }
    }
}
