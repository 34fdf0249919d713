/*
 * Forwards Shield framework monitoring data to the app's monitors. Each metric send builds a fresh
 * m, while every speed event goes through the one ShieldMonitorService built in the constructor.
 * The constructor also stores the context and caches the union id that metric sends reuse, so it
 * must complete before any send. Both send paths read ShieldEnvironment's debug flag. Each
 * constructor and method first asks PatchProxy.isSupport; on true, it hands the call to
 * accessDispatch and skips its own body.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.shield;

import android.content.Context;

import com.dianping.monitor.impl.m;
import com.dianping.monitor.EnvironmentInfo;
import com.dianping.shield.env.ShieldEnvironment;
import com.dianping.shield.monitor.ShieldMetricsData;
import com.dianping.shield.monitor.ShieldMonitorInterface;
import com.dianping.shield.monitor.ShieldSpeedData;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ShieldHotelMonitor implements ShieldMonitorInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ShieldMonitorService shieldMonitorService;

    private Context context;

    /**
     * Cached once, so every m in sendByMetricsData gets the id seen at construction, whereas
     * ShieldMonitorService.getUnionid reads it anew on each call.
     */
    private String unionId;

    public ShieldHotelMonitor(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect changeQuickRedirect = ShieldHotelMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "fcbb9769ec8671cfcba978677097b157",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "fcbb9769ec8671cfcba978677097b157");
            return;
        }
        this.context = context;
        // The same 22 is written as the "appId" string in sendByMetricsData.
        this.shieldMonitorService = new ShieldMonitorService(context, 22);
        unionId = Statistics.getUnionId();
    }

    @Override
    public void sendByMetricsData(@NotNull ShieldMetricsData metricsData) {
        Object[] params = {metricsData};
        ChangeQuickRedirect changeQuickRedirect = ShieldHotelMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "d020bf101ae3ecd916991b3f9e15b3f8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "d020bf101ae3ecd916991b3f9e15b3f8");
            return;
        }
        // Call order on m: the fixed fields first, then the optional extra map, then each value
        // list and each tag, and the no-argument a() last, once all fields are set.
        m monitor = new m(22, context, unionId);
        monitor.a("appId", "22");
        monitor.a("app_version", EnvironmentInfo.getAppVersion(context));
        monitor.a("platform", "android");
        monitor.a("system_version", EnvironmentInfo.getOsVersion());
        monitor.a("build", ShieldEnvironment.INSTANCE.isDebug() ? "Debug" : "Release");
        // Only extra is null-checked; getValues and getTags are iterated directly, so they need to
        // be non-null maps, and an empty map adds nothing.
        if (metricsData.getExtra() != null) {
            monitor.a(metricsData.getExtra());
        }
        for (Map.Entry<String, List<Float>> entry : metricsData.getValues().entrySet()) {
            monitor.a(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : metricsData.getTags().entrySet()) {
            monitor.a(entry.getKey(), entry.getValue());
        }
        monitor.a();
    }

    @Override
    public void sendBySpeedData(@NotNull ShieldSpeedData speedData) {
        Object[] params = {speedData};
        ChangeQuickRedirect changeQuickRedirect = ShieldHotelMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "b3c1ed89dc90f80db19efff1223bf593",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "b3c1ed89dc90f80db19efff1223bf593");
            return;
        }
        // With ShieldEnvironment.INSTANCE.isDebug() true, "_debug" is appended through speedData.a before e() is read for the
        // start, add and send calls below. The same check picks the "Debug" build tag in metric
        // sends.
        if (ShieldEnvironment.INSTANCE.isDebug()) {
            speedData.setKey(speedData.getKey() + "_debug");
        }
        // Example: key "page" with steps {1: 120, 2: 340} in debug gives startEvent("page_debug",
        // start), then addEvent for step 1 with 120 and step 2 with 340 in the map's iteration
        // order, then sendEvent("page_debug"); the shared key alone ties these calls together.
        shieldMonitorService.startEvent(speedData.getKey(), speedData.getStartTime());
        for (Map.Entry<Integer, Long> entry : speedData.getSteps().entrySet()) {
            shieldMonitorService.addEvent(speedData.getKey(), entry.getKey(), entry.getValue());
        }
        shieldMonitorService.sendEvent(speedData.getKey());
    }

    @Override
    public void switchMonitorConfigure() {

    }

    public final class ShieldMonitorService extends com.dianping.monitor.impl.BaseMonitor {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ShieldMonitorService(Context context, int appId) {
            // Java requires super first, so BaseMonitor is set up with the context and appId even
            // when the patch check below redirects the rest of this constructor.
            super(context, appId);
            Object[] params = {ShieldHotelMonitor.this, context, new Integer(appId)};
            ChangeQuickRedirect changeQuickRedirect = ShieldMonitorService.changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "aa3e4495b73e5bd432e06f0dd26afed7",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "aa3e4495b73e5bd432e06f0dd26afed7");
                return;
            }
        }

        @Override
        public String getUnionid() {
            Object[] params = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ShieldMonitorService.changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "dd05c99fea92635dad745e84d4049860",
                    4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false,
                        "dd05c99fea92635dad745e84d4049860");
            }
            // Read on each call rather than taken from the enclosing monitor's cached unionId.
            return Statistics.getUnionId();
        }
    }
}
