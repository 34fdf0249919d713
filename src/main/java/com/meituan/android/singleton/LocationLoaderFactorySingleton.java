/*
 * Supplies a shared LocationLoaderFactory, built on the master locator, whose loaders time each
 * location fetch and report the outcome. The provider's createInstance builds a
 * DefaultLocationLoaderFactory, whose createLoader fills in a default config when none is given
 * and returns an AnalyseLocationLoader. That loader records a start time in onStartLoading. In
 * deliverResult it may swap in a custom location, then pushes the result to LocationUtils and
 * reports success or failure with the elapsed time before passing the result on. Every method
 * except createInstance first asks PatchProxy and, if a replacement exists, hands the call over
 * instead of running its own body.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.loader.BaseLocationStrategy;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.loader.LocationLoader;
import com.meituan.android.common.locate.loader.LocationStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationLoaderFactorySingleton {

    /**
     * The master locator is read from MasterLocatorProvider only when createLoaderFactory runs,
     * not when this field is initialised.
     */
    private static final LazySingletonProvider<LocationLoaderFactory> locationLoaderFactory =
            new LazySingletonProvider<LocationLoaderFactory>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public LocationLoaderFactory createInstance() {
                    return createLoaderFactory();
                }

                public LocationLoaderFactory createLoaderFactory() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    // A registered replacement's returned factory is used in place of a new
                    // DefaultLocationLoaderFactory.
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93e44a25d8defac4fa7f5ad5cd57fc86", 4611686018427387904L)) {
                        return (LocationLoaderFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93e44a25d8defac4fa7f5ad5cd57fc86");
                    }
                    return new DefaultLocationLoaderFactory(MasterLocatorProvider.getMasterLocator());
                }
            };

    static class DefaultLocationLoaderFactory extends LocationLoaderFactoryImpl {

        public static ChangeQuickRedirect changeQuickRedirect;

        public DefaultLocationLoaderFactory(MasterLocator masterLocator) {
            super(masterLocator);
            Object[] objArr = {masterLocator};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // Java runs super(masterLocator) before this check, so a dispatched call cannot skip
            // the base class setup.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0be5fc92dee5f9fd225dedb064c9a52f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0be5fc92dee5f9fd225dedb064c9a52f");
            }
        }

        @Override
        public LocationLoader createLoader(Context context, MasterLocator masterLocator,
                                           BaseLocationStrategy locationStrategy, LoadConfig loadConfig) {
            Object[] objArr = {context, masterLocator, locationStrategy, loadConfig};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e28fa45f4e4e2dfdfc3a0a65df3a0ffb", 4611686018427387904L)) {
                return (LocationLoader) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e28fa45f4e4e2dfdfc3a0a65df3a0ffb");
            } else {
                // Only a null loadConfig gets a fresh LoadConfigImpl with locationTimeout "15000";
                // a caller-supplied config is used unchanged, with no timeout added.
                if (loadConfig == null) {
                    loadConfig = new LoadConfigImpl();
                    loadConfig.set("locationTimeout", "15000");
                }
                // locationStrategy must not be null, since setConfig is called on it
                // unconditionally.
                locationStrategy.setConfig(loadConfig);

                // The loader is given the application context, not the context passed in, so it
                // does not keep a shorter-lived context alive.
                return new AnalyseLocationLoader(context.getApplicationContext(), masterLocator, locationStrategy);
            }
        }
    }

    static class AnalyseLocationLoader extends LocationLoader {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Wall-clock milliseconds stored by onStartLoading and subtracted in deliverResult to get
         * the reported duration; it stays 0 until onStartLoading has run.
         */
        private long startTime;

        public AnalyseLocationLoader(Context context, MasterLocator masterLocator,
                                     LocationStrategy locationStrategy) {
            super(context, masterLocator, locationStrategy);
            Object[] objArr = {context, masterLocator, locationStrategy};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "390e617d74d2c2cc2093344f6a1d3f88", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "390e617d74d2c2cc2093344f6a1d3f88");
            }
        }

        @Override
        public void onStartLoading() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d3355c497a4334038c4da35c5b80c5b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d3355c497a4334038c4da35c5b80c5b");
            } else {
                // The time is stamped before super.onStartLoading so the measured interval covers
                // the whole start of loading.
                startTime = System.currentTimeMillis();
                super.onStartLoading();
            }
        }

        @Override
        public void deliverResult(Location location) {
            if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "fd3374c3fba4df21d8242d8cf53f8785", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "fd3374c3fba4df21d8242d8cf53f8785");
            } else {
                // In debug or internal test builds, a developer-set custom location replaces the real one
                if ((com.sankuai.meituan.DebugConfig.isDebug || "meituaninternaltest".equals(com.meituan.android.base.BaseConfig.channel)) && com.sankuai.meituan.dev.customLocation.CustomLocationManager.isEnabled()) {
                    // The custom location replaces whatever was delivered, even null, and it is
                    // what gets stored, reported and passed on.
                    location = com.sankuai.meituan.dev.customLocation.CustomLocationManager.getCustomLocation();
                }

                // LocationUtils is updated even when the location is null.
                com.sankuai.android.spawn.utils.LocationUtils.updateLocation(location);

                // For example, a start at 1000 and delivery at 1450 report success with 450; a
                // null location reports failure with the same kind of elapsed value.
                if (location != null) {
                    LocationLoadReporter.onLocationLoaded(location, System.currentTimeMillis() - startTime);
                } else {
                    LocationLoadReporter.onLocationFailed(System.currentTimeMillis() - startTime);
                }
                // Listeners of the base loader receive the location only after LocationUtils and
                // LocationLoadReporter have handled it.
                super.deliverResult(location);
            }
        }
    }
}
