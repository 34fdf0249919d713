/*
 * Supplies location loader factories built over the master locator from MasterLocatorHolder.
 * getLocator returns a new DefaultLocationLoader on each call. A LazySingleton field is also
 * declared, and its create method builds a DefaultLoaderFactory.
 */
package com.meituan.android.singleton;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.privacy.locate.PrivacyLocationLoaderFactory;

/**
 * Locator提供类。
 */
public class LocatorProvider {

    public static class DefaultLoaderFactory extends LocationLoaderFactoryImpl {

        public DefaultLoaderFactory(MasterLocator masterLocator) {
            super(masterLocator);
        }
    }

    // 默认的定位加载器工厂
    private static final LazySingleton<LocationLoaderFactory> loaderFactory = new LazySingleton<LocationLoaderFactory>() {
        @Override
        public LocationLoaderFactory create() {
            // The master locator is fetched when create runs, not when the class loads.
            return new DefaultLoaderFactory(MasterLocatorHolder.getMasterLocator());
        }
    };

    /**
     * Returns a default location loader.
     *
     * @return the default location loader
     */
    public static PrivacyLocationLoaderFactory getLocator(String businessId) {
        // Nothing is cached: each call makes a new loader with the given business id and a null
        // lifecycle.
        return new DefaultLocationLoader(businessId, MasterLocatorHolder.getMasterLocator(), null);
    }
}
