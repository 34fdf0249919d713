/*
 * Lazily creates one process-wide holder for the dynamic prefetch settings stored under the key
 * msc_dynamic_prefetch and mapped onto Config. getInstance builds that instance on first use.
 * isEnablePrefetch reads the enablePrefetch flag from the inherited initialized field.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.msc.lib.interfaces.ConfigStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCHornDynamicPrefetchConfig extends ConfigStore<MSCHornDynamicPrefetchConfig.Config> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so that under the double-checked locking in getInstance a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile MSCHornDynamicPrefetchConfig instance;

    public static MSCHornDynamicPrefetchConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "863ac5646beaa09c10d84bfe4238ecdd", 4611686018427387904L)) {
            return (MSCHornDynamicPrefetchConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "863ac5646beaa09c10d84bfe4238ecdd");
        }
        if (instance == null) {
            synchronized (MSCHornDynamicPrefetchConfig.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new MSCHornDynamicPrefetchConfig();
                }
            }
        }
        return instance;
    }

    public MSCHornDynamicPrefetchConfig() {
        super("msc_dynamic_prefetch", Config.class);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "033a2a375c7b112138039710821d0342", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "033a2a375c7b112138039710821d0342");
        }
    }

    public static boolean isEnablePrefetch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ef53bab48f14917abbab0d9e48708049", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ef53bab48f14917abbab0d9e48708049")).booleanValue();
        }
        // Goes through getInstance, so the first call to this method also creates the store.
        return ((Config) getInstance().initialized).enablePrefetch;
    }

    @Keep
    public static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Defaults to true, so an instance made by its no-arg constructor, as Gson does for a
         * class that has one, enables prefetch when the key is absent from the data.
         */
        @SerializedName("enablePrefetch")
        public boolean enablePrefetch = true;
    }
}
