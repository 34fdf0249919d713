package com.meituan.doraemon.sdk.container.mrn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.DevSupportManagerImpl;
import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.mrn.engine.MRNException;
import com.meituan.android.mrn.module.MRNExceptionsManagerModule;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.base.MCConstants;
import com.meituan.doraemon.container.IDefaultBackHandler;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.container.MCMiniAppEnvManager;
import com.meituan.doraemon.sdk.container.MCPluginDelegate;
import com.meituan.doraemon.sdk.container.bean.MCBundleInfo;
import com.meituan.doraemon.sdk.container.mrn.handler.MCJSCallExceptionHandler;
import com.meituan.doraemon.sdk.container.mrn.handler.MCRedBoxHandler;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.sdk.monitor.MCPageLoadMetricMonitor;
import com.meituan.doraemon.sdk.monitor.MCPageLoadSpeedMeter;
import com.meituan.doraemon.sdk.process.MCMiniAppBaseUI;
import com.meituan.doraemonpluginframework.sdk.ContainerPluginManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 小程序的 MRN 容器：首页 Tab、小程序页面与弹窗都由它承载。参数由 buildConfigBundle 生成，
 * 其中 mrn_arg 为要加载的 MRN 页面，其余为小程序信息。
 */
public class MCCommonFragment extends MRNBaseFragment {
    private static final String TAG = "MCCommonFragment";
    public static final String KEY_MRN_ARG = "mrn_arg";

    private MiniAppEnviroment eviroment;
    private final MCPluginDelegate mcPluginDelegate = new MCPluginDelegate();
    private View activityProgressView;
    private View activityErrorView;
    private MCPageLoadMetricMonitor mcPageLoadMetricMonitor;
    private MCPageLoadSpeedMeter pageLoadSpeedMeter;

