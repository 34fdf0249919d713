/*
 * MRN app provider settings: whether a bundle gets a code cache at install time comes from the MRN
 * Horn feature config for that bundle name, and custom tags are always turned off.
 */
package com.meituan.doraemon.sdk;

import com.meituan.android.mrn.config.horn.MRNFeatureHornConfig;
import com.meituan.doraemon.sdk.mrn.BaseInitProvider;

public class InitProvider extends BaseInitProvider {

    @Override
    public boolean needToCreateCodeCacheWhenBundleInstall(String bundleName) {
        return MRNFeatureHornConfig.INSTANCE.needToCreateCodeCacheWhenBundleInstall(bundleName);
    }

    @Override
    public boolean enableAddCustomTag() {
        return false;
    }
}
