/*
 * Holds a name, a tag, a list of Quality metrics and an enabled flag, with getters only, and is
 * built through the nested builder. Callers chain the builder's setters and then call build(),
 * which passes the builder to the private constructor. The constructor reads each value back
 * through the builder's static getters. Any value never set stays null, or false for enabled.
 */
package com.meituan.camera.vqa.utils;

import com.meituan.camera.vqa.Quality;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CvLogConfig {
    private String name;
    private String tag;
    private List<Quality> metrics;
    private boolean enabled;

    /**
     * When PatchProxy reports a replacement registered through this field, the constructor call is
     * dispatched there and the assignments below are skipped, leaving every field at its default.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public List<Quality> getMetrics() {
        return metrics;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Private, so build() is the only way to get an instance. metrics refers to the same List the
     * builder holds, so later edits to that list show through the config.
     */
    private CvLogConfig(CvLogConfigBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "1736ce2784859a05fd1f7791fd9ae496", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "1736ce2784859a05fd1f7791fd9ae496");
        } else {
            name = CvLogConfigBuilder.getName(builder);
            tag = CvLogConfigBuilder.getTag(builder);
            metrics = CvLogConfigBuilder.getMetrics(builder);
            enabled = CvLogConfigBuilder.isEnabled(builder);
        }
    }

    public static class CvLogConfigBuilder {
        private String name;
        private String tag;
        private List<Quality> metrics;
        private boolean enabled;

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * These static accessors read the given builder's fields directly, so a null builder
         * throws NullPointerException.
         */
        public static String getName(CvLogConfigBuilder builder) {
            return builder.name;
        }

        public static String getTag(CvLogConfigBuilder builder) {
            return builder.tag;
        }

        public static List getMetrics(CvLogConfigBuilder builder) {
            return builder.metrics;
        }

        public static boolean isEnabled(CvLogConfigBuilder builder) {
            return builder.enabled;
        }

        /**
         * Each setter returns this so calls can be chained. Calling a setter twice keeps the last
         * value.
         */
        public CvLogConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public CvLogConfigBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public CvLogConfigBuilder setMetrics(List<Quality> metrics) {
            this.metrics = metrics;
            return this;
        }

        public CvLogConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs that differ only where a setter was called between builds.
         */
        public CvLogConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a06166d605799f027c766f176f5df66", 4611686018427387904L)) {
                return (CvLogConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a06166d605799f027c766f176f5df66");
            }
            return new CvLogConfig(this);
        }
    }

}
