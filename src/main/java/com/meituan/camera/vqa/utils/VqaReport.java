/*
 * Holds a named report of Quality metrics with a description and an enabled flag. The nested
 * Builder collects these values through chained setters, and build passes the builder to the
 * private constructor, which copies each value across through the Builder's static accessors.
 */
package com.meituan.camera.vqa.utils;

import com.meituan.camera.vqa.Quality;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class VqaReport {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String name;
    private String description;
    private List<Quality> metrics;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<Quality> getMetrics() {
        return metrics;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only Builder.build reaches this constructor. When PatchProxy reports support for the call,
     * it dispatches and returns before any field is set, so all four keep their defaults.
     * Otherwise each field is read once from the builder; the metrics list is the builder's own
     * reference, so later changes to that list show through getMetrics.
     */
    private VqaReport(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "1736ce2784859a05fd1f7791fd9ae496", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "1736ce2784859a05fd1f7791fd9ae496");
            return;
        }
        name = Builder.nameOf(builder);
        description = Builder.descriptionOf(builder);
        metrics = Builder.metricsOf(builder);
        enabled = Builder.enabledOf(builder);
    }

    /**
     * Values never set stay null, and enabled stays false.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String name;
        private String description;
        private List<Quality> metrics;
        private boolean enabled;

        public static String nameOf(Builder builder) {
            return builder.name;
        }

        public static String descriptionOf(Builder builder) {
            return builder.description;

        }

        /**
         * Returns a raw List, which the constructor stores in a List<Quality> field without a
         * checked cast.
         */
        public static List metricsOf(Builder builder) {
            return (List) builder.metrics;
        }

        public static boolean enabledOf(Builder builder) {
            return builder.enabled;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setMetrics(List<Quality> metrics) {
            this.metrics = metrics;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call makes a new report from the builder's current values, so setters called
         * afterwards leave reports already built unchanged.
         */
        public VqaReport build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a06166d605799f027c766f176f5df66", 4611686018427387904L)) {
                return (VqaReport) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a06166d605799f027c766f176f5df66");
            }
            return new VqaReport(this);
        }
    }
}
