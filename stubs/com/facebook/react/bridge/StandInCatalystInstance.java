// Stand-in for React Native's native bridge and JS engine (CatalystInstanceImpl + JSC/Hermes): Java native modules are registered and callable, bundles are checked and recorded as loaded, no JavaScript runs.
package com.facebook.react.bridge;

import android.content.res.AssetManager;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInCatalystInstance implements CatalystInstance {
    private static final String TAG = "StandInCatalystInstance";

    /**
     * A call the Java side made into JavaScript (a JS module method or callFunction).
     */
    public static final class JSCall {
        public final String module;
        public final String method;
        public final Object[] args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }
    }

    private final ReactQueueConfigurationImpl mQueueConfiguration;
    private final NativeModuleRegistry mNativeModuleRegistry;
    private final JSBundleLoader mBundleLoader;
    private final List<String> mLoadedScripts = new CopyOnWriteArrayList<>();
    private final List<JSCall> mJSCalls = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, JavaScriptModule> mJSModules = new ConcurrentHashMap<>();
    private final Map<String, String> mGlobalVariables = new ConcurrentHashMap<>();
    private final List<NotThreadSafeBridgeIdleDebugListener> mBridgeIdleListeners = new CopyOnWriteArrayList<>();
    private volatile String mSourceURL;
    private volatile boolean mJSBundleHasRun;
    private volatile boolean mDestroyed;
    private volatile boolean mInitialized;

    public StandInCatalystInstance(NativeModuleRegistry registry, JSBundleLoader bundleLoader, QueueThreadExceptionHandler exceptionHandler) {
        mNativeModuleRegistry = registry;
        mBundleLoader = bundleLoader;
        mQueueConfiguration = ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.createDefault(), exceptionHandler);
    }

    /**
     * Loads the initial bundle through its loader. A missing bundle file throws.
     */
    @Override
    public void runJSBundle() {
        if (mBundleLoader != null) {
            mBundleLoader.loadScript(this);
        }
        mJSBundleHasRun = true;
    }

    @Override
    public boolean hasRunJSBundle() {
        return mJSBundleHasRun;
    }

    @Override
    public String getSourceURL() {
        return mSourceURL;
    }

    /**
     * Source URLs of every script loaded, in order.
     */
    public List<String> getLoadedScripts() {
        return Collections.unmodifiableList(new ArrayList<>(mLoadedScripts));
    }

    public List<JSCall> getJSCalls() {
        return Collections.unmodifiableList(new ArrayList<>(mJSCalls));
    }

    @Override
    public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
        String path = assetURL.startsWith("assets://") ? assetURL.substring("assets://".length()) : assetURL;
        try (InputStream in = assetManager.open(path)) {
            in.read();
        } catch (IOException e) {
            throw new RuntimeException("Unable to load script from assets: " + assetURL, e);
        }
        onScriptLoaded(assetURL);
    }

    @Override
    public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        if (fileName == null || !new File(fileName).isFile()) {
            throw new RuntimeException("Unable to load script, file not found: " + fileName);
        }
        onScriptLoaded(sourceURL != null ? sourceURL : fileName);
    }

    @Override
    public void setSourceURLs(String deviceURL, String remoteURL) {
        mSourceURL = deviceURL;
    }

    private void onScriptLoaded(String sourceURL) {
        mSourceURL = sourceURL;
        mLoadedScripts.add(sourceURL);
        FLog.i(TAG, "script loaded (not executed): " + sourceURL);
    }

    @Override
    public void invokeCallback(int callbackID, NativeArrayInterface arguments) {
        mJSCalls.add(new JSCall("callback", String.valueOf(callbackID), new Object[]{arguments}));
    }

    @Override
    public void callFunction(String module, String method, NativeArray arguments) {
        mJSCalls.add(new JSCall(module, method, new Object[]{arguments}));
    }

    @Override
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mNativeModuleRegistry.notifyJSInstanceDestroy();
        mQueueConfiguration.destroy();
    }

    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public void initialize() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        MessageQueueThread nativeModulesThread = mQueueConfiguration.getNativeModulesQueueThread();
        nativeModulesThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                mNativeModuleRegistry.notifyJSInstanceInitialized();
            }
        });
    }

    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() {
        return mQueueConfiguration;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        JavaScriptModule module = mJSModules.get(jsInterface);
        if (module == null) {
            module = (JavaScriptModule) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getDeclaringClass() == Object.class) {
                        if ("equals".equals(method.getName())) {
                            return proxy == args[0];
                        }
                        if ("hashCode".equals(method.getName())) {
                            return System.identityHashCode(proxy);
                        }
                        return jsInterface.getSimpleName() + "(stand-in)";
                    }
                    mJSCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(), args == null ? new Object[0] : args));
                    return null;
                }
            });
            mJSModules.put(jsInterface, module);
        }
        return (T) module;
    }

    @Override
    public <T extends NativeModule> boolean hasNativeModule(Class<T> nativeModuleInterface) {
        return mNativeModuleRegistry.hasModule(nativeModuleInterface);
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return mNativeModuleRegistry.getModule(nativeModuleInterface);
    }

    @Override
    public NativeModule getNativeModule(String moduleName) {
        return mNativeModuleRegistry.getModule(moduleName);
    }

    @Override
    public JSIModule getJSIModule(JSIModuleType moduleType) {
        return null;
    }

    @Override
    public Collection<NativeModule> getNativeModules() {
        return mNativeModuleRegistry.getAllModules();
    }

    @Override
    public void extendNativeModules(NativeModuleRegistry modules) {
        mNativeModuleRegistry.registerModules(modules);
    }

    @Override
    public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
        mBridgeIdleListeners.add(listener);
    }

    @Override
    public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
        mBridgeIdleListeners.remove(listener);
    }

    @Override
    public void registerSegment(int segmentId, String path) {
        mLoadedScripts.add(path);
    }

    @Override
    public void setGlobalVariable(String propName, String jsonValue) {
        mGlobalVariables.put(propName, jsonValue);
    }

    public String getGlobalVariable(String propName) {
        return mGlobalVariables.get(propName);
    }

    @Override
    public JavaScriptContextHolder getJavaScriptContextHolder() {
        return new JavaScriptContextHolder(0);
    }

    @Override
    public void addJSIModules(List<JSIModuleSpec> jsiModules) {
    }

    @Override
    public CallInvokerHolder getJSCallInvokerHolder() {
        return null;
    }

    @Override
    public CallInvokerHolder getNativeCallInvokerHolder() {
        return null;
    }

    @Override
    public void setTurboModuleManager(JSIModule getter) {
    }

    @Override
    public void handleMemoryPressure(int level) {
    }
}
