/*
 * Routes React Native calls into a set of native modules and relays host lifecycle events,
 * activity results and new intents to those modules. JS calls invoke with a module name and a
 * method name. The matching module, from the map built by the modules factory, is wrapped in a
 * FunctionTask and queued on the runtime scheduler. Its result comes back through a callback that
 * settles the JS promise and records call metrics. Modules are created in the constructor, get
 * onCreate in initialize, and are destroyed and cleared in onCatalystInstanceDestroy.
 */
package com.meituan.doraemon.modules.mrn;

import com.meituan.doraemon.api.mrn.ReadableMapWrapper;
import com.meituan.doraemon.api.mrn.WritableMapWrapper;
import com.meituan.doraemon.api.mrn.WritableArrayWrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.base.MiniAppEviroment;
import com.meituan.doraemon.sdk.container.MCMiniAppEnvManager;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.DefaultModulesFactory;
import com.meituan.doraemon.api.basic.IMCContext;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentFactory;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.task.FunctionTask;
import com.meituan.doraemon.api.task.MCRuntimeScheduler;
import com.meituan.doraemon.monitor.MCAPICallMetricMonitor;

import java.util.Map;

/**
 * MRN框架下的代理类
 * Host容器实现 {@link ActivityEventListener, LifecycleEventListener} 接口, 触发相关生命周期事件，在Module中分发事件
 */
