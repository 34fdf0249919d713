/*
 * Hosts a mini app page inside an AppCompatActivity. On creation it builds a FrameLayout root with
 * a progress view, gets a bundle (a debug bundle from the intent, or one from a BusinessLauncher
 * whose callback switches to the UI thread), then adds an MCCommonFragment into a child container
 * to render it. The activity passes lifecycle, key, back, permission, result and new-intent events
 * here, and most of them are relayed to that fragment. A new intent naming a different mini app id
 * forces a reload, which removes the fragment and launches again. Around state saving, oversized
 * fragment arguments are set aside and put back later, and an oversized view hierarchy state is
 * dropped.
 */
package com.meituan.doraemon.sdk.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.engine.MRNLauncher;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.android.mrn.monitor.FsRenderTimeMonitor;
import com.meituan.android.mrn.monitor.MRNFsTimeLoggerImpl;
import com.meituan.android.mrn.utils.FsRenderTimeBean;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.sdk.container.bean.MCBundleInfo;
import com.meituan.doraemon.sdk.container.mrn.MCCommonFragment;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.sdk.launcher.BusinessLauncher;
import com.meituan.doraemon.sdk.launcher.MCBundle;
import com.meituan.doraemon.sdk.monitor.MCPageLoadMetricMonitor;
import com.meituan.doraemon.sdk.monitor.MCPageLoadSpeedMeter;
import com.meituan.doraemon.sdk.process.MCMiniAppBaseUI;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.doraemon.sdk.utils.MCStatusBarHelper;
import com.meituan.doraemonpluginframework.sdk.ContainerPluginManager;
import com.sankuai.meituan.multiprocess.ParcelUtils;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Driven by the activity through IMiniAppPage callbacks; keeps the engine fragment plus the
 * progress and error views that sit over it in contentView.
 */
public class MCContainerDelegate implements IMiniAppPage {
    /**
     * 标记当前是否处于页面生命周期内，onCreate与onDestroy中间
     */
    private boolean isCreated;

    private ContainerPluginManager containerPluginManager;
    private static final String TAG = "MCContainerDelegate";
    protected ViewGroup contentView;
    private AppCompatActivity activity;
    /**
     * Set from the bundle config in launchEngineByBundle; onNewIntent and checkReload compare
     * against it to decide whether a reload is needed.
     */
    protected String currentRunningMiniAppId;
    /**
     * Latest launcher; launchMimiApp cancels the previous one before creating another, and
     * onDestroy cancels whichever is current.
     */
    protected BusinessLauncher launcher;
    /**
     * Added to contentView in onCreate and passed to the fragment in loadMRNPage; errorView stays
     * null until showErrorView first creates it.
     */
    protected View progressView;
    protected View errorView;
    /**
     * Read from the launching intent in the constructor and used as the metrics key together with
     * the mini app id.
     */
    private String biz;
    /**
     * Created in onCreate, set to null by closeEnginePageIfNeed, and created again in loadMRNPage
     * when it is null.
     */
    private MCCommonFragment engineFragment;

    private MCPageLoadMetricMonitor mcPageLoadMetricMonitor;
    private MCPageLoadSpeedMeter pageLoadSpeedMeter;

    private boolean isResumed;
    /**
     * Holds fragment arguments taken off in onPreSaveInstanceState until onPreStart, onResume or
     * onPreRestoreInstanceState puts them back.
     */
    private Bundle savedFragmentArgBundle;

    public MCContainerDelegate(@NonNull AppCompatActivity activity) {
        this.activity = activity;
        biz = CommonUtils.getBizByIntent(activity.getIntent());
    }

    @Override
    public void setContainerPluginManager(ContainerPluginManager containerPluginManager) {
        this.containerPluginManager = containerPluginManager;
    }

