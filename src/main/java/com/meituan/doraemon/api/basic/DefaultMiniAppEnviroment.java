/*
 * Builds the mini app environment (biz, name, version and id) from the MRN bundle behind a React
 * application context. The defaults are "mc", "doraemon" and "0" when the context is of another
 * type, no instance exists, or the bundle name does not follow the rn_{biz}_{miniAppName} pattern.
 */
package com.meituan.doraemon.api.basic;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.robust.ChangeQuickRedirect;

public class DefaultMiniAppEnviroment extends MiniAppEnviroment {
    public static final String BUNDLE_NAME_PREFIX = "rn_";
    public static final String BUNDLE_NAME_SPLIT = "_";
    public static final String DEF_MINI_APP_NAME = "doraemon";
    public static final String DEF_MINI_APP_VERSION = "0";
    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultMiniAppEnviroment(Context context) {
        String biz = "mc";
        String miniAppName = DEF_MINI_APP_NAME;
        String miniAppVersion = DEF_MINI_APP_VERSION;
        if (context instanceof ReactApplicationContext) {
            MRNInstance mrnInstance = MRNEngineUtils.getCurrentMRNInstance((ReactApplicationContext) context);
            String bundleName = null;
            String bundleVersion = null;
            if (mrnInstance != null) {
                // The loaded bundle's name and version take priority; if no bundle is attached,
                // only the current bundle name is used.
                if (mrnInstance.bundle != null) {
                    bundleName = mrnInstance.bundle.name;
                    bundleVersion = mrnInstance.bundle.version;
                } else if (mrnInstance.currentBundleName != null) {
                    bundleName = mrnInstance.currentBundleName;
                    // When only the bundle name is known, the version is taken from the highest
                    // bundle registered under that name.
                    MRNBundle bundle = MRNBundleManager.sharedInstance().getHighestBundle(bundleName);
                    if (bundle != null) {
                        bundleVersion = bundle.version;
                    }
                }
                // 包名格式：rn_{biz}_{miniAppName}
                if (bundleName != null && bundleName.startsWith(BUNDLE_NAME_PREFIX)) {
                    // Because the prefix is "rn_", s is always 2. For "rn_food_shop_list", e is 7,
                    // so biz is "food" and miniAppName is "shop_list"; for "rn_food" no second
                    // separator exists, so the defaults remain.
                    int s = bundleName.indexOf(BUNDLE_NAME_SPLIT);
                    int e = bundleName.indexOf(BUNDLE_NAME_SPLIT, s + 1);
                    if (s >= 0 && e > s) {
                        biz = bundleName.substring(s + 1, e);
                        miniAppName = bundleName.substring(e + 1);
                    }
                }
                // The version is applied independently of the name parse, so a non-matching bundle
                // name can still supply its real version.
                if (bundleVersion != null) {
                    miniAppVersion = bundleVersion;
                }
            }
        }
        setBiz(biz);
        setMiniAppName(miniAppName);
        setMiniAppVersion(miniAppVersion);
        // The mini app id is always the same as the mini app name.
        setMiniAppId(miniAppName);
    }
}
