/*
 * Registers a single boolean switch, should_report, under the horn key
 * mrn_flatlist_report_config_android and exposes it through shouldReport(). The shared INSTANCE is
 * built when the class initializes, so the key is registered with MRNFeatureConfigManager before
 * the getter can be reached. Unlike the resource-report config, options are always passed to
 * registration; enableOptHorn only decides whether validWhenRelaunch is cleared on them.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

public class MRNScrollViewHornConfig {
    private static final String HORN_KEY = "mrn_flatlist_report_config_android";

    private static final String KEY_SHOULD_REPORT = "should_report";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load so that the constructor's registration runs before
     * shouldReport is used.
     */
    public static MRNScrollViewHornConfig INSTANCE = new MRNScrollViewHornConfig();

    public MRNScrollViewHornConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc93212453970fbc982a2f59fd001a90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc93212453970fbc982a2f59fd001a90");
            return;
        }
        // The options are built once here and handed to registerKey, so getOptions has to run
        // before the registration.
        ConfigOptions options = getOptions();
        // Registered as a boolean with default true.
        registerKey(KEY_SHOULD_REPORT, boolean.class, true, "是否采集数据上报", options);
    }

    private void registerKey(String key, Type type, Object defValue, String comment, ConfigOptions options) {
        if (PatchProxy.isSupport(new Object[]{key, type, defValue, comment, options}, this, changeQuickRedirect, false, "e9fc286f30a21cb7049412e162232374", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defValue, comment, options}, this, changeQuickRedirect, false, "e9fc286f30a21cb7049412e162232374");
            return;
        }
        // Always uses the overload that takes options, whatever the value of enableOptHorn.
        MRNFeatureConfigManager.registerKey(key, type, defValue, HORN_KEY, comment, options);
    }

    public boolean shouldReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55a0c9ebb279a225f684606a147c6eb3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55a0c9ebb279a225f684606a147c6eb3");
        }
        // The cast unboxes the stored Object, so the value under should_report must be a Boolean.
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SHOULD_REPORT);
    }

    private ConfigOptions getOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "861997b372d5c623c711b14058ba3fe9", 4611686018427387904L)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "861997b372d5c623c711b14058ba3fe9");
        }
        ConfigOptions options = ConfigManager.getDefaultOptions();
        // When enableOptHorn is off, the default options are returned unchanged.
        if (MRNCommonConfig.getInstance().enableOptHorn()) {
            options.validWhenRelaunch = false;
        }
        return options;
    }

}