    /**
     * 由小程序信息生成容器参数：MRN 页面链接（原链接的参数一并带上）与小程序信息；extra 中的其余数据原样保留
     */
    public static Bundle buildConfigBundle(MCBundleInfo bundleInfo, Map<String, String> params, Bundle extra) {
        Bundle bundle = extra != null ? new Bundle(extra) : new Bundle();
        if (bundleInfo == null) {
            return bundle;
        }
        String miniAppId = TextUtils.isEmpty(bundleInfo.getMiniAppId()) ? bundleInfo.getEntry() : bundleInfo.getMiniAppId();
        String nativePrefix = MCEnviroment.getNativePrefix();
        Uri.Builder builder = TextUtils.isEmpty(nativePrefix) ? new Uri.Builder() : Uri.parse(nativePrefix).buildUpon();
        builder.path("mrn")
                .appendQueryParameter("mrn_biz", bundleInfo.getBiz())
                .appendQueryParameter("mrn_entry", bundleInfo.getEntry())
                .appendQueryParameter("mrn_component", bundleInfo.getComponent());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key) || entry.getValue() == null
                        || "mrn_biz".equals(key) || "mrn_entry".equals(key) || "mrn_component".equals(key)) {
                    continue;
                }
                builder.appendQueryParameter(key, entry.getValue());
            }
        }
        bundle.putParcelable(KEY_MRN_ARG, builder.build());
        bundle.putString("miniappid", miniAppId);
        bundle.putString(MCConstants.MINI_APP_ID, miniAppId);
        bundle.putString(MCConstants.MINI_APP_NAME, bundleInfo.getMiniAppName());
        bundle.putString(MCConstants.MINI_APP_VERSION, bundleInfo.getMiniAppVersion());
        bundle.putBoolean(MCConstants.MINI_APP_THIRD_PARTY, bundleInfo.getThirdParty());
        return bundle;
    }

    public MCPluginDelegate getMCPluginDelegate() {
        return mcPluginDelegate;
    }

    public MCCommonFragment setProgressView(View progressView) {
        activityProgressView = progressView;
        return this;
    }

    public MCCommonFragment setErrorView(View errorView) {
        activityErrorView = errorView;
        return this;
    }

    public MCCommonFragment setMCPageLoadMetricMonitor(MCPageLoadMetricMonitor pageLoadMetricMonitor) {
        mcPageLoadMetricMonitor = pageLoadMetricMonitor;
        return this;
    }

    public MCCommonFragment setContainerPluginManager(ContainerPluginManager containerPluginManager) {
        mcPluginDelegate.setContainerPluginManager(containerPluginManager);
        return this;
    }

    public MCCommonFragment setPageLoadSpeedMeter(MCPageLoadSpeedMeter pageLoadSpeedMeter) {
        this.pageLoadSpeedMeter = pageLoadSpeedMeter;
        return this;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        mcPluginDelegate.setArguments(args);
    }

    /**
     * 单独占一个小程序页面时为 true，作为首页 Tab 等嵌入时为 false
     */
    private boolean isAlone() {
        return getActivity() instanceof MCMiniAppBaseUI;
    }

    private MiniAppEnviroment getMiniAppEviroment() {
        if (eviroment == null) {
            eviroment = new MiniAppEnviroment();
            eviroment.setEngineType("mrn");
            eviroment.setContainerType(MCConstants.CONTAINER_NAME);
            Bundle arguments = getArguments();
            if (arguments != null) {
                eviroment.setMiniAppId(arguments.getString(MCConstants.MINI_APP_ID));
                eviroment.setMiniAppName(arguments.getString(MCConstants.MINI_APP_NAME));
                eviroment.setMiniAppVersion(arguments.getString(MCConstants.MINI_APP_VERSION));
                eviroment.setThirdParty(arguments.getBoolean(MCConstants.MINI_APP_THIRD_PARTY, true));
                Uri uri = arguments.getParcelable(KEY_MRN_ARG);
                if (uri != null) {
                    eviroment.setBiz(uri.getQueryParameter("mrn_biz"));
                    eviroment.setComponentName(uri.getQueryParameter("mrn_component"));
                    eviroment.setBundleName(MCConstants.buildBundleName(uri.getQueryParameter("mrn_biz"), uri.getQueryParameter("mrn_entry")));
                }
            }
        }
        return eviroment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcPluginDelegate.onCreate(savedInstanceState, getActivity());
    }

    @Override
    public View createProgressView(Context context) {
        return mcPluginDelegate.createLoadingView(super.createProgressView(context));
    }

    @Override
    public View createErrorView(Context context) {
        return mcPluginDelegate.createErrorView(super.createErrorView(context));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        hideActivityBgViews();
        FragmentActivity activity = getActivity();
        // 捕获加载页面中出现的异常，关闭小程序
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (MRNException e) {
            if (MCDebug.isDebug()) {
                throw e;
            }
            if (activity != null) {
                activity.finish();
            }
            MCLog.babel(TAG, "容器化捕获MRNException " + e);
            return;
        }
        MCMiniAppEnvManager.instance().put(activity, getMiniAppEviroment());
        MCLog.logan(TAG, "onActivityCreated: " + getMiniAppEviroment());
        catchJSError();
        invokeRedBoxHandler();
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
    public void showRootView() {
        super.showRootView();
        mcPluginDelegate.onShowRootView();
        if (mcPageLoadMetricMonitor != null) {
            mcPageLoadMetricMonitor.markFirstConntentfulPaint();
        }
        if (pageLoadSpeedMeter != null) {
            pageLoadSpeedMeter.record("showRootView");
        }
        if (getActivity() != null) {
            long docStart = MCEnviroment.getStartPageTime(getActivity().toString());
            int processState = MCEnviroment.getProcessState(getActivity().toString());
            if (docStart != 0) {
                int showRootViewTime = (int) (SystemClock.elapsedRealtime() - docStart);
                MCLog.e("showRootViewTime=" + showRootViewTime + ";processState=" + processState);
                // 首次加载页面耗时
                MCMetricsData.obtain()
                        .addValue("MC_PROCESS_PAGE_LOAD_TIME", showRootViewTime)
                        .setMiniAppKey(getMiniAppEviroment().getMiniAppId())
                        .addTag("MC_MINI_APP_LAUNCH_FIRST", String.valueOf(MCEnviroment.count == 0))
                        .addTag("MC_MINI_APP_LAUNCH_PROCESS_STATE", String.valueOf(processState))
                        .addTag("MC_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                        .send();
                MCEnviroment.removeStartPageTime(getActivity().toString());
            }
            // 页面访问量
            MCMetricsData.obtain()
                    .addValue("MC_MINI_APP_PAGE_PV", 1)
                    .addTag("MC_PROCESS_MODE", String.valueOf(MCProcessHorn.getInstance().isMulProcess()))
                    .send();
        }
        MCEnviroment.count++;
    }

    @Override
    public void onResume() {
        super.onResume();
        mcPluginDelegate.onResume();
        MCLog.logan(TAG, " onResume: " + getMiniAppEviroment());
    }

    @Override
    public void onPause() {
        super.onPause();
        mcPluginDelegate.onContainerDisappeared();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MCMiniAppEnvManager.instance().remove(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mcPluginDelegate.onContainerReleased();
    }

    public boolean onNewIntent(Intent intent) {
        if (getMRNDelegate() != null) {
            return getMRNDelegate().onNewIntent(intent);
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getMRNDelegate() != null) {
            return getMRNDelegate().onKeyUp(keyCode, event);
        }
        return false;
    }

    /**
     * 交给 RN 处理返回；返回 false 时由宿主按默认方式处理
     */
    public boolean onBackPressed() {
        if (getMRNDelegate() != null) {
            getMRNDelegate().onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        if (getActivity() instanceof IDefaultBackHandler) {
            ((IDefaultBackHandler) getActivity()).invokeDefaultOnBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void catchJSError() {
        try {
            ReactInstanceManager reactInstanceManager = getMRNInstance().getReactInstanceManager();
            if (reactInstanceManager != null && reactInstanceManager.getCurrentReactContext() != null) {
                MRNExceptionsManagerModule module = reactInstanceManager.getCurrentReactContext()
                        .getNativeModule(MRNExceptionsManagerModule.class);
                if (module != null) {
                    module.addJSCallExceptionHandler(new MCJSCallExceptionHandler(isAlone()));
                }
            }
        } catch (Exception e) {
            MCLog.codeLog(TAG, e);
        }
    }

    private void invokeRedBoxHandler() {
        try {
            DevSupportManager devSupportManager = getMRNInstance().getReactInstanceManager().getDevSupportManager();
            if (devSupportManager instanceof DevSupportManagerImpl) {
                Field redBoxHandlerField = DevSupportManagerImpl.class.getDeclaredField("mRedBoxHandler");
                redBoxHandlerField.setAccessible(true);
                if (redBoxHandlerField.get(devSupportManager) == null) {
                    RedBoxHandler handler = new MCRedBoxHandler(devSupportManager);
                    redBoxHandlerField.set(devSupportManager, handler);
                }
            }
        } catch (Exception e) {
            MCLog.codeLog(TAG, e);
        }
    }
}
