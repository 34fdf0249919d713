/*
 * Turns a map of collector keys and per-key options into log collectors that all write into one
 * directory. getLogCollectors walks the config entries, builds a collector for each of the four
 * keys it knows and drops the others, reading options through getValueFromMap. With no config, it
 * falls back to every key of getHumanizedConfigInfo with no options. getHumanizedConfigInfo pairs
 * each known key with a display label.
 */
package com.meituan.android.mrn.debug.logcollect;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LogCollectorConfigManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a new HashMap on each call, through an anonymous subclass whose initializer puts
     * eight entries, so callers may modify the result without affecting later calls. Its key set
     * also forms the default config in getLogCollectors.
     */
    public static Map<String, String> getHumanizedConfigInfo() {
        if (PatchProxy.isSupport(new Object[0], null, LogCollectorConfigManager.changeQuickRedirect, true, "49740833cc39581fc9c7b4ec9b430d15", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], null, LogCollectorConfigManager.changeQuickRedirect, true, "49740833cc39581fc9c7b4ec9b430d15");
        }
        return new HashMap<String, String>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            {
                this.put("runtime-env", "\u8bbe\u5907\u73af\u5883\u4fe1\u606f");
                this.put("native", "Native\u65e5\u5fd7");
                this.put("jsc", "\u8bbe\u5907\u73af\u5883\u4fe1\u606f");
                this.put("js", "JS\u65e5\u5fd7");
                this.put("mrn-sdk-request", "\u8bbe\u5907\u73af\u5883\u4fe1\u606f");
                this.put("mrn-cli", "\u8bbe\u5907\u73af\u5883\u4fe1\u606f");
                this.put("compiler-env", "Bundle\u7f16\u8bd1\u65e5\u5fd7");
                this.put("yarn", "\u8bbe\u5907\u73af\u5883\u4fe1\u606f");
            }
        };
    }

    /**
     * Returns defaultValue when map is null or holds no non-null value for key. The cast is
     * unchecked: because T is erased, a stored value of the wrong type fails only where the result
     * is assigned. For example, an Integer under "engineId" throws ClassCastException at the
     * String assignment below.
     */
    private static <T> T getValueFromMap(final Map<String, Object> map, final String key, final T defaultValue) {
        if (PatchProxy.isSupport(new Object[] { map, key, defaultValue }, null, LogCollectorConfigManager.changeQuickRedirect, true, "82e856155fcb68195c7015cee801930a", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[] { map, key, defaultValue }, null, LogCollectorConfigManager.changeQuickRedirect, true, "82e856155fcb68195c7015cee801930a");
        }
        if (map == null) {
            return defaultValue;
        }
        Object value2 = map.get(key);
        return (T)((value2 == null) ? defaultValue : value2);
    }

    public static List<ILogCollector<File>> getLogCollectors(final Context applicationContext, final File    logFileDir, final Map<String, Map<String, Object>> configInfo) {
        if (PatchProxy.isSupport(new Object[]{ applicationContext, logFileDir, configInfo }, null, LogCollectorConfigManager.changeQuickRedirect, true, "36b5ac86cc00330ce5a030b4e12fce98", 4611686018427387904L)) {
            return (List<ILogCollector<File>>)PatchProxy.accessDispatch(new Object[]{ applicationContext, logFileDir, configInfo }, null, LogCollectorConfigManager.changeQuickRedirect, true, "36b5ac86cc00330ce5a030b4e12fce98");
        }
        Map<String, Map<String, Object>> configInfoTmp = configInfo;
        // Null config means every key of getHumanizedConfigInfo with no options. Only four of
        // those eight keys yield a collector, so the default is one collector each for native, js,
        // runtime-env and compiler-env.
        if (configInfo == null) {
            configInfoTmp = new HashMap<String, Map<String, Object>>();
            for (final String key : getHumanizedConfigInfo().keySet()) {
                configInfoTmp.put(key, null);
            }
        }
        final List<ILogCollector<File>> logCollectors = new ArrayList<ILogCollector<File>>();
        // The list follows the map's iteration order, which is unspecified for the default
        // HashMap.
        for (final Map.Entry<String, Map<String, Object>> entry : configInfoTmp.entrySet()) {
            if (entry != null) {
                final Map<String, Object> value = entry.getValue();
                BaseLogCollector loggerInstance = null;
                final String key2 = entry.getKey();
                // Keys must match exactly and case-sensitively; any other key leaves
                // loggerInstance null.
                switch (key2) {
                    case "native": {
                        // File names repeat each collector's FILE_NAME constant as literals; for
                        // example, the native key writes to logFileDir/native.log.
                        loggerInstance = new LogCatCollector(applicationContext, new File(logFileDir, "native.log"));
                        break;
                    }
                    case "js": {
                        loggerInstance = new JSLogCollector(applicationContext, new File(logFileDir, "js.log"));
                        break;
                    }
                    case "runtime-env": {
                        // Only runtime-env reads options: engineId from its map, or an empty
                        // string when the map or the value is absent.
                        final String engineId = getValueFromMap(value, "engineId", "");
                        loggerInstance = new DeviceInfoCollector(applicationContext, new File(logFileDir, "runtime-env.log"), engineId);
                        break;
                    }
                    case "compiler-env": {
                        loggerInstance = new BundleCompileLogCollector(applicationContext, new File(logFileDir, "compiler-logs.zip"));
                        break;
                    }
                }
                // Unrecognised keys are skipped; for example, a config of js and yarn yields a
                // single JSLogCollector.
                if (loggerInstance == null) {
                    continue;
                }
                logCollectors.add(loggerInstance);
            }
        }
        // Nothing here calls start(); callers drive the returned collectors through the IWorker
        // lifecycle.
        return logCollectors;
    }
}
