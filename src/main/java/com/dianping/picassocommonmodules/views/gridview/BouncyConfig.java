/*
 * Holds six tuning values for a bouncy grid, namely a gap limit, speed factor, tension, friction
 * and two estimate sizes, and they can only be created through the nested Builder because the
 * constructor is private. Builder starts from fixed defaults, and setGapLimit is the only way to
 * change one. build copies the builder's fields into a new config, and DEFAULT is a config built
 * from an untouched Builder. Each constructor and method first asks PatchProxy whether a
 * replacement is registered under its key, and if so returns that result instead of running its
 * own body.
 */
package com.dianping.picassocommonmodules.views.gridview;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BouncyConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built during class initialisation from a fresh Builder, so unless a patch replaces that
     * constructor it carries gapLimit 220, speedFactor 5.0, tension 1000, friction 200,
     * viewCountEstimateSize 5 and maxAdapterSizeToEstimate 20.
     */
    public static final BouncyConfig DEFAULT = new Builder().build();
    /**
     * These fields are assigned only in the private constructor and have no setters, so a built
     * config does not change; code in this package or in subclasses reads them directly.
     */
    protected int gapLimit;
    protected int friction;
    protected int maxAdapterSizeToEstimate;
    protected double speedFactor;
    protected int tension;
    protected int viewCountEstimateSize;

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int friction;
        private int gapLimit;
        private int maxAdapterSizeToEstimate;
        private double speedFactor;
        private int tension;
        private int viewCountEstimateSize;

        public Builder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When a patch is dispatched, the method returns early and none of the default
            // assignments below run here.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1619674c068829f6cee2a5c5c89b5a7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1619674c068829f6cee2a5c5c89b5a7");
                return;
            }
            this.gapLimit = 220;
            this.speedFactor = 5.0d;
            this.tension = 1000;
            this.friction = 200;
            this.viewCountEstimateSize = 5;
            this.maxAdapterSizeToEstimate = 20;
        }

        /**
         * No range check is made, so zero or negative gaps are stored as given. It returns this so
         * calls can be chained before build.
         */
        public Builder setGapLimit(int i) {
            this.gapLimit = i;
            return this;
        }

        public BouncyConfig build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4905780191038f7bd60e3f46ca34664", 4611686018427387904L)) {
                return (BouncyConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4905780191038f7bd60e3f46ca34664");
            }
            // The argument order must match the private constructor: gapLimit, speedFactor,
            // viewCountEstimateSize, maxAdapterSizeToEstimate, friction, tension. Friction and
            // tension come after the estimate sizes, unlike the field order, so swapping arguments
            // here would silently swap values.
            return new BouncyConfig(this.gapLimit, this.speedFactor, this.viewCountEstimateSize, this.maxAdapterSizeToEstimate, this.friction, this.tension);
        }
    }

    private BouncyConfig(int i, double d, int i2, int i3, int i4, int i5) {
        // The primitive arguments are boxed into the array given to PatchProxy, so a patch
        // receives the same six values in constructor order.
        Object[] objArr = {new Integer(i), new Double(d), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1345b344bb575c181a5436a3e80734b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1345b344bb575c181a5436a3e80734b3");
            return;
        }
        this.gapLimit = i;
        this.speedFactor = d;
        this.viewCountEstimateSize = i2;
        this.maxAdapterSizeToEstimate = i3;
        this.friction = i4;
        this.tension = i5;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3c433f49e282cb2c3548c47ecd2832f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3c433f49e282cb2c3548c47ecd2832f");
        }
        // Fields print in an order that differs from the constructor order. For example, the
        // defaults print as BouncyConfig{gapLimit=220, speedFactor=5.0, tension=1000,
        // friction=200, viewCountEstimateSize=5, maxAdapterSizeToEstimate=20}.
        return "BouncyConfig{gapLimit=" + this.gapLimit + ", speedFactor=" + this.speedFactor + ", tension=" + this.tension + ", friction=" + this.friction + ", viewCountEstimateSize=" + this.viewCountEstimateSize + ", maxAdapterSizeToEstimate=" + this.maxAdapterSizeToEstimate + '}';
    }
}
