package com.meituan.android.mrn.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.react.MRNRootView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.log.ReactPageManager;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.engine.MRNPreRenderUtil;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.android.mrn.event.MRNContainerLifeCycleManager;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNContainerLifecycleParams;
import com.meituan.android.mrn.event.MRNEventEmitter;
import com.meituan.android.mrn.event.listeners.IMRNBundleListener;
import com.meituan.android.mrn.event.listeners.IMRNContainerLifecycleObserver;
import com.meituan.android.mrn.monitor.BundleUsageInfoStore;
import com.meituan.android.mrn.monitor.MRNFsTimeLoggerImpl;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.utils.BabelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * MRN 页面的加载流程，由 MRNBaseActivity / MRNBaseFragment 转发生命周期：
 * 解析地址 → 取 bundle（本地没有则下载）→ 取引擎并等上下文就绪 → 加载业务包 → 在根视图上启动组件。
 * 过程中通过 IMRNScene 切换加载中 / 出错 / 页面视图。
 */
public class MRNSceneCompatDelegate {
    private static final String TAG = "MRNSceneCompatDelegate";
    public static final String KEY_MRN_ARG = "mrn_arg";

    /**
     * 被标准容器替换前的原始地址 / 原始 Fragment 类名
     */
    public String originalUri;
    public String originalFragment;
    public MRNFsTimeLoggerImpl secondOpenRateLogger;

    private final Activity mActivity;
    private final IMRNScene mScene;
    private final MRNContainerType mContainerType;
    private MRNURL mMRNURL;
    private MRNBundle mBundle;
    private MRNInstance mMRNInstance;
    private ReactRootView mReactRootView;
    private MRNErrorType mErrorType;
    private boolean mStarted;
    private boolean mDestroyed;
    private boolean mBundleFromRemote;
    private IMRNContainerLifecycleObserver mLifecycleObserver;

    public MRNSceneCompatDelegate(Activity activity, IMRNScene scene) {
        this(activity, scene, scene instanceof Fragment ? MRNContainerType.CONTAINER_TYPE_FRAGMENT : MRNContainerType.CONTAINER_TYPE_ACTIVITY);
    }

    public MRNSceneCompatDelegate(Activity activity, IMRNScene scene, MRNContainerType containerType) {
        mActivity = activity;
        mScene = scene;
        mContainerType = containerType;
    }

    public void setMRNContainerLifecycleObserver(IMRNContainerLifecycleObserver observer) {
        mLifecycleObserver = observer;
    }

    // ------------------------------------------------------------------ 页面信息

    public Activity getPlainActivity() {
        return mActivity;
    }

    public IMRNScene getMRNScene() {
        return mScene;
    }

    public MRNContainerType getContainerType() {
        return mContainerType;
    }

    public MRNURL getMRNURL() {
        if (mMRNURL == null) {
            Uri uri = null;
            if (mScene instanceof Fragment && ((Fragment) mScene).getArguments() != null) {
                Object arg = ((Fragment) mScene).getArguments().get(KEY_MRN_ARG);
                uri = arg instanceof Uri ? (Uri) arg : arg instanceof String ? Uri.parse((String) arg) : null;
            }
            if (uri == null && !(mScene instanceof Fragment) && mActivity != null && mActivity.getIntent() != null) {
                uri = mActivity.getIntent().getData();
            }
            if (uri != null) {
                mMRNURL = new MRNURL(uri);
            }
        }
        return mMRNURL;
    }

    /**
     * 场景指定的 bundle 名优先，否则取地址里的 rn_biz_entry。
     */
    public String getBundleName() {
        String name = mScene == null ? null : mScene.getJSBundleName();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        MRNURL url = getMRNURL();
        return url == null ? null : url.getMetaName();
    }

    public String getComponentName() {
        String name = mScene == null ? null : mScene.getMainComponentName();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        MRNURL url = getMRNURL();
        return url == null ? null : url.getComponentName();
    }

    public String getComponentInfo() {
        return getBundleName() + "/" + getComponentName();
    }

