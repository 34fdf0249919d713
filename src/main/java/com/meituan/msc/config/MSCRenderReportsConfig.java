/*
 * Supplies sampling decisions and feature switches for render performance reports, backed by a
 * ConfigStore loaded under the key "msc_render_reports" into the Config class. A reporter calls
 * isSampled with a metric key, and the matching sampler compares that metric's rate from the
 * current config with a fresh random number. Keys with no registered sampler are always reported.
 * The other static getters read flags from the same lazily created singleton, and remote changes
 * are only logged here.
 */
package com.meituan.msc.config;

import android.support.annotation.Keep;

import com.meituan.msc.lib.interfaces.ConfigStore;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.sankuai.titans.protocol.utils.IGet;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class MSCRenderReportsConfig extends ConfigStore<MSCRenderReportsConfig.Config> {
    private static volatile MSCRenderReportsConfig instance;
    // metric key -> sampling decision; keys without an entry are always reported
    public static Map<String, IGet<Boolean>> samplers = new ConcurrentHashMap<>();
    public static final Random random = new Random();

    static {
        // Each sampler reads the config when it is called, not when it is registered, so a config
        // loaded later takes effect without re-registering.
        samplers.put("msc.render.js.duration", MSCRenderReportsConfig::shouldSampleJsInit);
        samplers.put("msc.render.js.inject.duration", MSCRenderReportsConfig::shouldSampleJsInject);
        samplers.put("msc.render.js.import.duration", MSCRenderReportsConfig::shouldSampleImportScripts);
        samplers.put("msc.render.css.init.duration", MSCRenderReportsConfig::shouldSampleCssInit);
        samplers.put("msc.render.rlist.native.duration", MSCRenderReportsConfig::shouldSampleRListNative);
        samplers.put("msc.render.native.queue.duration", MSCRenderReportsConfig::shouldSampleCallJS);
        samplers.put("msc.render.rlist.item.duration", MSCRenderReportsConfig::shouldSampleRListItem);
        samplers.put("msc.render.view.depth", MSCRenderReportsConfig::shouldSampleDepth);
    }


    public static Boolean shouldSampleJsInit() {
        // nextDouble returns a value in [0, 1), so a rate of 0.25 samples about one call in four,
        // and a rate of 1 or more samples every call.
        return getInstance().config.jsInitSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleJsInject() {
        return getInstance().config.jsInjectSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleImportScripts() {
        return getInstance().config.importScriptsSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleCssInit() {
        return getInstance().config.cssInitSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleRListNative() {
        return getInstance().config.rlistNativeSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleCallJS() {
        return getInstance().config.callJSSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleRListItem() {
        return getInstance().config.rListItemSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleDepth() {
        return getInstance().config.depthSamplingRate >= random.nextDouble();
    }

    /**
     * Any key not in samplers returns true, so a new metric is reported in full until a sampler is
     * registered for it.
     */
    public static boolean isSampled(String key) {
        IGet<Boolean> get = samplers.get(key);
        if (get != null) {
            return get.get();
        }
        return true;
    }

    public static boolean isIgnoreInMeasureLoopForPositioned() {
        return getInstance().config.ignoreInMeasureLoopForPositioned;
    }

    /**
     * Double-checked locking. The volatile field keeps a second thread from seeing a partly built
     * instance.
     */
    public static MSCRenderReportsConfig getInstance() {
        if (instance == null) {
            synchronized (MSCRenderReportsConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderReportsConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public void onRemoteConfigChanged(String newConfig) {
        ErrorReporter.log("MSCReportUtils", "onRemoteConfigChanged: " + newConfig);
    }

    public MSCRenderReportsConfig() {
        super("msc_render_reports", MSCRenderReportsConfig.Config.class, false);
    }

    /**
     * Field defaults are the values this class starts with. With every rate at 0, a sampler passes
     * only when nextDouble returns exactly 0.
     */
    @Keep
    public static class Config {
        public double jsInitSamplingRate = 0;
        public double jsInjectSamplingRate = 0;
        public double importScriptsSamplingRate = 0;
        public double cssInitSamplingRate = 0;
        public double rlistNativeSamplingRate = 0;
        public double callJSSamplingRate = 0;
        public double rListItemSamplingRate = 0;
        public double depthSamplingRate = 0;
        public boolean ignoreInMeasureLoopForPositioned = true;

        public boolean rollbackFFPPerfTrace = false;
        public int ffpPerfTraceLevel = 1;
        public boolean renderPerfTraceReportFFP = false;

        public boolean mainThreadMonitor = false;
    }

    public static boolean isFFPPerfTraceEnabled() {
        // Tracing is on unless rolled back or the level is negative. With the defaults (no
        // rollback, level 1) it is enabled.
        return !getInstance().config.rollbackFFPPerfTrace && getInstance().config.ffpPerfTraceLevel >= 0;
    }

    public static int getFFPPerfTraceLevel() {
        return getInstance().config.ffpPerfTraceLevel;
    }

    public static boolean isRenderPerfTraceReportFFP() {
        return getInstance().config.renderPerfTraceReportFFP;
    }

    public static boolean isMainThreadMonitor() {
        return getInstance().config.mainThreadMonitor;
    }
}
