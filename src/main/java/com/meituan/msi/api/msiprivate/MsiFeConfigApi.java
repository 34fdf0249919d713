/*
 * Keeps a page container informed of the shared front-end configuration held by MsiFeConfig.
 * registerMsiFeConfigChange records the dispatcher and container identity, then adds a listener
 * whose changes go through notifyConfigChange. buildResp narrows the global config to this
 * container's env name and id, and getMsiFeConfigSync also returns it directly. Container
 * lifecycle callbacks forward a pause event and remove the listener on destroy. The page-creation
 * callback supplies the page id that a deferred view event needs before it can be sent.
 */
package com.meituan.msi.api.msiprivate;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.dispather.EventDispatcher2;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleAware;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.MsiFeConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;

import java.util.List;

/**
 * Registers itself as its own page lifecycle callback, so one instance receives both container
 * events (onPause, onDestroy) and page events (onPageCreate).
 */
public class MsiFeConfigApi extends IPageLifecycleCallback implements IMsiApi, LifecycleCallback, LifecycleAware {

    /**
     * Each method below first asks PatchProxy.isSupport with this field; when that returns true,
     * the call goes to accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public MsiFeConfigApi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d7f19743845d14d18241997b03f8192", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d7f19743845d14d18241997b03f8192");
            return;
        }
        // Empty strings rather than null let buildResp's isEmpty checks and the equals calls on
        // containerName run before any registration has filled these in.
        containerId = "";
        containerName = "";
    }

    /**
     * Set only by registerMsiFeConfigChange; while it is null, change notifications and the pause
     * event are not sent.
     */
    private EventDispatcher2 dispatcher;
    @VisibleForTesting
    public String containerId;
    //容器名称
    @VisibleForTesting
    public String containerName;
    /**
     * Stays 0 until onPageCreate runs, and notifyConfigChange treats 0 as "no page yet".
     */
    private int pageId;
    /**
     * Declared volatile, so a true written by notifyConfigChange is visible to the read in
     * onPageCreate even if they run on different threads.
     */
    private volatile boolean pendingViewEvent;
    /**
     * The most recent change broadcast, kept so the same object can be sent again later as a view
     * event.
     */
    private BroadcastEvent pendingEvent;
    /**
     * Created once, then added to and removed from MsiFeConfig's listener set.
     */
    private MsiFeConfig.ConfigListener configListener;

