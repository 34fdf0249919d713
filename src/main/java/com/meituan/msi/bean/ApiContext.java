package com.meituan.msi.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.msi.MsiApp;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.ApiEnvironment;
import com.meituan.msi.api.IError;
import com.meituan.msi.api.MsiApiExtension;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.ActivityLauncher;
import com.meituan.msi.context.ActivityResultListener;
import com.meituan.msi.context.ContainerContext;
import com.meituan.msi.context.PermissionResultListener;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.context.PageContext;
import com.meituan.msi.context.SchemeHandler;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.interceptor.ApiCall;
import com.meituan.msi.privacy.permission.PermissionManager2;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.provider.FileProviderHost;
import com.meituan.msi.provider.StorageProvider;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一次 API 调用的上下文：API 实现通过它拿到 Activity、容器信息、事件派发器，并回调结果
 */
public class ApiContext implements IMsiContext {

    /**
     * 经容器转回结果的请求码：非负（负数的请求不会有结果）、在低 16 位内，每次打开取一个新的
     */
    private static final AtomicInteger NEXT_RESULT_REQUEST = new AtomicInteger();

    private final ApiCall<?> engineCall;
    private final ApiRequest<?> request;
    private final ResultCallback callback;
    private final ApiEnvironment environment;
    private volatile ApiResponse<?> response;
    private EventDispatcher2 eventDispatcher;

    public ApiContext(ApiCall<?> engineCall, ApiRequest<?> request, ResultCallback callback) {
        this.engineCall = engineCall;
        this.request = request;
        this.callback = callback;
        ApiEnvironment env = request == null ? null : request.getEnvironment();
        this.environment = env == null ? new ApiEnvironment() : env;
    }

    /**
     * 同一次调用的另一个上下文（共享请求和回调）
     */
    public ApiContext(ApiContext other) {
        this(other.engineCall, other.request, other.callback);
    }

    /**
     * 最近一次回调的结果，还没回调时为 null
     */
    public ApiResponse<?> getResponse() {
        return response;
    }

    public String getApiName() {
        return request == null ? null : request.getName();
    }

    @Override
    public <T> void onSuccess(T data) {
        ApiResponse<Object> result = ApiResponse.positiveResponse(request, data, ApiResponse.CallbackType.callbackValue);
        response = result;
        ApiResponse.notifyPositiveResult(callback, result);
    }

    @Override
    @Deprecated
    public void onError(int errorCode, String message) {
        onError(errorCode, message, null);
    }

    @Override
    public void onError(int errorCode, String message, IError error) {
        onError(errorCode, message, null, error);
    }

    /**
     * 失败，另带数据
     */
    public void onError(int errorCode, String message, Object data, IError error) {
        ApiResponse<?> result = ApiResponse.negativeResponse(request, errorCode, message, data, ApiResponse.CallbackType.callbackValue, error);
        response = result;
        ApiResponse.notifyNegativeResult(callback, result);
    }

    public void onError(String message) {
        onError(ApiResponse.API_EXCEPTION, message, null);
    }

    @Override
    public void onError(String message, IError error) {
        onError(ApiResponse.API_EXCEPTION, message, error);
    }

    @Override
    public PageContext getPageContext() {
        return environment.pageContext;
    }

    @Override
    public ActivityContext getActivityContext() {
        return environment.activityContext;
    }

    public Activity getActivity() {
        ActivityContext activityContext = environment.activityContext;
        return activityContext == null ? null : activityContext.getActivity();
    }

    /**
     * Activity 所在的 Context，没有 Activity 时为应用 Context
     */
    public Context getContext() {
        ActivityContext activityContext = environment.activityContext;
        Context context = activityContext == null ? null : activityContext.getContext();
        return context != null ? context : MsiApp.getContext();
    }

    /**
     * 调用所绑定的同层组件视图；这里不建 MSI 组件视图（见 ApiPortal.createView），所以没有
     */
    public android.view.View getView() {
        return null;
    }

    /**
     * 应用 Context
     */
    public Context getMsiApp() {
        return MsiApp.getContext();
    }

    @Override
    public EventDispatcher2 getMsiDispatcher() {
        return getEventDispatcher();
    }

