/*
 * Holds process-wide metrics state: a build configuration, business tags and a cached install or
 * upgrade status. getInstance lazily creates one shared instance with double-checked locking,
 * although the constructor is also public. The default configuration is an anonymous BaseConfig
 * with no filter, so startPlugin refuses every plugin with it. This class has no setter for
 * config.
 */
package com.meituan.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class MetricsRuntime {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile String TAG = "MetricsRuntime";
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile MetricsRuntime instance;
    /**
     * Together with versionStatus this is a per-instance cache: once checkVersionStatus has run,
     * later calls return the stored value without reading preferences.
     */
    private boolean versionStatusChecked;
    private String versionStatus;
    private BuildInfo config;
    /**
     * Keys carry the prefix built in addBizTags; getBizTags hands out this same map, not a copy.
     */
    private HashMap<String, String> bizTags;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Module {
    }

    public static MetricsRuntime getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "a63fa43e43cd83bee1dd221df23e3aba", 4611686018427387904L)) {
            return (MetricsRuntime) PatchProxy.accessDispatch(objArr, null, redirect, true, "a63fa43e43cd83bee1dd221df23e3aba");
        }
        if (instance == null) {
            synchronized (MetricsRuntime.class) {
                if (instance == null) {
                    instance = new MetricsRuntime();
                }
            }
        }
        return instance;
    }

    public MetricsRuntime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9873e0cdf64b892748a2ea8546151ee2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "9873e0cdf64b892748a2ea8546151ee2");
            return;
        }
        this.config = new BaseConfig() {
            public ChangeQuickRedirect changeQuickRedirect;
        };
        this.bizTags = new HashMap<>();
    }

    public BuildInfo getConfig() {
        return this.config;
    }

    /**
     * Returns true only when both arguments are non-null, a filter exists and accepts the plugin,
     * and the object returned by init reports itself active.
     */
    public boolean startPlugin(Plugin plugin, MetricsContext metricsContext) {
        Object[] objArr = {plugin, metricsContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "d4f7559e802f17cf0bd075b4fb94b9dd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "d4f7559e802f17cf0bd075b4fb94b9dd")).booleanValue();
        } else if (plugin == null || metricsContext == null || this.config.getFilter() == null || !this.config.getFilter().accept(plugin)) {
            return false;
        } else {
            try {
                // a rule configured for this plugin takes precedence over the given context
                if (!(this.config.getRules() == null || this.config.getRules().get(plugin) == null)) {
                    metricsContext = this.config.getRules().get(plugin);
                }
                // If init returns null, the isActive call throws a NullPointerException, which the
                // catch below turns into false.
                return plugin.init(metricsContext).isActive();
            } catch (Exception e) {
                // Any Exception from the rule lookup, init or isActive ends as false; the log line
                // does not include the exception.
                XLog.e(TAG, "Failed to start plugin");
                return false;
            }
        }
    }

    /**
     * Null or empty tag maps are ignored. Entries are collected into a new map and then merged, so
     * a prefixed key that already exists is overwritten.
     */
    public void addBizTags(String bizName, HashMap<String, String> tags) {
        Object[] objArr = {bizName, tags};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "2ff2edcd22cbc78a052c897027a57362", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "2ff2edcd22cbc78a052c897027a57362");
        } else if (tags != null && !tags.isEmpty()) {
            HashMap hashMap = new HashMap();
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                // Example: bizName "order" with key "page" gives "bizTag-order-page"; a null
                // bizName gives "bizTag-null-page".
                hashMap.put("bizTag" + '-' + bizName + '-' + entry.getKey(), entry.getValue());
            }
            this.bizTags.putAll(hashMap);
        }
    }

    public HashMap<String, String> getBizTags() {
        return this.bizTags;
    }

    /**
     * Compares the app's current versionCode with the one stored in the default shared
     * preferences, labels the launch, then stores the current code.
     */
    public String checkVersionStatus(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8cf027543073c64635d0f877c3271668", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "8cf027543073c64635d0f877c3271668");
        } else if (this.versionStatusChecked) {
            return this.versionStatus;
        } else {
            String str = "NORMAL";
            this.versionStatus = str;
            try {
                int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // -1 means no code has ever been stored, which marks a first install.
                int lastVersionCode = defaultSharedPreferences.getInt("versionCode", -1);
                if (lastVersionCode == -1) {
                    str = "FIRST_TIME_INSTALL";
                } else if (versionCode != lastVersionCode) {
                    // Example: stored 120 and current 130 give FIRST_TIME_UPGRADE; stored 130 and
                    // current 120 give FIRST_TIME_DEGRADE; equal codes keep NORMAL.
                    str = versionCode > lastVersionCode ? "FIRST_TIME_UPGRADE" : "FIRST_TIME_DEGRADE";
                }
                this.versionStatus = str;
                // commit writes on the calling thread, so the next process sees this code and
                // reports NORMAL until the version changes again.
                defaultSharedPreferences.edit().putInt("versionCode", versionCode).commit();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Set even after a failed lookup, so later calls return the cached status and ignore
            // the Context they pass.
            this.versionStatusChecked = true;
            return this.versionStatus;
        }
    }
}
