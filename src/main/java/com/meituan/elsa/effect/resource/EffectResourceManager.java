/*
 * Keeps one EdfuEffectService per EffectGLView, created in init from an ElsaInitConfig, and
 * registers itself as each service's listener so that all service callbacks arrive here.
 * downloadResource2 and requestSecondaryAbility2 forward to the service whose getGLView() is the
 * given view. The answers come back through onEdfuEffectServiceResult and onDownloadResourceResult
 * and go to the single ResourceCallback from setResultCallback; secondary-ability JSON is first
 * turned into a filterId-keyed map of EffectItem. getInstance lazily builds a shared instance with
 * double-checked locking. release clears the callbacks, drops that shared instance and destroys
 * each service.
 */
package com.meituan.elsa.effect.resource;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.effect.glview.EffectGLView;
import com.meituan.elsa.netservice.EdfuEffectService;
import com.meituan.elsa.netservice.EdfuEffectServiceListener;
import com.meituan.elsa.netservice.entity.RenderResult;
import com.meituan.elsa.netservice.entity.SecondaryAbilityResult;
import com.meituan.elsa.statistics.ElsaStatistics;
import com.meituan.elsa.utils.ResourceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特效资源管理, 为每个 EffectGLView 维护一个 EdfuEffectService 并分发其回调
 */