    @Override
    public void setPageLoadSpeedMeter(MCPageLoadSpeedMeter pageLoadSpeedMeter) {
        this.pageLoadSpeedMeter = pageLoadSpeedMeter;
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        // Starts the MRN launcher with the activity if it has not been set up yet, before any page
        // is loaded.
        if (!MRNLauncher.isCreateInit()) {
            MTReactLauncher.initMRNLauncher(activity);
            MCLog.codeLog(TAG, "not init mrn");
        }
        // A fresh monitor for each onCreate; onDestroy calls report on it without a null check, so
        // onCreate must run before onDestroy.
        mcPageLoadMetricMonitor = new MCPageLoadMetricMonitor();
        mcPageLoadMetricMonitor.markMCPageCreate();
        // The fragment is created before createProgressView runs, so the progress view comes from
        // the fragment rather than from the default loading layout.
        engineFragment = new MCCommonFragment();
        engineFragment.setContainerPluginManager(containerPluginManager);
        engineFragment.setPageLoadSpeedMeter(pageLoadSpeedMeter);
        speedStepRecord("deNewFragment");
        // -1 is MATCH_PARENT, so the root and its overlays fill the activity window.
        contentView = new FrameLayout(getContext());
        getActivity().setContentView(contentView, new ViewGroup.MarginLayoutParams(-1, -1));

        progressView = createProgressView(getContext());
        contentView.addView(progressView, new FrameLayout.LayoutParams(-1, -1));
        speedStepRecord("deSetContentView");
        // Loading starts before the page is registered with MCContainerManager.
        loadBundleWhenAttached();
        speedStepRecord("deLoadBundleEnd");
        MCContainerManager.shareInstance().pageEnter(this);

        if (savedInstanceState != null) {
            //mc 重建了
            MCLog.codeLog(TAG, "==页面销毁重建了==");
        }

        if (isTranslucent()) {
            MCStatusBarHelper.translucentStatusBar(getActivity(), true);
        }

        // Guards reload and makes pageExit run once, even if onDestroy is called again.
        isCreated = true;
    }

    @Override
    public void onPreStart() {
        // Puts back any fragment arguments held aside while state was saved, before the fragment
        // starts.
        onPreRestoreInstanceState(null);
    }

    private void loadBundleWhenAttached() {
        // A debug bundle from the intent skips the loading view and the launcher and goes straight
        // to the engine.
        if (MCDebug.isDebug() && MCDebug.checkLoadDebugBundle(getActivity().getIntent())) {
            launchEngineByBundle(MCDebug.createDebugBundle(getActivity().getIntent()));
        } else {
            showLoadingView();
            //真正开始加载小程序
            launchMimiApp();
        }
    }

    @Override
    @CallSuper
    public void onResume() {
        // Same reattachment as onPreStart; running it again does nothing once the held bundle is
        // cleared.
        onPreRestoreInstanceState(null);
        isResumed = true;
    }

    @Override
    @CallSuper
    public void onPause() {
        isResumed = false;
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // The first-screen render timing bean is found through a chain of null checks; if any link
        // is missing, bean stays null and report receives null.
        FsRenderTimeBean bean = null;
        if (engineFragment != null) {
            engineFragment.getReactRootView();
            MRNSceneCompatDelegate mrnDelegate = engineFragment.getMRNDelegate();
            if (mrnDelegate != null) {
                MRNFsTimeLoggerImpl secondOpenRateLogger = mrnDelegate.secondOpenRateLogger;
                if (secondOpenRateLogger != null) {
                    FsRenderTimeMonitor fsRenderTimeMonitor = secondOpenRateLogger.getFsRenderTimeMonitor();
                    if (fsRenderTimeMonitor != null) {
                        bean = fsRenderTimeMonitor.mFsRenderTimeBean;
                    }
                }
            }
        }
        mcPageLoadMetricMonitor.report(false, bean);

        if (launcher != null) {
            launcher.cancel();
        }

        // Unregisters only if onCreate finished, and clears the flag so later reload calls are
        // refused.
        if (isCreated) {
            MCContainerManager.shareInstance().pageExit(this);
            isCreated = false;
        }
        MCDebug.disableRealMetric(currentRunningMiniAppId);
        MCLog.logan(TAG, "Activity onDestroy");
    }

