/*
 * Sends Shield metric and speed data to the monitor library. Metric data goes through a new m
 * built for each call. It receives app id, app version, platform, OS version and build type, then
 * the data's own extra, values and tags. Speed data goes through the one ShieldMonitorAgent made
 * in the constructor, as an event that is started, given its steps and sent under one key.
 */
package com.sankuai.mhotel.egg.service.launchertask.util.shield;

import android.content.Context;

import com.dianping.monitor.impl.m;
import com.dianping.monitor.EnvironmentInfo;
import com.dianping.shield.env.ShieldEnvironment;
import com.dianping.shield.monitor.ShieldMetricsData;
import com.dianping.shield.monitor.ShieldMonitorInterface;
import com.dianping.shield.monitor.ShieldSpeedData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ShieldMonitor implements ShieldMonitorInterface {
    /**
     * When PatchProxy.isSupport reports a redirect for a method, accessDispatch runs instead and
     * that method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Built once per instance and reused by every sendBySpeedData call; sendByMetricsData does not
     * use it.
     */
    private ShieldMonitorAgent monitorAgent;
    private String unionId;

    /**
     * Monitor subclass whose one override answers getUnionid from AppInfo2.defaultValue, the same
     * value this class keeps in unionId and hands to m.
     */
    public final class ShieldMonitorAgent extends com.dianping.monitor.impl.BaseMonitor {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ShieldMonitorAgent(Context context, int appId) {
            super(context, appId);
            Object[] objArr = {ShieldMonitor.this, context, new Integer(appId)};
            ChangeQuickRedirect changeQuickRedirect = ShieldMonitorAgent.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
                return;
            }
        }

        @Override
        public String getUnionid() {
            return AppInfo2.defaultValue;
        }
    }

    public ShieldMonitor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = ShieldMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
            return;
        }
        this.context = context;
        // AppInfo2.buildNumber is passed as the app id here and again as appId in
        // sendByMetricsData, so both paths report under the same id.
        this.monitorAgent = new ShieldMonitorAgent(context, AppInfo2.buildNumber);
        this.unionId = AppInfo2.defaultValue;
    }

    @Override
    public void switchMonitorConfigure() {
    }

    @Override
    public void sendByMetricsData(@NotNull ShieldMetricsData metricsData) {
        Object[] objArr = {metricsData};
        ChangeQuickRedirect changeQuickRedirect = ShieldMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
            return;
        }
        m metricMonitor = new m(AppInfo2.buildNumber, this.context, this.unionId);
        StringBuilder stringBuilder = new StringBuilder();
        // Appending the int to an empty string gives its decimal text, e.g. 1234 becomes "1234".
        stringBuilder.append("");
        stringBuilder.append(AppInfo2.buildNumber);
        metricMonitor.a("appId", stringBuilder.toString());
        metricMonitor.a("app_version", EnvironmentInfo.getAppVersion(this.context));
        metricMonitor.a("platform", "android");
        metricMonitor.a("system_version", EnvironmentInfo.getOsVersion());
        metricMonitor.a("build", ShieldEnvironment.INSTANCE.isDebug() ? "Debug" : "Release");
        // extra is optional and skipped when null, but getValues and getTags below are iterated
        // without a check, so both maps must be non-null.
        if (metricsData.getExtra() != null) {
            metricMonitor.a(metricsData.getExtra());
        }
        for (Map.Entry<String, List<Float>> entry : metricsData.getValues().entrySet()) {
            metricMonitor.a(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry2 : metricsData.getTags().entrySet()) {
            metricMonitor.a(entry2.getKey(), entry2.getValue());
        }
        // The no-argument a() is called only after the fixed fields, extra, values and tags have
        // all been passed in.
        metricMonitor.a();
    }

    @Override
    public void sendBySpeedData(@NotNull ShieldSpeedData speedData) {
        if (PatchProxy.isSupport(new Object[]{speedData}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{speedData}, this, changeQuickRedirect, false, "");
            return;
        }
        // In debug builds the key gets a "_debug" suffix, e.g. "home" becomes "home_debug"; it is
        // written back into speedData, so the caller's object keeps the changed key.
        if (ShieldEnvironment.INSTANCE.isDebug()) {
            speedData.setKey(speedData.getKey() + "_debug");
        }
        // The key is read again after the suffix step, so the start, every step and the send all
        // use one key.
        this.monitorAgent.startEvent(speedData.getKey(), speedData.getStartTime());
        // Each step id is paired with its Long time, in the iteration order of the map that
        // getSteps returns.
        for (Map.Entry<Integer, Long> entry : speedData.getSteps().entrySet()) {
            this.monitorAgent.addEvent(speedData.getKey(), entry.getKey().intValue(), entry.getValue().longValue());
        }
        this.monitorAgent.sendEvent(speedData.getKey());
    }
}
