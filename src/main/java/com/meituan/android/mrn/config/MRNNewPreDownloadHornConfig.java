/*
 * Exposes a remotely configured feature switch and two bundle-name lists that decide whether
 * pre-download bundles are removed. Each key is registered with MRNFeatureConfigManager under one
 * shared config key when the singleton is built, and each query reads the current value back from
 * MRNFeatureConfigManager.INSTANCE. Most checks first require the master switch, then test list
 * membership. A bundle is in one of two states: in the grayscale whitelist (native removal) or
 * only in the full port list (Diva removal).
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MRNNewPreDownloadHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in the static initializer, so all keys are registered when the class loads, before
     * getInstance can return anything.
     */
    private static MRNNewPreDownloadHornConfig sInstance;

    public static final String KEY_PRE_DOWNLOAD_TRANSFER_ENABLE = "enablePreDownloadTransfer";
    public static final String KEY_WHITE_BUNDLE_LIST = "whiteBundleList";
    private static final String KEY_PORT_BUNDLE_LIST = "portBundleList";

    /**
     * All three keys are registered under this single config key name, so they are delivered
     * together.
     */
    private static final String HORN_KEY = "mrn_preDownload_config_android";

    static {
        sInstance = new MRNNewPreDownloadHornConfig();
    }

    public MRNNewPreDownloadHornConfig() {
        // When PatchProxy reports a redirect for this method, the dispatched call replaces the
        // whole body. The same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64ec8bf50a2a05b50070b995abcd0078", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64ec8bf50a2a05b50070b995abcd0078");
            return;
        }
        // Defaults are false and empty lists, so every query below answers false until a remote
        // value arrives.
        registerKey(KEY_PRE_DOWNLOAD_TRANSFER_ENABLE, boolean.class, false, "预下载迁移总开关");
        registerKey(KEY_WHITE_BUNDLE_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(),"业务native预下载迁移bundle灰度白名单");
        registerKey(KEY_PORT_BUNDLE_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(),"业务native预下载迁移全量名单");

    }

    private void registerKey(String key, Type type, Object defaultValue, String description) {
        Object[] objArr = {key, type, defaultValue, description};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62ddee8123dea992fd69a9e2a9346714", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62ddee8123dea992fd69a9e2a9346714");
        } else {
            // Each key is passed this shared config key and fresh options from getOptions.
            MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, description, getOptions());
        }
    }

    private ConfigOptions getOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edcf6205cabdea19aee1b95fc8359da2", 4611686018427387904L)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edcf6205cabdea19aee1b95fc8359da2");
        }
        ConfigOptions options = ConfigManager.getDefaultOptions();
        // Every key registered here uses the default options with validWhenRelaunch cleared.
        options.validWhenRelaunch = false;
        return options;
    }

    public static MRNNewPreDownloadHornConfig getInstance() {
        return sInstance;
    }

    public boolean enablePreDownloadTransfer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99b2a6583128f946d69c04588139db31", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99b2a6583128f946d69c04588139db31")).booleanValue();
        }
        // The unboxing cast depends on this key having been registered with boolean type and a
        // non-null default.
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_PRE_DOWNLOAD_TRANSFER_ENABLE);
    }


    public boolean isBundleInWhiteList(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "4938435e8a66ae3e5eb77d3decc42cd1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "4938435e8a66ae3e5eb77d3decc42cd1")).booleanValue();
        }
        // Unlike the other checks, this one ignores the master switch: a listed bundle returns
        // true even when transfer is disabled.
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }
        List<String> list = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_WHITE_BUNDLE_LIST);
        return list != null && !list.isEmpty() && list.contains(bundleName);
    }

    public boolean enableRemoveNativePreDownloadBundle(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "95287efcf8dcec40dc69ea20fe191246", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "95287efcf8dcec40dc69ea20fe191246")).booleanValue();
        }
        // The master switch is tested first, so a disabled transfer returns false without reading
        // the whitelist.
        if (!enablePreDownloadTransfer() || TextUtils.isEmpty(bundleName)) {
            return false;
        }
        List<String> list = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_WHITE_BUNDLE_LIST);
        return list != null && !list.isEmpty() && list.contains(bundleName);
    }

    public boolean enableRemoveDivaPreDownloadBundle(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "aaaeb590cc7cda6386f87a38bed11318", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "aaaeb590cc7cda6386f87a38bed11318")).booleanValue();
        }
        // Example: with the switch on, a bundle in both lists gives true && !true = false, and the
        // native path owns it. A bundle only in the port list gives true && !false = true. With
        // the switch off, isBundleInPortList is false, so the result is false.
        return isBundleInPortList(bundleName) && !isBundleInWhiteList(bundleName);
    }

    public boolean isBundleInPortList(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "7d7a826c45106f7c45a4486a4c64d126", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "7d7a826c45106f7c45a4486a4c64d126")).booleanValue();
        }
        // Null and empty names are rejected here, so the list is never searched for them.
        if (!enablePreDownloadTransfer() || TextUtils.isEmpty(bundleName)) {
            return false;
        }
        List<String> list = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_PORT_BUNDLE_LIST);
        return list != null && !list.isEmpty() && list.contains(bundleName);
    }


    public List<String> getPortBundleList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e79a2d6e232fa56b076cbfd8b23b821a", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e79a2d6e232fa56b076cbfd8b23b821a");
        }
        List<String> list = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_PORT_BUNDLE_LIST);
        // A null value becomes a new empty ArrayList. A non-null value is returned as stored. This
        // method is not gated by the master switch.
        return list == null ? new ArrayList() : list;
    }


}