    /**
     * 启动参数：地址上的全部参数（字符串），再叠加场景给的参数。
     */
    public Bundle getLaunchOptions() {
        Bundle options = new Bundle();
        MRNURL url = getMRNURL();
        Uri uri = url == null ? null : url.getUri();
        if (uri != null && !uri.isOpaque()) {
            for (String key : uri.getQueryParameterNames()) {
                options.putString(key, uri.getQueryParameter(key));
            }
            options.putString("mrn_page_url", uri.toString());
        }
        Bundle sceneOptions = mScene == null ? null : mScene.getLaunchOptions();
        if (sceneOptions != null) {
            options.putAll(sceneOptions);
        }
        return options;
    }

    public MRNBundle getBundle() {
        return mBundle;
    }

    public MRNInstance getMRNInstance() {
        return mMRNInstance;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mMRNInstance == null ? null : mMRNInstance.getReactInstanceManager();
    }

    public ReactRootView getReactRootView() {
        if (mReactRootView == null && mScene != null) {
            mReactRootView = mScene.getReactRootView();
        }
        return mReactRootView;
    }

    public int getRootTag() {
        ReactRootView rootView = getReactRootView();
        return rootView == null ? -1 : rootView.getRootViewTag();
    }

    public MRNErrorType getErrorType() {
        return mErrorType;
    }

    public MRNContainerLifecycleParams buildContainerLifecycleParams() {
        MRNContainerLifecycleParams params = new MRNContainerLifecycleParams();
        params.bundleName = getBundleName();
        params.sceneId = mScene == null ? -1 : mScene.hashCode();
        params.PageId = getRootTag();
        MRNURL url = getMRNURL();
        params.enterUri = url == null ? null : String.valueOf(url.getUri());
        params.activity = mActivity;
        return params;
    }

    private void notifyLifecycle(MRNContainerLifecycle event) {
        MRNContainerLifecycleParams params = buildContainerLifecycleParams();
        if (mLifecycleObserver != null) {
            mLifecycleObserver.onEvent(event, params);
        }
        MRNContainerLifeCycleManager.getInstance().notifyObservers(event, params);
    }

    // ------------------------------------------------------------------ 加载流程