    @Override
    public void onPageCreate(int pageId, PageInfo2 pageInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "0924a7b7a52138c91726122e5483bc09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageId), pageInfo}, this, changeQuickRedirect, false, "0924a7b7a52138c91726122e5483bc09");
            return;
        }
        // pageId is assigned first because dispatchViewEvent reads it when it attaches the page id
        // to the event.
        super.onPageCreate(pageId, pageInfo);
        this.pageId = pageId;
        // Replays a view event that arrived before the page existed, then clears the flag so it is
        // sent only once.
        if (pendingViewEvent) {
            dispatchViewEvent();
            pendingViewEvent = false;
        }
    }

    /**
     * Any field not set by buildResp keeps its Java default: false, 0.0f or null.
     */
    @MsiSupport
    public static class MsiFeConfigResp {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean fieldsReportSwitch;
        //上报采样率最终生效的采样率
        public float sampleRate;
        //要过滤的接口
        public List<String> filterApis;
        //开关配置内容
        public JsonElement switchConfigs;
        //业务配置
        public BizFEConfig bizFEConfig;
        //是否是调试环境
        public boolean isDebug;
        //灰度配置
        public JsonObject grayConfig;
    }

    @MsiSupport
    public static class BizFEConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean useFeSampleRate;
    }

    /**
     * Needs a non-empty msiFeVersion and container info. Error code 1 means the version is missing
     * and code 2 means there is no container info.
     */
    @MsiApiMethod(name = "registerMsiFeConfigChange", request = FeConfigChangeParam.class, scope = "private")
    public void registerMsiFeConfigChange(FeConfigChangeParam param, ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{param, apiContext}, this, changeQuickRedirect, false, "7c76455b62f0c90341d81df4c1232847", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, apiContext}, this, changeQuickRedirect, false, "7c76455b62f0c90341d81df4c1232847");
            return;
        }
        if (TextUtils.isEmpty(param.msiFeVersion)) {
            apiContext.onError("unsupport FeVersion", ApiError.create(1));
            return;
        }

        if (apiContext.getContainerInfo() == null) {
            apiContext.onError("getContainerInfo is null", ApiError.create(2));
            return;
        }

        // The dispatcher and container identity are stored before the listener exists, because its
        // callbacks build responses from these fields.
        dispatcher = apiContext.getMsiDispatcher();
        containerId = apiContext.getContainerInfo().containerId;
        containerName = apiContext.getContainerInfo().name;
        // The listener is built only on the first call, so later registrations keep the param
        // captured by that first call.
        if (configListener == null) {
            configListener = new MsiFeConfig.ConfigListener() {
                @Override
                public void onConfigChanged(MsiFeConfig.FeConfig newConfig) {
                    if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, "6ef1e9f56bb0fcd4e6dd1c1caf02a10f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false, "6ef1e9f56bb0fcd4e6dd1c1caf02a10f");
                        return;
                    }
                    notifyConfigChange(newConfig, param);
                }
            };
        }
        // onSuccess carries no payload; the config data itself arrives later in
        // onMsiFeConfigChange events.
        MsiFeConfig.addListener(configListener);
        apiContext.onSuccess(null);
    }

    /**
     * Returns the config at this moment, with no registration needed. On missing container info it
     * reports error 2 and returns null.
     */
    @MsiApiMethod(name = "getMsiFeConfigSync", request = FeConfigChangeParam.class, response = MsiFeConfigResp.class, scope = "private")
    public MsiFeConfigResp getMsiFeConfigSync(FeConfigChangeParam param, ApiContext apiContext) {
        if (PatchProxy.isSupport(new Object[]{param, apiContext}, this, changeQuickRedirect, false, "fc8acc085eed3dcd5d9881cd1328531b", 4611686018427387904L)) {
            return (MsiFeConfigResp) PatchProxy.accessDispatch(new Object[]{param, apiContext}, this, changeQuickRedirect, false, "fc8acc085eed3dcd5d9881cd1328531b");
        }
        MsiLog.info("CMetrics msi getMsiFeConfigSync");
        if (apiContext.getContainerInfo() == null) {
            apiContext.onError("getContainerInfo is null", ApiError.create(2));
            return null;
        }
        // These overwrite any identity stored by an earlier registration, which changes what later
        // listener callbacks build.
        containerId = apiContext.getContainerInfo().containerId;
        containerName = apiContext.getContainerInfo().name;
        return buildResp(MsiFeConfig.getCurrentConfig(), param);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eec069d9ba2203a2ca9665e434958930", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eec069d9ba2203a2ca9665e434958930");
            return;
        }
        // Sent only after registration, because dispatcher is null until then.
        if (dispatcher != null) {
            dispatcher.dispatchEvent("private", "onContainerPause", null);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9420d59d2c585a786b65160c09ddbe6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9420d59d2c585a786b65160c09ddbe6c");
            return;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d142410b62700debb4bc17a26edc75e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d142410b62700debb4bc17a26edc75e");
            return;
        }
        // Skipped when nothing ever registered, since the listener is created only in
        // registerMsiFeConfigChange.
        if (configListener != null) {
            MsiFeConfig.removeListener(configListener);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b88c9149733e456def437f1479fa2e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b88c9149733e456def437f1479fa2e0");
            return;
        }
    }

    /**
     * Returning this makes onPageCreate above receive this page's events.
     */
    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        return this;
    }

    /**
     * Always builds the response, but broadcasts only when a dispatcher has been stored.
     */
    @VisibleForTesting
    public void notifyConfigChange(MsiFeConfig.FeConfig newConfig, FeConfigChangeParam param) {
        if (PatchProxy.isSupport(new Object[]{newConfig, param}, this, changeQuickRedirect, false, "0786174602e4f3232d4c21f7c14aa27c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newConfig, param}, this, changeQuickRedirect, false, "0786174602e4f3232d4c21f7c14aa27c");
            return;
        }
        MsiFeConfigResp resp = buildResp(newConfig, param);
        if (dispatcher != null) {
            // The same event object is stored in pendingEvent so dispatchViewEvent can later
            // change it and broadcast it again.
            pendingEvent = new BroadcastEvent("onMsiFeConfigChange", "private", resp);
            pendingEvent.setEventType(EventType.COMMON_EVENT);
            dispatcher.broadcast(pendingEvent);
            // Only the "msc" container also gets a page-scoped view event. Other containers get
            // only the common broadcast.
            if (containerName.equals("msc")) {
                // If no page has been created yet (pageId is 0), the view event is deferred to
                // onPageCreate by setting the flag.
                if (pageId > 0) {
                    dispatchViewEvent();
                } else {
                    pendingViewEvent = true;
                }
            }
        }
    }

    /**
     * Works like a filter. Each section is filled only when the config has matching data, and
     * every comparison uses containerName as the env and containerId as the bundle or business
     * tag.
     */
    private MsiFeConfigResp buildResp(MsiFeConfig.FeConfig newConfig, FeConfigChangeParam param) {
        if (PatchProxy.isSupport(new Object[]{newConfig, param}, this, changeQuickRedirect, false, "303b860c9f1ddb3e19445363fa2a3e1b", 4611686018427387904L)) {
            return (MsiFeConfigResp) PatchProxy.accessDispatch(new Object[]{newConfig, param}, this, changeQuickRedirect, false, "303b860c9f1ddb3e19445363fa2a3e1b");
        }
        MsiFeConfigResp resp = new MsiFeConfigResp();
        // grayConfig is set before the early return, so it is the only field that can be filled
        // when the config or container identity is missing.
        resp.grayConfig = MsiFeConfig.getMergedConfig(newConfig, containerName, containerId);

        // With no config, or an empty name or id, the response keeps every other field at its
        // default, for example sampleRate 0.0f and fieldsReportSwitch false.
        if (newConfig == null || TextUtils.isEmpty(containerName) || TextUtils.isEmpty(containerId)) {
            return resp;
        }

        //上报相关配置
        if (!CollectionUtils.isEmpty(newConfig.fieldsReportConfigs)) {
            fillFieldsReportConfig(resp, newConfig.fieldsReportConfigs, param);
        }
        //开关配置
        if (newConfig.switchConfigs != null) {
            resp.switchConfigs = newConfig.switchConfigs;
        }

        if (newConfig.bizContainerConfigs != null && newConfig.bizContainerConfigs.size() > 0) {
            fillBizConfig(resp, newConfig.bizContainerConfigs);
        }
        // isDebug is copied on every full build, even when none of the optional sections matched.
        resp.isDebug = newConfig.isDebug();
        return resp;
    }

    private void dispatchViewEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b91a1275287729d684dc00dfbf9ec827", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b91a1275287729d684dc00dfbf9ec827");
            return;
        }
        // Nothing is sent if no change has been broadcast yet.
        if (pendingEvent != null) {
            // This changes the stored event in place, so pendingEvent stays a VIEW_EVENT carrying
            // the pageId ui data from now on.
            pendingEvent.setEventType(EventType.VIEW_EVENT);
            pendingEvent.addUiData("pageId", String.valueOf(pageId));
            dispatcher.broadcast(pendingEvent);
        }
    }

    /**
     * 填充业务配置信息
     *
     * @param resp                 response
     */
    private void fillBizConfig(MsiFeConfigResp resp, List<MsiFeConfig.BizContainerConfig> bizContainerConfigs) {
        if (PatchProxy.isSupport(new Object[]{resp, bizContainerConfigs}, this, changeQuickRedirect, false, "928f3ea1ec022a531a98997d9f54cdb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resp, bizContainerConfigs}, this, changeQuickRedirect, false, "928f3ea1ec022a531a98997d9f54cdb4");
            return;
        }
        // Stops at the first business config whose bizTag equals containerId inside an entry whose
        // env equals containerName. Without a match, bizFEConfig stays null.
        for (MsiFeConfig.BizContainerConfig bizContainerConfig : bizContainerConfigs) {
            if (containerName.equals(bizContainerConfig.env)) {
                // An env entry with no business list is skipped, and later entries with the same
                // env are still searched.
                if (bizContainerConfig.bizConfigs == null) {
                    continue;
                }
                for (MsiFeConfig.BizConfig bizConfig : bizContainerConfig.bizConfigs) {
                    if (containerId.equals(bizConfig.bizTag)) {
                        resp.bizFEConfig = new BizFEConfig();
                        resp.bizFEConfig.useFeSampleRate = bizConfig.useFeSampleRate;
                        return;
                    }
                }
            }
        }
    }

    private void fillFieldsReportConfig(MsiFeConfigResp resp, List<MsiFeConfig.FieldsReportConfigBean> fieldsReportConfigs, FeConfigChangeParam param) {
        if (PatchProxy.isSupport(new Object[]{resp, fieldsReportConfigs, param}, this, changeQuickRedirect, false, "f3a5e19fac1f1aeecbd69ff7d7a5d6da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resp, fieldsReportConfigs, param}, this, changeQuickRedirect, false, "f3a5e19fac1f1aeecbd69ff7d7a5d6da");
            return;
        }
        // Only the first entry whose env matches is used; the break statements mean later entries
        // are never read.
        for (MsiFeConfig.FieldsReportConfigBean bean : fieldsReportConfigs) {
            if (containerName.equals(bean.env)) {
                // If the caller's version is below this entry's minimum, nothing is filled, and
                // the break means no other entry is tried.
                if (isVersionTooLow(param, bean)) {
                    break;
                }
                resp.fieldsReportSwitch = bean.fieldsReportSwitch;
                //生效地采样率
                resp.sampleRate = bean.defaultSampleRate;
                resp.filterApis = bean.filterApis;
                // An entry whose bundleIds contain containerId overrides the default rate. For
                // example, a default of 0.1 and a matching entry of 0.5 give sampleRate 0.5. The
                // first such entry wins.
                if (bean.sampleConfig != null) {
                    for (MsiFeConfig.FieldsReportConfigBean.SampleConfigBean sampleConfigBean : bean.sampleConfig) {
                        if (sampleConfigBean.bundleIds != null && sampleConfigBean.bundleIds.contains(containerId)) {
                            resp.sampleRate = sampleConfigBean.sampleRate;
                            break;
                        }
                    }
                }
                break;
            }
        }
    }


    /**
     * Compares both versions as whole numbers. "90" against a minimum of "100" gives true, and
     * "120" against "100" gives false.
     */
    public boolean isVersionTooLow(FeConfigChangeParam param, MsiFeConfig.FieldsReportConfigBean bean) {
        if (PatchProxy.isSupport(new Object[]{param, bean}, this, changeQuickRedirect, false, "bb33923ce5e08ab3800e48bb5b8b9dce", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{param, bean}, this, changeQuickRedirect, false, "bb33923ce5e08ab3800e48bb5b8b9dce");
        }
        // If either version string is empty, this counts as too low, so a config with no minimum
        // set is never applied.
        if (!TextUtils.isEmpty(param.msiFeVersion) && !TextUtils.isEmpty(bean.minMsiFeVersion)) {
            try {
                long currentVersion = Long.parseLong(param.msiFeVersion);
                long minVersion = Long.parseLong(bean.minMsiFeVersion);
                if (currentVersion < minVersion) {
                    return true;
                }
            } catch (Exception e) {
                MsiLog.error("feConfig parse exception " + e.getMessage());
            }
        } else {
            return true;
        }
        return false;
    }
}