    @Override
    @CallSuper
    public void close() {
        // Avoids calling finish a second time while the activity is already finishing.
        if (!getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    @CallSuper
    public void reload(Bundle bundle) {
        MCLog.logan(TAG, "reload:" + bundle);
        // Example: a bundle with force=true always passes checkReload; a bundle with only
        // miniappid="a" passes only when the running id is "a". The activity must also still be
        // created and not finishing.
        if (checkReload(bundle) && isCreated && !getActivity().isFinishing()) {
            // The old fragment is removed first so the new launch can add a fresh fragment to the
            // same container.
            closeEnginePageIfNeed();
            showLoadingView();
            launchMimiApp();
        } else {
            MCLog.logan(TAG, "Activity now is closed !!!");
        }
    }

    @Override
    @CallSuper
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded only when a fragment exists; otherwise the result is dropped.
        if (getEngineFragment() != null) {
            getEngineFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    @CallSuper
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        MCLog.logan(TAG, "onActivityResult: " + requestCode + " intent:" + data);
        if (getEngineFragment() != null) {
            getEngineFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPreSaveInstanceState(Bundle outState) {
        //分离argument而进行的防TransactionTooLargeException
        if (getEngineFragment() != null) {
            // If the arguments are larger than ParcelUtils.SHARE_THRESHOLD, they are taken off the
            // fragment so they are not written into the saved state. The isStateSaved check keeps
            // setArguments from being called after the fragment manager has saved its state.
            Bundle bundle = getEngineFragment().getArguments();
            int size = ParcelUtils.bundleSize(bundle);
            if (!getEngineFragment().isStateSaved() && ParcelUtils.SHARE_THRESHOLD < size) {
                savedFragmentArgBundle = bundle;
                getEngineFragment().setArguments(null);
                MCLog.codeLog(TAG, "TransactionTooLarge Arguments, size = " + size + " miniAppId:" + currentRunningMiniAppId);
            }
        }
    }

    @Override
    public void onAfterSaveInstanceState(Bundle outState) {
        //分离控件树而进行的防TransactionTooLargeException
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only from Android N. "android:viewHierarchyState" is the key under which Activity
            // saves the window's view hierarchy; removing it when it is above the threshold means
            // view states are not restored after recreation.
            int viewTreeSize = ParcelUtils.parcelSize(outState.getParcelable("android:viewHierarchyState"));
            if (viewTreeSize > ParcelUtils.SHARE_THRESHOLD) {
                outState.remove("android:viewHierarchyState");
                MCLog.codeLog(TAG, "TransactionTooLarge viewHierarchy, size = " + viewTreeSize + " miniAppId:" + currentRunningMiniAppId);
            }
        }
    }

    @Override
    public void onPreRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the arguments only while the fragment can still accept them; clearing the field
        // makes the restore happen once.
        if (savedFragmentArgBundle != null && getEngineFragment() != null && !getEngineFragment().isStateSaved()) {
            getEngineFragment().setArguments(savedFragmentArgBundle);
            savedFragmentArgBundle = null;
        }
    }

    @Override
    @CallSuper
    public final boolean onNewIntent(Intent intent) {
        MCLog.logan(TAG, "onNewIntent current: " + currentRunningMiniAppId);
        if (intent == null) {
            return false;
        }

        if (intent.getData() != null) {
            // Example: running "a", a new intent with miniappid=b replaces the activity intent and
            // forces a reload. A missing or equal id goes to the fragment instead. The intent is
            // set first because launchMimiApp reads getActivity().getIntent().
            String miniAppId = intent.getData().getQueryParameter("miniappid");
            if (!TextUtils.equals(miniAppId, currentRunningMiniAppId) && !TextUtils.isEmpty(miniAppId)) {
                getActivity().setIntent(intent);
                Bundle bundle = new Bundle();
                bundle.putBoolean("force", true);
                reload(bundle);
                return true;
            }
        }

        // The instanceof test is also false when the fragment is null, so the method returns false
        // with no fragment.
        if (getEngineFragment() instanceof MCCommonFragment) {
            return ((MCCommonFragment) getEngineFragment()).onNewIntent(intent);
        } else {
            return false;
        }
    }

    @Override
    @CallSuper
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getEngineFragment() instanceof MCCommonFragment) {
            return ((MCCommonFragment) getEngineFragment()).onKeyUp(keyCode, event);
        } else {
            return false;
        }
    }

    @Override
    @CallSuper
    public final boolean onBackPressed() {
        MCLog.logan(TAG, "onBackPressed: currentId:" + currentRunningMiniAppId);
        if (getEngineFragment() instanceof MCCommonFragment) {
            return ((MCCommonFragment) getEngineFragment()).onBackPressed();
        } else {
            return false;
        }
    }