    /**
     * 开始加载页面。地址里没有 bundle 名时抛 MRNException（容器可以捕获后关闭页面）。
     */
    public void onCreate(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(getBundleName())) {
            mErrorType = MRNErrorType.BUNDLE_NAME_EMPTY;
            throw new com.meituan.android.mrn.engine.MRNException(MRNErrorType.BUNDLE_NAME_EMPTY, "MRN url is invalid: " + getMRNURL(), null);
        }
        secondOpenRateLogger = new MRNFsTimeLoggerImpl();
        notifyLifecycle(MRNContainerLifecycle.ON_CONTAINER_CREATE);
        mScene.showLoadingView();
        MTReactLauncher.init(mActivity.getApplicationContext());
        MRNBundleManager.sharedInstance().executeWhenBusinessInitialized(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    fetchBundle(false);
                }
            }
        });
    }

    /**
     * 出错页点击重试：重新下载 bundle。
     */
    public void retry() {
        mErrorType = null;
        mScene.showLoadingView();
        fetchBundle(true);
    }

    private void fetchBundle(boolean force) {
        MRNInstance reuse = MRNNestedLoadProcessor.getHighPerformanceReuseMRNInstance(this);
        if (reuse != null) {
            MRNNestedLoadProcessor.highPerformanceReuseLoad(this, reuse);
            return;
        }
        new MRNBundleGetter(getBundleName(), null, new MRNBundleGetter.OnBundleFinishListener() {
            @Override
            public void onFetchBundleSuc(MRNBundle bundle, int bundleSource) {
                if (!mDestroyed) {
                    MRNSceneCompatDelegate.this.onFetchBundleSuc(bundle, bundleSource);
                }
            }

            @Override
            public void onFetchBundleFail(MRNErrorType errorType, Throwable error, String errorMsg) {
                if (!mDestroyed) {
                    FLog.w(TAG, "fetch bundle " + getBundleName() + " failed: " + errorMsg);
                    onLoadError(errorType);
                }
            }
        }).fetchBundle(force);
    }

    public void onFetchBundleSuc(MRNBundle bundle, int bundleSource) {
        mBundle = bundle;
        mBundleFromRemote = bundleSource == MRNBundleGetter.BUNDLE_SOURCE_REMOTE;
        IMRNBundleListener.DidFetchEventObject event = new IMRNBundleListener.DidFetchEventObject();
        event.setBundleName(getBundleName());
        event.setBundle(bundle);
        event.setRemoteBundle(mBundleFromRemote);
        event.setPreLoadBundle(false);
        event.setContainer(mScene);
        MRNEventEmitter.INSTANCE.emit(IMRNBundleListener.EVENT_BUNDLE_DID_FETCH, event);
        if (mMRNInstance != null) {
            if (mScene.renderApplicationImmediately()) {
                startApplication(mBundle);
            }
            return;
        }
        new MRNInstanceGetter(mActivity.getApplicationContext(), bundle.name, bundle.version, getRegistPackages(), false,
                new MRNInstanceGetter.OnInstanceListener() {
                    @Override
                    public void onFetchInstanceReady(MRNInstance instance, MRNErrorType errorType) {
                        if (instance == null) {
                            onLoadError(errorType);
                        } else if (!mDestroyed) {
                            MRNSceneCompatDelegate.this.onFetchInstanceReady(instance);
                        }
                    }

                    @Override
                    public void onFetchContextReady(ReactContext context, MRNErrorType errorType) {
                        if (mDestroyed) {
                            return;
                        }
                        if (context == null) {
                            onLoadError(errorType);
                            return;
                        }
                        MRNSceneCompatDelegate.this.onFetchContextReady(mMRNInstance.getReactInstanceManager());
                        if (mScene.renderApplicationImmediately()) {
                            startApplication(mBundle);
                        }
                    }
                }).fetchMRNInstance();
    }

    private List<ReactPackage> getRegistPackages() {
        List<ReactPackage> packages = mScene == null ? null : mScene.getRegistPackages();
        return packages == null ? new ArrayList<ReactPackage>() : packages;
    }

    public void onFetchInstanceReady(MRNInstance instance) {
        mMRNInstance = instance;
        instance.retainCount();
        instance.addPage(mScene);
        MRNInstanceManager.getInstance().setCurrentInstance(instance);
    }

    public void onFetchContextReady(ReactInstanceManager manager) {
        if (manager != null && mActivity != null && isResumed()) {
            manager.onHostResume(mActivity, mScene.getDefaultHardwareBackBtnHandler());
        }
    }

    /**
     * 加载业务包后启动页面组件；业务包加载失败时显示出错页。
     */
    public void startApplication(MRNBundle bundle) {
        if (mMRNInstance == null || bundle == null) {
            onLoadError(MRNErrorType.ERROR_CREATE_MRN_INSTANCE);
            return;
        }
        if (!mMRNInstance.runJsBundle(bundle)) {
            onLoadError(MRNErrorType.RUN_JS_BUNDLE_FAILED);
            return;
        }
        mMRNInstance.currentModuleName = getComponentName();
        reportLoadBundle(mBundleFromRemote);
        startReactApplication();
    }

    public void reportLoadBundle(boolean remote) {
        MRNBundle bundle = mBundle != null ? mBundle : (mMRNInstance == null ? null : mMRNInstance.bundle);
        if (bundle != null) {
            bundle.isUsed = true;
            BundleUsageInfoStore.getInstance().onPageEnter(bundle.getCompleteName());
            FLog.i(TAG, "load bundle " + bundle.getCompleteName() + (remote ? " (downloaded)" : " (local)"));
        }
    }

    /**
     * 在根视图上启动组件（没有 JS 引擎时根视图挂上引擎但没有内容），然后显示页面视图。
     */
    public void startReactApplication() {
        if (mStarted || mMRNInstance == null) {
            return;
        }
        ReactRootView rootView = MRNPreRenderUtil.takePreRenderView(getBundleName(), getComponentName());
        if (rootView == null) {
            rootView = getReactRootView();
        } else {
            mReactRootView = rootView;
        }
        if (rootView == null) {
            onLoadError(MRNErrorType.RENDER_ERROR);
            return;
        }
        try {
            if (rootView instanceof MRNRootView && secondOpenRateLogger != null) {
                ((MRNRootView) rootView).setFsTimeLogger(secondOpenRateLogger);
            }
            if (rootView.getReactInstanceManager() == null) {
                rootView.startReactApplication(mMRNInstance.getReactInstanceManager(), getComponentName(), getLaunchOptions());
            }
        } catch (Throwable t) {
            BabelUtil.babel("[MRNSceneCompatDelegate@startReactApplication]", t);
            onLoadError(MRNErrorType.RENDER_ERROR);
            return;
        }
        mStarted = true;
        mScene.showRootView();
        notifyLifecycle(MRNContainerLifecycle.ON_PAGE_LOAD_SUCCESS);
    }

    private void onLoadError(MRNErrorType errorType) {
        mErrorType = errorType == null ? MRNErrorType.ERROR_CREATE_MRN_INSTANCE : errorType;
        if (mDestroyed) {
            return;
        }
        mScene.showErrorView();
        notifyLifecycle(MRNContainerLifecycle.ON_PAGE_LOAD_FAILED);
    }

    public boolean isStarted() {
        return mStarted;
    }

    // ------------------------------------------------------------------ 生命周期

    private boolean mResumed;

    private boolean isResumed() {
        return mResumed;
    }

    public void onStart() {
        notifyLifecycle(MRNContainerLifecycle.ON_CONTAINER_START);
    }

    public void onResume() {
        mResumed = true;
        ReactPageManager.sharedInstance().onPageShow(mScene);
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null && mActivity != null) {
            manager.onHostResume(mActivity, mScene.getDefaultHardwareBackBtnHandler());
        }
        notifyLifecycle(MRNContainerLifecycle.ON_CONTAINER_RESUME);
    }

    public void onPause() {
        mResumed = false;
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null && mActivity != null) {
            manager.onHostPause(mActivity);
        }
        notifyLifecycle(MRNContainerLifecycle.ON_CONTAINER_PAUSE);
    }

    public void onStop() {
        notifyLifecycle(MRNContainerLifecycle.ON_CONTAINER_STOP);
    }

    /**
     * 卸载页面组件，释放引擎（引擎没有页面使用后按回收时间销毁）。
     */
    public void onDestroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        ReactPageManager.sharedInstance().onPageDestroy(mScene);
        notifyLifecycle(MRNContainerLifecycle.ON_CONTAINER_DESTROY);
        ReactRootView rootView = mReactRootView;
        if (rootView != null && rootView.getReactInstanceManager() != null) {
            rootView.unmountReactApplication();
        }
        if (secondOpenRateLogger != null) {
            secondOpenRateLogger.detachView();
        }
        MRNInstance instance = mMRNInstance;
        if (instance != null) {
            instance.removePage(mScene);
            if (instance.getPages().isEmpty() && instance.getReactInstanceManager() != null && mActivity != null) {
                instance.getReactInstanceManager().onHostDestroy(mActivity);
            }
            instance.releaseCount();
        }
    }

    /**
     * 新 intent 交给引擎；引擎还没有时返回 false，由容器自己处理。
     */
    public boolean onNewIntent(Intent intent) {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null) {
            manager.onNewIntent(intent);
        }
        notifyLifecycle(MRNContainerLifecycle.ON_CONTAINER_NEW_INTENT);
        return manager != null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MRNBaseDelegate.onActivityResult(mActivity, requestCode, resultCode, data);
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null && mActivity != null) {
            manager.onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /**
     * 返回键先交给 JS（没有 JS 处理时走默认返回）；引擎还没有就绪时返回 false，由容器自己处理。
     */
    public boolean onBackPressed() {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null && mStarted) {
            manager.onBackPressed();
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        ReactInstanceManager manager = getReactInstanceManager();
        if (manager != null) {
            manager.onWindowFocusChange(hasFocus);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && getMRNURL() != null) {
            outState.putParcelable(KEY_MRN_ARG, getMRNURL().getUri());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mMRNURL == null && savedInstanceState != null) {
            Uri uri = savedInstanceState.getParcelable(KEY_MRN_ARG);
            if (uri != null) {
                mMRNURL = new MRNURL(uri);
            }
        }
    }

    /**
     * 整页灰度显示。
     */
    public void setPageGray(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
