/*
 * Routes calls, given as a module name plus a method key, to module objects built by
 * DefaultModulesFactory, and returns results through a callback. The constructor builds the
 * MCContext and an API call metric monitor tagged from the mini app environment, then registers an
 * MCLifecycleListener that shares the in-use module map and the monitor. invoke copies each
 * requested module into the in-use map on first use, wraps the parameters and callback into a
 * FunctionTask, and runs it either on the UI thread or inline, depending on the module's schedule
 * mode. onActivityResult forwards results only to modules already in use.
 */
package com.meituan.doraemon.api.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.meituan.doraemon.api.DefaultModulesFactory;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCAPICallMetricMonitor;
import com.meituan.doraemon.api.task.FunctionTask;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseMethodManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Module对象的Map, key: ModuleName, value:Module
     */
    protected Map<String, MCBaseModule> modulesMap;
    /**
     * 当前使用中的Module列表
     */
    protected Map<String, MCBaseModule> modulesMapInUse;
    /**
     * 上下文环境
     */
    protected MCContext mcContext;
    /**
     * CIP-D的API调用监控
     */
    private MCAPICallMetricMonitor mcAPICallMetricMonitor;
    /**
     * 监听的Native Activity
     */
    private WeakReference<Activity> bindActivity;

    /**
     * With a null context only modulesMapInUse is created, so modulesMap stays null and every
     * later invoke finds no module and reports 3100.
     */
    @UiThread
    public BaseMethodManager(IMCContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a6223bcf68116adc85065e358d5e3bad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a6223bcf68116adc85065e358d5e3bad");
            return;
        }
        // Created before the null check so invoke and onActivityResult never see a null in-use
        // map.
        this.modulesMapInUse = new HashMap<>();
        if (context == null){
            return;
        }
        this.mcContext = new MCContext(context);
        Activity activity = context.getActivity();
        mcAPICallMetricMonitor = new MCAPICallMetricMonitor();
        MiniAppEnviroment miniAppEnviroment = mcContext.getMiniAppEvn();
        if (miniAppEnviroment != null) {
            mcAPICallMetricMonitor.setBiz(miniAppEnviroment.getBiz());
            mcAPICallMetricMonitor.setMiniAppId(miniAppEnviroment.getMiniAppId());
            mcAPICallMetricMonitor.setMiniAppVersion(miniAppEnviroment.getMiniAppVersion());
            mcAPICallMetricMonitor.setType(miniAppEnviroment.getEngineType());
        }
        if (activity != null) {
            bindActivity = new WeakReference<>(activity);
            // The listener receives the same modulesMapInUse instance, so modules added later by
            // invoke are also visible to it when the Activity is destroyed.
            Application application = activity.getApplication();
            // 当Activity被销毁的时候，进行资源释放
            application.registerActivityLifecycleCallbacks(new MCLifecycleListener(mcContext, modulesMapInUse, mcAPICallMetricMonitor));
        }
        modulesMap = new DefaultModulesFactory().createModules(mcContext);
    }


    /**
     * 调用内部方法（module, Method, 参数, 回调函数）
     *
     * @param moduleName     模块名称
     * @param methodKey      方法名称
     * @param params         参数
     * @param resultCallback 回调
     */
    public void invoke(@NonNull String moduleName, @NonNull final String methodKey, final JSONObject params, @NonNull final IMCMethodInvokeCallback resultCallback) {
        if (PatchProxy.isSupport(new Object[]{moduleName, methodKey, params, resultCallback}, this, changeQuickRedirect, false, "ba0802bdc1d7b78ae3bc627ac8c3a670", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, methodKey, params, resultCallback}, this,
                    changeQuickRedirect, false, "ba0802bdc1d7b78ae3bc627ac8c3a670");
            return;
        }
        // Fails with 3200 when either name is empty, or when an Activity was bound but is gone,
        // destroyed or finishing; if no Activity was ever bound, the lifecycle check passes.
        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(methodKey) ||
                !(bindActivity == null || bindActivity.get() != null &&
                        !bindActivity.get().isDestroyed() && !bindActivity.get().isFinishing()) ||
                resultCallback == null) {
            resultCallback.fail(3200, ErrorCodeMsg.getMsg(3200));
            return;
        }
        // Modules are moved into the in-use map lazily on their first invoke, so lifecycle and
        // activity-result handling reach only modules that were actually called.
        if (!modulesMapInUse.containsKey(moduleName) && modulesMap != null && modulesMap.containsKey(moduleName)) {
            modulesMapInUse.put(moduleName, modulesMap.get(moduleName));
        }

        MCBaseModule module = modulesMapInUse.get(moduleName);
        if (module != null && methodKey != null) {
            final FunctionTask task = new FunctionTask();
            task.baseModule = module;
            // Non-null parameters are wrapped in JSONObjectWrapper for the module, and null
            // parameters stay null.
            task.params = (params == null ? null : new JSONObjectWrapper(params));
            task.callback = new ProxyModuleResultCallback(methodKey, new IModuleResultCallback() {

                // Makes the callback one-shot: only the first success or fail reaches
                // resultCallback, and any later reports are dropped.
                private boolean invoked;

                @Override
                public void success(@Nullable IModuleMethodArgumentMap result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "495c5dd5132f703cfb04e55ec345a512", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "495c5dd5132f703cfb04e55ec345a512");
                        return;
                    }
                    if (!invoked && resultCallback != null) {
                        // A null result is passed on as null; otherwise the argument map is
                        // converted to a JSONObject.
                        resultCallback.success(result == null ? null : result.toJSONObject());
                    }
                    invoked = true;
                }

                @Override
                public void fail(int errorCode, String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, "eab9e324b9323e529a7123e4131dd9a1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, "eab9e324b9323e529a7123e4131dd9a1");
                        return;
                    }
                    if (!invoked && resultCallback != null) {
                        resultCallback.fail(errorCode, errorMessage);
                    }
                    invoked = true;
                }
            }, mcAPICallMetricMonitor);
            task.methodKey = methodKey;


            // Schedule mode 1 posts the task to the UI thread, so invoke may return before the
            // task runs; any other mode runs the task synchronously on the caller's thread.
            if (module.getScheduleMode() == 1) {
                //ui上调用该方法
                MCThreadUtil.executeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55e9958e8c736c8756c0d87de9649906", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55e9958e8c736c8756c0d87de9649906");
                            return;
                        }
                        task.run();
                    }
                });

            } else {
                task.run();
            }

        } else {
            // Reached when no module is registered under moduleName; the caller gets 3100 and the
            // miss is logged.
            resultCallback.fail(3100, "methodName不正确");
            MCLog.codeLog("MCMethodManager", methodKey + " 对应的module不存在！！");
        }
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{activity, requestCode, resultCode, data}, this, changeQuickRedirect, false, "dfbf41db0c7554a95886a1a146fe89ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, requestCode, resultCode, data}, this, changeQuickRedirect, false, "dfbf41db0c7554a95886a1a146fe89ae");
            return;
        }
        if (modulesMapInUse == null) {
            return;
        }
        // Every module already in use receives the result, whatever its request code, so each
        // module must filter by requestCode itself.
        for (MCBaseModule module : modulesMapInUse.values()) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public MCAPICallMetricMonitor getAPICallMetricMonitor() {
        return mcAPICallMetricMonitor;
    }


}