    /**
     * 事件发往调用方所在的容器
     */
    public EventDispatcher2 getEventDispatcher() {
        if (eventDispatcher == null) {
            eventDispatcher = new ContainerEventDispatcher(environment.eventDispatcher);
        }
        return eventDispatcher;
    }

    @Override
    public ContainerContext getContainerInfoContext() {
        return environment.containerContext;
    }

    @Override
    public SchemeHandler getSchemaContext() {
        return null;
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, String reasonForRequest, PermissionResultListener granted) {
        new PermissionManager2().requestPermissions(getActivity(), permissions, reasonForRequest, granted);
    }

    @Override
    public JsonObject getInnerArgs() {
        return request == null ? new JsonObject() : request.getInnerArgs();
    }

    @Override
    public JsonObject getUIArgs() {
        return request == null ? new JsonObject() : request.getUIArgs();
    }

    @Override
    public ContainerInfo getContainerInfo() {
        ContainerContext host = environment.containerContext;
        return host == null ? null : host.getContainerInfo();
    }

    /**
     * 打开页面；API 是 MsiApiExtension 且容器能转回结果时，页面关闭后结果交给它的 onActivityResult
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ActivityContext activityContext = environment.activityContext;
        final Object api = apiInstance();
        if (activityContext == null || !(api instanceof MsiApiExtension)) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
            return;
        }
        activityContext.startActivityForResult(requestCode, intent, new com.meituan.msi.context.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                ((MsiApiExtension) api).onActivityResult(resultCode, data, ApiContext.this);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                onError(errorCode, errorMsg);
            }
        });
    }

    private Object apiInstance() {
        ApiCall<?> call = request == null ? null : request.getApiCall();
        try {
            return call == null ? null : call.getInstance();
        } catch (MsiException e) {
            return null;
        }
    }

    @Override
    public void startActivityForResult(Intent resultIntent, com.meituan.msi.context.ActivityResultCallback callback) {
        ActivityContext activityContext = environment.activityContext;
        if (activityContext == null) {
            if (callback != null) {
                callback.onFail(ApiResponse.API_EXCEPTION, "activityContext is null");
            }
            return;
        }
        activityContext.startActivityForResult(0x7000 | (NEXT_RESULT_REQUEST.getAndIncrement() & 0xfff), resultIntent, callback);
    }

    public void startActivityForResult(Intent intent, final ActivityResultListener listener) {
        startActivityForResult(intent, new com.meituan.msi.context.ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                listener.onActivityResult(resultCode, data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                listener.onFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public ActivityLauncher getNavActivity() {
        return null;
    }

    @Override
    public FileProvider2 getFileProvider() {
        return environment.fileProvider;
    }

    @Override
    public StorageProvider getSharedPreferencesProvider() {
        return null;
    }

    @Override
    public FileProviderHost getPathTypeProvider() {
        return null;
    }

    @Override
    public void dispatchEvent(String event, String target, Object data) {
        getEventDispatcher().dispatchEvent(target, event, data);
    }

    /**
     * 某个任务的事件（如上传进度），带上发起调用的 taskId
     */
    public void dispatchEvent(String scope, String event, Object data, String taskId) {
        BroadcastEvent broadcastEvent = new BroadcastEvent(event, scope, data);
        broadcastEvent.setTaskId(taskId);
        getEventDispatcher().dispatchEvent(broadcastEvent);
    }

    /**
     * 把 BroadcastEvent 交给容器的事件出口
     */
    private static class ContainerEventDispatcher implements EventDispatcher2 {
        private final EventDispatcher target;

        ContainerEventDispatcher(EventDispatcher target) {
            this.target = target;
        }

        @Override
        public void dispatchEvent(BroadcastEvent event) {
            if (target != null && event != null) {
                target.dispatch(event.getEventType(), event.getName(), event.getScope(), event);
            }
        }

        @Override
        public void dispatchEvent(String eventName, Object data) {
            dispatchEvent(new BroadcastEvent(eventName, data));
        }

        @Override
        public void send(String eventName, String json) {
            dispatchEvent(new BroadcastEvent(eventName, json));
        }

        @Override
        public void dispatchEvent(String scope, String eventName, Object data) {
            dispatchEvent(new BroadcastEvent(eventName, scope, data));
        }
    }
}
