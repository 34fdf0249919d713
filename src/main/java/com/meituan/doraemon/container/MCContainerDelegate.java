/*
 * Hosts one mini app page inside an AppCompatActivity. onCreate builds a FrameLayout root with a
 * loading view; once that root has a window, it either launches a debug bundle directly or runs a
 * BusinessLauncher on the activity intent's URI. The launch callback moves to the UI thread and
 * either shows an error view or adds an MCCommonFragment, built from an MRN URI and an argument
 * Bundle, into a container with id android.R.id.primary. Back, key-up, new-intent and
 * activity-result calls are forwarded to that fragment. The save and restore hooks strip oversized
 * fragment arguments and view-hierarchy state, then put the arguments back later. A single
 * MCPageLoadMetricMonitor is shared with the launcher and the fragment to record timings, and it
 * reports once more in onDestroy.
 */
package com.meituan.doraemon.container;

import com.meituan.doraemon.sdk.container.MCContainerManager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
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
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.engine.MRNLauncher;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.android.mrn.monitor.FsRenderTimeMonitor;
import com.meituan.android.mrn.monitor.MRNFsTimeLoggerImpl;
import com.meituan.android.mrn.utils.FsRenderTimeBean;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.R;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.container.mrn.MCCommonFragment;
import com.meituan.doraemon.debug.MCDebug;
import com.meituan.doraemon.launcher.BusinessLauncher;
import com.meituan.doraemon.sdk.launcher.MCBundle;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.monitor.MCMetricsData;
import com.meituan.doraemon.monitor.MCPageLoadMetricMonitor;
import com.meituan.doraemon.api.permission.MCPermissionManager;
import com.meituan.doraemon.process.MCMiniAppBaseUI;
import com.meituan.doraemon.process.ipc.BundleUtil;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import java.lang.ref.WeakReference;

/**
 * Must be driven by the owning activity's lifecycle calls, and onCreate must run first, because it
 * creates the metric monitor and the content view that the later methods use without null checks.
 */
public class MCContainerDelegate implements View.OnAttachStateChangeListener, IMimiAppPage {

    private static final String TAG = "MCContainerDelegate";

    /**
     * Null until the first engine launch; set in launchEngineByBundle, and compared in onNewIntent
     * and checkReload to decide whether to reload.
     */
    protected String currentRunningMiniAppId;
    /**
     * Only the latest launcher is kept; launchMimiApp cancels the previous one before starting a
     * new one, and onDestroy cancels whatever is left.
     */
    protected BusinessLauncher launcher;
    protected ViewGroup contentView;
    protected View progressView;
    /**
     * Created lazily by showErrorView and handed to each new MCCommonFragment, so it may still be
     * null when the fragment is built.
     */
    protected View errorView;
    private boolean isResumed;
    /**
     * The fragment currently added to the primary container; closeEnginePageIfNeed removes it and
     * sets this back to null.
     */
    private Fragment engineFragment;
    /**
     * Holds fragment arguments detached in onPreSaveInstanceState until onPreRestoreInstanceState
     * can put them back.
     */
    private Bundle savedFragmentArgBundle;
    private MCPageLoadMetricMonitor mcPageLoadMetricMonitor;
    private AppCompatActivity activity;

    /**
     * Pairs pageEnter with exactly one pageExit and blocks reload before onCreate has finished.
     */
    private boolean isCreated;

    public MCContainerDelegate(@NonNull AppCompatActivity activity) {
        this.activity = activity;
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // MRN is initialised here if it has not been yet, before any engine fragment can be
        // created.
        if (!MRNLauncher.isCreateInit()) {
            MTReactLauncher.initMRNLauncher(activity);
            MCLog.codeLog(TAG, "not init mrn");
        }

        mcPageLoadMetricMonitor = new MCPageLoadMetricMonitor();
        mcPageLoadMetricMonitor.markMCPageCreate();
        hideTitleBar();

        contentView = new FrameLayout(getContext());
        getActivity().setContentView(contentView, new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT
        ));

