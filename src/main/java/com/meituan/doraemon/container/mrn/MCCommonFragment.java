/*
 * Hosts a mini app's MRN (React Native) page inside an activity, adding mini-app environment
 * tracking, metrics and debug tooling on top of MRNBaseFragment. The host activity can pass in its
 * progress view, error view and load monitor through chained setters before creation.
 * onActivityCreated hides those views, runs base loading, registers the environment under the
 * activity and hooks JS-error and red box handling. When the root view shows, load time, page
 * views and per-process memory are reported, and debug builds open the debug panel. The lazily
 * built environment feeds logging, metrics and a registry entry that onDestroyView removes.
 */
package com.meituan.doraemon.container.mrn;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Debug;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.devsupport.DevSupportManagerImpl;
import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.devsupport.interfaces.StackFrame;
import com.meituan.android.mrn.components.MRNDebugKit;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.debug.MRNDebugPanelPackage;
import com.meituan.android.mrn.engine.JSCallExceptionHandler;
import com.meituan.android.mrn.engine.MRNException;
import com.meituan.android.mrn.module.MRNExceptionsManagerModule;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.R;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.base.MiniAppEviroment;
import com.meituan.doraemon.container.IDefaultBackHandler;
import com.meituan.doraemon.sdk.container.MCMiniAppEnvManager;
import com.meituan.doraemon.debug.MCDebug;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.monitor.MCMetricsData;
import com.meituan.doraemon.monitor.MCPageLoadMetricMonitor;
import com.meituan.doraemon.monitor.MRNPageLoadHelper;
import com.sankuai.meituan.multiprocess.process.ProcessInfo;
import com.meituan.doraemon.process.MCProcessManager;
import com.meituan.doraemon.process.MCProcessPool;
import com.meituan.doraemon.storage.cache.MCCacheManager;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 前端MRN/React容器
 */
