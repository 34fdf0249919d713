/*
 * Builds location loaders for a business id, and fills in a default load configuration when the
 * caller gives none. Each load overload either builds a LoadConfigImpl or keeps the caller's
 * config, then passes it to the matching PrivacyLocationLoaderFactory method. The built config has
 * a 15000 ms locationTimeout and the biz_default business id. The two-argument form always uses
 * these defaults, while the other two replace only a null config. A caller's config is passed on
 * as given, without the defaults merged in.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.PrivacyLocationLoaderFactory;
import com.meituan.android.privacy.locate.lifecycle.LocateLifecycle;

public class DefaultLocationLoader extends PrivacyLocationLoaderFactory {

    public DefaultLocationLoader(String businessId, MasterLocator masterLocator, LocateLifecycle lifecycle) {
        super(businessId, masterLocator, lifecycle);
    }

    /**
     * 方便只用默认loadConfig的外部调用。
     * 默认LoaderConfig参数：超时时间为15s
     *
     * @param context      context
     * @param loadStrategy loadStrategy
     * @return loader
     */
    @Override
    @Nullable
    public Loader<MtLocation> load(Context context, LocationLoaderFactory.LoadStrategy loadStrategy) {
        // A fresh config is built on every call, since this overload takes none; the timeout is a
        // millisecond string, so 15000 means 15 s.
        LoadConfig loadConfig = new LoadConfigImpl();
        loadConfig.set("locationTimeout", "15000");
        loadConfig.set("business_id", "biz_default");
        return super.load(context, loadStrategy, loadConfig);
    }

    /**
     * 提供配置的loadConfig
     * loadConfig为空时使用默认LoaderConfig参数：超时时间为15s
     *
     * @param context      context
     * @param loadStrategy loadStrategy
     * @param loadConfig   loadConfig
     * @return loader
     */
    @Override
    @Nullable
    public Loader<MtLocation> load(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig) {
        // Only a null config is replaced; a non-null config that lacks locationTimeout gets no
        // timeout added here.
        if (loadConfig == null) {
            loadConfig = new LoadConfigImpl();
            loadConfig.set("locationTimeout", "15000");
            loadConfig.set("business_id", "biz_default");
        }
        return super.load(context, loadStrategy, loadConfig);
    }

    /**
     * 提供配置的loadConfig，以及loader运行的Looper
     * loadConfig为空时使用默认LoaderConfig参数：超时时间为15s
     *
     * @param context      context
     * @param loadStrategy loadStrategy
     * @param loadConfig   loadConfig
     * @param looper       将loader在指定的Looper中执行
     * @return loader
     */
    @Override
    @Nullable
    public Loader<MtLocation> load(Context context, LocationLoaderFactory.LoadStrategy loadStrategy, LoadConfig loadConfig, Looper looper) {
        // Same null fallback as the three-argument form, so the looper overload gets identical
        // defaults.
        if (loadConfig == null) {
            loadConfig = new LoadConfigImpl();
            loadConfig.set("locationTimeout", "15000");
            loadConfig.set("business_id", "biz_default");
        }
        return super.load(context, loadStrategy, loadConfig, looper);
    }
}