        progressView = createProgressView(getContext());
        contentView.addView(progressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // If the root is already attached, loading starts now; otherwise onViewAttachedToWindow
        // starts it once a window exists.
        if (contentView.getWindowToken() != null) {
            loadBundleWhenAttached();
        } else {
            contentView.addOnAttachStateChangeListener(this);
        }

        // Registers this page with the container manager; the matching pageExit in onDestroy is
        // guarded by isCreated.
        MCContainerManager.shareInstance().pageEnter(this);
        if (savedInstanceState != null) {
            MCLog.codeLog(TAG, "==页面销毁重建了==");
        }

        isCreated = true;
    }

    @Override
    public void onPreStart() {
        // Reattaches any arguments detached before a state save, as onResume also does.
        onPreRestoreInstanceState(null);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        MCLog.logan(TAG, "onViewAttachedToWindow");
        loadBundleWhenAttached();
    }

    private void loadBundleWhenAttached() {
        // A debug bundle is launched directly under scheme mrn_internal and authority mrn,
        // skipping both BusinessLauncher and the loading view.
        if (MCDebug.isDebug() && MCDebug.checkLoadDebugBundle(getActivity().getIntent())) {
            // 判断是否在Debug模式
            launchEngineByBundle("mrn_internal", "mrn", MCDebug.createDebugBundle(getActivity().getIntent()));
        } else {
            // 隐藏并显示ProgressView
            showLoadingView();
            launchMimiApp();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    @CallSuper
    @Override
    public void onResume() {
        onPreRestoreInstanceState(null);
        isResumed = true;
    }

    @CallSuper
    @Override
    public void onPause() {
        isResumed = false;
    }

    @CallSuper
    @Override
    public void onDestroy() {

        // Follows the chain from the fragment to its first-screen render timing; any missing link
        // leaves the bean null, and the final report still runs.
        FsRenderTimeBean fsRenderTimeBean = null;
        if (engineFragment instanceof MCCommonFragment) {
            MRNSceneCompatDelegate mrnSceneCompatDelegate = ((MCCommonFragment) engineFragment).getMRNDelegate();
            if (mrnSceneCompatDelegate != null) {
                MRNFsTimeLoggerImpl mrnFsTimeLogger = mrnSceneCompatDelegate.secondOpenRateLogger;
                if (mrnFsTimeLogger != null) {
                    FsRenderTimeMonitor fsRenderTimeMonitor = mrnFsTimeLogger.getFsRenderTimeMonitor();
                    if (fsRenderTimeMonitor != null) {
                        fsRenderTimeBean = fsRenderTimeMonitor.mFsRenderTimeBean;
                    }
                }
            }
        }

        // 做最后一次兜底汇报
        mcPageLoadMetricMonitor.report(fsRenderTimeBean);

        if (launcher != null) {
            launcher.cancel();
        }
        if (isCreated) {
            MCContainerManager.shareInstance().pageExit(this);
            isCreated = false;
        }
        // Called with whatever id is current, which is null if no engine was ever launched.
        MCDebug.disableRealMetric(currentRunningMiniAppId);
        MCLog.logan(TAG, "Activity onDestroy");
    }

    @CallSuper
    @Override
    public void close() {
        if (!getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @CallSuper
    @Override
    public void reload(Bundle data) {
        MCLog.logan(TAG, "reload:" + data);
        // The reload only goes ahead when checkReload passes, the page is created and the activity
        // is not finishing. For example, with current id a, data {miniAppid:a} reloads,
        // {miniAppid:b} is ignored, {force:true} reloads and null data is ignored.
        boolean isForce = checkReload(data);
        if (!isForce || !isCreated || getActivity().isFinishing()) {
            // 如果Activity已经结束，强制刷新也不执行
            MCLog.logan(TAG, "Activity now is closed !!!");
            return;
        }
        // 关闭之前页面
        closeEnginePageIfNeed();
        // 隐藏并显示ProgressView
        showLoadingView();
        launchMimiApp();
    }

    @CallSuper
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MCPermissionManager.instance().onRequestSystemPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }


    @CallSuper
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        MCLog.logan(TAG, "onActivityResult: " + requestCode + " intent:" + data);
        // Results go only to the engine fragment; with none added, they are dropped.
        if (getEngineFragment() != null) {
            getEngineFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPreSaveInstanceState(Bundle outState) {
        // If the fragment's arguments exceed BundleUtil.LIMIT_SIZE and its state is not yet saved,
        // they are detached so they are not written into the saved state. They are kept in
        // savedFragmentArgBundle until the restore hooks put them back.
        if (getEngineFragment() != null) {
            //仅清理fragment的Arguments,其余的暂时支持，并且Arguments在使用时不做为空处理
            Bundle args = getEngineFragment().getArguments();
            int bundleSize = BundleUtil.getBundleSize(args);
            if (!getEngineFragment().isStateSaved() && bundleSize > BundleUtil.LIMIT_SIZE) {
                savedFragmentArgBundle = args;
                getEngineFragment().setArguments(null);
                MCLog.codeLog(TAG, "TransactionTooLarge Arguments, size = " + bundleSize + " miniAppId:" + currentRunningMiniAppId);
            }
        }
    }

    @Override
    public void onAfterSaveInstanceState(Bundle outState) {
        //为避免viewHierarchy过大导致抛出异常
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, an oversized view hierarchy entry is removed from outState, so
            // those views will not get their saved state back when the activity is recreated.
            int vhSize = BundleUtil.getParcelableSize(outState.getParcelable("android:viewHierarchyState"));
            if (vhSize > BundleUtil.LIMIT_SIZE) {
                outState.remove("android:viewHierarchyState");
                MCLog.codeLog(TAG, "TransactionTooLarge viewHierarchy, size = " + vhSize + " miniAppId:" + currentRunningMiniAppId);
            }
        }
    }

    @Override
    public void onPreRestoreInstanceState(Bundle savedInstanceState) {
        // Arguments are put back only while the fragment's state is not saved; otherwise they wait
        // for the next onPreStart or onResume.
        if (savedFragmentArgBundle != null && getEngineFragment() != null && !getEngineFragment().isStateSaved()) {
            getEngineFragment().setArguments(savedFragmentArgBundle);
            savedFragmentArgBundle = null;
        }
    }

    @Override
    public void onLowMemory() {

    }

    @CallSuper
    @Override
    public final boolean onNewIntent(Intent intent) {
        MCLog.logan(TAG, "onNewIntent current: " + currentRunningMiniAppId);
        if (intent == null) {
            return false;
        }
        //启动的是另一个小程序时强制重新加载
        if (intent.getData() != null) {
            // A new, non-empty miniappid that differs from the running one replaces the activity
            // intent and forces a reload. For example, with a running and ?miniappid=b, it returns
            // true after reloading; with a again or no miniappid, the intent goes to the fragment.
            String newMiniAppId = intent.getData().getQueryParameter("miniappid");
            if (!TextUtils.equals(newMiniAppId, currentRunningMiniAppId) && !TextUtils.isEmpty(newMiniAppId)) {
                getActivity().setIntent(intent);
                Bundle data = new Bundle();
                data.putBoolean("force", true);
                reload(data);
                return true;
            }
        }

        if (getEngineFragment() instanceof MCCommonFragment) {
            return ((MCCommonFragment) getEngineFragment()).onNewIntent(intent);
        }

        return false;
    }

    @CallSuper
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getEngineFragment() instanceof MCCommonFragment) {
            return ((MCCommonFragment) getEngineFragment()).onKeyUp(keyCode, event);
        }
        return false;
    }

    @CallSuper
    @Override
    public final boolean onBackPressed() {
        MCLog.logan(TAG, "onBackPressed: currentId:" + currentRunningMiniAppId);
        // Returns the fragment's answer; false when no MCCommonFragment is present, leaving the
        // default back handling to the activity.
        if (getEngineFragment() instanceof MCCommonFragment) {
            return ((MCCommonFragment) getEngineFragment()).onBackPressed();
        }
        return false;
    }

    @Override
    public void hideTitleBar() {
        if (getActivity().getWindow() == null) {
            getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (getActivity().getSupportActionBar() != null) {
            getActivity().getSupportActionBar().hide();
        }
    }

    @Override
    public Intent preHandleStartActivityIntent(Intent intent) {
        // 调试模式下将调试页面的跳转改到小程序容器中打开
        if (MCDebug.isDebug() && intent != null && intent.getComponent() != null && intent.getData() != null) {
            Uri uri = intent.getData();
            if (uri.getBooleanQueryParameter("mrn_debug", false) || "mc".equals(uri.getQueryParameter("mrn_biz"))) {
                String miniAppId = uri.getQueryParameter("mrn_entry");
                if (miniAppId == null)
                    miniAppId = "mrn-debug";
                try {
                    // Targets that are not MCMiniAppBaseUI subclasses are rerouted to
                    // MCTransferUI; if the class cannot be found, the original component stays.
                    if (intent.getComponent() == null || !MCMiniAppBaseUI.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName()))) {
                        intent.setClassName(getActivity().getPackageName(), "com.meituan.doraemon.process.MCTransferUI");
                    }
                } catch (ClassNotFoundException e) {
                }
                // miniappid comes from mrn_entry, falling back to mrn-debug; for example,
                // ?mrn_biz=mc&mrn_entry=shop gains &miniappid=shop.
                intent.setData(uri.buildUpon().appendQueryParameter("miniappid", miniAppId).build());
            }
        }
        return intent;
    }