    @Override
    public Intent preHandleStartActivityIntent(Intent intent) {
        /**
         * 此处处理通过scheme拉起的，debug模式下拉起mrn页面后再次拉debug模式页面时的处理
         */

        if (!MCDebug.isDebug() || intent == null || intent.getData() == null) {
            return intent;
        }

        Uri uri = intent.getData();
        if (intent.getComponent() != null) {
            // An explicit-component debug launch is recognized by mrn_debug=true or mrn_biz=mc;
            // its target id is mrn_entry, or "mrn-debug" when that is absent.
            if (uri.getBooleanQueryParameter("mrn_debug", false) || "mc".equals(uri.getQueryParameter("mrn_biz"))) {
                String targetId = uri.getQueryParameter("mrn_entry");
                if (targetId == null) {
                    targetId = "mrn-debug";
                }
                try {
                    // A target that is not an MCMiniAppBaseUI subclass is redirected to
                    // MCTransferUI; if the class cannot be loaded, the component is left as it is.
                    if (intent.getComponent() != null && MCMiniAppBaseUI.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName()))) {
                        //启动的是小程序的页面
                    } else {
                        //不是小程序而是小程序测试测试工具等，转发到mcui中
                        intent.setClassName(getActivity().getPackageName(), "com.meituan.doraemon.sdk.process.MCTransferUI");
                    }
                } catch (ClassNotFoundException e) {
                }
                // Example: mrn_entry=foo adds miniappid=foo to the URI, so the receiving container
                // can resolve the id the same way onNewIntent does.
                intent.setData(uri.buildUpon().appendQueryParameter("miniappid", targetId).build());

            }
        } else {
            //没有component说明是通过scheme拉起的，这种情况下直接将packagename设置上即可拉起debug页面。
            if (uri != null && uri.toString().startsWith("doraemon://doraemon/mockpage")) {
                // With no component, setting this app's package restricts resolution of the mock
                // page scheme to this app's activities.
                intent.setPackage(getActivity().getPackageName());
            }
        }

        return intent;
    }

    @SuppressLint("InflateParams")
    public View createProgressView(Context context) {
        if (engineFragment != null) {
            // The fragment supplies its own view when it exists; otherwise the SDK's default
            // layout is inflated without a parent.
            return engineFragment.createProgressView(context);
        }

        return LayoutInflater.from(context).inflate(R.layout.mc_sdk_common_loading_layout, null, false);
    }

    @SuppressLint("InflateParams")
    public View createErrorView(Context context) {
        if (engineFragment != null) {
            return engineFragment.createErrorView(context);
        }

        return LayoutInflater.from(context).inflate(R.layout.mc_sdk_common_error_layout, null, false);
    }

    public void showLoadingView() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (containerPluginManager != null) {
            // Plugins are notified every time the loading state is shown, including on reload.
            containerPluginManager.dispatchLoadingViewShow();
        }
    }

    public void showErrorView(String tips) {
        // Created on first use and added last, so it is drawn above the fragment container and the
        // progress view.
        if (errorView == null) {
            errorView = createErrorView(getContext());
            contentView.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
        }

        if (errorView != null) {
            // The tip goes into R.id.error_info if the layout has one; the view is shown and
            // loading is hidden either way.
            TextView tipsView = errorView.findViewById(R.id.error_info);
            if (tipsView != null) {
                tipsView.setText(tips);
            }
            errorView.setVisibility(View.VISIBLE);
        }

        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLowMemory() {
    }

    private Context getContext() {
        return activity;
    }

    private AppCompatActivity getActivity() {
        return activity;
    }

    private void launchMimiApp() {
        // Marked before the check, so the step is recorded even when the intent has no data URI
        // and nothing is launched.
        mcPageLoadMetricMonitor.markMCPageUriCheckIntent();
        Intent intent = getActivity().getIntent();
        // Without a data URI this returns and the loading view stays visible.
        if (intent == null || intent.getData() == null) {
            return;
        }
        if (launcher != null) {
            launcher.cancel();
        }

        MCLog.logan(TAG, "launchMimiApp launcher");
        launcher = new BusinessLauncher();
        launcher.setMcPageLoadMetricMonitor(mcPageLoadMetricMonitor);
        launcher.setPageLoadSpeedMetric(pageLoadSpeedMeter);
        // The result comes back through launchCallback, whose handlers post to the UI thread.
        launcher.launch(getContext(), intent.getData(), launchCallback);
    }

    private BusinessLauncher.ILaunchCallback launchCallback = new BusinessLauncher.ILaunchCallback() {
        // Handlers go through this reference and skip their work when it has been cleared.
        public WeakReference<MCContainerDelegate> delegateReference = new WeakReference<>(MCContainerDelegate.this);

        @Override
        public void onLaunchSuccess(final MCBundle bundle) {
            MCLog.logan(TAG, "onLaunchSuccess:" + (bundle == null ? "" : bundle.toString()));
            // Nothing is launched here, so the loading view stays visible after the report.
            if (bundle == null || bundle.bundleConfig == null) {
                MCLog.report("小程序启动", "没有小程序相关的配置信息", "请自查工程代码中的 mrn.config.js");
                return;
            }
            // An incomplete config is reported. Only a missing bundle info stops the engine launch.
            if (TextUtils.isEmpty(bundle.bundleConfig.miniAppId)
                    || bundle.bundleConfig.bundleInfo == null
                    || TextUtils.isEmpty(bundle.bundleConfig.bundleInfo.biz)
                    || TextUtils.isEmpty(bundle.bundleConfig.bundleInfo.entry)
                    || TextUtils.isEmpty(bundle.bundleConfig.bundleInfo.component)) {
                MCLog.report("小程序启动", "缺少必要的小程序配置信息", "缺少id、biz、entry或component字段，请自查工程代码中的 mrn.config.js");
                if (bundle.bundleConfig.bundleInfo == null) {
                    return;
                }
            }
            // switch to mainThread launch engine
            MCThreadUtil.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (delegateReference.get() != null) {
                        delegateReference.get().launchEngineByBundle(bundle);
                    }
                }
            });

        }

        @Override
        public void onLaunchFail(int error, final String msg) {
            // The error code and message are appended to the report before the error view is shown
            // on the UI thread.
            MCLog.report("小程序启动", "没有加载到小程序包", "1.检测网络或环境\n2.通过本地包管理或远程包管理查看包是否发布或拉取\nerrorCode:" + error + msg);
            MCThreadUtil.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (delegateReference.get() != null) {
                        delegateReference.get().showErrorView("不好意思，出错了...");
                    }
                }
            });
        }
    };

    private void launchEngineByBundle(@NonNull MCBundle bundle) {
        // Results that arrive after the activity is finishing or destroyed are ignored, so no
        // fragment is added to a dead activity.
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // Set before loadMRNPage and reportStartLoadTime so both use the new id.
        currentRunningMiniAppId = bundle.bundleConfig.miniAppId;

        loadMRNPage(bundle);
        reportStartLoadTime();
        MCLog.logan(TAG, "launchEngineByBundle:" + bundle.toString());
    }

    /**
     * 真正加载小程序页面
     *
     * @param bundle
     */
    private void loadMRNPage(@NonNull MCBundle bundle) {
        speedStepRecord("deLoadPage-");
        // Removes a fragment that is already attached; on the first load from onCreate it is not
        // attached yet, so the same instance is reused.
        closeEnginePageIfNeed();

        MCBundle.BundleConfig bundleConfig = bundle.bundleConfig;
        MCBundle.BundleInfo bundleInfo = bundleConfig.bundleInfo;
        // Built from the launched config; third-party is always false here.
        MCBundleInfo mcBundleInfo = new MCBundleInfo.Builder()
                .setBiz(bundleInfo.biz)
                .setEntry(bundleInfo.entry)
                .setComponent(bundleInfo.component)
                .setMiniAppId(bundleConfig.miniAppId)
                .setMiniAppName(bundleConfig.name)
                .setThirdParty(false)
                .setMiniAppVersion(bundleConfig.version)
                .build();

        Bundle innerBundle;
        // Fragment arguments combine the bundle info, the intent's URI query parameters and its
        // extras.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            Bundle extraBundle = intent.getExtras();
            Map<String, String> uriParams = CommonUtils.getIntentUriParameters(intent.getData());
            innerBundle = MCCommonFragment.buildConfigBundle(mcBundleInfo, uriParams, extraBundle);
        } else {
            innerBundle = MCCommonFragment.buildConfigBundle(mcBundleInfo, null, null);
        }

        if (engineFragment == null) {
            engineFragment = new MCCommonFragment();
        }
        engineFragment.setErrorView(errorView).setProgressView(progressView)
                .setMCPageLoadMetricMonitor(mcPageLoadMetricMonitor)
                .setContainerPluginManager(containerPluginManager)
                .setPageLoadSpeedMeter(pageLoadSpeedMeter)
                .setArguments(innerBundle);
        // The container with id android.R.id.primary is created once and inserted at index 0, so
        // it sits beneath the progress and error views.
        if (contentView.findViewById(android.R.id.primary) == null) {
            FrameLayout fragmentLayout = new FrameLayout(getContext());
            fragmentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            fragmentLayout.setId(android.R.id.primary);
            contentView.addView(fragmentLayout, 0);
        }
        speedStepRecord("deFragmentAddView");
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Tagged "mcfragment"; commitAllowingStateLoss means the commit does not throw if the
        // activity state has already been saved.
        fragmentTransaction.add(android.R.id.primary, engineFragment, "mcfragment");
        fragmentTransaction.commitAllowingStateLoss();

        MCDebug.addBundleInfo(bundle);
        mcPageLoadMetricMonitor.markLoadMRNStart(bundle.bundleConfig.miniAppId, bundle.bundleConfig.version);
        speedStepRecord("deLoadPage+");
    }

    private void closeEnginePageIfNeed() {
        if (getEngineFragment() != null && getEngineFragment().getFragmentManager() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(getEngineFragment()).commitAllowingStateLoss();
            // Runs the removal now, so it completes before loadMRNPage adds the next fragment.
            fragmentManager.executePendingTransactions();
            engineFragment = null;
        }
    }

    private void reportStartLoadTime() {
        // Example: a start time of 1000 ms under this activity's toString key and an elapsed time
        // now of 1850 give 850 ms.
        int loadMRNPageTime = (int) (SystemClock.elapsedRealtime() - MCEnviroment.getStartPageTime(getActivity().toString()));
        int processState = MCEnviroment.getProcessState(getActivity().toString());

        MCLog.e(TAG, "loadMRNPageTime=" + loadMRNPageTime + ";processState=" + processState);
        MCMetricsData.obtain()
                .addValue("MC_MINI_APP_PAGE_START_LOAD_TIME", loadMRNPageTime)
                .setMiniAppKey(biz, currentRunningMiniAppId)
                .addTag("MCPageIsAlone", true)
                .addTag("MC_MINI_APP_LAUNCH_FIRST", String.valueOf(MCEnviroment.count == 0))
                .addTag("MC_MINI_APP_LAUNCH_PROCESS_STATE", String.valueOf(processState))
                .addTag("MP_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                .send();
    }

    /**
     * Builds a URI with path mrn and mrn_biz, mrn_entry and mrn_component from bundleInfo, plus
     * the scheme and authority when they are not null, then copies the current intent's query
     * parameters.
     */
    private Uri buildMrnUri(final String scheme, final String authority, final MCBundle.BundleInfo bundleInfo, Bundle bundle) {
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("mrn_biz", bundleInfo.biz);
        builder.appendQueryParameter("mrn_entry", bundleInfo.entry);
        builder.appendQueryParameter("mrn_component", bundleInfo.component);
        builder.path("mrn");
        if (scheme != null) {
            builder.scheme(scheme);
        }
        if (authority != null) {
            builder.authority(authority);
        }

        Intent originIntent = getActivity().getIntent();
        if (originIntent != null && originIntent.getData() != null) {
            Uri originUri = originIntent.getData();
            if (originUri != null && originUri.getQueryParameterNames() != null) {
                for (String key : originUri.getQueryParameterNames()) {
                    String value = originUri.getQueryParameter(key);
                    // Example: a 3000-character value goes into the bundle under its key, and a
                    // 100-character value stays in the URI; the cutoff is 2048 characters.
                    if (value != null && value.length() > 2048) {
                        bundle.putString(key, value);
                    } else {
                        builder.appendQueryParameter(key, value);
                    }
                }
            }
        }

        return builder.build();
    }

    private Fragment getEngineFragment() {
        return engineFragment;
    }

    private boolean checkReload(Bundle bundle) {
        // A null bundle never triggers a reload.
        if (bundle == null) {
            return false;
        }

        boolean force = bundle.getBoolean("force", false);
        String miniAppId = bundle.getString("miniappid", "");
        // force=true reloads regardless of id; otherwise the bundle's miniappid must equal the
        // running id.
        return force | miniAppId.equals(currentRunningMiniAppId);
    }

    @Override
    public Fragment getFragment() {
        return engineFragment;
    }

    public boolean isTranslucent() {
        if (getActivity() == null || getActivity().getIntent() == null) {
            return false;
        }
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            // Either the mc_translucent or the mrn_translucent flag in the intent URI turns on the
            // translucent status bar.
            return uri.getBooleanQueryParameter("mc_translucent", false) || uri.getBooleanQueryParameter("mrn_translucent", false);
        }

        return false;
    }

    private void speedStepRecord(@NonNull String key) {
        // Steps are skipped when no speed meter has been set.
        if (pageLoadSpeedMeter != null) {
            pageLoadSpeedMeter.record(key);
        }
    }
}