@ReactModule(name = MCCommonModule.MODULE_NAME)
public class MCCommonModule extends ReactContextBaseJavaModule implements
        ActivityEventListener, LifecycleEventListener, IMCContext {

    public static final String MODULE_NAME = "MCCommonModule";
    /**
     * Cached environment for the current activity, read and written under this object's lock; null
     * until the first successful lookup and reset to null on host destroy.
     */
    private volatile MiniAppEviroment eviroment;

    private MCRuntimeScheduler scheduler;
    private MCContext mcContext;
    private Map<String, MCBaseModule> moduleMap;
    /**
     * Makes onHostCreate fire once before the first onHostResume after construction or after each
     * onHostDestroy.
     */
    private boolean isHostCreated;
    private MCAPICallMetricMonitor mcAPICallMetricMonitor;

    /**
     * Shared by all instances; hands modules empty bridge maps and arrays wrapped in the module
     * argument interfaces, which emitEventMessageToJS later unwraps.
     */
    private static IModuleMethodArgumentFactory argFactory = new IModuleMethodArgumentFactory() {

        @Override
        public IModuleMethodArgumentMap createMethodArgumentMapInstance() {
            return new WritableMapWrapper(Arguments.createMap());
        }

        @Override
        public IModuleMethodArgumentArray createMethodArgumentArrayInstance() {
            return new WritableArrayWrapper(Arguments.createArray());
        }
    };

    public MCCommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
        scheduler = MCRuntimeScheduler.instance();
        mcContext = new MCContext(this);
        // Must come after mcContext is built, because the factory receives it.
        createModules();
        mcAPICallMetricMonitor = new MCAPICallMetricMonitor();
        MCLog.logan(MODULE_NAME, "调用MCCommonModule构造函数");
    }

    @Override
    public void initialize() {
        // Modules get onCreate here rather than in the constructor; the listeners added next start
        // lifecycle dispatch to mcContext.
        initModules();
        getReactApplicationContext().addActivityEventListener(this);
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // After this the module map is empty, so any later invoke finds no module and rejects with
        // 1001.
        scheduler.destory();
        destoryModules();
        getReactApplicationContext().removeActivityEventListener(this);
        getReactApplicationContext().removeLifecycleEventListener(this);
    }

    @Override
    @UiThread
    public void onHostResume() {

        // getMiniAppEvn never returns null, so setting the metric info here cannot fail on a
        // missing environment.
        MiniAppEviroment eviroment = getMiniAppEvn();
        mcAPICallMetricMonitor.setMiniAppInfo(eviroment.getMiniAppId(), eviroment.getMiniAppVersion());


        if (!isHostCreated) {
            isHostCreated = true;
            mcContext.onHostCreate();
        }

        mcContext.onHostResume();
    }

    @Override
    @UiThread
    public void onHostPause() {
        mcContext.onHostPause();
    }

    @Override
    @UiThread
    public void onHostDestroy() {
        // Metrics are reported before modules see host destroy and before the environment entry is
        // dropped.
        mcAPICallMetricMonitor.report();
        mcContext.onHostDestroy();
        isHostCreated = false;
        // Uses the same lock as getMiniAppEvn, so a concurrent lookup cannot interleave between
        // removing the manager entry and clearing the cache.
        synchronized (this) {
            MCMiniAppEnvManager.instance().remove(getActivity());
            this.eviroment = null;
        }
    }

    /**
     * Looks first in the cached field, then in the manager keyed by the current activity; only a
     * non-null result is cached, and the empty fallback is rebuilt on each call so a later call
     * can still find the real one.
     */
    @Override
    public synchronized MiniAppEviroment getMiniAppEvn() {
        if (eviroment == null) {
            eviroment = MCMiniAppEnvManager.instance().get(getActivity());
        }
        if (eviroment == null) {
            return new MiniAppEviroment();
        } else {
            return eviroment;
        }
    }

    @Override
    public Context getContext() {
        return getReactApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return getCurrentActivity();
    }

    @Override
    public IModuleMethodArgumentFactory getModuleArgumentFactory() {
        return argFactory;
    }

    /**
     * Only a WritableMapWrapper's underlying map is forwarded; any other argument implementation,
     * or null, emits the event with a null payload.
     */
    @Override
    public boolean emitEventMessageToJS(String eventName, IModuleMethodArgumentMap data) {

        WritableMap value = null;
        if (data instanceof WritableMapWrapper) {
            value = ((WritableMapWrapper) data).getBaseValue();
        }
        return MRNInstanceManager.emitDeviceEventMessage(getReactApplicationContext(), eventName, value);
    }

    /**
     * Returns at once after queueing the task; the result reaches JS later through
     * ProxyModuleResultCallback. A null promise is allowed and only disables the reply.
     */
    @ReactMethod
    public void invoke(String moduleName, String methodName, ReadableMap data, Promise promise) {

        mcAPICallMetricMonitor.nativeAPICallInvokeStart(methodName);

        MCBaseModule module = moduleMap.get(moduleName);
        // 1001 is the code reported when no module matches moduleName or methodName is null.
        int errorCode = 1001;
        if (module != null && methodName != null) {
            FunctionTask task = new FunctionTask();
            task.baseModule = module;
            task.params = data == null ? null : new ReadableMapWrapper(data);
            MRNPromiseWrapper promiseWrapper = promise == null ? null : new MRNPromiseWrapper(promise);
            task.callback = new ProxyModuleResultCallback(methodName, promiseWrapper, mcAPICallMetricMonitor);
            task.methodKey = methodName;
            scheduler.scheduleTask(task);
        } else {
            if (promise != null) {
                promise.reject(String.valueOf(errorCode), ErrorCodeMsg.getMsg(errorCode));
            }
            // For example, with methodName "foo" this records "1001-foo" followed by the message
            // for 1001.
            mcAPICallMetricMonitor.nativeAPICallInvokeEnd(methodName, false, ProxyModuleResultCallback.buildMsg(errorCode, methodName + ErrorCodeMsg.getMsg(errorCode)));
            MCLog.codeLog(MODULE_NAME, "不存在ModuleName:" + moduleName + " methodName:" + methodName);
        }
    }

    /**
     * 调用开始
     */
    @ReactMethod
    public void invokeStart(String apiKey) {
        // Marks the JS-side start for apiKey; it is paired with invokeEnd and kept apart from the
        // native-side timing recorded in invoke.
        mcAPICallMetricMonitor.jsAPICallInvokeStart(apiKey);
    }

    /**
     * 调用结束
     */
    @ReactMethod
    public void invokeEnd(String apiKey, boolean isSuccess, String imageKey) {
        mcAPICallMetricMonitor.jsAPICallInvokeEnd(apiKey, isSuccess, imageKey);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every module receives every result, whatever its requestCode.
        for (MCBaseModule module : moduleMap.values()) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (MCBaseModule module : moduleMap.values()) {
            module.onNewIntent(intent);
        }
    }

    /**
     * Stops pending scheduler work, then runs a full destroy, create and init cycle so that no old
     * module outlives the replaced map.
     */
    private void resetStatus() {
        scheduler.reset();
        destoryModules();
        createModules();
        initModules();
    }

    private void createModules() {
        // Replaces the whole map, so destoryModules must run first for the old modules to get
        // onDestroy.
        moduleMap = new DefaultModulesFactory().createModules(mcContext);
    }

    private void initModules() {
        for (MCBaseModule module : moduleMap.values()) {
            module.onCreate();
        }
    }

    private void destoryModules() {
        for (MCBaseModule module : moduleMap.values()) {
            module.onDestroy();
        }
        // Clearing after onDestroy keeps invoke and event dispatch from reaching destroyed
        // modules.
        moduleMap.clear();
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Static, so it holds no reference to the outer module; it forwards the outcome to the promise
     * when there is one and records the native call end in every case.
     */
    private static class ProxyModuleResultCallback implements IModuleResultCallback {

        private String methodName;
        private MRNPromiseWrapper mrnPromiseWrapper;
        private MCAPICallMetricMonitor mcAPICallMetricMonitor;
        public ProxyModuleResultCallback(String methodName,
                                         MRNPromiseWrapper mrnPromiseWrapper,
                                         MCAPICallMetricMonitor mcAPICallMetricMonitor) {
            this.methodName = methodName;
            this.mrnPromiseWrapper = mrnPromiseWrapper;
            this.mcAPICallMetricMonitor = mcAPICallMetricMonitor;
        }

        @Override
        public void success(IModuleMethodArgumentMap results) {
            if (mrnPromiseWrapper != null) {
                mrnPromiseWrapper.success(results);
            }
            mcAPICallMetricMonitor.nativeAPICallInvokeEnd(methodName, true, "success");
        }

        @Override
        public void fail(int errorCode, String msg) {
            if (mrnPromiseWrapper != null) {
                mrnPromiseWrapper.fail(errorCode, msg);
            }
            mcAPICallMetricMonitor.nativeAPICallInvokeEnd(methodName, false, buildMsg(errorCode, msg));
        }

        /**
         * For example, (5, "timeout") gives "5-timeout", while a null or empty detail gives just
         * "5".
         */
        public static String buildMsg(int errorCode, String detailMsg) {
            if (!TextUtils.isEmpty(detailMsg)) {
                return errorCode + "-" + detailMsg;
            } else {
                return String.valueOf(errorCode);
            }
        }
    }
}
