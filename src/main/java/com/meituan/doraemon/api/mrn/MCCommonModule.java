/*
 * Exposes one React Native module that routes JavaScript calls by module name to MCBaseModule
 * instances and forwards Android host lifecycle and activity events to them. A call enters through
 * invoke or invokeWithTag and may be consumed by MCFilterMethodManager. Otherwise the named module
 * is looked up, wrapped in a FunctionTask and handed to the scheduler. Results come back through
 * ProxyModuleResultCallback and then ProxyCallback, which settle the promise and notify the filter
 * manager. Modules are built in the constructor, get onCreate in initialize and get onDestroy in
 * onCatalystInstanceDestroy. The mini-app environment is looked up lazily, cached, and dropped
 * when the host is destroyed.
 */
package com.meituan.doraemon.api.mrn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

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
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.doraemon.api.DefaultModulesFactory;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.AbsAPIEnviroment;
import com.meituan.doraemon.api.basic.DefaultMiniAppEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IMCContext;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentFactory;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.basic.ProxyModuleResultCallback;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCAPICallMetricMonitor;
import com.meituan.doraemon.api.task.FunctionTask;
import com.meituan.doraemon.api.task.MCRuntimeScheduler;
import com.meituan.doraemon.sdk.MCEnviroment;

import java.util.List;
import java.util.Map;

