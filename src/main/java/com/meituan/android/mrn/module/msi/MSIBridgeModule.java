package com.meituan.android.mrn.module.msi;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.msi.MRNFileProvider;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiRequestBean;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.PageContext;
import com.meituan.msi.dispather.EventDispatcher;

/**
 * MRN 页面调用 MSI 能力的桥：为本引擎建一个 ApiPortal（当前 Activity、所在 bundle、当前页面），
 * JS 的调用交给它分发，MSI 的事件发回 JS（msiEvent）。
 */
@ReactModule(name = MSIBridgeModule.NAME)
public class MSIBridgeModule extends ReactContextBaseJavaModule {
    public static final String NAME = "MSIModule";
    public static final String EVENT_MSI = "msiEvent";

    private volatile ApiPortal mApiPortal;
    private final SparseArray<ActivityResultCallback> mResultCallbacks = new SparseArray<>();
    private volatile boolean mResumed;

    public MSIBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                ActivityResultCallback callback;
                synchronized (mResultCallbacks) {
                    callback = mResultCallbacks.get(requestCode);
                    mResultCallbacks.remove(requestCode);
                }
                if (callback != null) {
                    callback.onActivityResult(resultCode, data);
                }
            }
        });
        reactContext.addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                mResumed = true;
            }

            @Override
            public void onHostPause() {
                mResumed = false;
            }

            @Override
            public void onHostDestroy() {
                mResumed = false;
            }
        });
    }

    @Override
    public String getName() {
        return NAME;
    }

    public ApiPortal getApiPortal() {
        if (mApiPortal == null) {
            synchronized (this) {
                if (mApiPortal == null) {
                    mApiPortal = new ApiPortal.Builder()
                            .setActivityContext(new MRNActivityContext())
                            .setContainerContext(new MRNContainerContextImpl(getReactApplicationContext()))
                            .setFileProvider(new MRNFileProvider())
                            .setPageContext(new PageContext() {
                                @Override
                                public String getCurrentPagePath() {
                                    MRNInstance instance = MRNEngineUtils.getCurrentMRNInstance(getReactApplicationContext());
                                    return instance == null ? null : instance.currentModuleName;
                                }
                            })
                            .setEventDispatcher(new EventDispatcher() {
                                @Override
                                public void dispatch(EventType eventType, String eventName, String scope, BroadcastEvent event) {
                                    WritableMap params = new com.facebook.react.bridge.JavaOnlyMap();
                                    params.putString("type", eventType == null ? null : eventType.name());
                                    params.putString("name", eventName);
                                    params.putString("scope", scope);
                                    params.putString("data", event == null ? null : new Gson().toJson(event));
                                    MRNInstanceManager.emitDeviceEventMessage(getReactApplicationContext(), EVENT_MSI, params);
                                }
                            })
                            .build();
                }
            }
        }
        return mApiPortal;
    }

    /**
     * JS 调用一个 MSI 接口：msg 为请求 JSON，结果（JSON 字符串）从两个回调之一返回。
     */
    @ReactMethod
    public void invoke(String msg, Callback success, Callback fail) {
        doInvokeApi(msg, success, fail);
    }

    public void doInvokeApi(String msg, final Callback success, final Callback fail) {
        ApiRequestBean request = new ApiRequestBean.Builder().setRequestData(msg).setTimestamp(System.currentTimeMillis()).build();
        getApiPortal().asyncInvoke(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (success != null) {
                    success.invoke(result);
                }
            }

            @Override
            public void onFail(String result) {
                if (fail != null) {
                    fail.invoke(result);
                }
            }
        });
    }

    private final class MRNActivityContext implements ActivityContext {
        @Override
        public Context getContext() {
            return getReactApplicationContext();
        }

        @Override
        public Activity getActivity() {
            return getCurrentActivity();
        }

        @Override
        public Lifecycle.State getLifecycleState() {
            Activity activity = getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                return Lifecycle.State.DESTROYED;
            }
            return mResumed ? Lifecycle.State.RESUMED : Lifecycle.State.STARTED;
        }

        @Override
        public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
            Activity activity = getCurrentActivity();
            if (activity == null) {
                if (callback != null) {
                    callback.onFail(-1, "no activity");
                }
                return;
            }
            if (callback != null) {
                synchronized (mResultCallbacks) {
                    mResultCallbacks.put(requestCode, callback);
                }
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
