/*
 * Builds the Patron feature's settings from the cached Horn config "metrics_patron" and exposes
 * them as a JSON object, a feature switch and a resource loader. start() runs initHorn, which
 * registers for updates with the device manufacturer as extension data, parses the cache into
 * fields, then copies them with a debuggable flag into the config object. isEnabled and getConfig
 * reflect that parse only after start has run. isEnabled combines the switch with a 32-bit check
 * and an optional main-process restriction. The loader loads a dynamic resource when it is
 * available locally, and otherwise requests its download and reports false.
 */
package com.meituan.metrics.callback;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.android.loader.DynConfig;
import com.meituan.android.loader.DynLoader;
import com.meituan.metrics.BuildInfo;
import com.meituan.metrics.MetricsContext;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.metrics.ResourceLoader;
import com.meituan.miscmonitor.callback.AbstractMetricsCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PatronConfig extends AbstractMetricsCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Settings handed out by getConfig; initHorn fills it in place, so callers holding the object
     * see later puts.
     */
    private JSONObject config;

    /**
     * Before initHorn parses a config this is false, so isEnabled skips the process check; once
     * parsed, it defaults to true when the key is absent.
     */
    private boolean mainProcess;

    private boolean enable;

    private boolean auto;

    private float shrinkThreshold;

    private int shrinkStep;

    private int checkPeriod;

    private int lowerLimit;

    public PatronConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e54b1f605faed1dc3def5ab14c368edd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e54b1f605faed1dc3def5ab14c368edd");
            return;
        }
        // Gives getConfig an empty object until initHorn fills it.
        this.config = new JSONObject();
    }

    public void initHorn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d14a0dcf6c17221d87d5a82b7cb6543", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d14a0dcf6c17221d87d5a82b7cb6543");
            return;
        }
        String config = Horn.accessCache("metrics_patron");
        // The manufacturer is passed to Horn with the registration, next to the config key.
        Map<String, Object> extension = new HashMap<>();
        extension.put("manufacture", Build.MANUFACTURER);
        XLog.d("Metrics.Patron", "manufacture: " + Build.MANUFACTURER);
        Horn.register("metrics_patron",
                new HornCallback() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(boolean b, String s) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "d99094147ef5eec63d75bea05175f576", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "d99094147ef5eec63d75bea05175f576");
                            return;
                        }
                        XLog.d("Metrics.Patron", "Config Changed: " + (s == null ? "" : s));
                    }
                }, extension);

        // A cache holding the literal text "null" is treated the same as an empty one, leaving
        // every field at its Java default.
        if ("null".equals(config) || TextUtils.isEmpty(config)) {
            XLog.i("Metrics.Patron", "Empty Config, Return!");
            return;
        }

        try {
            // Defaults when a key is missing: enable and auto false, main_process true,
            // shrink_threshold 1, shrink_step 0, check_period Integer.MAX_VALUE and lower_limit 0.
            JSONObject jsonObject = new JSONObject(config);
            enable = jsonObject.optBoolean("enable", false);
            auto = jsonObject.optBoolean("auto", false);
            mainProcess = jsonObject.optBoolean("main_process", true);
            shrinkThreshold = (float) jsonObject.optDouble("shrink_threshold", 1);
            shrinkStep = jsonObject.optInt("shrink_step", 0);
            checkPeriod = jsonObject.optInt("check_period", Integer.MAX_VALUE);
            lowerLimit = jsonObject.optInt("lower_limit", 0);

            BuildInfo buildInfo = MetricsRuntime.getInstance().getConfig();
            // Without a BuildInfo from MetricsRuntime, debuggable is written as false.
            this.config.put("debuggable", buildInfo != null ? buildInfo.isDebuggable() : false);
            this.config.put("main_process", mainProcess);
            this.config.put("auto", auto);
            // The output keys differ from the Horn keys: shrinkThreshold goes out as
            // "period_of_shrink" and checkPeriod as "period_of_check".
            this.config.put("period_of_shrink", shrinkThreshold);
            this.config.put("shrink_step", shrinkStep);
            this.config.put("period_of_check", checkPeriod);
            this.config.put("lower_limit", lowerLimit);
        } catch (Throwable tr) {
            // On failure, fields parsed before the exception keep their new values and the config
            // object may be partly filled; the error is only logged.
            XLog.e("Metrics.Patron", "initHorn", tr);
        }
    }

    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21b97f8cb7670d4bc188eed279d4198b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21b97f8cb7670d4bc188eed279d4198b");
        }
        // Patron stays off in 64-bit processes.

        if (ProcessUtils.is64Bit()) {
            XLog.i("Metrics.Patron", "64 bit, return!");
            return false;
        }

        // The process check applies only when the parsed config asks for main-process-only
        // operation.
        if (mainProcess && !ProcessUtils.isMainProcess(ContextProvider.getInstance().getContext())) {
            XLog.i("Metrics.Patron", "not main process, return!");
            return false;
        }

        return enable;
    }

    @Override
    public JSONObject getConfig() {
        return config;
    }

    @Override
    public MetricsContext start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6450de3d413abf93f0851aee3f5d276", 4611686018427387904L)) {
            return (MetricsContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6450de3d413abf93f0851aee3f5d276");
        }
        // 从 Horn 取配置
        initHorn();
        return this;
    }

    @Override
    public ResourceLoader getLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7088732273e164b863a95de187332bc2", 4611686018427387904L)) {
            return (ResourceLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7088732273e164b863a95de187332bc2");
        }
        return new ResourceLoader() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean load(String resourceId) {
                if (PatchProxy.isSupport(new Object[]{resourceId}, this, changeQuickRedirect, false, "67a6569823d5c6dc66d6c13cb4e12586", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{resourceId}, this, changeQuickRedirect, false, "67a6569823d5c6dc66d6c13cb4e12586");
                }
                boolean success = false;
                // If the resource is available locally, the result is whatever DynLoader.load
                // returns.
                if (DynLoader.available(ContextProvider.getInstance().getContext(), resourceId, 1)) {
                    success = DynLoader.load(resourceId);
                    XLog.d("Metrics.Patron", "load res " + success);
                } else {
                    // Not available locally yet: request a download instead.
                    List<String> resourceList = new ArrayList<>();
                    resourceList.add(resourceId);
                    DynLoader.toggleDownload(null, new DynConfig.DynConfigBuilder().setResourceList(resourceList).build(), false);
                }
                // On the download path this stays false, so a caller has to call load again once
                // the download has finished.
                return success;
            }
        };
    }
}
