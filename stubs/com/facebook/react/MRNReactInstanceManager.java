// Stand-in for the app maker's React Native fork of ReactInstanceManager on a host with no JS engine: the React context, its native modules and the bundle loading run in Java (StandInCatalystInstance); root views are attached and tagged, but no JavaScript application runs in them.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSCallExceptionHandler;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.NoJSExecutorFactory;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.StandInCatalystInstance;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.surface.ReactStage;
import com.facebook.react.uimanager.ReactRoot;
import com.facebook.react.uimanager.ReactRootViewTagGenerator;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class MRNReactInstanceManager extends ReactInstanceManager {
    private static final String TAG = "MRNReactInstanceManager";

    /**
     * Told when creating the React context failed (the bundle could not be loaded).
     */
    public interface ReactContextFailListener {
        void onReactContextFailed(Throwable throwable);
    }

    private final Context mApplicationContext;
    private final JSBundleLoader mBundleLoader;
    private final NativeModuleCallExceptionHandler mNativeModuleCallExceptionHandler;
    private final List<ReactInstanceEventListener> mEventListeners = new CopyOnWriteArrayList<>();
    private final List<ReactContextFailListener> mFailListeners = new CopyOnWriteArrayList<>();
    private final Set<ReactRoot> mAttachedRoots = new CopyOnWriteArraySet<>();
    private final List<ReactPackage> mAdditionalPackages = new CopyOnWriteArrayList<>();
    private volatile ReactApplicationContext mReactContext;
    private volatile boolean mHasStartedCreatingContext;
    private volatile boolean mHasInitializedContext;
    private volatile Activity mResumedActivity;
    private JSCallExceptionHandler mJSCallExceptionHandler;

    public MRNReactInstanceManager(Context applicationContext, Activity currentActivity, JSBundleLoader bundleLoader,
                                   List<ReactPackage> packages, boolean useDeveloperSupport, LifecycleState initialLifecycleState,
                                   NativeModuleCallExceptionHandler nativeModuleCallExceptionHandler) {
        super(applicationContext, currentActivity, null, new NoJSExecutorFactory(), bundleLoader, null, packages,
                useDeveloperSupport, null, initialLifecycleState, new UIImplementationProvider(),
                nativeModuleCallExceptionHandler, null, false, null, 1, -1, null, null);
        mApplicationContext = applicationContext;
        mBundleLoader = bundleLoader;
        mNativeModuleCallExceptionHandler = nativeModuleCallExceptionHandler;
        mResumedActivity = initialLifecycleState == LifecycleState.RESUMED ? currentActivity : null;
    }

    public void setJSCallExceptionHandler(JSCallExceptionHandler handler) {
        mJSCallExceptionHandler = handler;
    }

    public JSCallExceptionHandler getJSCallExceptionHandler() {
        return mJSCallExceptionHandler;
    }

    public void addReactContextFailListener(ReactContextFailListener listener) {
        mFailListeners.add(listener);
    }

    public void removeReactContextFailListener(ReactContextFailListener listener) {
        mFailListeners.remove(listener);
    }

    @Override
    public void createReactContextInBackground() {
        if (mHasStartedCreatingContext) {
            return;
        }
        mHasStartedCreatingContext = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ReactApplicationContext context = createReactContext();
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupReactContext(context);
                        }
                    });
                } catch (final Throwable t) {
                    FLog.e(TAG, "create react context failed", t);
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (ReactContextFailListener listener : mFailListeners) {
                                listener.onReactContextFailed(t);
                            }
                        }
                    });
                }
            }
        }, "create_react_context").start();
    }

    private ReactApplicationContext createReactContext() {
        final ReactApplicationContext reactContext = new ReactApplicationContext(mApplicationContext);
        final NativeModuleCallExceptionHandler exceptionHandler =
                mNativeModuleCallExceptionHandler != null ? mNativeModuleCallExceptionHandler : getDevSupportManager();
        reactContext.setNativeModuleCallExceptionHandler(exceptionHandler);
        NativeModuleRegistryBuilder builder = new NativeModuleRegistryBuilder(reactContext, this);
        for (ReactPackage reactPackage : getPackages()) {
            builder.processPackage(reactPackage);
        }
        for (ReactPackage reactPackage : mAdditionalPackages) {
            builder.processPackage(reactPackage);
        }
        StandInCatalystInstance catalystInstance = new StandInCatalystInstance(builder.build(), mBundleLoader,
                new QueueThreadExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                        exceptionHandler.handleException(e);
                    }
                });
        reactContext.initializeWithInstance(catalystInstance);
        try {
            catalystInstance.runJSBundle();
        } catch (RuntimeException e) {
            catalystInstance.destroy();
            throw e;
        }
        return reactContext;
    }

    private void setupReactContext(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
        reactContext.getCatalystInstance().initialize();
        mHasInitializedContext = true;
        if (getLifecycleState() == LifecycleState.RESUMED && mResumedActivity != null) {
            reactContext.onHostResume(mResumedActivity);
        }
        for (ReactRoot root : mAttachedRoots) {
            attachRootViewToInstance(root);
        }
        for (ReactInstanceEventListener listener : mEventListeners) {
            listener.onReactContextInitialized(reactContext);
        }
    }

    private void attachRootViewToInstance(ReactRoot root) {
        if (root.getRootViewTag() <= 0) {
            root.setRootViewTag(ReactRootViewTagGenerator.getNextRootViewTag());
        }
        root.onStage(ReactStage.ON_ATTACH_TO_INSTANCE);
    }

    @Override
    public void recreateReactContextInBackground() {
        ReactApplicationContext old = mReactContext;
        mReactContext = null;
        mHasInitializedContext = false;
        mHasStartedCreatingContext = false;
        if (old != null) {
            old.destroy();
        }
        createReactContextInBackground();
    }

    @Override
    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingContext;
    }

    @Override
    public ReactContext getCurrentReactContext() {
        return mHasInitializedContext ? mReactContext : null;
    }

    @Override
    public void attachRootView(ReactRoot reactRoot) {
        UiThreadUtil.assertOnUiThread();
        if (mAttachedRoots.add(reactRoot) && mHasInitializedContext) {
            attachRootViewToInstance(reactRoot);
        }
    }

    @Override
    public void detachRootView(ReactRoot reactRoot) {
        UiThreadUtil.assertOnUiThread();
        mAttachedRoots.remove(reactRoot);
    }

    public List<ReactRoot> getAttachedRootViews() {
        return Collections.unmodifiableList(new ArrayList<>(mAttachedRoots));
    }

    @Override
    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mEventListeners.add(listener);
    }

    @Override
    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mEventListeners.remove(listener);
    }

    @Override
    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mResumedActivity = activity;
        super.onHostResume(activity, defaultBackButtonImpl);
    }

    @Override
    public void onHostResume(Activity activity) {
        mResumedActivity = activity;
        super.onHostResume(activity);
    }

    @Override
    public void destroy() {
        super.destroy();
        ReactApplicationContext context = mReactContext;
        mReactContext = null;
        mHasInitializedContext = false;
        mHasStartedCreatingContext = false;
        mAttachedRoots.clear();
        if (context != null) {
            context.destroy();
        }
    }

    /**
     * The React context exists and its bundle has been loaded.
     */
    public boolean hasInitializeReactContext() {
        return mHasInitializedContext;
    }

    public boolean hasAttachedRootView() {
        return !mAttachedRoots.isEmpty();
    }

    /**
     * Adds the native modules of more packages to the running context (and to a context created later).
     */
    public void registerAdditionalPackages(List<ReactPackage> packages) {
        if (packages == null || packages.isEmpty()) {
            return;
        }
        mAdditionalPackages.addAll(packages);
        ReactApplicationContext context = mReactContext;
        if (context == null || !context.hasActiveCatalystInstance()) {
            return;
        }
        NativeModuleRegistryBuilder builder = new NativeModuleRegistryBuilder(context, this);
        for (ReactPackage reactPackage : packages) {
            builder.processPackage(reactPackage);
        }
        NativeModuleRegistry registry = builder.build();
        context.getCatalystInstance().extendNativeModules(registry);
    }
}
