/*
 * Forwards container lifecycle events, loading and error view creation, launch options and network
 * interception to a ContainerPluginManager. When no manager is present, each call returns the
 * native value it was given unchanged, or does nothing. onNewFragment builds a manager from the
 * fragment arguments, while setContainerPluginManager lets a child page reuse its parent's
 * manager. onCreate must run before the network hooks do anything, because it creates the
 * interceptor they delegate to. The stored arguments also drive isSameMiniApp and the intent built
 * for bundle-fetch notifications.
 */
package com.meituan.doraemon.sdk.container;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.android.mrn.event.listeners.IMRNBundleListener;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.mrn.MCMRNListenerRegister;
import com.meituan.doraemon.api.net.interceptors.IMCNetIntercept;
import com.meituan.doraemon.api.net.request.IRequestCallback;
import com.meituan.doraemon.sdk.container.mrn.MCCommonFragment;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.doraemonpluginframework.sdk.ContainerPluginEnvironment;
import com.meituan.doraemonpluginframework.sdk.ContainerPluginManager;
import com.meituan.doraemonpluginframework.sdk.PluginLogger;
import com.meituan.doraemonpluginframework.sdk.contract.PluginContracts;
import com.meituan.doraemonpluginframework.utils.ParamUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 如果启用插件框架，则在此类中对插件框架的方法调用进行转发
 */

public class MCPluginDelegate implements MCMRNListenerRegister.IBundleDidFetch, IMCNetIntercept {
    /**
     * Null means the plugin framework is off for this page; checkPluginManagerEnable tests only
     * this.
     */
    private ContainerPluginManager mContainerPluginManager;
    /**
     * Created only in onCreate, and only when a manager exists.
     */
    private IMCNetIntercept.MCNetIntercept mMcNetIntercept;

    /**
     * Bundle shared with the caller: onNewFragment and appendUriParams write keys into it.
     */
    private Bundle mArguments;