@ReactModule(name = MCCommonModule.MODULE_NAME)
public class MCCommonModule extends ReactContextBaseJavaModule
        implements ActivityEventListener, LifecycleEventListener, IMCContext {


    public static final String MODULE_NAME = "MCCommonModule";
    /**
     * The constructor logs this when APIEnviroment reports it is not initialized; construction
     * still continues.
     */
    public final static String NON_INITIALIZED_ERROR_MSG = "未初始化环境变量，必须在创建MCCommonModule对象前先调用MCCommonModule.init()方法";

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Keyed by the module name that JavaScript passes to invokeWithTag; createModules replaces it,
     * and destroyModules empties it.
     */
    private Map<String, MCBaseModule> moduleMap;

    private MCRuntimeScheduler scheduler;

    private MCContext mcContext;

    /**
     * Lets onHostCreate fire only on the first resume after construction or after a host destroy,
     * because onHostDestroy resets it to false.
     */
    private boolean isHostCreated;

    /**
     * Cached result of the APIEnviroment lookup for this React context; it is read and written
     * under the instance lock in getMiniAppEvn and onHostDestroy.
     */
    private volatile MiniAppEnviroment eviroment;

    /**
     * Fallback used while no environment is registered for this context; it is built once and,
     * unlike eviroment, is not cleared on host destroy.
     */
    private volatile DefaultMiniAppEnviroment defaultMiniAppEnviroment;

    /**
     * Static, so every instance shares it; results wrap fresh React maps and arrays, which lets
     * emitEventMessageToJS unwrap them back into a WritableMap.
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

    private MCAPICallMetricMonitor mcAPICallMetricMonitor;

    public MCCommonModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (MCEnviroment.appContext == null) {
            MCEnviroment.appContext = reactContext.getApplicationContext();
        }
        if (!APIEnviroment.getInstance().isInitialized()) {
            MCLog.logan(MODULE_NAME, NON_INITIALIZED_ERROR_MSG);
        }
        scheduler = MCRuntimeScheduler.instance();
        // mcContext must exist before createModules, because the factory receives it; modules are
        // only built here and wait for initialize to get onCreate.
        mcContext = new MCContext(this);
        createModules();

        mcAPICallMetricMonitor = new MCAPICallMetricMonitor();
        MCLog.logan(MODULE_NAME, "调用MCCommonModule构造函数");
    }


    @Override
    public void initialize() {
        // Modules get onCreate before the listeners are registered, so no activity or lifecycle
        // event reaches a module that has not been created.
        initModules();
        getReactApplicationContext().addActivityEventListener(this);
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // The scheduler is torn down before the modules are destroyed; metrics are reported, and
        // the filter state kept for this context is removed.
        scheduler.destory();
        destroyModules();
        getReactApplicationContext().removeActivityEventListener(this);
        getReactApplicationContext().removeLifecycleEventListener(this);
        mcAPICallMetricMonitor.report();
        MCFilterMethodManager.instance().remove(getReactApplicationContext());
    }

    @Override
    @UiThread
    public void onHostResume() {
        // Monitor identity is refreshed on every resume, so an environment registered after an
        // earlier resume is picked up here.
        MiniAppEnviroment miniAppEnviroment = getMiniAppEvn();
        mcAPICallMetricMonitor.setBiz(miniAppEnviroment.getBiz());
        mcAPICallMetricMonitor.setMiniAppId(miniAppEnviroment.getMiniAppId());
        mcAPICallMetricMonitor.setMiniAppVersion(miniAppEnviroment.getMiniAppVersion());
        mcAPICallMetricMonitor.setType(miniAppEnviroment.getEngineType());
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
        mcContext.onHostDestroy();
        isHostCreated = false;
        //缓存的环境变量需要销毁
        synchronized (this) {
            APIEnviroment.getInstance().removeMiniAppEviroment(getReactApplicationContext());
            eviroment = null;
        }
    }

    @Override
    public synchronized MiniAppEnviroment getMiniAppEvn() {
        //如果eviroment为空，再次去map中find一次
        if (eviroment == null) {
            eviroment = APIEnviroment.getInstance().getMiniAppEviroment(getReactApplicationContext());
        }
        if (eviroment != null) {
            return eviroment;
        }

        if (defaultMiniAppEnviroment == null) {
            defaultMiniAppEnviroment = new DefaultMiniAppEnviroment(getReactApplicationContext());
        }
        return defaultMiniAppEnviroment;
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

    @Override
    public boolean emitEventMessageToJS(String type, IModuleMethodArgumentMap params) {
        // Params not made by argFactory are not WritableMapWrapper, so the event is emitted with a
        // null map.
        WritableMap map = null;
        if (params instanceof WritableMapWrapper) {
            map = ((WritableMapWrapper)params).getBaseValue();
        }
        // Tries three targets in turn: this context if its catalyst instance is active, then a
        // ReactApplicationContext stored as the environment tag, then the current activity's or
        // fragment's MRN instance. It returns false only if all three fail.
        if (getReactApplicationContext().hasActiveCatalystInstance()) {
            return MRNInstanceManager.emitDeviceEventMessage(getReactApplicationContext(), type, map);
        }
        if (getMiniAppEvn().getTag() instanceof ReactApplicationContext) {
            ReactApplicationContext tagContext = (ReactApplicationContext) getMiniAppEvn().getTag();
            if (tagContext != null && tagContext.hasActiveCatalystInstance()) {
                return MRNInstanceManager.emitDeviceEventMessage(tagContext, type, map);
            }
        }
        MRNInstance mrnInstance = getCurrentMRNInstance();
        if (null != mrnInstance) {
            return MRNInstanceManager.emitDeviceEventMessage(mrnInstance, type, map);
        }
        MCLog.codeLog("emitEventMessageToJS", "出现了异常情况");
        return false;
    }

    private MRNInstance getCurrentMRNInstance() {
        // Prefers the delegate of an MRNBaseActivity and falls back to an MRNBaseFragment of the
        // current activity; null if neither exists or no delegate is returned.
        MRNSceneCompatDelegate sceneCompatDelegate = null;
        if (getActivity() instanceof MRNBaseActivity) {
            sceneCompatDelegate = ((MRNBaseActivity)getActivity()).getMRNDelegate();
        } else {
            MRNBaseFragment mrnBaseFragment = getMRNBaseFragment();
            if (null != mrnBaseFragment) {
                sceneCompatDelegate = mrnBaseFragment.getMRNDelegate();
            }
        }
        if (sceneCompatDelegate!= null) {
            return sceneCompatDelegate.getMRNInstance();
        }

        return null;
    }

    private MRNBaseFragment getMRNBaseFragment() {
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (null != supportFragmentManager) {
                List<Fragment> fragmentList = supportFragmentManager.getFragments();
                if (null != fragmentList && !fragmentList.isEmpty()) {
                    // Returns the first MRNBaseFragment in the support fragment manager's list
                    // order; nested child fragments are not searched.
                    for (Fragment fragment: fragmentList) {
                        if (fragment instanceof MRNBaseFragment) {
                            return ((MRNBaseFragment)fragment);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * eviroment设置到后可能被跨rn读取
     */
    public static void initAPIEnv(AbsAPIEnviroment eviroment) {
        APIEnviroment.getInstance().init(eviroment);
    }

    @ReactMethod
    public void invokeWithTag(int tagId, String moduleName, String methodName, ReadableMap params, Promise promise) {
        // When the filter returns true the call ends here: nothing is scheduled and this method
        // does not touch the promise.
        if (MCFilterMethodManager.instance().filterMethod(getReactApplicationContext(), tagId, moduleName, methodName, params, promise)) {
            return;
        }
        MCBaseModule module = moduleMap.get(moduleName);

        // An unknown module name or a null method name rejects with code 3600 and its mapped
        // message; a null promise only skips the rejection.
        if (module == null || methodName == null) {
            if (promise != null) {
                promise.reject(String.valueOf(3600), ErrorCodeMsg.getMsg(3600));
            }
            MCLog.codeLog(MODULE_NAME, "不存在ModuleName:" + moduleName + " methodName:" + methodName);
        } else {
            // An environment is injected only into a module that has none and only while an
            // activity is attached, so calls made without an activity leave the module's
            // environment unset.
            if (module.getMiniAppEvn() == null && getActivity() != null) {
                module.setMiniAppEnviroment(getMiniAppEvn());
            }

            FunctionTask task = new FunctionTask();
            task.baseModule = module;
            IModuleMethodArgumentMap argumentMap = null;
            // Null params stay null in the task instead of being wrapped as an empty map.
            if (params != null) {
                argumentMap = new ReadableMapWrapper(params);
            }
            task.params = argumentMap;

            MRNPromiseWrapper mrnPromiseWrapper = null;
            if (promise != null) {
                mrnPromiseWrapper = new MRNPromiseWrapper(promise);
            }

            // ProxyModuleResultCallback sits outermost and gets the monitor; it delegates to
            // ProxyCallback, which settles the promise and reports to the filter manager.
            task.callback = new ProxyModuleResultCallback(methodName, new ProxyCallback(tagId, moduleName, methodName, mrnPromiseWrapper), mcAPICallMetricMonitor);
            task.methodKey = methodName;
            scheduler.scheduleTask(task);
        }
    }

    /**
     * Non-static inner class, because its callbacks need the outer module's React context for the
     * filter manager notifications.
     */
    public class ProxyCallback implements IModuleResultCallback {
        private int tagId;
        private String moduleName;
        private String methodName;
        private IModuleResultCallback mrnPromiseWrapper;

        public ProxyCallback(int tagId, String moduleName, String methodName, IModuleResultCallback mrnPromiseWrapper) {
            this.tagId = tagId;
            this.moduleName = moduleName;
            this.methodName = methodName;
            this.mrnPromiseWrapper = mrnPromiseWrapper;
        }

        @Override
        public void success(final IModuleMethodArgumentMap result) {
            // The promise is settled only if one was given, but the filter manager is told of the
            // outcome in either case.
            if (mrnPromiseWrapper != null) {
                mrnPromiseWrapper.success(result);
            }
            MCFilterMethodManager.instance().onMethodInvokeSuccess(getReactApplicationContext(), tagId, moduleName, methodName);
        }

        @Override
        public void fail(final int code, final String message) {
            if (mrnPromiseWrapper != null) {
                mrnPromiseWrapper.fail(code, message);
            }
            MCFilterMethodManager.instance().onMethodInvokeFail(getReactApplicationContext(), tagId, moduleName, methodName, code);
        }
    }

    @ReactMethod
    public void invoke(String moduleName, String methodName, ReadableMap params, Promise promise) {
        // -1 is the tag used for calls made without one; it reaches the filter manager like any
        // other tag.
        invokeWithTag(-1, moduleName, methodName, params, promise);
    }

    @ReactMethod
    public void invokeStart(String key) {
        // invokeStart and invokeEnd pair up by key in the monitor, so JavaScript must pass the
        // same key to both.
        mcAPICallMetricMonitor.jsAPICallInvokeStart(key);
    }

    @ReactMethod
    public void invokeEnd(String key, boolean success, String message) {
        mcAPICallMetricMonitor.jsAPICallInvokeEnd(key, success, message);
    }

    //activity result callback
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every module receives every result, whatever the request code, so each module must
        // ignore codes it did not issue.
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

    private void resetStatus() {
        // The scheduler is reset before modules are destroyed, then modules are rebuilt and
        // created in the same order the constructor and initialize use.
        scheduler.reset();
        destroyModules();
        createModules();
        initModules();
    }

    private void createModules() {
        // Assigns a new map without destroying the old modules, so callers must run destroyModules
        // first when modules already exist.
        moduleMap = (new DefaultModulesFactory()).createModules(mcContext);
    }

    private void initModules() {
        for (MCBaseModule module : moduleMap.values()) {
            module.onCreate();
        }
    }

    private void destroyModules() {
        for (MCBaseModule module : moduleMap.values()) {
            module.onDestroy();
        }
        // Once cleared, any later invoke fails the lookup and rejects with 3600 until
        // createModules runs again.
        moduleMap.clear();
    }
}