public class MCCommonFragment extends MRNBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String TAG = "MCCommonFragment";
    /**
     * Cache behind getMiniAppEviroment: null until the first call, then reused for the fragment's
     * lifetime.
     */
    private MiniAppEviroment eviroment;
    /**
     * Used in onPause to assemble and send page-load data through the MRN delegate.
     */
    private MRNPageLoadHelper mrnPageLoadHelper = MRNPageLoadHelper.newInstance();
    /**
     * Views owned by the host activity, set via the chained setters; this class only ever hides
     * them.
     */
    private View activityProgressView;
    private View activityErrorView;
    /**
     * Optional; when set, showRootView marks first contentful paint on it.
     */
    private MCPageLoadMetricMonitor mcPageLoadMetricMonitor;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        MCLog.logan(TAG, "before onActivityCreated");
        // The host's placeholder views are hidden before the base class loads, so they stay hidden
        // even when loading fails below.
        hideActivityBgViews();
        FragmentActivity activity = getActivity();

        // 捕获加载页面中出现的异常，关闭小程序
        try {
            // In debug builds an MRNException is rethrown. Otherwise the activity is finished, the
            // error is logged and the rest of setup is skipped, so no environment gets registered.
            super.onActivityCreated(savedInstanceState);
        } catch (MRNException e) {
            if (MCDebug.isDebug()) {
                throw e;
            } else {
                if (activity != null) {
                    activity.finish();
                }
                MCLog.babel(TAG, "容器化捕获MRNException " + e);
                return;
            }
        }
        // Keyed by the activity instance; onDestroyView removes the entry with the same key.
        MCMiniAppEnvManager.instance().put(activity, getMiniAppEviroment());
        MCLog.logan(TAG, "onActivityCreated: " + getMiniAppEviroment().toString());
        // Both hooks read the React instance through getMRNInstance after base creation; errors
        // inside them are caught and only printed.
        catchJSError();
        invokeRedBoxHandler();
    }

    @Override
    public void showRootView() {
        super.showRootView();

        // 测量页前耗时，首屏完成
        if (mcPageLoadMetricMonitor != null) {
            mcPageLoadMetricMonitor.markFirstConntentfulPaint();
        }

        if (getActivity() != null) {
            // Start time and process state are looked up by the activity's toString, so whoever
            // records them must use the same key. A start time of 0 means none was recorded, and
            // the load-time metric is skipped.
            long docStart = MCEnviroment.getStartPageTime(getActivity().toString());
            int processState = MCEnviroment.getProcessState(getActivity().toString());
            if (docStart != 0) {
                // Both ends use elapsedRealtime. Example: recorded at 10000 ms and root shown at
                // 10850 ms gives showRootViewTime 850.
                int showRootViewTime = (int) (SystemClock.elapsedRealtime() - docStart);
                String log = "showRootViewTime=" + showRootViewTime + ";processState=" + processState;
                MCLog.e(log);

                // 首次加载页面耗时
                MCMetricsData.obtain()
                        .addValue("MC_PROCESS_PAGE_LOAD_TIME", showRootViewTime)
                        .setMiniAppKey(getMiniAppEviroment().getMiniAppId())
                        .addTag("MC_MINI_APP_LAUNCH_FIRST", String.valueOf(MCEnviroment.count == 0))
                        .addTag("MC_MINI_APP_LAUNCH_PROCESS_STATE", String.valueOf(processState))
                        .addTag("MC_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                        .send();

                // Clearing the entry makes the load time report once per activity; a later
                // showRootView for it sends only the page view.
                MCEnviroment.removeStartPageTime(getActivity().toString());
            }

            // 页面访问量
            MCMetricsData.obtain()
                    .addValue("MC_MINI_APP_PAGE_PV", 1)
                    .addTag("MC_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                    .send();
        }

        // Shared counter behind the MC_MINI_APP_LAUNCH_FIRST tag: the tag reads true only while
        // the counter is still 0, so only the first root view shown reports true.
        MCEnviroment.count++;

        // The memory lookup runs on a worker thread via MCThreadUtil.
        reportMem();

        showDebugPanel();
    }

    /**
     * Only in debug builds. The panel opens unless the bundle is "mc" with entry "doraemon-debug"
     * or the fixed id entry; an empty bundle or entry name also opens it.
     */
    private void showDebugPanel() {
        if (MCDebug.isDebug()) {
            MRNSceneCompatDelegate mrnSceneCompatDelegate = getMRNDelegate();
            String bundleName = null;
            String entryName = null;
            if (mrnSceneCompatDelegate != null && getMRNDelegate().getMRNURL() != null) {
                bundleName = getMRNDelegate().getMRNURL().getBizName();
            }
            if (getMRNDelegate() != null && getMRNDelegate().getMRNURL() != null) {
                entryName = getMRNDelegate().getMRNURL().getEntryName();
            }
            if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(entryName)
                    || !(
                    ("mc".equals(bundleName) && "doraemon-debug".equals(entryName)) || ("mc".equals(bundleName)
                            && "58cb781276f44bfaa8d44d716cd61b01".equals(entryName)))) {
                // Whether to show the performance page comes from the "debugPerfEnable" storage
                // key, false when unset.
                boolean showPerfPage = MCCacheManager.getDefaultInstance().getStorage("debugPerfEnable", false);
                MCDebug.openPanel(getMRNDelegate(), getMiniAppEviroment().getMiniAppId(), showPerfPage);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On every resume in debug builds the MRN debug kit is closed, the red box handler
        // re-checked and the panel reopened under showDebugPanel's rules.
        if (MCDebug.isDebug()) {
            MRNDebugKit.close(getMRNDelegate());

            invokeRedBoxHandler();

            showDebugPanel();
        }

        MCLog.logan(TAG, " onResume: " + getMiniAppEviroment().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause. getMiniAppEviroment never returns null, so the last argument is the
        // mini app id, which is null if arguments lacked it.
        mrnPageLoadHelper.loadFmpBeanAndSend(getMRNDelegate(), getMiniAppEviroment().getMiniAppId(),
                getMiniAppEviroment() != null ? getMiniAppEviroment().getMiniAppId() : "default");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onActivityCreated, using the same activity key.
        MCMiniAppEnvManager.instance().remove(getActivity());

        MCLog.logan(TAG, "Fragment onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public List<ReactPackage> getRegistPackages() {
        // Debug React packages are added only in debug builds and only for the pairs
        // "mrn"/"mrn-debug", "mc"/"doraemon-debug" and "mc" with the fixed id entry.
        List<ReactPackage> packages = super.getRegistPackages();
        MRNSceneCompatDelegate mrnSceneCompatDelegate = getMRNDelegate();
        String bundleName = null;
        String entryName = null;
        if (mrnSceneCompatDelegate != null && getMRNDelegate().getMRNURL() != null) {
            bundleName = getMRNDelegate().getMRNURL().getBizName();
        }
        if (getMRNDelegate() != null && getMRNDelegate().getMRNURL() != null) {
            entryName = getMRNDelegate().getMRNURL().getEntryName();
        }
        try {
            if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(entryName) && MCDebug.isDebug() && (
                    ("mrn".equals(bundleName) && "mrn-debug".equals(entryName)) || ("mc".equals(bundleName)
                            && "doraemon-debug".equals(entryName)) || ("mc".equals(bundleName)
                            && "58cb781276f44bfaa8d44d716cd61b01".equals(entryName)))) {
                // The base class may return null, so a new list is created to hold the debug
                // packages.
                if (packages == null) {
                    packages = new ArrayList<>();
                }
                boolean needAddMRNDebugPackage = true;
                boolean needAddMCDebugPackage = true;
                // Each group is identified by the class of the first package its provider returns.
                // If the list already holds one of that class, the whole group is skipped; for
                // example, an existing MRN debug package means only MCDebug's packages get
                // appended.
                Class MRNDebugPackageClass = new MRNDebugPanelPackage().getReactPackage().get(0).getClass();
                Class debugPackage = MCDebug.getDebugReactPackage().get(0).getClass();
                for (ReactPackage reactPackage : packages) {
                    if (reactPackage.getClass() == MRNDebugPackageClass) {
                        needAddMRNDebugPackage = false;
                    }
                    if (reactPackage.getClass() == debugPackage) {
                        needAddMCDebugPackage = false;
                    }
                }
                if (needAddMRNDebugPackage) {
                    packages.addAll(new MRNDebugPanelPackage().getReactPackage());
                }
                if (needAddMCDebugPackage) {
                    packages.addAll(MCDebug.getDebugReactPackage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packages;
    }

    /**
     * Returns false when there is no MRN delegate, leaving the intent to the caller.
     */
    public boolean onNewIntent(Intent intent) {
        if (getMRNDelegate() != null) {
            return getMRNDelegate().onNewIntent(intent);
        }

        return false;
    }

    /**
     * Built once from the arguments "miniAppid", "miniAppName", "miniAppVersion" and "thirdParty"
     * (default true). The container type is set only when arguments exist; with none, every field
     * stays unset.
     */
    private MiniAppEviroment getMiniAppEviroment() {
        if (eviroment == null) {
            eviroment = new MiniAppEviroment();
            if (getArguments() != null) {
                eviroment.setMiniAppId(getArguments().getString("miniAppid"));
                eviroment.setMiniAppName(getArguments().getString("miniAppName"));
                eviroment.setMiniAppVersion(getArguments().getString("miniAppVersion"));
                eviroment.setThirdParty(getArguments().getBoolean("thirdParty", true));
                eviroment.setContainerType("doraemon");
            }
        }

        return eviroment;
    }

    /**
     * The three setters return this for chaining. Views must be set before onActivityCreated to be
     * hidden; the monitor must be set before showRootView to be marked.
     */
    public MCCommonFragment setProgressView(@NonNull View progressView) {
        activityProgressView = progressView;
        return this;
    }

    public MCCommonFragment setErrorView(@NonNull View errorView) {
        activityErrorView = errorView;
        return this;
    }

    public MCCommonFragment setMCPageLoadMetricMonitor(@NonNull MCPageLoadMetricMonitor pageLoadMetricMonitor) {
        mcPageLoadMetricMonitor = pageLoadMetricMonitor;
        return this;
    }

    private void hideActivityBgViews() {
        if (activityProgressView != null) {
            activityProgressView.setVisibility(View.GONE);
        }
        if (activityErrorView != null) {
            activityErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns false when there is no MRN delegate, so the key event is reported as unhandled.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getMRNDelegate() != null) {
            return getMRNDelegate().onKeyUp(keyCode, event);
        }

        return false;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Default back handling reaches the activity only if it implements IDefaultBackHandler;
        // otherwise the call does nothing.
        if (getActivity() instanceof IDefaultBackHandler) {
            ((IDefaultBackHandler) getActivity()).invokeDefaultOnBackPressed();
        }
    }

    /**
     * Attaches a handler to the current React context's exceptions module that logs each JS error
     * title and sends one MC_MINI_APP_JS_ERROR count. Nothing is attached if the React context
     * does not exist yet.
     */
    private void catchJSError() {
        try {
            //for catch JS Error
            ReactInstanceManager reactInstanceManager = getMRNInstance().getReactInstanceManager();
            if (reactInstanceManager != null && reactInstanceManager.getCurrentReactContext() != null) {
                MRNExceptionsManagerModule module = reactInstanceManager.getCurrentReactContext()
                        .getNativeModule(MRNExceptionsManagerModule.class);
                if (module != null) {
                    module.addJSCallExceptionHandler(new JSCallExceptionHandler() {
                        @Override
                        public void handleException(String s, ReadableArray readableArray) {
                            MCLog.e("catchJSError：title=" + s);

                            // JS 错误上报
                            MCMetricsData.obtain()
                                    .addValue("MC_MINI_APP_JS_ERROR", 1)
                                    .addTag("MC_PROCESS_MODE", String
                                            .valueOf(MCProcessHorn.getInstance().isMulProcess()))
                                    .send();
                        }
                    });
                }
                MCLog.e("catchJSError：module=" + module);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports PSS for the app's own process and every running mini process, one metric per process
     * tagged with its name.
     */
    private void reportMem() {
        MCThreadUtil.execute(new Runnable() {
            public void run() {
                try {
                    List<ProcessInfo> processInfos = new ArrayList<>();
                    // The main process is named by the package name and placed first, ahead of the
                    // running mini processes.
                    ProcessInfo appProcesse = new ProcessInfo(getActivity().getPackageName(), null, null, null);
                    processInfos.add(appProcesse);
                    List<ProcessInfo> miniProcesses = MCProcessPool.getInstance()
                            .findMiniProcessRunning(getActivity());
                    if (miniProcesses != null && !miniProcesses.isEmpty()) {
                        processInfos.addAll(miniProcesses);
                    }
                    // pids stays index-aligned with processInfos, so each memory result can be
                    // matched back to its process.
                    int[] pids = new int[processInfos.size()];
                    for (int i = 0; i < processInfos.size(); i++) {
                        pids[i] = MCProcessManager
                                .getPIDbyProcessName(getActivity(), processInfos.get(i).getProcessName());
                    }
                    ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                    Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(pids);
                    // Metrics are sent only if one result came back per requested pid; otherwise
                    // the alignment does not hold and nothing is reported.
                    if (memoryInfos.length == processInfos.size()) {
                        for (int i = 0; i < memoryInfos.length; i++) {
                            int pss = memoryInfos[i].getTotalPss();
                            MCLog.e("reportMem", "process:" + processInfos.get(i).getProcessName() + ",PSS:" + pss
                                    + ",state=" + processInfos.get(i).getState().ordinal());

                            // 各进程的PSS
                            MCMetricsData.obtain()
                                    .addValue("MC_MINI_APP_PROCESS_PSS", pss)
                                    .addTag("MC_PROCESS_MODE",
                                            String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                                    .addTag("MC_PROCESS_NAME", processInfos.get(i).getProcessName())
                                    .send();
                        }
                    }
                } catch (Throwable e) {
                    // Any Throwable from the lookups or system calls is logged under "BinderFail"
                    // and dropped.
                    MCLog.babel("BinderFail", e);
                }
            }
        });
    }

    /**
     * Reads DevSupportManagerImpl's private mRedBoxHandler by reflection and installs a handler
     * only when none is set. Repeated calls from onResume therefore keep the first one. Any
     * reflection failure is printed and ignored.
     */
    private void invokeRedBoxHandler() {
        try {
            ReactInstanceManager mReactInstanceManager = getMRNInstance().getReactInstanceManager();
            DevSupportManager mDevSupportManager = mReactInstanceManager.getDevSupportManager();
            if (mDevSupportManager != null) {
                Field mRedBoxHandlerField = DevSupportManagerImpl.class.getDeclaredField("mRedBoxHandler");
                mRedBoxHandlerField.setAccessible(true);
                RedBoxHandler mRedBoxHandler;
                mRedBoxHandler = (RedBoxHandler) mRedBoxHandlerField.get(mDevSupportManager);
                if (mRedBoxHandler == null) {
                    mRedBoxHandlerField.set(mDevSupportManager, new RedBoxHandler() {
                        @Override
                        public boolean isReportEnabled() {
                            // When the red box dialog can be reached, this recolors its dismiss
                            // button blue. It always returns false, so reporting stays disabled.
                            try {
                                Field mDevSupportDialogField = DevSupportManagerImpl.class
                                        .getDeclaredField("mRedBoxDialog");
                                mDevSupportDialogField.setAccessible(true);
                                Dialog mDevSupportDialog = (Dialog) mDevSupportDialogField.get(mDevSupportManager);
                                ViewGroup decorView = (ViewGroup) mDevSupportDialog.getWindow().getDecorView();
                                View dismissView = decorView.findViewById(R.id.rn_redbox_dismiss_button);
                                if (dismissView != null) {
                                    dismissView.setBackgroundColor(Color.BLUE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }

                        // handleRedbox and reportRedbox are empty, so the handler adds no handling
                        // or reporting of its own.
                        @Override
                        public void handleRedbox(String title, StackFrame[] stack, ErrorType errorType) {
                        }

                        @Override
                        public void reportRedbox(Context context, String url, StackFrame[] stack, String reason,
                                ReportCompletedListener reportCompleteListener) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
