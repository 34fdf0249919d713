/*
 * Holds the network-probe settings for the process and decides when NetProbeLoader starts. The
 * first init call stores the context and logger and queues a task on a Jarvis executor. That task
 * parses the cached network_probe_config value and starts the loader if the parsed settings are
 * enabled. It then registers a Horn callback that repeats the parse-and-start step for each
 * non-empty update. All parsing goes through parseSettings, which replaces the shared volatile
 * settings that the getters and isEnabled read.
 */
package com.sankuai.meituan.kernel.net.probe.config;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.kernel.net.probe.NetProbeLoader;
import com.sankuai.meituan.kernel.net.probe.ProbeLogger;

public class ProbeConfig {
    /**
     * Each patchable method asks PatchProxy first; when a patch applies, the patch runs and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Gson gson = new Gson();

    private static Context context;
    /**
     * Null until the first parse; parseSettings only ever replaces this reference, so a reader
     * sees either the old object or the new one.
     */
    private static volatile ProbeSettings settings;
    private static ProbeLogger logger;
    private static volatile boolean initialized = false;
    /**
     * When true, parseSettings ignores non-empty configs and keeps the current settings, but an
     * empty config still resets them to defaults.
     */
    private static volatile boolean disabled = false;

    public static void init(Context context, ProbeLogger logger) {
        if (PatchProxy.isSupport(new Object[]{context, logger}, null, changeQuickRedirect, true, "64bb8344837103b1e1a56e5b5f162839", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, logger}, null, changeQuickRedirect, true, "64bb8344837103b1e1a56e5b5f162839");
            return;
        }
        // Only the first call does anything. The logger and context are stored before the task is
        // queued because parseSettings logs parse failures through logger, and the task reads both
        // through the getters.
        if (!initialized) {
            initialized = true;
            ProbeConfig.logger = logger;
            ProbeConfig.context = context;
            Jarvis.obtainExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1945b6ddcc1d98ceb4589551f76eb85b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1945b6ddcc1d98ceb4589551f76eb85b");
                        return;
                    }
                    // The cached value is applied first so probing can start without waiting for
                    // an update. An empty cache yields default settings, whose enable is true, so
                    // the loader is started.
                    ProbeConfig.updateConfig(Horn.accessCache("network_probe_config"));
                    if (ProbeConfig.getCurrentSettings() != null && ProbeConfig.getCurrentSettings().enable) {
                        NetProbeLoader.init(ProbeConfig.getContext(), ProbeConfig.getLogger());
                    }

                    // Registered after the cached pass, so later pushes overwrite what was parsed
                    // from the cache.
                    Horn.register("network_probe_config", new HornCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onChanged(boolean b, String s) {
                            if (PatchProxy.isSupport(new Object[]{new Byte((byte) (b ? 1 : 0)), s}, this, changeQuickRedirect, false, "d3fe84f77a02901c1c66f5e9e83da8f1", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{new Byte((byte) (b ? 1 : 0)), s}, this, changeQuickRedirect, false, "d3fe84f77a02901c1c66f5e9e83da8f1");
                                return;
                            }
                            // Only updates with b true and a non-empty body are applied; anything
                            // else leaves the current settings as they are.
                            if (b && !TextUtils.isEmpty(s)) {
                                ProbeConfig.updateConfig(s);
                                if (ProbeConfig.getCurrentSettings() != null && ProbeConfig.getCurrentSettings().enable) {
                                    NetProbeLoader.init(ProbeConfig.getContext(), ProbeConfig.getLogger());
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Entry point for config strings from outside; it follows the same rules as parseSettings.
     */
    public static void updateConfig(String config) {
        parseSettings(config);
    }

    @Nullable
    public static ProbeSettings getSettings() {
        return settings;
    }

    private static void parseSettings(String config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "16936dd32dd5e6068b5f7a68955c8d64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "16936dd32dd5e6068b5f7a68955c8d64");
            return;
        }
        // Null or empty input resets to defaults, for example enable true and goodHttpRtt 300.
        if (TextUtils.isEmpty(config)) {
            settings = new ProbeSettings();
        } else {
            if (disabled) {
                return;
            }
            // On malformed JSON the previous settings stay in place and only the exception message
            // is logged.
            try {
                settings = gson.fromJson(config, ProbeSettings.class);
            } catch (Exception ex) {
                logger.log(ex.getMessage());
            }
        }
    }

    public static boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a7b4b14a83f2c0502a325f0fd54c1b8e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a7b4b14a83f2c0502a325f0fd54c1b8e");
        }
        // Needs both the config switch and a loaded NetProbeLoader; enable true with the loader
        // not yet loaded returns false.
        return settings != null && settings.enable && NetProbeLoader.isLoaded();
    }

    public static ProbeSettings getCurrentSettings() {
        return settings;
    }

    public static Context getContext() {
        return context;
    }

    public static ProbeLogger getLogger() {
        return logger;
    }

    /**
     * Gson builds this with its implicit no-arg constructor, so keys missing from the JSON keep
     * these initializers. For example, {"enable":false} gives enable false but still weakHttpRtt
     * 1000 and leaveWeaknetInterval 30. The three fields without initializers stay 0.
     */
    public static final class ProbeSettings {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("enable")
        public boolean enable = true;
        @SerializedName("use_static_target")
        public boolean useStaticTarget = false;
        @SerializedName("dns_probe_target")
        public String dnsProbeTarget = "api.service.example";
        @SerializedName("ping_probe_target")
        public String pingProbeTarget = "api.service.example";
        @SerializedName("dns_probe_timeout")
        public long dnsProbeTimeout;
        @SerializedName("ping_probe_times")
        public long pingProbeTimes;
        @SerializedName("ping_probe_timeout")
        public long pingProbeTimeout;
        @SerializedName("ping_probe_lossrate")
        public double pingProbeLossRate = 0.1;
        @SerializedName("good_http_rtt")
        public long goodHttpRtt = 300;
        @SerializedName("weak_http_rtt")
        public long weakHttpRtt = 1000;
        @SerializedName("enter_weaknet_internal")
        public long enterWeaknetInterval = 600;
        @SerializedName("leave_weaknet_internal")
        public long leaveWeaknetInterval = 30;
    }
}
