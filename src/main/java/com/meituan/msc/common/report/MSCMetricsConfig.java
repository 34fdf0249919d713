/*
 * Keeps one shared store of metrics blacklist settings under the key "msc_feature_metrics" and
 * parses each raw string it receives into a three-level map that ends in PathFilter lists.
 * getInstance builds that single store lazily, and updateConfig first passes the raw string to the
 * base store before it parses it. Config and PathFilter are the Gson-mapped shapes of the payload.
 * Their no-argument constructors fill in empty collections, so a default object never holds a null
 * map or list. Every method first offers the call to PatchProxy and skips its own body when
 * PatchProxy takes it.
 */
package com.meituan.msc.common.report;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.msc.lib.interfaces.ConfigStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Metrics blacklist configuration stored under "msc_feature_metrics".
 */

public class MSCMetricsConfig extends ConfigStore<MSCMetricsConfig.Config> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread reading a non-null value through the unlocked first check in
     * getInstance sees a fully built object.
     */
    private static volatile MSCMetricsConfig instance;

    public MSCMetricsConfig(String key, Class<? extends Config> configCls) {
        super(key, configCls);
        if (PatchProxy.isSupport(new Object[]{key, configCls}, this, changeQuickRedirect, false,
                "ce36ef9cb37e66dc1aceff7b4c519dec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, configCls}, this, changeQuickRedirect, false,
                    "ce36ef9cb37e66dc1aceff7b4c519dec");
        }
    }

    public static MSCMetricsConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ea3112d81921d5636272bb633959a708", 4611686018427387904L)) {
            return (MSCMetricsConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ea3112d81921d5636272bb633959a708");
        }
        // Double-checked locking: the lock is taken only while the instance is missing, and the
        // second check stops two racing threads from each building a store.
        if (instance == null) {
            synchronized (MSCMetricsConfig.class) {
                if (instance == null) {
                    instance = new MSCMetricsConfig("msc_feature_metrics", Config.class);
                }
            }
        }
        return instance;
    }

    @Override
    public void updateConfig(String newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false,
                "0d80db84ec9e6b30a782345e11241895", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect, false,
                    "0d80db84ec9e6b30a782345e11241895");
            return;
        }
        super.updateConfig(newConfig);
        // Null or empty input still reaches the base class, but parsing is skipped and initialized
        // keeps its previous value.
        if (TextUtils.isEmpty(newConfig)) {
            return;
        }
        // The inherited initialized flag comes from whatever parseConfig returns for this string.
        initialized = parseConfig(newConfig);
    }

    @Keep
    public static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Three map levels nest down to a PathFilter: outer key, then middle key, then inner key.
         */
        @SerializedName("metricsBlackList")
        public Map<String, Map<String, Map<String, PathFilter>>> metricsBlackList;

        public Config() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "56d40d6aa33b56b4caf4bbaff98c0465", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "56d40d6aa33b56b4caf4bbaff98c0465");
                return;
            }
            // Starts empty, so toString on a default Config gives "Config{ metricsBlackList= {}".
            metricsBlackList = new HashMap<>();
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "7c2a3c2c4a645d858ae536155b4aec99", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "7c2a3c2c4a645d858ae536155b4aec99");
            }
            StringBuilder sb = new StringBuilder();
            sb.append("Config{ metricsBlackList= {");

            // Only outer entries get their own closing brace. For {"a":{"m":{"t":filter with
            // ["x"]}}} the output is "Config{ metricsBlackList= {a= {m= t=
            // PathFilter{purePath=[x]}, }}".
            for (Map.Entry<String, Map<String, Map<String, PathFilter>>> metricAPPIdEntry : metricsBlackList.entrySet()) {
                sb.append(metricAPPIdEntry.getKey()).append("= {");
                for (Map.Entry<String, Map<String, PathFilter>> mctricNameFilterEntry : metricAPPIdEntry.getValue().entrySet()) {
                    sb.append(mctricNameFilterEntry.getKey()).append("= ");
                    for (Map.Entry<String, PathFilter> tagPathFilter : mctricNameFilterEntry.getValue().entrySet()) {
                        sb.append(tagPathFilter.getKey()).append("= ").append(tagPathFilter.getValue().toString()).append(", ");
                    }
                }
                sb.append("}");
            }
            sb.append("}");
            return sb.toString();
        }
    }

    @Keep
    public static class PathFilter {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("purePath")
        public List<String> purePath;

        public PathFilter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "ba54c7ba28dcdc3f452731f711826e47", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "ba54c7ba28dcdc3f452731f711826e47");
                return;
            }
            // Defaults to an empty list, so toString prints "PathFilter{purePath=[]}" rather than
            // null.
            this.purePath = new ArrayList<>();
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "f5180c4e112e87f5e0e37e3979f5c6b5", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "f5180c4e112e87f5e0e37e3979f5c6b5");
            }
            return "PathFilter{" +
                    "purePath=" + purePath +
                    '}';
        }
    }

}