    @SuppressLint("InflateParams")
    public View createProgressView(Context context) {
        // Inflated without a parent, so the size comes from the layout params that onCreate passes
        // to addView.
        return LayoutInflater.from(context).inflate(R.layout.mc_common_loading_layout, null, false);
    }

    @SuppressLint("InflateParams")
    public View createErrorView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.mc_common_error_layout, null, false);
    }


    public void showLoadingView() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Added after the progress view, and so drawn above it and above the engine container at index
     * 0; this needs contentView from onCreate.
     */
    public void showErrorView(String tips) {
        if (errorView == null) {
            errorView = createErrorView(getContext());
            contentView.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (errorView != null) {
            TextView errorTxt = (TextView) errorView.findViewById(R.id.error_info);
            if (errorTxt != null) {
                errorTxt.setText(tips);
            }
            errorView.setVisibility(View.VISIBLE);
        }
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    private Context getContext() {
        return activity;
    }

    private AppCompatActivity getActivity() {
        return activity;
    }

    private void launchMimiApp() {
        // Without a data URI on the intent this returns after the mark, so the loading view stays
        // visible and nothing is launched.
        mcPageLoadMetricMonitor.markMCPageUriCheckIntent();
        Intent intent = getActivity().getIntent();
        if (intent == null || intent.getData() == null) {
            return;
        }
        if (launcher != null) {
            launcher.cancel();
        }
        MCLog.logan(TAG, "launchMimiApp launcher");
        launcher = new BusinessLauncher();
        launcher.setMcPageLoadMetricMonitor(mcPageLoadMetricMonitor);
        launcher.launch(getContext(), intent.getData(), launchCallback);
    }

    /**
     * Both callbacks post to the UI thread before touching views, and they reach the delegate
     * through delegateReference.
     */
    private BusinessLauncher.ILaunchCallback launchCallback = new BusinessLauncher.ILaunchCallback() {

        public WeakReference<MCContainerDelegate> delegateReference = new WeakReference<>(MCContainerDelegate.this);

        @Override
        public void onLaunchFail(final int errorCode, final String msg) {
            MCLog.logan(TAG, "onLaunchFail, errorCode: " + errorCode + "  msg: " + msg);
            MCThreadUtil.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (delegateReference.get() != null) {
                        delegateReference.get().showErrorView("不好意思，出错了...");
                    }
                }
            });
        }

        @Override
        public void onLaunchSuccess(final MCBundle bundle) {
            MCLog.logan(TAG, "onLaunchSuccess:" + (bundle == null ? "" : bundle.toString()));
            MCThreadUtil.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Without bundle info there is no MRN URI, so the engine is not launched.
                    if (bundle == null || bundle.bundleConfig == null || bundle.bundleConfig.bundleInfo == null) {
                        return;
                    }
                    if (delegateReference.get() != null) {
                        delegateReference.get().launchEngineByBundle(null, null, bundle);
                    }

                    // 修改任务栏标题信息
                    if (delegateReference.get() != null && delegateReference.get().getActivity() != null
                            && bundle.bundleConfig != null && !TextUtils.isEmpty(bundle.bundleConfig.name)
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The recent-tasks title is set to the bundle's name on API 21 and above,
                        // and only when that name is not empty.
                        delegateReference.get().getActivity().setTaskDescription(new ActivityManager.TaskDescription(bundle.bundleConfig.name));
                    }
                }
            });
        }
    };

    private void launchEngineByBundle(String scheme, String authority, @NonNull MCBundle bundle) {
        // A success callback that arrives after the activity is finishing or destroyed does
        // nothing.
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // Set before loading so that reportStartLoadTime tags the metric with this id.
        currentRunningMiniAppId = bundle.bundleConfig.miniAppId;
        loadMRNPage(scheme, authority, bundle);
        // 统计用
        reportStartLoadTime();
        MCLog.logan(TAG, "launchEngineByBundle:" + bundle.toString());
    }


    private void loadMRNPage(String scheme, String authority, @NonNull MCBundle bundle) {
        closeEnginePageIfNeed();
        // The fragment shares the container's progress view, error view and monitor, so it can
        // switch between them itself.
        engineFragment = new MCCommonFragment()
                .setErrorView(errorView)
                .setProgressView(progressView)
                .setMCPageLoadMetricMonitor(mcPageLoadMetricMonitor);

        Bundle data = new Bundle();
        // buildMrnUri may already put over-long query values into data; the entries put after this
        // line, and then the copied intent extras, overwrite any earlier entry with the same key.
        Uri uri = buildMrnUri(scheme, authority, bundle.bundleConfig.bundleInfo, data);
        data.putParcelable("mrn_arg", uri);
        data.putString("miniAppid", bundle.bundleConfig.miniAppId);
        data.putString("miniAppName", bundle.bundleConfig.name);
        data.putBoolean("thirdParty", false);
        data.putString("miniAppVersion", bundle.bundleConfig.version);
        // 部分数据由Container控制生成，应该从最外层传递给下层
        Bundle activityIntentData = getActivity().getIntent().getExtras();
        if (activityIntentData != null) {
            // Extras are copied by type: Integer and Short as int, Double, Float and Long as
            // double, plus String and Boolean; for example, a Long 5 arrives as 5.0. Any other
            // type is logged and skipped.
            for (String key : activityIntentData.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                Object v = activityIntentData.get(key);
                if (v instanceof Integer) {
                    data.putInt(key, (int) v);
                } else if (v instanceof Double) {
                    data.putDouble(key, (double) v);
                } else if (v instanceof Float) {
                    data.putDouble(key, (float) v);
                } else if (v instanceof Long) {
                    data.putDouble(key, (long) v);
                } else if (v instanceof String) {
                    data.putString(key, (String) v);
                } else if (v instanceof Short) {
                    data.putInt(key, (short) v);
                } else if (v instanceof Boolean) {
                    data.putBoolean(key, (boolean) v);
                } else {
                    MCLog.codeLog(TAG, "传输的URL数据，不支持的数据类型：" + v + " miniappid=" + bundle.bundleConfig.miniAppId);
                    continue;
                }
            }
        }

        engineFragment.setArguments(data);
        // The engine container is created only once and inserted at index 0, so the progress and
        // error views stay drawn above the fragment.
        if (contentView.findViewById(android.R.id.primary) == null) {
            FrameLayout rootLayout = new FrameLayout(getContext());
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.setId(android.R.id.primary);
            contentView.addView(rootLayout, 0);
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(android.R.id.primary, engineFragment, "mcfragment");
        // Allowing state loss lets the add go through even after the activity state is saved, in
        // which case the add may not survive recreation.
        transaction.commitAllowingStateLoss();

        MCDebug.addBundleInfo(bundle);
        mcPageLoadMetricMonitor.markLoadMRNStart(bundle.bundleConfig.miniAppId, bundle.bundleConfig.version);

    }

    private void loadMMPPage(MCBundle bundle) {

    }

    private void closeEnginePageIfNeed() {
        if (getEngineFragment() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(getEngineFragment()).commitAllowingStateLoss();
            // Running pending transactions makes the removal happen now, so the old fragment is
            // gone before a new one is added to the same container.
            fm.executePendingTransactions();
            engineFragment = null;
        }
    }

    private void reportStartLoadTime() {
        // Milliseconds since the start time MCEnviroment stored under this activity's toString,
        // narrowed to int; the first-launch tag is true when MCEnviroment.count is zero.
        int pageStartLoadTime = (int) (SystemClock.elapsedRealtime() - MCEnviroment.getStartPageTime(getActivity().toString()));
        int processState = MCEnviroment.getProcessState(getActivity().toString());
        MCLog.e(TAG, "loadMRNPageTime=" + pageStartLoadTime + ";processState=" + processState);
        // 统计
        MCMetricsData.obtain().addValue("MC_MINI_APP_PAGE_START_LOAD_TIME", pageStartLoadTime).setMiniAppKey(currentRunningMiniAppId).addTag("MC_MINI_APP_LAUNCH_FIRST", String.valueOf(MCEnviroment.count == 0 ? true : false)).addTag("MC_MINI_APP_LAUNCH_PROCESS_STATE", String.valueOf((processState))).addTag("MC_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess())).send();
    }

    /**
     * Builds path mrn with the bundle's biz, entry and component, for example
     * mrn?mrn_biz=x&mrn_entry=y&mrn_component=z, with the scheme and authority added only when not
     * null.
     */
    private Uri buildMrnUri(String scheme, String authority, MCBundle.BundleInfo bundle, Bundle data) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.appendQueryParameter("mrn_biz", bundle.biz);
        uriBuilder.appendQueryParameter("mrn_entry", bundle.entry);
        uriBuilder.appendQueryParameter("mrn_component", bundle.component);
        uriBuilder.path("mrn");
        if (scheme != null) {
            uriBuilder.scheme(scheme);
        }
        if (authority != null) {
            uriBuilder.authority(authority);
        }
        //追加参数，过长的参数放入Bundle中传递
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.getData() != null) {
            Uri inUri = intent.getData();
            if (inUri != null && inUri.getQueryParameterNames() != null) {
                // Each incoming query name is appended once, with its first value; a value longer
                // than 2048 characters goes into data under the same name instead of the URI.
                for (String param : inUri.getQueryParameterNames()) {
                    String vaule = inUri.getQueryParameter(param);
                    if (vaule != null && vaule.length() > 2048) {
                        data.putString(param, vaule);
                        continue;
                    }
                    uriBuilder.appendQueryParameter(param, vaule);
                }
            }
        }

        return uriBuilder.build();
    }

    private Fragment getEngineFragment() {
        return engineFragment;
    }

    @Override
    public Fragment getFragment() {
        return engineFragment;
    }


    /**
     * Null data means no reload; otherwise the result is true when force is set or when miniAppid
     * equals the running id.
     */
    private boolean checkReload(Bundle data) {
        if (data == null) {
            return false;
        }
        boolean isForceReload = data.getBoolean("force", false);
        String miniAppid = data.getString("miniAppid", "");
        boolean isSameApp = miniAppid.equals(currentRunningMiniAppId);
        return isForceReload | isSameApp;
    }
}
