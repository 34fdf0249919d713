/*
 * Routes a business container's events to the plugins named in its plugin configuration and, for
 * results such as views, request decisions, responses and parameters, feeds each plugin's output
 * into the next plugin's input. buildContainerPluginManager creates a manager from a URI. The
 * manager owns a ContainerPluginInfo that resolves plugin names through ServiceLoader. It also
 * owns a PluginsAssemblyFlow that builds the ordered plugin list on the first event and runs each
 * dispatch as a fold over the plugins implementing one interface. The environment must be
 * initialized before construction. When the manager was built from a fallback config,
 * handleIntentBundleDidFetch later merges in the fetched bundle's plugins and replays missed early
 * lifecycle events to plugins marked for overdue calls.
 */
package com.meituan.doraemonpluginframework.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.meituan.doraemonpluginframework.sdk.bean.BundleInfo2;
import com.meituan.doraemonpluginframework.sdk.bean.ContainerCustomViewParams;
import com.meituan.doraemonpluginframework.sdk.bean.ContainerPluginParams;
import com.meituan.doraemonpluginframework.sdk.bean.ContainerRequestParams;
import com.meituan.doraemonpluginframework.sdk.bean.ContainerResponseFailParams;
import com.meituan.doraemonpluginframework.sdk.bean.ContainerResponseSuccessParams;
import com.meituan.doraemonpluginframework.sdk.bean.PluginInfo;
import com.meituan.doraemonpluginframework.sdk.bean.PluginsConfig;
import com.meituan.doraemonpluginframework.sdk.contract.ContainerParams;
import com.meituan.doraemonpluginframework.sdk.contract.ContainerPlugin;
import com.meituan.doraemonpluginframework.sdk.contract.LifecycleContracts;
import com.meituan.doraemonpluginframework.sdk.contract.ParamsProvider;
import com.meituan.doraemonpluginframework.sdk.contract.PluginContracts;
import com.meituan.doraemonpluginframework.sdk.contract.UriParamsPlugin;
import com.meituan.doraemonpluginframework.sdk.contract.ViewProviders;
import com.meituan.doraemonpluginframework.utils.ParamUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 插件管理器, 分发业务容器中的事件(生命周期, 接口等)给内部的插件执行
 */
public class ContainerPluginManager {

    //bundle名字, 取自bundleInfo
    private String bundleName;

    //插件配置信息
    private ContainerPluginInfo pluginInfo;

    //插件装配容器, 分发业务容器中的各个事件给插件执行
    private PluginsAssemblyFlow pluginFlow;

    //为true时, bundle下载完成后会重新装配插件并补发生命周期
    private boolean fromCache;

    //容器是否已触发过消失事件
    private boolean containerDisappeared;

    /**
     * Filled only by fetchLaunchOptions with the merge of all ParamsProvider results, and null
     * until then. While it is null, appendLaunchOptions adds no keys.
     */
    private Map<String, String> launchOptions; //插件提供的启动参数

    /**
     * The first argument is the container name, not the bundle name: it goes on as the container
     * name to ContainerPluginInfo and PluginsAssemblyFlow, while the bundleName field comes from
     * bundleInfo. bundleInfo and pluginsConfig are both dereferenced here, so neither may be null.
     * isFromCache is true only for managers built from the fallback sources in
     * buildContainerPluginManager.
     */
    public ContainerPluginManager(String bundleName, String url, BundleInfo2 bundleInfo,
            PluginsConfig pluginsConfig, boolean isFromCache) {

        PluginLogger.logWarn("ContainerPluginManager", "ContainerPluginManager(): containerName="
                + bundleName + "，originUri=" + url + ", bundleInfo="
                + bundleInfo + ", configPluginSize=" + pluginsConfig.getConfigPluginSize());

        // Construction throws a RuntimeException until ContainerPluginEnvironment.init has run, so
        // no manager can exist before the environment is set up.
        if (!ContainerPluginEnvironment.isInitialized()) {
            String errorMsg = "必须先调用ContainerPluginEnvironment.init方法初始化环境信息";
            PluginLogger.logWarn("ContainerPluginManager", "ContainerPluginManager(): " + errorMsg);
            throw new RuntimeException(errorMsg);
        }

        this.bundleName = bundleInfo.bundleName;
        // pluginInfo is built first because the flow keeps a reference to it and asks it for the
        // plugin list on the first dispatch. No plugin is loaded at this point.
        this.pluginInfo = new ContainerPluginInfo(bundleName, this.bundleName, pluginsConfig);
        this.pluginFlow = new PluginsAssemblyFlow(bundleName, url, bundleInfo, pluginInfo);
        this.fromCache = isFromCache;
    }

    /**
     * The flow stores the activity and sets it on each params object handed to a plugin. If it is
     * set before the first dispatch, it is also put into the ContainerPluginParams built when the
     * plugin list is collected.
     */
    public void setActivity(Activity activity) {
        PluginLogger.logWarn("ContainerPluginManager", "setActivity(): activity=" + activity);

        pluginFlow.setActivity(activity);
    }

