package com.meituan.android.mrn.engine;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.MRNReactInstanceManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.monitor.MRNJSCallExceptionHandler;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.android.mrn.utils.UIThreadUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 一个 MRN 引擎实例：一个 ReactInstanceManager 及其 React 上下文，先加载基础包，
 * 再按需加载业务包（runJsBundle）。页面使用时 retainCount，离开时 releaseCount，
 * 没有页面使用后按回收时间销毁。
 */
public class MRNInstance {
    private static final String TAG = "MRNInstance";
    public static final String BASE_BUNDLE_NAME = "rn_mrn_base";

    /**
     * 没有页面使用后多久销毁（毫秒），小于等于 0 时不自动销毁。
     */
    private static volatile int sRecycleTimeOut = 5 * 60 * 1000;

    public interface OnSuccessStateChangeListener {
        /**
         * 页面不再使用（USED 之后变为可复用）时回调一次。
         */
        void onSuccessStateChange();
    }

    public MRNReactInstanceManager reactInstanceManager;
    public volatile MRNBundle bundle;
    public volatile String currentBundleName;
    public volatile String currentModuleName;
    public volatile MRNInstanceState instanceState = MRNInstanceState.PENDING;
    /**
     * 实例的获取方式：0 新建，1 复用已加载同一业务包的实例，2 使用预建的空实例，3 业务包加载失败
     */
    public int fetch_bridge_type;
    public int retryCount;
    /**
     * 基础包之上没有真正的业务入口（只跑框架），用于识别框架初始化错误
     */
    public boolean useFakeApp;

