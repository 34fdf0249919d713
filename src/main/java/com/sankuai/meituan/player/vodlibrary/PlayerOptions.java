/*
 * Carries an autoPlay flag and a VodPlayerController callback, fixed once built. The nested
 * Builder collects values, and build hands the builder to the private constructor, which reads
 * them through the builder's static accessors. toBuilder goes the other way, through
 * Builder(PlayerOptions), so options can be copied and changed. autoPlay is set only by copying
 * from existing options, so a fresh Builder yields false.
 */
package com.sankuai.meituan.player.vodlibrary;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayerOptions {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private boolean autoPlay;
        private VodPlayerController callback;

        /**
         * Static accessors used by the PlayerOptions constructor to pull the builder's values.
         */
        public static boolean isAutoPlay(Builder builder) {
            return builder.autoPlay;
        }

        public static VodPlayerController getCallback(Builder builder) {
            return builder.callback;
        }

        public Builder() {
        }

        /**
         * Takes both values from copy, which must not be null or a NullPointerException is thrown.
         * The callback is the same reference, read through callbackOf.
         */
        public Builder(PlayerOptions copy) {
            if (PatchProxy.isSupport(new Object[]{copy}, this, changeQuickRedirect, false, "89fe89f49bc059ee26599a2274db1fa3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{copy}, this, changeQuickRedirect, false, "89fe89f49bc059ee26599a2274db1fa3");
                return;
            }
            autoPlay = copy.isAutoPlay();
            callback = callbackOf(copy);
        }

        /**
         * Null is accepted. Returning this allows chained calls such as new
         * Builder().setCallback(c).build().
         */
        public Builder setCallback(VodPlayerController callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call makes a new PlayerOptions, so later builder changes leave earlier results as
         * they are.
         */
        public PlayerOptions build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cc9126479b03b1436ef8c1c6c5879a5", 4611686018427387904L)) {
                return (PlayerOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cc9126479b03b1436ef8c1c6c5879a5");
            }
            return new PlayerOptions(this);
        }
    }


    private boolean autoPlay;
    private VodPlayerController callback;

    private PlayerOptions(final Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "c6936845064f7e8c017e7c5893e21207", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "c6936845064f7e8c017e7c5893e21207");
            return;
        }
        autoPlay = Builder.isAutoPlay(builder);
        callback = Builder.getCallback(builder);
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public VodPlayerController getCallback() {
        return callback;
    }

    /**
     * A round trip such as options.toBuilder().setCallback(c).build() keeps autoPlay and replaces
     * only the callback.
     */
    public Builder toBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0c58224e30175e6c2eb3043c141f845", 4611686018427387904L)) {
            return (Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0c58224e30175e6c2eb3043c141f845");
        }
        return new Builder(this);
    }

    public static VodPlayerController callbackOf(PlayerOptions player) {
        return player.callback;
    }
}