    /**
     * 容器进入prepare状态
     */
    public void dispatchContainerPrepare() {
        PluginLogger.logWarn("ContainerPluginManager", "onContainerPrepare()");

        // Every lifecycle dispatch works the same way. invokePlugins runs reduceAll from a null
        // start value over the plugins that implement the given interface, in configuration order,
        // and the reducer calls the event method and passes the null accumulator on. Prepare
        // reaches plugins implementing LifecycleContracts.Initializable.
        PluginsAssemblyFlow.invokePlugins(pluginFlow, LifecycleContracts.Initializable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Initializable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Initializable target,
                            ContainerParams params) {
                        target.onContainerPrepare(params);
                        return acc;
                    }
                });
    }

    /**
     * 容器进入初始化状态
     */
    public void dispatchContainerInit() {
        PluginLogger.logWarn("ContainerPluginManager", "onContainerInit()");

        // Init reaches plugins implementing LifecycleContracts.Refreshable. The event name and the
        // interface name differ, so a plugin must implement the interface shown here to receive
        // this event.
        PluginsAssemblyFlow.invokePlugins(pluginFlow, LifecycleContracts.Refreshable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Refreshable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Refreshable target,
                            ContainerParams params) {
                        target.onContainerInit(params);
                        return acc;
                    }
                });
    }

    /**
     * 业务容器被展示
     */
    public void dispatchContainerAppeared() {
        PluginLogger.logWarn("ContainerPluginManager", "onContainerAppeared()");

        // Appeared is delivered through LifecycleContracts.Destroyable. mergeBundlePlugin counts a
        // plugin implementing this interface as having early lifecycle.
        PluginsAssemblyFlow.invokePlugins(pluginFlow, LifecycleContracts.Destroyable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Destroyable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Destroyable target,
                            ContainerParams params) {
                        target.onContainerAppeared(params);
                        return acc;
                    }
                });
    }

    /**
     * Delivered through LifecycleContracts.Stoppable to all matching plugins. Its overdue
     * counterpart replays it after a bundle fetch.
     */
    public void dispatchLoadingViewShow() {
        PluginLogger.logWarn("ContainerPluginManager", "onLoadingViewShow()");

        PluginsAssemblyFlow.invokePlugins(pluginFlow, LifecycleContracts.Stoppable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Stoppable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Stoppable target,
                            ContainerParams params) {
                        target.onLoadingViewShow(params);
                        return acc;
                    }
                });
    }

    /**
     * bundle下载完毕
     */
    public void dispatchBundleDidFetch() {
        PluginLogger.logWarn("ContainerPluginManager", "onBundleDidFetch()");

        // Normally reached through handleBundleDidFetch after the bundle name check. A direct call
        // skips that check and reaches every LifecycleContracts.Startable plugin.
        PluginsAssemblyFlow.invokePlugins(pluginFlow, LifecycleContracts.Startable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Startable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Startable target,
                            ContainerParams params) {
                        target.onBundleDidFetch(params);
                        return acc;
                    }
                });

    }

    /**
     * Compares against the bundle name taken from bundleInfo, not the container name given to the
     * constructor. TextUtils.equals treats two nulls as equal.
     */
    public void handleBundleDidFetch(final String fetchedBundleName) {
        PluginLogger
                .logWarn("ContainerPluginManager", "handleBundleDidFetch(): bundleName=" + fetchedBundleName);

        //仅当下载的bundle属于当前容器时分发
        if (TextUtils.equals(bundleName, fetchedBundleName)) {
            dispatchBundleDidFetch();
        }
    }

    /**
     * 根View显示
     */
    public void dispatchRootViewShow() {
        PluginLogger.logWarn("ContainerPluginManager", "onRootViewShow()");

        // Root view shown goes to LifecycleContracts.Pausable plugins. This event has no overdue
        // replay.
        PluginsAssemblyFlow.invokePlugins(pluginFlow, LifecycleContracts.Pausable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Pausable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Pausable target,
                            ContainerParams params) {
                        target.onRootViewShow(params);
                        return acc;
                    }
                });
    }

    /**
     * Error view shown goes to LifecycleContracts.Resumable plugins. Like root view shown, it has
     * no overdue replay.
     */
    public void dispatchErrorViewShow() {
        PluginLogger.logWarn("ContainerPluginManager", "onErrorViewShow()");

        PluginsAssemblyFlow.invokePlugins(pluginFlow, LifecycleContracts.Resumable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Resumable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Resumable target,
                            ContainerParams params) {
                        target.onErrorViewShow(params);
                        return acc;
                    }
                });
    }

    /**
     * 容器消失
     */
    public void dispatchContainerDisappeared() {
        PluginLogger.logWarn("ContainerPluginManager", "onContainerDisappeared()");

        // Disappeared goes to LifecycleContracts.Detachable plugins.
        PluginsAssemblyFlow.invokePlugins(pluginFlow, LifecycleContracts.Detachable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Detachable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Detachable target,
                            ContainerParams params) {
                        target.onContainerDisappeared(params);
                        return acc;
                    }
                });

        //记录消失状态, bundle下载完成后据此补发消失事件
        if (fromCache) {
            // Only a manager with fromCache records this, because only such a manager is
            // reassembled later. A manager with fromCache false never sets the flag.
            containerDisappeared = true;
        }
    }

    /**
     * 容器已经销毁
     */
    public void dispatchContainerReleased() {
        PluginLogger.logWarn("ContainerPluginManager", "onContainerReleased()");

        // Released goes to LifecycleContracts.Attachable plugins. Nothing here clears the cached
        // plugin list or the activity.
        PluginsAssemblyFlow.invokePlugins(pluginFlow, LifecycleContracts.Attachable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Attachable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Attachable target,
                            ContainerParams params) {
                        target.onContainerReleased(params);
                        return acc;
                    }
                });
    }

    /**
     * The given view is the start value of the fold. Each ViewProviders.FooterViewProvider gets
     * params wrapping the current view, and its return value becomes the view for the next
     * provider. With providers A then B and view V, A gets V and returns V1, B gets V1 and returns
     * V2, and V2 is returned. With no provider, V comes back unchanged. A provider that returns
     * null passes null on.
     */
    public View createLoadingView(final View loadingView) {
        PluginLogger.logWarn("ContainerPluginManager", "createLoadingView()");

        return (View) PluginsAssemblyFlow.reducePlugins(pluginFlow, ViewProviders.FooterViewProvider.class,
                new PluginsAssemblyFlow.PluginReducer<ViewProviders.FooterViewProvider, View, ContainerCustomViewParams>() {

                    @Override
                    public ContainerCustomViewParams createParams(View acc,
                            ContainerParams params) {
                        return new ContainerCustomViewParams(params, acc);
                    }

                    @Override
                    public View reduce(View acc, ViewProviders.FooterViewProvider target,
                            ContainerCustomViewParams params) {
                        return target.createLoadingView(params);
                    }
                }, loadingView, false);
    }

    /**
     * Same fold as createLoadingView, but over ViewProviders.HeaderViewProvider. The error view
     * passed in is returned as it is when no provider matches.
     */
    public View createErrorView(final View errorView) {
        PluginLogger.logWarn("ContainerPluginManager", "createErrorView()");

        return (View) PluginsAssemblyFlow.reducePlugins(pluginFlow, ViewProviders.HeaderViewProvider.class,
                new PluginsAssemblyFlow.PluginReducer<ViewProviders.HeaderViewProvider, View, ContainerCustomViewParams>() {

                    @Override
                    public ContainerCustomViewParams createParams(View acc,
                            ContainerParams params) {
                        return new ContainerCustomViewParams(params, acc);
                    }

                    @Override
                    public View reduce(View acc, ViewProviders.HeaderViewProvider target,
                            ContainerCustomViewParams params) {
                        return target.createErrorView(params);
                    }
                }, errorView, false);
    }

    // -------------------------------只分发给需要过期调用的插件-------------------------------
    // --------------------------------------------------------------------------------------------

    public void dispatchOverdueContainerPrepare() {
        PluginLogger.logWarn("ContainerPluginManager", "onContainerPrepare()");

        // The overdue variants pass overdueOnly true, so only plugins whose config sets
        // overdueCall are called. handleIntentBundleDidFetch replays them after the plugin list is
        // rebuilt, and that list also holds preset plugins whose own config sets overdueCall.
        PluginsAssemblyFlow.invokePluginsFiltered(pluginFlow, LifecycleContracts.Initializable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Initializable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Initializable target,
                            ContainerParams params) {
                        target.onContainerPrepare(params);
                        return acc;
                    }
                }, true);
    }

    /**
     * Replays init to overdue Refreshable plugins. It is second in the replay, right after
     * prepare.
     */
    public void dispatchOverdueContainerInit() {
        PluginLogger.logWarn("ContainerPluginManager", "onContainerInit()");

        PluginsAssemblyFlow.invokePluginsFiltered(pluginFlow, LifecycleContracts.Refreshable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Refreshable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Refreshable target,
                            ContainerParams params) {
                        target.onContainerInit(params);
                        return acc;
                    }
                }, true);
    }

    /**
     * Replays appeared. It is third in the replay order used by handleIntentBundleDidFetch.
     */
    public void dispatchOverdueContainerAppeared() {
        PluginLogger.logWarn("ContainerPluginManager", "onContainerAppeared()");

        PluginsAssemblyFlow.invokePluginsFiltered(pluginFlow, LifecycleContracts.Destroyable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Destroyable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Destroyable target,
                            ContainerParams params) {
                        target.onContainerAppeared(params);
                        return acc;
                    }
                }, true);
    }

    /**
     * Replays loading view shown, the last of the four events that are always replayed.
     */
    public void dispatchOverdueLoadingViewShow() {
        PluginLogger.logWarn("ContainerPluginManager", "onLoadingViewShow()");

        PluginsAssemblyFlow.invokePluginsFiltered(pluginFlow, LifecycleContracts.Stoppable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Stoppable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Stoppable target,
                            ContainerParams params) {
                        target.onLoadingViewShow(params);
                        return acc;
                    }
                }, true);
    }

    /**
     * Replayed only when containerDisappeared was recorded, so a container that is still showing
     * gets no disappear event.
     */
    public void dispatchOverdueContainerDisappeared() {
        PluginLogger.logWarn("ContainerPluginManager", "onContainerDisappeared()");

        PluginsAssemblyFlow.invokePluginsFiltered(pluginFlow, LifecycleContracts.Detachable.class,
                new PluginsAssemblyFlow.PluginReducerBase<LifecycleContracts.Detachable, Void>() {

                    @Override
                    public Void reduce(Void acc, LifecycleContracts.Detachable target,
                            ContainerParams params) {
                        target.onContainerDisappeared(params);
                        return acc;
                    }
                }, true);
    }

    public void fetchLaunchOptions() {
        PluginLogger.logWarn("ContainerPluginManager", "getLaunchOptions()");

        // Folds all ParamsProvider results into one map with ParamUtils.merge, starting from null.
        // Each call replaces launchOptions, and the value stays null when no provider matches.
        // Must run before appendLaunchOptions.
        this.launchOptions = (Map<String, String>) PluginsAssemblyFlow
                .invokePlugins(pluginFlow, ParamsProvider.class, new
                        PluginsAssemblyFlow.PluginReducerBase<ParamsProvider, Map<String, String>>() {
                            @Override
                            public Map<String, String> reduce(Map<String, String> acc,
                                    ParamsProvider target, ContainerParams params) {
                                return ParamUtils.merge(acc, target.provideParams(params));
                            }
                        });
    }

    /**
     * Copies the fetched launch options into the bundle as strings, creating a bundle when it is
     * null and options exist. Plugin values win over existing keys: if the bundle holds a=1 and
     * the options hold a=2, the clash is logged and a becomes 2. The given bundle is changed in
     * place and returned.
     */
    public Bundle appendLaunchOptions(Bundle launchOptionsBundle) {
        PluginLogger
                .logWarn("ContainerPluginManager",
                        "appendLaunchOptions(): bundle非空=" + (launchOptionsBundle != null));

        // When no options apply, the bundle is returned as passed, which may be null.
        if (!ParamUtils.isMapEmpty(launchOptions)) {
            if (launchOptionsBundle == null) {
                launchOptionsBundle = new Bundle();
            }

            if (launchOptions != null && !launchOptions.isEmpty()) {
                for (String launchKey : launchOptions.keySet()) {
                    String launchValue = launchOptions.get(launchKey);
                    // A clash is only logged; the plugin value still overwrites the existing one
                    // below.
                    if (launchOptionsBundle.containsKey(launchKey)) {
                        PluginLogger.logWarn("ContainerPluginManager",
                                "appendLaunchOptions: key(" + launchKey + ""
                                        + launchOptionsBundle.get(launchKey)
                                        + "" + launchValue + "");
                    }
                    launchOptionsBundle.putString(launchKey, launchValue);
                }
            }
            PluginLogger.logWarn("ContainerPluginManager",
                    "appendLaunchOptions(): launchOptionsMap=" + launchOptions
                            + ", launchOptionsBundle=" + launchOptionsBundle);
        }
        return launchOptionsBundle;
    }

    //收集插件提供的需追加到uri上的参数
    private Map<String, String> getUriAppendParams() {
        PluginLogger.logWarn("ContainerPluginManager", "getUriAppendParamsMap()");

        // Calls the UriParamsPlugin plugins on every call with no caching, so appendUriParams and
        // handleContainerUriParams each ask them again.
        return (Map<String, String>) PluginsAssemblyFlow.invokePlugins(pluginFlow, UriParamsPlugin.class,
                new PluginsAssemblyFlow.PluginReducerBase<UriParamsPlugin, Map<String, String>>() {

                    @Override
                    public Map<String, String> reduce(Map<String, String> acc,
                            UriParamsPlugin target, ContainerParams params) {
                        return ParamUtils.merge(acc, target.provideUriParams(params));
                    }
                });
    }

    /**
     * Asks each PluginContracts.Filter2 plugin in order whether it handles the request, and the
     * first true stops later plugins from being asked. With plugins A returning false, B returning
     * true and C after them, A and B are called, C is not, and the result is true.
     */
    public boolean interceptRequest(final JSONObject requestParams,
            final PluginContracts.ContractMarker contractMarker) {
        PluginLogger.logWarn("ContainerPluginManager", "onRequestIntercept()");

        final Boolean handleResult = (Boolean) PluginsAssemblyFlow.invokePluginsFiltered(pluginFlow,
                PluginContracts.Filter2.class,
                new PluginsAssemblyFlow.PluginReducer<PluginContracts.Filter2, Boolean, ContainerRequestParams>() {

                    @Override
                    public ContainerRequestParams createParams(Boolean acc,
                            ContainerParams params) {
                        return new ContainerRequestParams(params, requestParams, contractMarker);
                    }

                    @Override
                    public Boolean reduce(Boolean acc, PluginContracts.Filter2 target,
                            ContainerRequestParams params) {
                        // Short-circuit: once the accumulator is true, later plugins are not
                        // called, but the loop in reduceAll still visits them.
                        if (acc != null && acc) {
                            return true;
                        }
                        return target.onRequestIntercept(params);
                    }
                }, false);
        // With no matching plugin the start value stays null, which counts as not intercepted.
        return handleResult != null ? handleResult : false;
    }

    /**
     * Same first-true rule as interceptRequest, but over PluginContracts.Validator plugins and
     * their MAPI intercept method.
     */
    public boolean interceptMapiRequest(final JSONObject requestParams,
            final PluginContracts.ContractMarker contractMarker) {
        PluginLogger.logWarn("ContainerPluginManager", "onMAPIRequestIntercept()");

        final Boolean handleResult = (Boolean) PluginsAssemblyFlow.invokePluginsFiltered(pluginFlow,
                PluginContracts.Validator.class,
                new PluginsAssemblyFlow.PluginReducer<PluginContracts.Validator, Boolean, ContainerRequestParams>() {

                    @Override
                    public ContainerRequestParams createParams(Boolean acc,
                            ContainerParams params) {
                        return new ContainerRequestParams(params, requestParams, contractMarker);
                    }

                    @Override
                    public Boolean reduce(Boolean acc, PluginContracts.Validator target,
                            ContainerRequestParams params) {
                        if (acc != null && acc) {
                            return true;
                        }
                        return target.onMAPIRequestIntercept(params);
                    }
                }, false);
        return handleResult != null ? handleResult : false;
    }

    /**
     * Chains PluginContracts.ResponseProcessor plugins. Each one gets the original request and the
     * response produced so far, and whatever it returns goes to the next plugin. With no plugin,
     * responseObject is returned unchanged.
     */
    public JSONObject handleResponseSuccess(final JSONObject requestParams, JSONObject responseObject) {
        PluginLogger.logWarn("ContainerPluginManager", "onResponseSuccess()");

        return (JSONObject) PluginsAssemblyFlow.reducePlugins(pluginFlow,
                PluginContracts.ResponseProcessor.class,
                new PluginsAssemblyFlow.PluginReducer<PluginContracts.ResponseProcessor, JSONObject, ContainerResponseSuccessParams>() {

                    @Override
                    public ContainerResponseSuccessParams createParams(JSONObject acc,
                            ContainerParams params) {
                        return new ContainerResponseSuccessParams(params, requestParams, acc);
                    }

                    @Override
                    public JSONObject reduce(JSONObject acc,
                            PluginContracts.ResponseProcessor target,
                            ContainerResponseSuccessParams params) {

                        return target.onResponseSuccess(params);
                    }
                }, responseObject, false);
    }

    /**
     * Uses the same ResponseProcessor interface as the success path, so one plugin handles both
     * cases. The fail response is passed from plugin to plugin in the same way.
     */
    public PluginContracts.FailResponse handleResponseFail(final JSONObject requestParams,
            PluginContracts.FailResponse failResponse) {
        PluginLogger.logWarn("ContainerPluginManager", "onResponseFail()");

        return (PluginContracts.FailResponse) PluginsAssemblyFlow.reducePlugins(pluginFlow,
                PluginContracts.ResponseProcessor.class,
                new PluginsAssemblyFlow.PluginReducer<PluginContracts.ResponseProcessor, PluginContracts.FailResponse, ContainerResponseFailParams>() {

                    @Override
                    public ContainerResponseFailParams createParams(PluginContracts.FailResponse acc,
                            ContainerParams params) {
                        return new ContainerResponseFailParams(params, requestParams, acc);
                    }

                    @Override
                    public PluginContracts.FailResponse reduce(PluginContracts.FailResponse acc,
                            PluginContracts.ResponseProcessor target,
                            ContainerResponseFailParams params) {
                        return target.onResponseFail(params);
                    }
                }, failResponse, false);
    }

    /**
     * MAPI counterpart of handleResponseSuccess, over PluginContracts.MapiResponseProcessor.
     */
    public JSONObject handleMapiResponseSuccess(final JSONObject requestParams, JSONObject responseObject) {
        PluginLogger.logWarn("ContainerPluginManager", "onMAPIResponseSuccess()");

        return (JSONObject) PluginsAssemblyFlow.reducePlugins(pluginFlow,
                PluginContracts.MapiResponseProcessor.class,
                new PluginsAssemblyFlow.PluginReducer<PluginContracts.MapiResponseProcessor, JSONObject, ContainerResponseSuccessParams>() {

                    @Override
                    public ContainerResponseSuccessParams createParams(JSONObject acc,
                            ContainerParams params) {
                        return new ContainerResponseSuccessParams(params, requestParams, acc);
                    }

                    @Override
                    public JSONObject reduce(JSONObject acc,
                            PluginContracts.MapiResponseProcessor target,
                            ContainerResponseSuccessParams params) {
                        return target.onMAPIResponseSuccess(params);
                    }
                }, responseObject, false);
    }

    /**
     * MAPI counterpart of handleResponseFail. The returned fail response is whatever the last
     * matching plugin produced.
     */
    public PluginContracts.FailResponse handleMapiResponseFail(final JSONObject requestParams,
            PluginContracts.FailResponse failResponse) {
        PluginLogger.logWarn("ContainerPluginManager", "onMAPIResponseFail()");

        return (PluginContracts.FailResponse) PluginsAssemblyFlow.reducePlugins(pluginFlow,
                PluginContracts.MapiResponseProcessor.class,
                new PluginsAssemblyFlow.PluginReducer<PluginContracts.MapiResponseProcessor, PluginContracts.FailResponse, ContainerResponseFailParams>() {

                    @Override
                    public ContainerResponseFailParams createParams(PluginContracts.FailResponse acc,
                            ContainerParams params) {
                        return new ContainerResponseFailParams(params, requestParams, acc);
                    }

                    @Override
                    public PluginContracts.FailResponse reduce(PluginContracts.FailResponse acc,
                            PluginContracts.MapiResponseProcessor target,
                            ContainerResponseFailParams params) {
                        return target.onMAPIResponseFail(params);
                    }
                }, failResponse, false);
    }

    /**
     * Adds plugin URI params to the caller's map, creating an ArrayMap when the map is null.
     * putAll overwrites, so a caller value for key k is replaced by a plugin value for k. The
     * passed map itself is changed and returned.
     */
    public Map<String, String> appendUriParams(Map<String, String> params) {
        if (params == null) {
            params = new ArrayMap<>();
        }
        Map<String, String> uriAppendParams = getUriAppendParams();
        if (!ParamUtils.isMapEmpty(uriAppendParams)) {
            params.putAll(uriAppendParams);
        }
        return params;
    }

    /**
     * Rewrites the intent's data URI by appending the plugin URI params as query parameters.
     * Plugins are not asked at all when the intent or its data is null, and the data is left alone
     * when they return no params.
     */
    public void handleContainerUriParams(Intent intent) {
        Uri newUri = null;
        Uri data;
        if (intent != null) {
            data = intent.getData();
        } else {
            data = null;
        }
        PluginLogger.logWarn("ContainerPluginManager", "handleContainerUriParamsPlugins(): uri=" + data);
        if (data != null) {
            Map<String, String> uriAppendParams = getUriAppendParams();
            if (!ParamUtils.isMapEmpty(uriAppendParams)) {
                newUri = ParamUtils.appendQueryParameters(intent.getData(), uriAppendParams);
                intent.setData(newUri);
            }
            PluginLogger.logWarn("ContainerPluginManager",
                    "handleContainerUriParamsPlugins(): uriAppendParamsMap=" + uriAppendParams
                            + ", newUri=" + newUri);
        }
    }

    /**
     * Returns null unless the URI is non-empty and hierarchical, a bundle info is found, and one
     * of two sources gives a config. A config read through getBundleConfig2 gives a manager with
     * fromCache false. Otherwise the environment's bundle plugin config, merged with the
     * business-shared config for bundleInfo.biz, gives a manager with fromCache true, which is
     * reassembled once the bundle is fetched.
     */
    public static ContainerPluginManager buildContainerPluginManager(String uri) {
        PluginLogger.logWarn("ContainerPluginManager", "buildContainerPluginManager(): uri=" + uri);

        // Uri.parse does not validate the string. isHierarchical refuses opaque URIs, for example
        // a scheme followed directly by data with no slash.
        if (!TextUtils.isEmpty(uri) && Uri.parse(uri).isHierarchical()) {
            String containerName = ContainerPluginEnvironment.getContainerName2(uri);
            String bundleName = ContainerPluginEnvironment.getBundleName2(containerName, uri);
            PluginsConfig pluginsConfig = getPluginsConfig(bundleName);
            if (pluginsConfig != null) {
                BundleInfo2 bundleInfo = ContainerPluginEnvironment.getBundleInfo2(containerName, bundleName, uri);
                if (bundleInfo != null) {
                    return new ContainerPluginManager(containerName, uri, bundleInfo, pluginsConfig, false);
                }
            } else {
                // Fallback path: getBundleConfig2 gave no config, so the config registered for
                // this bundle name in the environment becomes the base.
                Map<String, PluginsConfig> bundleConfigs = ContainerPluginEnvironment.getBundlePluginsConfigs();
                PluginsConfig mergedConfig;
                if (bundleConfigs != null && bundleConfigs.get(bundleName) != null) {
                    mergedConfig = bundleConfigs.get(bundleName);
                } else {
                    mergedConfig = null;
                }
                // The shared config for the bundle's business, if there is one, is added to the
                // bundle config, or used alone when the bundle has none.
                Map<String, PluginsConfig> sharedConfigs = ContainerPluginEnvironment.getBizPluginsConfigs();
                BundleInfo2 bundleInfo = ContainerPluginEnvironment.getBundleInfo2(containerName, bundleName, uri);
                if (bundleInfo != null && sharedConfigs != null
                        && sharedConfigs.get(bundleInfo.biz) != null) {
                    if (mergedConfig != null) {
                        mergedConfig.addPluginsConfig(sharedConfigs.get(bundleInfo.biz));
                    } else {
                        mergedConfig = sharedConfigs.get(bundleInfo.biz);
                    }
                }
                // Both a config and a bundle info are needed to build a manager; otherwise the
                // method falls through to null.
                if (mergedConfig != null && bundleInfo != null) {
                    return new ContainerPluginManager(containerName, uri, bundleInfo, mergedConfig, true);
                }
            }
        }
        return null;
    }

    /**
     * Handles a finished bundle download for a container opened through the plugin framework,
     * which the boolean intent extra below marks. For a matching manager built from a fallback
     * config, it reassembles plugins from the fetched config and replays missed events. It then
     * delivers the normal bundle-fetched event and reports the success rate.
     */
    public static void handleIntentBundleDidFetch(Intent intent, String fetchedBundleName,
            ContainerPluginManager manager) {
        boolean isContainerPluginOpen;
        if (intent != null && intent.getBooleanExtra("doraemon_plugin_framework_is_open", false)) {
            isContainerPluginOpen = true;
        } else {
            isContainerPluginOpen = false;
        }
        PluginLogger.logWarn("ContainerPluginManager",
                "handleBundleDidFetch(): isContainerPluginOpen=" + isContainerPluginOpen
                        + ", bundleName=" + fetchedBundleName
                        + ", containerPluginManager非空=" + (manager != null));
        // The intent is non-null here, because the flag can only be true when it is.
        if (isContainerPluginOpen) {
            Uri data = intent.getData();
            // Without a data URI or a bundle name nothing happens, not even the normal
            // bundle-fetched dispatch.
            if (data != null && !TextUtils.isEmpty(fetchedBundleName)) {
                PluginsConfig pluginsConfig = getPluginsConfig(fetchedBundleName);
                // Reassembly needs the fetched config, a manager built from a fallback config and
                // the same bundle name. A manager with fromCache false goes straight to the normal
                // dispatch.
                if (pluginsConfig != null && manager != null && manager.fromCache
                        && TextUtils.equals(manager.bundleName, fetchedBundleName)) {
                    //按下载的bundle配置重新装配插件, 并补发已错过的生命周期
                    manager.pluginFlow.resetPluginInfoList();
                    // The updated config must be set before loadUpdatedPlugins reads it. The list
                    // reset above makes the next dispatch rebuild the plugin list from the merged
                    // config list.
                    manager.pluginInfo.setUpdatedPluginsConfig(pluginsConfig);
                    // Loads nothing when ServiceLoader is not ready. In that case the replays
                    // below reach only the plugins already known.
                    manager.pluginInfo.loadUpdatedPlugins();
                    manager.dispatchOverdueContainerPrepare();
                    manager.dispatchOverdueContainerInit();
                    manager.dispatchOverdueContainerAppeared();
                    manager.dispatchOverdueLoadingViewShow();
                    // The replay follows the normal lifecycle order: prepare, init, appeared,
                    // loading view, and disappear last, only if it has already happened.
                    if (manager.containerDisappeared) {
                        manager.dispatchOverdueContainerDisappeared();
                    }
                }
                // Runs for any non-null manager, reassembled or not, after the replays.
                if (manager != null) {
                    manager.handleBundleDidFetch(fetchedBundleName);
                }
                String containerName = ContainerPluginEnvironment.getContainerName2(data.toString());
                // The success rate is reported only for bundles with a config, flagged by whether
                // a manager existed.
                if (pluginsConfig != null) {
                    PluginLogger.reportSuccessRate(containerName, fetchedBundleName, manager != null);
                }
                PluginLogger.logWarn("ContainerPluginManager",
                        "handleBundleDidFetch(): pluginsConfig非空=" + (pluginsConfig != null));
            }
        }
    }

    /**
     * Reads the bundle's plugin config JSON from the environment and converts it. An empty name or
     * missing JSON gives null, which callers treat as no bundle config.
     */
    private static PluginsConfig getPluginsConfig(String bundleName) {
        if (!TextUtils.isEmpty(bundleName)) {
            JSONObject configJson = ContainerPluginEnvironment.getBundleConfig2(bundleName);
            if (configJson != null) {
                return PluginsConfig.convertToBundleConfig(configJson);
            }
        }
        return null;
    }

    /**
     * Lets an object receive the manager it should dispatch to.
     */
    public interface ContainerPluginManagerAware {
        void setContainerPluginManager(ContainerPluginManager manager);
    }

    /**
     * 插件配置信息, 负责按配置加载插件
     */
    public static class ContainerPluginInfo {
        /**
         * Config from the fetched bundle. It must be set through setUpdatedPluginsConfig before
         * loadUpdatedPlugins, which dereferences it.
         */
        private PluginsConfig updatedPluginsConfig;
        /**
         * Plugin instances keyed by config name, one instance per name. loadPlugins fills the map
         * and mergeBundlePlugin changes it later.
         */
        private Map<String, ContainerPlugin> pluginMap;
        /**
         * Set only after a load run made while ServiceLoader was ready, so getPlugin keeps
         * retrying the load until then.
         */
        private boolean pluginsLoaded;
        private String containerName;
        private String bundleName;
        private PluginsConfig pluginsConfig;
        /**
         * Ordered list that decides dispatch order. It starts as a copy of the initial config list
         * and grows or is reordered through updatePluginConfigList, while pluginsConfig itself is
         * left alone.
         */
        private List<PluginsConfig.PluginConfig> pluginConfigList;

        /**
         * Static entry that PluginsAssemblyFlow uses to reach the private getPluginInfoList. It
         * returns a raw List of PluginInfo, or null.
         */
        public static List collectPluginInfoList(ContainerPluginInfo info, Activity activity, String containerName,
                String originUri, BundleInfo2 bundleInfo) {
            return info.getPluginInfoList(activity, containerName, originUri, bundleInfo);
        }

        /**
         * pluginsConfig must be non-null. Its list is copied into a new ArrayList, so later merges
         * do not touch the list inside the config object.
         */
        public ContainerPluginInfo(String containerName, String bundleName, PluginsConfig pluginsConfig) {
            pluginMap = new HashMap<>();
            pluginsLoaded = false;
            this.containerName = containerName;
            this.bundleName = bundleName;
            this.pluginsConfig = pluginsConfig;
            pluginConfigList = new ArrayList<>(pluginsConfig.getPluginConfigList());
        }

        /**
         * Does nothing when ServiceLoader is not loaded. Unlike loadPlugins, it sets no flag,
         * reports no load time and runs in merge mode.
         */
        public void loadUpdatedPlugins() {
            if (ServiceLoader.isLoaded()) {
                loadPluginsFromConfig(updatedPluginsConfig, true);
            }
        }

        public void setUpdatedPluginsConfig(PluginsConfig config) {
            updatedPluginsConfig = config;
        }

        /**
         * Loads plugins from the initial config once. When ServiceLoader is not ready nothing is
         * loaded and the flag stays false.
         */
        private void loadPlugins() {
            boolean isServiceLoaderInited = ServiceLoader.isLoaded();
            PluginLogger.logWarn("ContainerPluginInfo", "loadPlugin(): isServiceLoaderInited=" + isServiceLoaderInited);
            if (isServiceLoaderInited) {
                long startTime = SystemClock.elapsedRealtime();
                loadPluginsFromConfig(pluginsConfig, false);
                pluginsLoaded = true;
                PluginLogger.reportLoadTime(containerName, bundleName, SystemClock.elapsedRealtime() - startTime);
            }
        }

        /**
         * For each configured name, looks up the ContainerPlugin implementations registered under
         * that name with no constructor arguments and keeps the first. In update mode the plugin
         * goes through mergeBundlePlugin; otherwise it is put into pluginMap. Names with no
         * implementation are skipped.
         */
        private void loadPluginsFromConfig(PluginsConfig config, boolean isUpdate) {
            List<PluginsConfig.PluginConfig> configList = config.getPluginConfigList();
            if (!ParamUtils.isCollectionEmpty(configList)) {
                for (PluginsConfig.PluginConfig pluginConfig : configList) {
                    String name = pluginConfig.getName();
                    List pluginList = ServiceLoader.loadServicesWithArgs(ContainerPlugin.class, name, new Object[0]);
                    PluginLogger.logWarn("ContainerPluginInfo",
                            "loadPlugin(): pluginName=" + name + ", containerPluginList=" + pluginList);
                    if (!ParamUtils.isCollectionEmpty(pluginList)) {
                        int size = pluginList.size();
                        ContainerPlugin plugin = (ContainerPlugin) pluginList.get(0);
                        boolean isDebug = ContainerPluginEnvironment.isDebug2();
                        // More than one implementation for a name throws in debug builds. In
                        // release builds a warning is logged and the first entry of the returned
                        // list is used.
                        if (size == 1) {
                            PluginLogger.logWarn("ContainerPluginInfo",
                                    "" + name + "成功, containerPluginList=" + plugin);
                        } else {
                            String message = "" + name + "返回多个插件, containerPluginList=" + pluginList;
                            PluginLogger.logWarn("ContainerPluginInfo", "loadPlugin(): " + message);
                            if (isDebug) {
                                throw new RuntimeException("一个名称只能对应一个插件, " + message);
                            }
                        }
                        // Update mode never reaches the duplicate check below; the merge rules
                        // decide instead.
                        if (isUpdate) {
                            mergeBundlePlugin(pluginConfig, plugin);
                            continue;
                        }
                        // A name listed twice in one config throws in debug builds. In release
                        // builds the later entry's plugin overwrites the earlier one.
                        if (pluginMap.containsKey(name)) {
                            String message = "" + name;
                            PluginLogger.logWarn("ContainerPluginInfo", "loadPlugin(): " + message);
                            if (isDebug) {
                                throw new RuntimeException("loadPlugin: 一个名称只能对应一个插件, " + message);
                            }
                        }
                        pluginMap.put(name, plugin);
                    }
                }
            }
        }

        //把bundle下发的插件合并到已加载的插件中
        private void mergeBundlePlugin(PluginsConfig.PluginConfig config, ContainerPlugin plugin) {
            // Decides whether a bundle plugin joins or replaces a preset one. Early lifecycle
            // events may already have fired, so a preset plugin that implements them is always
            // kept. A bundle plugin that implements them is taken only when its config sets
            // overdueCall, so that it gets the replay. A bundle plugin without them replaces a
            // preset that also lacks them, or is added when no preset of that name exists.
            String name = config.getName();
            PluginLogger.logWarn("ContainerPluginInfo",
                    "开始处理Bundle中的插件：" + name + "，containerPlugin = " + plugin);
            if (implementsEarlyLifecycle(plugin)) {
                if (pluginMap.containsKey(name)) {
                    if (implementsEarlyLifecycle(pluginMap.get(name))) {
                        PluginLogger.logWarn("ContainerPluginInfo",
                                "同名文件，预置插件已调用，保留原插件：" + name);
                    } else if (config.isOverdueCall()) {
                        pluginMap.put(name, plugin);
                        updatePluginConfigList(name, config, true);
                        PluginLogger.logWarn("ContainerPluginInfo",
                                "同名文件，预置插件未调用，bundle插件需要过期调用，替换原插件：" + name);
                    } else {
                        PluginLogger.logWarn("ContainerPluginInfo",
                                "同名文件，预置插件未调用，bundle插件不需要过期调用，不做处理：" + name);
                    }
                } else if (config.isOverdueCall()) {
                    pluginMap.put(name, plugin);
                    updatePluginConfigList(name, config, false);
                    PluginLogger.logWarn("ContainerPluginInfo",
                            "非同名文件，bundle插件需要过期调用，添加插件：" + name);
                } else {
                    PluginLogger.logWarn("ContainerPluginInfo",
                            "bundle插件不需要过期调用，不做处理：" + name);
                }
            } else if (pluginMap.containsKey(name)) {
                if (implementsEarlyLifecycle(pluginMap.get(name))) {
                    PluginLogger.logWarn("ContainerPluginInfo",
                            "没有过期的声明周期方法，同名文件，预置插件已调用，保留原插件：" + name);
                } else {
                    // Replaces both the preset plugin and its config entry.
                    pluginMap.put(name, plugin);
                    updatePluginConfigList(name, config, true);
                }
            } else {
                pluginMap.put(name, plugin);
                updatePluginConfigList(name, config, false);
            }
        }

        /**
         * Starts the one-time load on first use. Returns null for names that no registered plugin
         * matched, and for every name while ServiceLoader is not ready.
         */
        private ContainerPlugin getPlugin(String name) {
            if (!pluginsLoaded) {
                loadPlugins();
            }
            return pluginMap.get(name);
        }

        /**
         * Builds one PluginInfo for each configured name that resolves to a plugin, in
         * pluginConfigList order. Each gets new ContainerPluginParams carrying that entry's JSON
         * parameters and its overdueCall flag. Unresolved names are dropped, so the list may be
         * empty; an empty config list gives null.
         */
        private List<PluginInfo> getPluginInfoList(Activity activity, String containerName, String originUri,
                BundleInfo2 bundleInfo) {
            List<PluginsConfig.PluginConfig> configList = pluginConfigList;
            if (!ParamUtils.isCollectionEmpty(configList)) {
                List<PluginInfo> pluginInfoList = new ArrayList<>();
                for (PluginsConfig.PluginConfig config : configList) {
                    String name = config.getName();
                    ContainerPlugin plugin = getPlugin(name);
                    if (plugin != null) {
                        JSONObject parameters = config.getParameters();
                        boolean overdueCall = config.isOverdueCall();
                        ContainerPluginParams params = ContainerPluginParams.create(activity,
                                containerName, originUri, parameters, bundleInfo);
                        pluginInfoList.add(new PluginInfo(name, params, plugin, overdueCall));
                    }
                }
                PluginLogger.logWarn("ContainerPluginInfo",
                        "getPluginInfoList(): pluginInfoList非空="
                                + !ParamUtils.isCollectionEmpty(pluginInfoList));
                return pluginInfoList;
            }
            return null;
        }

        //插件是否实现了prepare/init/appeared/loadingViewShow中的任一生命周期
        private boolean implementsEarlyLifecycle(ContainerPlugin plugin) {
            // A null plugin, such as one for a name missing from pluginMap, counts as having no
            // early lifecycle.
            if (plugin == null) {
                return false;
            }
            return plugin instanceof LifecycleContracts.Initializable
                    || plugin instanceof LifecycleContracts.Refreshable
                    || plugin instanceof LifecycleContracts.Destroyable
                    || plugin instanceof LifecycleContracts.Stoppable;
        }

        /**
         * Appends the config entry; with replace true, the first entry with the same name is
         * removed first. With [a, b, c] and b replaced, the list becomes [a, c, b]. With replace
         * false, no duplicate check is made.
         */
        private void updatePluginConfigList(String name, PluginsConfig.PluginConfig config, boolean replace) {
            List<PluginsConfig.PluginConfig> configList = pluginConfigList;
            // For a null or empty list the entry is simply added, and replace has no effect.
            if (configList == null) {
                pluginConfigList = new ArrayList<>();
                pluginConfigList.add(config);
                return;
            }
            if (configList.size() == 0) {
                pluginConfigList.add(config);
                return;
            }
            if (replace) {
                int index = -1;
                for (int i = 0; i < pluginConfigList.size(); i++) {
                    if (pluginConfigList.get(i).getName().equals(name)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    pluginConfigList.remove(index);
                }
            }
            pluginConfigList.add(config);
        }
    }

    /**
     * 插件装配流程, 把事件依次交给匹配的插件处理并累积结果
     */
    public static class PluginsAssemblyFlow {
        /**
         * Set through setActivity and applied to each plugin's params on every dispatch.
         */
        private Activity activity;
        /**
         * Cached per flow, and empty or null when no plugin resolved. It is rebuilt only after
         * resetPluginInfoList.
         */
        private List<PluginInfo> pluginInfoList;
        /**
         * Becomes true after the first collection even if no plugin was found. So a dispatch made
         * before ServiceLoader was ready leaves the list empty until a reset.
         */
        private boolean pluginInfoListInited;
        private String containerName;
        private String originUri;
        private BundleInfo2 bundleInfo;
        private ContainerPluginManager.ContainerPluginInfo pluginInfo;

        /**
         * Static helpers that let the outer class call the private instance methods. invokePlugins
         * starts from null with no overdue filter.
         */
        public static Object invokePlugins(PluginsAssemblyFlow flow, Class pluginClass, PluginReducer reducer) {
            return flow.invoke(pluginClass, reducer);
        }

        /**
         * reducePlugins takes an explicit start value, for plugins that transform a given object.
         */
        public static Object reducePlugins(PluginsAssemblyFlow flow, Class pluginClass, PluginReducer reducer,
                Object initialData, boolean overdueOnly) {
            return flow.reduceAll(pluginClass, reducer, initialData, overdueOnly);
        }

        /**
         * invokePluginsFiltered starts from null and passes the overdue filter through.
         */
        public static Object invokePluginsFiltered(PluginsAssemblyFlow flow, Class pluginClass,
                PluginReducer reducer, boolean overdueOnly) {
            return flow.invokeFiltered(pluginClass, reducer, overdueOnly);
        }

        /**
         * Private, so only ContainerPluginManager creates a flow. No plugin list is collected
         * until the first dispatch.
         */
        private PluginsAssemblyFlow(String containerName, String originUri, BundleInfo2 bundleInfo,
                ContainerPluginManager.ContainerPluginInfo pluginInfo) {
            pluginInfoListInited = false;
            this.containerName = containerName;
            this.originUri = originUri;
            this.bundleInfo = bundleInfo;
            this.pluginInfo = pluginInfo;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        /**
         * Only clears the flag; the old list stays until the next dispatch replaces it.
         */
        public void resetPluginInfoList() {
            pluginInfoListInited = false;
        }

        private <IPLUGIN extends ContainerPlugin, DATA, IPARAMS extends ContainerParams> DATA invoke(
                Class<IPLUGIN> pluginClass, PluginReducer<IPLUGIN, DATA, IPARAMS> reducer) {
            return reduceAll(pluginClass, reducer, null, false);
        }

        private <IPLUGIN extends ContainerPlugin, DATA, IPARAMS extends ContainerParams> DATA invokeFiltered(
                Class<IPLUGIN> pluginClass, PluginReducer<IPLUGIN, DATA, IPARAMS> reducer, boolean overdueOnly) {
            return reduceAll(pluginClass, reducer, null, overdueOnly);
        }

        /**
         * Core loop. It collects the plugin list if needed and keeps the plugins that implement
         * pluginClass, narrowed to overdueCall ones when overdueOnly is set. It folds them in list
         * order: for each plugin, createParams builds params from the current accumulator, the
         * activity is set, and reduce returns the next accumulator. Each plugin and the whole run
         * are timed. With no plugins or no match, initialData is returned untouched.
         */
        private <IPLUGIN extends ContainerPlugin, DATA, IPARAMS extends ContainerParams> DATA reduceAll(
                Class<IPLUGIN> pluginClass, PluginReducer<IPLUGIN, DATA, IPARAMS> reducer, DATA initialData,
                boolean overdueOnly) {
            if (!pluginInfoListInited) {
                pluginInfoList = ContainerPluginManager.ContainerPluginInfo.collectPluginInfoList(pluginInfo,
                        activity, containerName, originUri, bundleInfo);
                pluginInfoListInited = true;
            }
            if (!ParamUtils.isCollectionEmpty(pluginInfoList)) {
                long startTime = SystemClock.elapsedRealtime();
                List<PluginInfo> matchedList = null;
                for (PluginInfo info : pluginInfoList) {
                    // isInstance also matches subtypes, so a plugin implementing several
                    // interfaces is visited by each matching dispatch.
                    if (pluginClass.isInstance(info.getPlugin())) {
                        if (matchedList == null) {
                            matchedList = new ArrayList<>();
                        }
                        //只保留需要过期调用的插件
                        if (overdueOnly) {
                            if (info.isOverdueCall()) {
                                matchedList.add(info);
                            }
                            // Filtered runs skip the unconditional add below.
                            continue;
                        }
                        matchedList.add(info);
                    }
                }
                // matchedList can be non-null but empty when every match was filtered out; that
                // case also returns initialData.
                if (!ParamUtils.isCollectionEmpty(matchedList)) {
                    // Used as the metric label for the per-plugin and total call times.
                    String methodName = pluginClass.getMethods()[0].getName();
                    String bundleName = bundleInfo.bundleName;
                    DATA accumulatorData = initialData;
                    for (PluginInfo info : matchedList) {
                        long pluginStartTime = SystemClock.elapsedRealtime();
                        IPLUGIN plugin = pluginClass.cast(info.getPlugin());
                        String pluginName = info.getName();
                        // Params are built for each plugin from the current accumulator, so
                        // response and view plugins see the value the previous plugin returned.
                        IPARAMS containerParams = reducer.createParams(accumulatorData, info.getParams());
                        // Set on every call so the params carry the flow's current activity, even
                        // if the list was collected earlier with another one.
                        containerParams.setActivity(activity);
                        accumulatorData = reducer.reduce(accumulatorData, plugin, containerParams);
                        PluginLogger.logWarn("PluginsAssemblyFlow",
                                "reduce(): pluginName=" + pluginName + ", pluginMethodName=" + methodName
                                        + ", accumulatorData=" + accumulatorData
                                        + ", containerParams=" + containerParams);
                        PluginLogger.reportMethodCallTime(containerName, bundleName, pluginName, methodName,
                                SystemClock.elapsedRealtime() - pluginStartTime);
                    }
                    // The total covers the time from the start of matching to the end of the last
                    // plugin, reported under the name all.
                    PluginLogger.reportMethodCallTime(containerName, bundleName, "all", methodName,
                            SystemClock.elapsedRealtime() - startTime);
                    return accumulatorData;
                }
            }
            return initialData;
        }

        /**
         * Base for reducers that need no extra params: createParams hands the plugin its stored
         * ContainerPluginParams unchanged. The private constructor limits subclasses to code
         * inside ContainerPluginManager, such as the anonymous reducers above.
         */
        public abstract static class PluginReducerBase<IPLUGIN extends ContainerPlugin, DATA>
                implements PluginReducer<IPLUGIN, DATA, ContainerParams> {

            private PluginReducerBase() {}

            @Override
            public ContainerParams createParams(DATA acc, ContainerParams params) {
                return params;
            }
        }

        /**
         * One step of the fold. createParams is called before each reduce with the same
         * accumulator, and reduce returns the accumulator for the next plugin, or the final
         * result.
         */
        public interface PluginReducer<IPLUGIN extends ContainerPlugin, DATA, IPARAMS extends ContainerParams> {
            IPARAMS createParams(DATA acc, ContainerParams params);

            DATA reduce(DATA acc, IPLUGIN target, IPARAMS params);
        }
    }
}
