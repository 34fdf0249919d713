/*
 * Writes plugin-framework warnings and sends metric reports. logWarn prefixes the tag and the
 * current thread name, prints to Logcat only when ContainerPluginEnvironment.isDebug2() is true,
 * and passes the line to Logan in either case. Each report helper builds a MonitorBuilder for one
 * plugin and bundle, adds a single numeric value (plus two tags for method timing), and calls
 * send2. send2 gathers app-wide fields from ContainerPluginEnvironment, hands them with the tags
 * and values to the monitor client, then logs what it sent through logWarn. Every method sits
 * behind a PatchProxy check that can redirect the call.
 */
package com.meituan.doraemonpluginframework.sdk;

import android.content.Context;
import android.util.Log;

import com.dianping.monitor.impl.l;
import com.dianping.monitor.impl.m;
import com.dianping.networklog.Logan;
import com.meituan.doraemonpluginframework.utils.ParamUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PluginLogger {
    /**
     * Static hook shared by this class's PatchProxy guards; the nested MonitorBuilder has its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The Logcat decision comes from isDebug2(), read again on every call rather than cached.
     */
    public static void logWarn(String tag, String message) {
        if (PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, true, "e5f0ffcde6d1cb01a959cafc217ccb5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, true, "e5f0ffcde6d1cb01a959cafc217ccb5c");
            return;
        }
        logWarnWithLogcat(tag, message, ContainerPluginEnvironment.isDebug2());
    }

    public static void logWarnWithLogcat(String tag, String message, boolean withLogcat) {
        if (PatchProxy.isSupport(new Object[]{tag, message, new Byte(withLogcat ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d86296451704fadf3cf5da59f3d85a79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, new Byte(withLogcat ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d86296451704fadf3cf5da59f3d85a79");
            return;
        }
        // Example: tag "Loader" and message "done" on thread "main" become tag
        // "ContainerPlugin|Loader" and message "main\tdone", and Logan receives
        // "ContainerPlugin|Loader : main\tdone".
        tag = "ContainerPlugin|" + tag;
        message = Thread.currentThread().getName() + "\t" + message;

        if (withLogcat) {
            Log.w(tag, message);
        }

        // Runs whether or not withLogcat is set, so Logan gets every warning while Logcat gets
        // only some.
        Logan.w(tag + " : " + message, 3);
    }

    /**
     * Success is sent as 1 and failure as 0 under pluginFrameworkSuccessRate, so the mean of the
     * sent values is the success fraction; three successes and one failure average 0.75.
     */
    public static void reportSuccessRate(String pluginName, String bundleName, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{pluginName, bundleName, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5c757000100177744a208771e0bfa558", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pluginName, bundleName, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5c757000100177744a208771e0bfa558");
            return;
        }
        new MonitorBuilder(pluginName, bundleName).addValue("pluginFrameworkSuccessRate", isSuccess ? 1 : 0).send2();
    }

    /**
     * The long goes through addValue's float parameter, so values above 16,777,216 are not all
     * kept exactly; the time unit is whatever the caller measured.
     */
    public static void reportLoadTime(String pluginName, String bundleName, long loadTime) {
        if (PatchProxy.isSupport(new Object[]{pluginName, bundleName, new Long(loadTime)}, null, changeQuickRedirect, true, "e62d98c967fdd5a1cd521f07484e906a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pluginName, bundleName, new Long(loadTime)}, null, changeQuickRedirect, true, "e62d98c967fdd5a1cd521f07484e906a");
            return;
        }
        new MonitorBuilder(pluginName, bundleName).addValue("pluginsLoadTime", loadTime).send2();
    }


    /**
     * pluginName and bundleName identify the builder, while pluginMethodVendor is stored under the
     * tag key "pluginName"; these are separate arguments and may differ.
     */
    public static void reportMethodCallTime(String pluginName, String bundleName, String pluginMethodVendor, String pluginMethodName, long methodCallTime) {
        if (PatchProxy.isSupport(new Object[]{pluginName, bundleName, pluginMethodVendor, pluginMethodName, new Long(methodCallTime)}, null, changeQuickRedirect, true, "00995e56467dfb675bfe930f9eee3b91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pluginName, bundleName, pluginMethodVendor, pluginMethodName, new Long(methodCallTime)}, null, changeQuickRedirect, true, "00995e56467dfb675bfe930f9eee3b91");
            return;
        }
        new MonitorBuilder(pluginName, bundleName)
                .addTag("pluginName", pluginMethodVendor)
                .addTag("pluginMethodName", pluginMethodName)
                .addValue("pluginMethodCallTime", methodCallTime)
                .send2();
    }

    /**
     * Gathers one report: plugin and bundle fixed at construction, plus optional string tags and
     * float values. The constructor is private, so instances come only from PluginLogger's report
     * helpers.
     */
    public static class MonitorBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String pluginName;
        private String bundleName;
        /**
         * Both maps stay null until the first addTag or addValue call; send2 guards both loops
         * with ParamUtils.isMapEmpty.
         */
        private Map<String, String> tags;
        private Map<String, Float> values;

        private MonitorBuilder(String pluginName, String bundleName) {
            if (PatchProxy.isSupport(new Object[]{pluginName, bundleName}, this, changeQuickRedirect, false, "61103511d0efcd9fb703722d57614768", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{pluginName, bundleName}, this, changeQuickRedirect, false, "61103511d0efcd9fb703722d57614768");
                return;
            }
            this.pluginName = pluginName;
            this.bundleName = bundleName;
        }

        /**
         * Creates the map on first use. A repeated key replaces the earlier value, so the last
         * addTag for a key wins. Returns this for chaining.
         */
        public MonitorBuilder addTag(String tag, String value) {
            if (PatchProxy.isSupport(new Object[]{tag, value}, this, changeQuickRedirect, false, "12bd352da9de189fbe1caefb4a653b8a", 4611686018427387904L)) {
                return (MonitorBuilder) PatchProxy.accessDispatch(new Object[]{tag, value}, this, changeQuickRedirect, false, "12bd352da9de189fbe1caefb4a653b8a");
            }
            if (tags == null) {
                tags = new HashMap<>();
            }
            tags.put(tag, value);
            return this;
        }

        /**
         * Same lazy creation and last-write-wins rule as addTag, with each value stored as a boxed
         * Float.
         */
        public MonitorBuilder addValue(String val, float value) {
            if (PatchProxy.isSupport(new Object[]{val, new Float(value)}, this, changeQuickRedirect, false, "45286a63ee0ec769963333bceec5f3c4", 4611686018427387904L)) {
                return (MonitorBuilder) PatchProxy.accessDispatch(new Object[]{val, new Float(value)}, this, changeQuickRedirect, false, "45286a63ee0ec769963333bceec5f3c4");
            }
            if (values == null) {
                values = new HashMap<>();
            }
            values.put(val, value);
            return this;
        }

        /**
         * All environment fields are read at send time, not when the builder was made. The fixed
         * fields are passed before the per-report tags and values, so a tag reusing a fixed key
         * such as bundleName comes later in the chain.
         */
        public void send2() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c7874ad46fe665b793010a40a651fa1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c7874ad46fe665b793010a40a651fa1");
                return;
            }
            Context context = ContainerPluginEnvironment.getApplicationContext2();
            int appID = ContainerPluginEnvironment.getAppID2();
            String appVersion = ContainerPluginEnvironment.getAppVersion2();
            String unionID = ContainerPluginEnvironment.getUnionID2();
            String isDebug = String.valueOf(ContainerPluginEnvironment.isDebug2());
            String containerVersion = ContainerPluginEnvironment.getContainerVersion2(pluginName);

            // appID goes in twice: as the int constructor argument and as the string field
            // "appID"; platform is always "android".
            l monitor = new m(appID, context, unionID).a("platform", "android").a("appID", String.valueOf(appID))
                    .a("appVersion", appVersion).a("isDebug", isDebug).a("containerVersion", containerVersion)
                    .a("bundleName", bundleName);

            if (!ParamUtils.isMapEmpty(tags)) {
                for (String key : tags.keySet()) {
                    monitor.a(key, tags.get(key));
                }
            }
            if (!ParamUtils.isMapEmpty(values)) {
                for (String key : values.keySet()) {
                    // Each float is passed wrapped in a one-element list rather than on its own.
                    monitor.a(key, Collections.singletonList(values.get(key)));
                }
            }

            // The warning log runs after this call and shows the maps as they stood; a map never
            // created prints as "null".
            monitor.a();
            PluginLogger.logWarn("MonitorBuilder", "send(): tagMap=" + tags + ", valMap=" + values + ", context=" + context + ", appID=" + appID + ", appVersion=" + appVersion + ", unionID=" + unionID + ", isDebug=" + isDebug + ", containerVersion=" + containerVersion + ", bundleName=" + bundleName);
        }

    }

}
