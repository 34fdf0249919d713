/*
 * Registers six switches for MRN resource reporting and bundle cleaning under the horn key
 * mrn_res_report_android, and reads them back through typed getters. The shared INSTANCE is built
 * when the class initializes, so its constructor registers every key with MRNFeatureConfigManager
 * before any getter can be called on it. Each getter looks its key up in
 * MRNFeatureConfigManager.INSTANCE and unboxes the result to the type it was registered with.
 * MRNCommonConfig's enableOptHorn, checked as each key is registered, decides whether that
 * registration carries custom ConfigOptions.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public class MRNResReportHornConfig {
    /**
     * Every registerKey call below passes this horn key, so all six switches are grouped under it.
     */
    private static final String HORN_KEY = "mrn_res_report_android";

    private static final String KEY_ENABLE_RES_REPORT = "enableResReport";

    private static final String KEY_ENABLE_DOWNLOAD_RES_CIP_STORAGE_REPORT = "enableDownloadResCIPStorageReport";

    private static final String KEY_ENABLE_RES_REPORT_PACKAGE_FETCH = "enablePackageFetch";

    private static final String KEY_ENABLE_LRU_BUNDLE_CLEAN = "enableLRUBundleClean";

    /**
     * The key string is used exactly as written; getLRUMaxSize reads through this same constant,
     * so a change here must match the remote config.
     */
    private static final String KEY_CLEAN_BUNDLE_LRU_MAXSIZE = "cleanBundleLRUMaxSizeLRU";

    private static final String KEY_ENABLE_SAME_NAME_BUNDLE_CLEAN = "enableSameNameBundleClean";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load, which is what performs the key registrations. The getters
     * read shared manager state, so they return the same values whichever instance they are called
     * on.
     */
    public static MRNResReportHornConfig INSTANCE = new MRNResReportHornConfig();

    public MRNResReportHornConfig() {
        // When PatchProxy reports a redirect for this constructor, the call is forwarded and the
        // body is skipped, so none of the registrations below run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d36876f18bb00e7118d3874414149924", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d36876f18bb00e7118d3874414149924");
            return;
        }
        // The three reporting switches default to true. Both cleaning switches default to false
        // and the size threshold to -1L.
        registerKey(KEY_ENABLE_RES_REPORT, boolean.class, true, "允许MRN资源上报");
        registerKey(KEY_ENABLE_DOWNLOAD_RES_CIP_STORAGE_REPORT, boolean.class, true, "允许MRN下载包上报到CIPStorage");
        registerKey(KEY_ENABLE_RES_REPORT_PACKAGE_FETCH, boolean.class, true, "允许MRN PackageFetch资源上报");
        registerKey(KEY_ENABLE_LRU_BUNDLE_CLEAN, boolean.class, false, "是否开启LRU清包策略");
        registerKey(KEY_CLEAN_BUNDLE_LRU_MAXSIZE, long.class, -1L, "清理策略包大小阈值Byte");
        registerKey(KEY_ENABLE_SAME_NAME_BUNDLE_CLEAN, boolean.class, false, "是否开启同名包清理策略");
    }

    /**
     * Single entry point for the constructor's registrations, so the horn key and the option
     * choice are applied the same way to every switch.
     */
    private void registerKey(String key, Type type, Object defValue, String comment) {
        if (PatchProxy.isSupport(new Object[]{key, type, defValue, comment}, this, changeQuickRedirect, false, "5121c3386a39ec0389c1b825f6174178", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defValue, comment}, this, changeQuickRedirect, false, "5121c3386a39ec0389c1b825f6174178");
            return;
        }
        // Checked on every call. When true, the key is registered together with getOptions();
        // otherwise the manager's five-argument overload is used without options.
        if (MRNCommonConfig.getInstance().enableOptHorn()) {
            MRNFeatureConfigManager.registerKey(key, type, defValue, HORN_KEY, comment, getOptions());
        } else {
            MRNFeatureConfigManager.registerKey(key, type, defValue, HORN_KEY, comment);
        }
    }

    private ConfigOptions getOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d70811a3cc1d81aa506e2a0ea9f202a", 4611686018427387904L)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d70811a3cc1d81aa506e2a0ea9f202a");
        }
        // Starts from ConfigManager's default options and clears only validWhenRelaunch; every
        // other field keeps its default.
        ConfigOptions options = ConfigManager.getDefaultOptions();
        options.validWhenRelaunch = false;
        return options;
    }

    public boolean enableResReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcf1ba5cda83f59b94277d7c93f91526", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcf1ba5cda83f59b94277d7c93f91526");
        }
        // The cast unboxes the stored Object, so the value under this key must be a Boolean or the
        // call throws.
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_RES_REPORT);
    }

    public boolean enablePackageFetch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "904c20b01853fc37a608f4e0a6ca52ee", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "904c20b01853fc37a608f4e0a6ca52ee");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_RES_REPORT_PACKAGE_FETCH);
    }

    public boolean enableCleanSameNameBundle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7844d20bd0cb81ebee39ecc13b0d9d07", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7844d20bd0cb81ebee39ecc13b0d9d07");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_SAME_NAME_BUNDLE_CLEAN);
    }

    public boolean enableLRUClean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74d893942101b5ac786112d9e99e92aa", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74d893942101b5ac786112d9e99e92aa");
        }
        // Reads the flag registered with default false. It is independent of getLRUMaxSize, which
        // is read separately.
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_LRU_BUNDLE_CLEAN);
    }

    public long getLRUMaxSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3977b88300f9668249b916c54aab7cf1", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3977b88300f9668249b916c54aab7cf1");
        }
        // The cast requires a Long. Registration gives -1L as the default and describes the value
        // as a byte threshold.
        return (long) MRNFeatureConfigManager.INSTANCE.getValue(KEY_CLEAN_BUNDLE_LRU_MAXSIZE);
    }

    public boolean enableDownloadResCIPStorageReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "966a823c00d992fdaa7c799a78e347e1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "966a823c00d992fdaa7c799a78e347e1");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_DOWNLOAD_RES_CIP_STORAGE_REPORT);
    }
}