    /**
     * Returns the activity itself when it implements IMCNetIntercept. Otherwise it scans the
     * activity's support fragments and returns the delegate of the first MCCommonFragment whose
     * miniappid matches. It returns null for other activity types, for no fragments, or for no
     * match.
     */
    public static IMCNetIntercept getMCNetIntercept(Activity activity, MiniAppEnviroment miniAppEnviroment) {
        if (activity instanceof IMCNetIntercept) {
            return (IMCNetIntercept) activity;
        } else if (activity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (fragmentManager == null) {
                return null;
            }
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList == null || fragmentList.isEmpty()) return null;
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof MCCommonFragment) {
                    if (((MCCommonFragment) fragment).getMCPluginDelegate().isSameMiniApp(miniAppEnviroment)) {
                        return ((MCCommonFragment) fragment).getMCPluginDelegate();
                    }
                }
            }
        }
        return null;
    }

    public void setArguments(Bundle arguments) {
        this.mArguments = arguments;
    }

    //*****************************************************************************************
    // MCCommonFragment / 子页面创建的时候，新建一个ContainerPluginManager。挂接 Delegate
    //*****************************************************************************************
    public void onNewFragment(Bundle arguments) {
        setArguments(arguments);

        // A manager is built only when the framework is open and the arguments, the "mrn_arg" Uri
        // and the rebuilt Uri are all non-null. If any is missing, the manager stays null and
        // every hook below is a pass-through.
        boolean isOpen = ContainerPluginEnvironment.isContainerPluginOpen();
        PluginLogger.logWarn("IMCNetIntercept",
                "newMCCommonFragment(): isContainerPluginOpen=" + isOpen + ", bundleInfo=" + arguments);

        if (isOpen && arguments != null) {
            Uri uri = arguments.getParcelable("mrn_arg");
            if (uri != null) {
                final String path = uri.getQueryParameter("mrn_component");
                final String appId = arguments.getString("miniappid");
                // The Uri is rebuilt from "mc_biz", the miniappid and "mrn_component", the same
                // way buildIntent does it.
                final Uri newUri = CommonUtils.buildUriForNavigate(uri.getQueryParameter("mc_biz"), appId, path);
                if (newUri != null) {
                    mContainerPluginManager = ContainerPluginManager.buildContainerPluginManager(newUri.toString());
                    // Re-checks for null after building, so a null result from
                    // buildContainerPluginManager leaves the framework off.
                    if (checkPluginManagerEnable()) {
                        // Written into the same Bundle held in mArguments, so anything reading
                        // these arguments later sees the framework flag.
                        arguments.putBoolean("doraemon_plugin_framework_is_open", true);
                        mContainerPluginManager.dispatchContainerPrepare();
                    }
                }
            }
        }
    }

    /**
     * 为子组件的MCPluginDelegate设置其ContainerPluginManager实例
     */
    public void setContainerPluginManager(ContainerPluginManager manager) {
        // A shared manager is treated as enabled here too, so this page's onCreate will also call
        // setActivity and dispatchContainerInit on it.
        mContainerPluginManager = manager;
    }

    /**
     * Called only from onCreate after the null check. It copies each string pair the manager
     * supplies into mArguments, and skips the copy when the arguments are null or the map is
     * empty.
     */
    private void appendUriParams() {

        Map<String, String> map = mContainerPluginManager.appendUriParams((Map<String, String>) null);

        if (mArguments != null && !ParamUtils.isMapEmpty(map)) {
            for (String key : map.keySet()) {
                mArguments.putString(key, map.get(key));
            }
        }
    }

    public void onCreate(Bundle savedInstanceState, final Activity activity) {
        // Order matters: the activity is set first, then the interceptor and URI params, and
        // dispatchContainerInit runs last, after the launch options are fetched.
        if (checkPluginManagerEnable()) {
            // onCreate()，最早获取Activity引用的地方
            mContainerPluginManager.setActivity(activity);
            mMcNetIntercept = new IMCNetIntercept.MCNetIntercept(mContainerPluginManager);

            // 尽量早地把URI信息暴露给插件框架
            appendUriParams();

            mContainerPluginManager.fetchLaunchOptions();

            mContainerPluginManager.dispatchContainerInit();
        }
    }

    public void onResume() {
        if (checkPluginManagerEnable()) {
            mContainerPluginManager.dispatchContainerAppeared();
        }
    }

    /**
     * Returns the plugin-built view when a manager exists, otherwise the given native view;
     * createErrorView and appendLaunchOptions follow the same rule.
     */
    public View createLoadingView(View nativeLoadingView) {
        if (checkPluginManagerEnable()) {
            return mContainerPluginManager.createLoadingView(nativeLoadingView);
        }
        return nativeLoadingView;
    }

    public void onShowLoadingView() {
        if (checkPluginManagerEnable()) {
            mContainerPluginManager.dispatchLoadingViewShow();
        }
    }

    public void onShowRootView() {
        if (checkPluginManagerEnable()) {
            mContainerPluginManager.dispatchRootViewShow();
        }
    }

    public View createErrorView(View nativeErrorView) {
        if (checkPluginManagerEnable()) {
            return mContainerPluginManager.createErrorView(nativeErrorView);
        }
        return nativeErrorView;
    }

    public void onShowErrorView() {
        if (checkPluginManagerEnable()) {
            mContainerPluginManager.dispatchErrorViewShow();
        }
    }

    public Bundle appendLaunchOptions(Bundle launchOptions) {
        if (checkPluginManagerEnable()) {
            return mContainerPluginManager.appendLaunchOptions(launchOptions);
        }
        return launchOptions;
    }

    @Override
    public boolean onRequestIntercept(JSONObject requestOption, IRequestCallback callback) {
        // Before onCreate, or with no manager, requests are not intercepted (false), and the
        // response and error methods below return their input untouched.
        if (mMcNetIntercept != null) {
            return mMcNetIntercept.onRequestIntercept(requestOption, callback);
        }
        return false;
    }

    @Override
    public JSONObject onResponseSuccess(JSONObject requestOption, JSONObject response) {
        if (mMcNetIntercept != null) {
            return mMcNetIntercept.onResponseSuccess(requestOption, response);
        }
        return response;
    }

    @Override
    public PluginContracts.ErrorInfo2 onResponseFail(JSONObject requestOption, PluginContracts.ErrorInfo2 errorInfo) {
        if (mMcNetIntercept != null) {
            return mMcNetIntercept.onResponseFail(requestOption, errorInfo);
        }
        return errorInfo;
    }

    /**
     * The MAPI variants use the same null rule as the plain request hooks.
     */
    @Override
    public boolean onMAPIRequestIntercept(JSONObject mapiRequestOption, IRequestCallback callback) {
        if (mMcNetIntercept != null) {
            return mMcNetIntercept.onMAPIRequestIntercept(mapiRequestOption, callback);
        }
        return false;
    }

    @Override
    public JSONObject onMAPIResponseSuccess(JSONObject requestOption, JSONObject response) {
        if (mMcNetIntercept != null) {
            return mMcNetIntercept.onMAPIResponseSuccess(requestOption, response);
        }
        return response;
    }

    @Override
    public PluginContracts.ErrorInfo2 onMAPIResponseFail(JSONObject mapiRequestOption, PluginContracts.ErrorInfo2 errorInfo) {
        if (mMcNetIntercept != null) {
            return mMcNetIntercept.onMAPIResponseFail(mapiRequestOption, errorInfo);
        }
        return errorInfo;
    }

    private boolean checkPluginManagerEnable() {
        return mContainerPluginManager != null;
    }

    //*****************************************************************************************
    // Bundle下载完成通知
    //*****************************************************************************************
    @Override
    public void onBundleDidFetch(IMRNBundleListener.DidFetchEventObject event) {
        // A null event is ignored. Otherwise the Intent, which may be null, and the manager, which
        // may be null, are handed on to the static handler as they are.
        if (event != null) {
            String bundleName = event.getBundleName();
            ContainerPluginManager.handleIntentBundleDidFetch(buildIntent(), bundleName, mContainerPluginManager);
        }
    }

    /**
     * Produces an Intent whose data is the rebuilt navigate Uri and whose extras are all the
     * stored arguments. It returns null if the arguments, "mrn_arg" or the rebuilt Uri is missing.
     */
    private Intent buildIntent() {
        if (mArguments != null) {
            Uri uri = mArguments.getParcelable("mrn_arg");
            if (uri != null) {
                final String path = uri.getQueryParameter("mrn_component");
                final String appId = mArguments.getString("miniappid");
                final Uri newUri = CommonUtils.buildUriForNavigate(uri.getQueryParameter("mc_biz"), appId, path);
                if (newUri != null) {
                    Intent intentMsg = new Intent();
                    intentMsg.setData(newUri);
                    intentMsg.putExtras(mArguments);
                    return intentMsg;
                }
            }
        }
        return null;
    }

    public void onContainerDisappeared() {
        if (checkPluginManagerEnable()) {
            mContainerPluginManager.dispatchContainerDisappeared();
        }
    }

    /**
     * Like the other dispatch methods, this is a no-op when no manager was built or set.
     */
    public void onContainerReleased() {
        if (checkPluginManagerEnable()) {
            mContainerPluginManager.dispatchContainerReleased();
        }
    }

    /**
     * Matches only on a non-null id equal to the stored "miniappid". For example, environment id
     * "a" with stored "a" gives true. Null arguments, or arguments with no "miniappid" key
     * (getString returns null), give false.
     */
    public boolean isSameMiniApp(MiniAppEnviroment miniAppEnviroment) {
        return miniAppEnviroment != null && miniAppEnviroment.getMiniAppId() != null
                && getArguments() != null
                && miniAppEnviroment.getMiniAppId().equals(getArguments().getString("miniappid"));
    }

    private Bundle getArguments() {
        return mArguments;
    }
}
