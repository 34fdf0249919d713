/*
 * Reports engine metrics through MetricMonitor, building a new monitor for each report and tagging
 * it with a lazily built set of common device and app params. A single instance from getInstance
 * holds the Context weakly, so reports are dropped silently once that Context is collected. init
 * must run before reporting, since sending reads the app id and business id from the stored
 * config. The report methods all funnel into sendCost or sendCostWithParams, while renderStart,
 * incrementRenderCount and renderEnd measure one render session's duration and frame count. Most
 * state changes lock on the class object, so those methods serialize with each other.
 */
package com.meituan.elsa.statistics;

import android.content.Context;

import com.dianping.monitor.MobileUtils;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.impl.MonitorSwitch;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ElsaStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Inner holder pairing a metric name and value with optional tag params; the report methods
     * fill one and pass its fields to the send methods.
     */
    public class CostRecord {
        public ChangeQuickRedirect changeQuickRedirect;
        public Map<String, String> params;
        public String metricName;
        public float metricValue;
    }

    private static volatile ElsaStatistics instance;
    private ElsaInitConfig config;
    private Map<String, String> commonParams;
    private String tag;
    /**
     * Held weakly so this instance does not keep the Context alive; both send methods return early
     * once it is cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * Static millisecond timestamps shared by all instances; renderEnd reads the start stamped by
     * the latest renderStart.
     */
    private static long renderStartTime;
    private static long renderEndTime;
    /**
     * Frames counted between renderStart and renderEnd; cleared at both ends of a session.
     */
    private int renderCount;

    public ElsaStatistics(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, "ddd0e592332098e62b084bb07e0ad49e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, false, "ddd0e592332098e62b084bb07e0ad49e");
            return;
        }
        tag = ElsaStatistics.class.getSimpleName();
        renderCount = 0;
        contextRef = new WeakReference<>(ctx);
        renderCount = 0;
    }

    /**
     * Only the Context passed on the first call is kept; later calls return the existing instance
     * and ignore their argument.
     */
    public static ElsaStatistics getInstance(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, "d783dd5cd612b6e1eae7ccfc79fdb1db", 4611686018427387904L)) {
            return (ElsaStatistics) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, "d783dd5cd612b6e1eae7ccfc79fdb1db");
        }
        if (instance == null) {
            synchronized (ElsaStatistics.class) {
                if (instance == null) {
                    instance = new ElsaStatistics(ctx);
                }
            }
        }
        return instance;
    }

    public void init(ElsaInitConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "2c459a7160c2ec1a41650a0fef2c5cb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "2c459a7160c2ec1a41650a0fef2c5cb4");
            return;
        }
        // The class lock orders this write with the send methods, which read config under the same
        // lock. A debug config switches MonitorSwitch to its beta URL; a non-debug config does not
        // switch it back.
        synchronized (ElsaStatistics.class) {
            LogDispatcher.debug("ElsaLog_", tag, "init called " + config);
            this.config = config;
            if (config.isDebug()) {
                LogDispatcher.info("ElsaLog_", tag, "CatConfig.setIsBetaUrl true");
                MonitorSwitch.setIsBetaUrl(true);
            }
        }
    }

    public void reportCost(String costKey) {
        if (PatchProxy.isSupport(new Object[]{costKey}, this, changeQuickRedirect, false, "749632e732b2e7db38726b1608c147f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{costKey}, this, changeQuickRedirect, false, "749632e732b2e7db38726b1608c147f5");
            return;
        }
        synchronized (ElsaStatistics.class) {
            // Fixed value 1, so each call records one occurrence of costKey.
            float costValue = 1;
            sendCost(costKey, costValue);
        }
    }

    public void reportCostValue(String costKey, float costValue) {
        if (PatchProxy.isSupport(new Object[]{costKey, new Float(costValue)}, this, changeQuickRedirect, false, "5780be4a94f6b06c9a3cb09431323f98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{costKey, new Float(costValue)}, this, changeQuickRedirect, false, "5780be4a94f6b06c9a3cb09431323f98");
            return;
        }
        synchronized (ElsaStatistics.class) {
            CostRecord costRecord = new CostRecord();
            costRecord.metricName = costKey;
            costRecord.metricValue = costValue;
            sendCost(costRecord.metricName, costRecord.metricValue);
        }
    }

    public void reportCostWithParams(String costKey, float costValue, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{costKey, new Float(costValue), params}, this, changeQuickRedirect, false, "44f1f80886d67fc70aeb43cf81a41efe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{costKey, new Float(costValue), params}, this, changeQuickRedirect, false, "44f1f80886d67fc70aeb43cf81a41efe");
            return;
        }
        synchronized (ElsaStatistics.class) {
            CostRecord costRecord = new CostRecord();
            costRecord.metricName = costKey;
            costRecord.metricValue = costValue;
            costRecord.params = params;

            // Caller params travel separately so sendCostWithParams can add them as extra tags
            // beside the common ones.
            sendCostWithParams(costRecord.metricName, costRecord.metricValue, costRecord.params);
        }
    }

    public void renderEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c637171688ecb208ccac4c9b8956125", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c637171688ecb208ccac4c9b8956125");
            return;
        }
        synchronized (ElsaStatistics.class) {
            renderEndTime = System.currentTimeMillis();
            // The long is cast to float before dividing, so milliseconds become fractional
            // seconds: a start of 1000 and an end of 3500 give 2.5.
            float duration = (float) (renderEndTime - renderStartTime) / 1000;
            LogDispatcher.debug("ElsaLog_", tag, "renderEnd duration " + duration + " mEndTime " + renderEndTime + " mStartTime " + renderStartTime);
            // Each metric goes out as its own monitor send; reportCostValue takes the class lock
            // again, which is allowed because this thread already holds it.
            reportCostValue("elsa_effect_render_total_time", duration);
            // The int frame count is widened to float as the metric value.
            reportCostValue("elsa_effect_render_total_num", renderCount);
            // Cleared here so that the next session starts from zero even if renderStart is not
            // called.
            resetRenderCount();
        }
    }

    public void renderStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c78f02ae1a3af7e49739a75f9ac18041", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c78f02ae1a3af7e49739a75f9ac18041");
            return;
        }
        // Opens a session by clearing the count and stamping the start; no class lock is taken
        // here.
        renderCount = 0;
        renderStartTime = System.currentTimeMillis();
        LogDispatcher.debug("ElsaLog_", tag, "startRender mStartTime " + renderStartTime);
    }

    public void incrementRenderCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee3b9b00c2bc904d3da93ed21c6ee4fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee3b9b00c2bc904d3da93ed21c6ee4fa");
            return;
        }
        synchronized (ElsaStatistics.class) {
            renderCount++;
        }
    }

    public void resetRenderCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6efdb618d7da2e4e095af69fcdc7f843", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6efdb618d7da2e4e095af69fcdc7f843");
            return;
        }
        synchronized (ElsaStatistics.class) {
            renderCount = 0;
        }
    }

    public void sendCost(String costKey, float costValue) {
        if (PatchProxy.isSupport(new Object[]{costKey, new Float(costValue)}, this, changeQuickRedirect, false, "ccc52da9226f2506e1a5cb3e4ef0f6ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{costKey, new Float(costValue)}, this, changeQuickRedirect, false, "ccc52da9226f2506e1a5cb3e4ef0f6ed");
            return;
        }
        LogDispatcher.debug("ElsaLog_", tag, "costKey: " + costKey);
        synchronized (ElsaStatistics.class) {
            // A collected Context drops the report silently, with nothing logged beyond the debug
            // line above.
            if (contextRef.get() == null) {
                return;
            }
            // Any Exception raised while building or sending, such as one from a config not yet
            // set by init, is printed and swallowed, so a failed report does not reach the caller.
            try {
                MetricMonitor metricMonitor = new MetricMonitor(config.getAppId(), contextRef.get());
                Map<String, Float> metricValue = new HashMap<>();
                // The single metric goes into a one-entry map so it passes through addFloatValues
                // like any other batch.
                metricValue.put(costKey, costValue);
                addFloatValues(metricMonitor, metricValue);
                Map<String, String> stringValues = new HashMap<>();
                // Common tags are copied into a fresh map rather than handed over as the cached
                // one.
                stringValues.putAll(getCommonParams(contextRef.get()));
                addStringValues(metricMonitor, stringValues);
                metricMonitor.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCostWithParams(String costKey, float costValue, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{costKey, new Float(costValue), params}, this, changeQuickRedirect, false, "84778bb41fd5e9c7ef40f0786c3296f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{costKey, new Float(costValue), params}, this, changeQuickRedirect, false, "84778bb41fd5e9c7ef40f0786c3296f0");
            return;
        }
        LogDispatcher.debug("ElsaLog_", tag, "111 costKey: " + costKey);
        synchronized (ElsaStatistics.class) {
            if (contextRef.get() == null) {
                return;
            }
            try {
                MetricMonitor metricMonitor = new MetricMonitor(config.getAppId(), contextRef.get());
                Map<String, Float> metricValue = new HashMap<>();
                metricValue.put(costKey, costValue);
                addFloatValues(metricMonitor, metricValue);
                Map<String, String> tagMap = new HashMap<>();
                tagMap.putAll(getCommonParams(contextRef.get()));
                addStringValues(metricMonitor, tagMap);
                // Caller params are tagged after the common tags; a null or empty params map adds
                // nothing.
                addStringValues(metricMonitor, params);
                metricMonitor.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addFloatValues(MetricMonitor callback, Map<String, Float> metrics) {
        if (PatchProxy.isSupport(new Object[]{callback, metrics}, this, changeQuickRedirect, false, "dc5f5432d4c7b19fd981a5b8d9730d3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, metrics}, this, changeQuickRedirect, false, "dc5f5432d4c7b19fd981a5b8d9730d3a");
            return;
        }
        // A null monitor or a null or empty map makes this a no-op; otherwise each entry becomes a
        // one-element value list under its key.
        if (callback != null && metrics != null && metrics.size() > 0) {
            for (Map.Entry<String, Float> entry : metrics.entrySet()) {
                callback.addValues(entry.getKey(), Collections.singletonList(entry.getValue()));
            }
        }
    }

    private void addStringValues(MetricMonitor callback, Map<String, String> metrics) {
        if (PatchProxy.isSupport(new Object[]{callback, metrics}, this, changeQuickRedirect, false, "80905b8fee7af52763f419d2e4cec2ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, metrics}, this, changeQuickRedirect, false, "80905b8fee7af52763f419d2e4cec2ad");
            return;
        }
        // Same guards as addFloatValues; each entry becomes one tag on the monitor.
        if (callback != null && metrics != null && metrics.size() > 0) {
            for (Map.Entry<String, String> entry : metrics.entrySet()) {
                callback.addTag(entry.getKey(), entry.getValue());
            }
        }
    }

    private Map<String, String> getCommonParams(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b554ca472c8f9e8fbcbf7c1da1ca3def", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b554ca472c8f9e8fbcbf7c1da1ca3def");
        }
        // Cached after the first build, so later init calls do not change these tags.
        if (commonParams != null) {
            return commonParams;
        }
        commonParams = new HashMap<>();
        commonParams.put("PLATFORM", "Android");
        commonParams.put("OS_VERSION", MobileUtils.getOsVersion());
        commonParams.put("APP_VERSION", MobileUtils.getAppVersion(context));
        commonParams.put("ELSA_SDK_VERSION", "1.0");
        // BUSINESS_ID and APP_ID are read from config, which must already be set at the first
        // send.
        commonParams.put("BUSINESS_ID", config.getBusinessId());
        commonParams.put("APP_ID", String.valueOf(config.getAppId()));
        commonParams.put("DEVICE_NAME", MobileUtils.getDeviceName());
        return commonParams;
    }
}