public class EffectResourceManager implements EdfuEffectServiceListener, ResourceHelper.Callback {
    /**
     * Passed to ElsaStatistics.getInstance, and its application context goes into each new
     * service.
     */
    private Context context;
    /**
     * Receives the outcome of onLoadSuccess and onLoadFail when not null.
     */
    private LoadListener loadCallback;
    /**
     * If set, it is released and nulled in release.
     */
    private ResourceHelper resourceHelper;
    /**
     * Receives every onProcessImageServiceResult call when not null.
     */
    private EffectResultListener processImageCallback;
    /**
     * volatile, so the double-checked read in getInstance sees a fully constructed manager
     * published by another thread.
     */
    private static volatile EffectResourceManager instance;
    /**
     * Holds the service from the most recent init that added a view. Services for earlier views
     * are reachable only through serviceByView.
     */
    private EdfuEffectService effectService;
    /**
     * init adds at most one entry per view key. The request methods scan the values and match each
     * service's getGLView() by reference, not by key lookup.
     */
    private Map<EffectGLView, EdfuEffectService> serviceByView;
    /**
     * volatile, so a callback set or cleared on one thread is seen by the thread that delivers
     * service results. It is one callback for all views, which is why the results carry the view.
     */
    private volatile ResourceCallback resultCallback;
    private static final String TAG = "b";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The context is used only when no instance exists; later calls return the existing manager
     * whatever context they pass. After release nulls instance, the next call builds a fresh
     * manager.
     */
    public static EffectResourceManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
                "31d56e47ce14f8c623a84b2abae532dd", 4611686018427387904L)) {
            return (EffectResourceManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,
                    "31d56e47ce14f8c623a84b2abae532dd");
        }
        if (instance == null) {
            synchronized (EffectResourceManager.class) {
                // Second check inside the lock, so two threads racing past the first check still
                // create only one manager.
                if (instance == null) {
                    instance = new EffectResourceManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Public, so managers can also be built outside getInstance; those do not become the shared
     * instance.
     */
    public EffectResourceManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "e7c3435c0845a358f94f4a105edd736f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "e7c3435c0845a358f94f4a105edd736f");
            return;
        }
        this.context = context;
        serviceByView = new HashMap<EffectGLView, EdfuEffectService>();
    }

    /**
     * A view that already has a service returns right after the log line, so the first config wins
     * for that view, and statistics are neither re-initialised nor reported again.
     */
    public void init(EffectGLView glView, ElsaInitConfig config) {
        if (PatchProxy.isSupport(new Object[]{glView, config}, this, changeQuickRedirect, false,
                "4394743c43cba1b8ff1c7b006a9c11bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{glView, config}, this, changeQuickRedirect, false,
                    "4394743c43cba1b8ff1c7b006a9c11bd");
            return;
        }
        // config is read before the duplicate check, so a null config throws even for a known
        // view.
        LogDispatcher.info("ElsaLog_", TAG, "init appId: " + config.getAppId() + " businessId: " + config.getBusinessId());
        if (serviceByView.containsKey(glView)) {
            return;
        }
        EdfuEffectService service = new EdfuEffectService(context.getApplicationContext(), config.isDebug(), glView);
        service.setProjectId(String.valueOf(config.getAppId()));
        service.setGroupId(config.getBusinessId());
        // Registering this manager as listener is what routes the service's results into the
        // callbacks below.
        service.setListener(this);
        serviceByView.put(glView, service);
        /******** SDK efficiency ********/
        ElsaStatistics.getInstance(context).init(config);
        // Initialised with this config just before, then reported once for each newly added view.
        ElsaStatistics.getInstance(context).reportCost("elsa_resource_manager_init");
        /******** SDK efficiency End*******/

        effectService = service;
    }

    /**
     * Replaces any earlier callback. Results that arrive while it is null are dropped without any
     * error.
     */
    public void setResultCallback(ResourceCallback callback) {
        this.resultCallback = callback;
    }

    /**
     * 通过该 GLView 对应的服务下载资源
     */
    public void downloadResource2(EffectGLView glView, String imagePath) {
        if (PatchProxy.isSupport(new Object[]{glView, imagePath}, this, changeQuickRedirect, false,
                "a0221d2835ffa80f763cca07dc776c32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{glView, imagePath}, this, changeQuickRedirect, false,
                    "a0221d2835ffa80f763cca07dc776c32");
            return;
        }
        // Every entry whose service reports this exact view object gets the download. If none
        // matches, the request is silently ignored.
        for (Map.Entry<EffectGLView, EdfuEffectService> entry : serviceByView.entrySet()) {
            if (entry.getValue().getGLView() == glView) {
                entry.getValue().downloadResource(glView, imagePath);
            }
        }
    }

    /**
     * 请求某个一级特效功能下属的二级特效功能
     */
    public void requestSecondaryAbility2(EffectGLView glView, String primaryAbilityName) {
        if (PatchProxy.isSupport(new Object[]{glView, primaryAbilityName}, this, changeQuickRedirect, false,
                "ea7ade3e86dafeb69198ced928696c63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{glView, primaryAbilityName}, this, changeQuickRedirect, false,
                    "ea7ade3e86dafeb69198ced928696c63");
            return;
        }
        for (Map.Entry<EffectGLView, EdfuEffectService> entry : serviceByView.entrySet()) {
            if (entry.getValue().getGLView() == glView) {
                // Forwarded only to the service bound to this view. The name is logged after each
                // forwarded request.
                entry.getValue().requestSecondaryAbility(primaryAbilityName, 0);
                LogDispatcher.info("ElsaLog_", TAG, "requestSecondaryAbility primaryAbilityName " + primaryAbilityName);
            }
        }
    }

    /**
     * 下载资源回调， 表示资源下载是否成功
     */
    @Override
    public void onDownloadResourceResult(boolean isSuccess, String msg, String resultJson, EffectGLView view) {
        // The boolean is handed to the guard as byte 1 or 0.
        if (PatchProxy.isSupport(new Object[]{isSuccess ? (byte) 1 : (byte) 0, msg, resultJson, view}, this, changeQuickRedirect, false,
                "54cdfa3b7e75e81c712527c834fa52a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isSuccess ? (byte) 1 : (byte) 0, msg, resultJson, view}, this, changeQuickRedirect, false,
                    "54cdfa3b7e75e81c712527c834fa52a3");
            return;
        }
        if (resultCallback != null) {
            resultCallback.onResourceLoadedResult(isSuccess, msg, resultJson, view);
        }
    }

    /**
     * 特效列表请求结果： 一级特效列表以Json字符串返回；二级特效列表解析为以filterId为Key的EffectItem表
     */
    @Override
    public void onEdfuEffectServiceResult(int code, String msg, EdfuEffectServiceListener.ResultType resultType, Object netResult, EffectGLView view) {
        if (PatchProxy.isSupport(new Object[]{code, msg, resultType, netResult, view}, this, changeQuickRedirect, false,
                "d47184dff1a296753c16d8c40cd3c886", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, msg, resultType, netResult, view}, this, changeQuickRedirect, false,
                    "d47184dff1a296753c16d8c40cd3c886");
            return;
        }
        LogDispatcher.info("ElsaLog_", TAG, "onEdfuEffectServiceResult msg:" + msg + " net result: " + netResult + " code: " + code);
        // Only the primary and secondary ability types are handled; any other type is ignored
        // without a callback.
        switch (resultType) {
            case RESULT_TYPE_SECONDARY_ABILITY:
                // Stays empty unless the result below parses, so failures reach the callback and
                // statistics with an empty ability name.
                String functionName = "";
                SecondaryAbilityResult result;
                List<EffectItem> effects = new ArrayList<EffectItem>();
                HashMap<String, EffectItem> effectsMap = new HashMap<>();

                // On a non-zero code or a result of another class, effectsMap stays empty, but the
                // callback and the statistics report below still run.
                if (code == 0 && netResult instanceof SecondaryAbilityResult) {
                    result = (SecondaryAbilityResult) netResult;
                    String jsonArrayStr;
                    if (result != null) {
                        functionName = result.getUpperAbilityName();
                        jsonArrayStr = result.getJsonArrayStr();
                        LogDispatcher.info("ElsaLog_", TAG, "functionName " + functionName + " jsonArrayStr " + jsonArrayStr);
                        // Malformed JSON makes Gson throw, which leaves this method before the
                        // callback and statistics. A null JSON string yields a null list, which
                        // the loop guard then handles.
                        effects = new Gson().fromJson(jsonArrayStr, new TypeToken<List<EffectItem>>() {
                            public ChangeQuickRedirect changeQuickRedirect;
                        }.getType());
                        for (int i = 0; effects != null && i < effects.size(); ++i) {
                            EffectItem tmpEffect = effects.get(i);
                            LogDispatcher.debug("ElsaLog_", TAG, " filterId: " +effects.get(i).filterId + " paramName: "+effects.get(i).paramName);
                            // Every item gets the same type, taken from the upper ability name of
                            // this response.
                            tmpEffect.setEffectType(functionName);
                            // Duplicate filterIds keep the later item: two items with filterId "a"
                            // leave only the second in the map.
                            effectsMap.put(tmpEffect.getFilterId(), tmpEffect);
                        }
                    }
                }
                if (resultCallback != null) {
                    resultCallback.onRequestSecondaryAbility(code, msg, functionName, effectsMap, view);
                }

                /******** SDK efficiency ********/
                Map<String, String> info = new HashMap<String, String>();
                // On failure ABILITY_NAME is empty and RESULT_STATUS holds the code as text, for
                // example -1 becomes "-1"; the reported value is always 1.0.
                info.put("ABILITY_NAME", functionName);
                info.put("RESULT_STATUS", String.valueOf(code));
                ElsaStatistics.getInstance(context).reportCostWithParams("elsa_second_ability_request_result", 1.0F, info);
                /******** SDK efficiency End********/

                break;
            case RESULT_TYPE_PRIMARY_ABILITY:
                String json = "";
                // On success the result's toString() is passed on as the JSON; any other code
                // sends an empty string with the original code and msg.
                if (code == 0) {
                    json = netResult.toString();
                }
                if (resultCallback != null) {
                    resultCallback.onResult(code, msg, json);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProcessImageServiceResult(int code, String msg, String savedMediaPath, RenderResult renderResult) {
        if (PatchProxy.isSupport(new Object[]{code, msg, savedMediaPath, renderResult}, this, changeQuickRedirect, false,
                "539477954caa51c875bf98c5d2c997d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, msg, savedMediaPath, renderResult}, this, changeQuickRedirect, false,
                    "539477954caa51c875bf98c5d2c997d8");
            return;
        }
        LogDispatcher.info("ElsaLog_", TAG, "onProcessImageServiceResult msg:" + msg + "  renderResult: " + renderResult);

        if (processImageCallback != null) {
            processImageCallback.onRenderResult(code, msg, savedMediaPath, renderResult);
        }
    }

    /**
     * 资源加载成功时通知加载监听
     */
    @Override
    public void onLoadSuccess(String resPath) {
        if (PatchProxy.isSupport(new Object[]{resPath}, this, changeQuickRedirect, false,
                "8baf857b2d18ac2e0d2659cf6d992b35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resPath}, this, changeQuickRedirect, false,
                    "8baf857b2d18ac2e0d2659cf6d992b35");
            return;
        }
        // resPath is not forwarded; the listener only learns that loading succeeded.
        if (loadCallback != null) {
            loadCallback.onLoadSuccess();
        }
    }

    @Override
    public void onLoadFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "b1548728190f3f957e12826578c771e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b1548728190f3f957e12826578c771e7");
            return;
        }
        if (loadCallback != null) {
            loadCallback.onLoadFail();
        }
    }

    /**
     * The callbacks are cleared before the services are destroyed, so any result delivered
     * afterwards finds null and is dropped.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "1f661edfe336987b559b690d9ebd6724", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "1f661edfe336987b559b690d9ebd6724");
            return;
        }
        resultCallback = null;
        if (resourceHelper != null) {
            resourceHelper.release();
            resourceHelper = null;
        }
        loadCallback = null;
        // Only the shared reference is cleared; this object's map still holds its destroyed
        // services.
        instance = null;

        /******** SDK efficiency ********/
        ElsaStatistics.getInstance(context).resetRenderCount();
        /******** SDK efficiency End********/

        for (Map.Entry<EffectGLView, EdfuEffectService> entry : serviceByView.entrySet()) {
            // Each service is destroyed but stays in serviceByView.
            entry.getValue().destroy();
        }
    }
}