    private final String mId = UUID.randomUUID().toString();
    private final Context mContext;
    private final Set<IMRNScene> mPages = new CopyOnWriteArraySet<>();
    private final List<MRNInstanceEventListener> mEventListeners = new CopyOnWriteArrayList<>();
    private final Set<String> mRegisteredPackages = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, String> mLoadedBundles = new ConcurrentHashMap<>();
    private volatile int mReferenceCount;
    private volatile MRNException mInitError;
    private OnSuccessStateChangeListener mOnSuccessStateChangeListener;
    private final Runnable mRecycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mReferenceCount <= 0 && instanceState != MRNInstanceState.USED) {
                FLog.i(TAG, "recycle idle instance " + MRNInstance.this);
                destruct();
            }
        }
    };

    MRNInstance(Context context, List<ReactPackage> packages) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (ReactPackage reactPackage : packages) {
            mRegisteredPackages.add(reactPackage.getClass().getName());
        }
        final MRNBundle baseBundle = MRNBundleManager.sharedInstance().getBundle(BASE_BUNDLE_NAME);
        JSBundleLoader loader = new JSBundleLoader() {
            @Override
            public String loadScript(JSBundleLoaderDelegate delegate) {
                if (baseBundle == null || !baseBundle.isValid()) {
                    useFakeApp = true;
                    return null;
                }
                delegate.loadScriptFromFile(baseBundle.getJSFilePath(), baseBundle.getJSFilePath(), false);
                mLoadedBundles.put(baseBundle.name, baseBundle.version);
                return baseBundle.getJSFilePath();
            }
        };
        reactInstanceManager = new MRNReactInstanceManager(mContext, null, loader, packages, false,
                LifecycleState.BEFORE_CREATE, new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                BabelUtil.babel("[MRNInstance@nativeModuleException]", e);
            }
        });
        reactInstanceManager.setJSCallExceptionHandler(new MRNJSCallExceptionHandler(mContext));
        reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                if (instanceState == MRNInstanceState.PENDING) {
                    instanceState = MRNInstanceState.READY;
                }
                for (MRNInstanceEventListener listener : mEventListeners) {
                    listener.onSuccess(MRNInstance.this);
                }
                mEventListeners.clear();
            }
        });
        reactInstanceManager.addReactContextFailListener(new MRNReactInstanceManager.ReactContextFailListener() {
            @Override
            public void onReactContextFailed(Throwable throwable) {
                notifyError(new MRNException(MRNErrorType.ERROR_CREATE_MRN_INSTANCE, "create react context failed", throwable));
            }
        });
    }

    /**
     * 开始创建 React 上下文（后台线程），结果通过 MRNInstanceEventListener 回调。
     */
    void startInit() {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reactInstanceManager.createReactContextInBackground();
            }
        });
    }

    public String getId() {
        return mId;
    }

    public MRNReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    /**
     * 上下文已经就绪时立即回调 onSuccess，已经失败时立即回调 onError，否则等结果。
     */
    public void addInstanceEventListener(MRNInstanceEventListener listener) {
        if (listener == null) {
            return;
        }
        if (mInitError != null) {
            listener.onError(this, mInitError);
            return;
        }
        if (reactInstanceManager != null && reactInstanceManager.hasInitializeReactContext()) {
            listener.onSuccess(this);
            return;
        }
        mEventListeners.add(listener);
    }

    public void removeInstanceEventListener(MRNInstanceEventListener listener) {
        mEventListeners.remove(listener);
    }

    private void notifyError(MRNException e) {
        mInitError = e;
        instanceState = MRNInstanceState.ERROR;
        for (MRNInstanceEventListener listener : mEventListeners) {
            listener.onError(this, e);
        }
        mEventListeners.clear();
    }

    /**
     * JS 框架初始化失败：标记为错误并通知等待中的监听者。
     */
    public void notifyInitFail() {
        notifyError(new MRNException(MRNErrorType.ERROR_CREATE_MRN_INSTANCE, "mrn init error", null));
    }

    /**
     * JS 出错后实例不再复用。
     */
    public void updateError() {
        instanceState = MRNInstanceState.ERROR;
    }

    /**
     * 在已就绪的上下文里加载业务包：先加载还没加载的依赖包，再加载业务包。
     * 上下文未就绪或文件缺失时返回 false。
     */
    public synchronized boolean runJsBundle(MRNBundle mrnBundle) {
        if (mrnBundle == null || reactInstanceManager == null) {
            return false;
        }
        ReactContext context = reactInstanceManager.getCurrentReactContext();
        if (context == null || !context.hasActiveCatalystInstance()) {
            return false;
        }
        if (hasRunJsBundle(mrnBundle)) {
            markBundle(mrnBundle);
            return true;
        }
        CatalystInstance catalystInstance = context.getCatalystInstance();
        try {
            if (mrnBundle.dependencies != null) {
                for (MRNBundle.MRNBundleDependency dependency : mrnBundle.dependencies) {
                    if (TextUtils.isEmpty(dependency.version) ? mLoadedBundles.containsKey(dependency.name)
                            : TextUtils.equals(mLoadedBundles.get(dependency.name), dependency.version)) {
                        continue;
                    }
                    MRNBundle dep = TextUtils.isEmpty(dependency.version) ? MRNBundleManager.sharedInstance().getBundle(dependency.name)
                            : MRNBundleManager.sharedInstance().getBundle(dependency.name, dependency.version);
                    if (dep == null || !dep.isValid()) {
                        FLog.w(TAG, "dependency missing: " + dependency);
                        return false;
                    }
                    loadScript(catalystInstance, dep);
                }
            }
            loadScript(catalystInstance, mrnBundle);
        } catch (Throwable t) {
            BabelUtil.babel("[MRNInstance@runJsBundle]", t);
            return false;
        }
        markBundle(mrnBundle);
        return true;
    }

    private void loadScript(CatalystInstance catalystInstance, MRNBundle mrnBundle) {
        String jsFile = mrnBundle.getJSFilePath();
        JSBundleLoader.createFileLoader(jsFile, jsFile, false).loadScript(catalystInstance);
        mLoadedBundles.put(mrnBundle.name, mrnBundle.version);
        new File(mrnBundle.getBundlePath()).setLastModified(System.currentTimeMillis());
    }

    private void markBundle(MRNBundle mrnBundle) {
        bundle = mrnBundle;
        currentBundleName = mrnBundle.name;
        useFakeApp = false;
        if (instanceState == MRNInstanceState.READY || instanceState == MRNInstanceState.PENDING) {
            instanceState = mReferenceCount > 0 ? MRNInstanceState.USED : MRNInstanceState.DIRTY;
        }
    }

    public boolean hasRunJsBundle(MRNBundle mrnBundle) {
        return mrnBundle != null && TextUtils.equals(mLoadedBundles.get(mrnBundle.name), mrnBundle.version);
    }

    public boolean hasRunJSBundle(String bundleName) {
        return !TextUtils.isEmpty(bundleName) && mLoadedBundles.containsKey(bundleName);
    }

    public boolean packageRegistered(ReactPackage reactPackage) {
        return reactPackage != null && mRegisteredPackages.contains(reactPackage.getClass().getName());
    }

    public void addPackageForViewManager(ReactPackage reactPackage) {
        if (reactPackage != null) {
            mRegisteredPackages.add(reactPackage.getClass().getName());
        }
    }

    public Set<IMRNScene> getPages() {
        return mPages;
    }

    public void addPage(IMRNScene scene) {
        if (scene != null) {
            mPages.add(scene);
        }
    }

    public void removePage(IMRNScene scene) {
        mPages.remove(scene);
    }

    public int getReferenceCount() {
        return mReferenceCount;
    }

    /**
     * 有页面开始使用。
     */
    public synchronized void retainCount() {
        mReferenceCount++;
        UIThreadUtil.removeRunnable(mRecycleRunnable);
        if (instanceState != MRNInstanceState.ERROR && instanceState != MRNInstanceState.DESTROY) {
            instanceState = MRNInstanceState.USED;
        }
    }

    /**
     * 页面不再使用；没有页面使用后回到可复用状态，并按回收时间安排销毁。
     */
    public synchronized void releaseCount() {
        if (mReferenceCount > 0) {
            mReferenceCount--;
        }
        if (mReferenceCount > 0) {
            return;
        }
        if (instanceState == MRNInstanceState.USED) {
            instanceState = bundle != null ? MRNInstanceState.DIRTY : MRNInstanceState.READY;
            OnSuccessStateChangeListener listener = mOnSuccessStateChangeListener;
            mOnSuccessStateChangeListener = null;
            if (listener != null) {
                listener.onSuccessStateChange();
            }
        }
        if (instanceState == MRNInstanceState.ERROR) {
            destruct();
            return;
        }
        if (instanceState != MRNInstanceState.DESTROY && sRecycleTimeOut > 0) {
            UIThreadUtil.runOnUiThreadAndDelay(mRecycleRunnable, sRecycleTimeOut);
        }
    }

    public void setOnSuccessStateChangeListener(OnSuccessStateChangeListener listener) {
        mOnSuccessStateChangeListener = listener;
    }

    public static void setRecycleTimeOut(int timeOutMillis) {
        sRecycleTimeOut = timeOutMillis;
    }

    public static int getRecycleTimeOut() {
        return sRecycleTimeOut;
    }

    /**
     * 销毁引擎并移出实例池。
     */
    public void destruct() {
        if (instanceState == MRNInstanceState.DESTROY) {
            return;
        }
        instanceState = MRNInstanceState.DESTROY;
        UIThreadUtil.removeRunnable(mRecycleRunnable);
        MRNInstancePool.getPool().remove(this);
        mPages.clear();
        final MRNReactInstanceManager manager = reactInstanceManager;
        if (manager != null) {
            UIThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    manager.destroy();
                }
            });
        }
    }

    @Override
    public String toString() {
        return "MRNInstance{id=" + mId + ", bundle=" + (bundle == null ? null : bundle.getCompleteName())
                + ", state=" + instanceState + ", ref=" + mReferenceCount + "}";
    }
}
