/*
 * Registers the switch for standard-call checking and three whitelists of standard modules, bridge
 * methods and components, and reads them back from MRNFeatureConfigManager. The constructor runs
 * once when INSTANCE is initialized. It builds one ConfigOptions with validWhenRelaunch turned off
 * and registers all four keys under HORN_KEY with it. The three list keys default to null rather
 * than an empty list, so their getters may return null. The switch defaults to false.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.List;

public class MRNStandardReportHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared before HORN_KEY, yet the constructor still sees HORN_KEY's value because it is a
     * compile-time constant. That would stop holding if HORN_KEY were computed at runtime.
     */
    public static MRNStandardReportHornConfig INSTANCE = new MRNStandardReportHornConfig();
    private static final String HORN_KEY = "mrn_common_standard_report_config_android";
    private static final String KEY_API_API_WHITE_LIST = "standardModuleBridgeWhitelist";
    private static final String KEY_API_MODULE_WHITE_LIST = "standardModuleWhitelist";
    private static final String KEY_CHECK_STANDARD_CALL = "shouldCheckStandardCall";
    private static final String KEY_COMPONENT_WHITE_LIST = "standardComponentWhitelist";

    public MRNStandardReportHornConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "832870142ebcce4683002f7596196090", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "832870142ebcce4683002f7596196090");
            return;
        }
        // Options are built once and shared by all four registrations, whereas the container
        // config fetches fresh options for each key.
        ConfigOptions options = getOptions();
        registerKey("shouldCheckStandardCall", Boolean.TYPE, false, "标准化检查总开关", options);
        // Registered with a null default, so getStandardApiModules can return null and callers
        // must check for it.
        registerKey("standardModuleWhitelist", new TypeToken<List<String>>() {
        }.getType(), null, "标准API module列表", options);
        registerKey("standardModuleBridgeWhitelist", new TypeToken<List<String>>() {
        }.getType(), null, "标准API api列表", options);
        registerKey("standardComponentWhitelist", new TypeToken<List<String>>() {
        }.getType(), null, "标准API 组件列表", options);
    }

    /**
     * Each key gets the shared HORN_KEY group and the options passed in by the constructor.
     */
    private void registerKey(String str, Type type, Object obj, String str2, ConfigOptions configOptions) {
        if (PatchProxy.isSupport(new Object[]{str, type, obj, str2, configOptions}, this, changeQuickRedirect, false, "9cb281aa2265cab7f497e0ceb51cfb56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, type, obj, str2, configOptions}, this, changeQuickRedirect, false, "9cb281aa2265cab7f497e0ceb51cfb56");
        } else {
            MRNFeatureConfigManager.registerKey(str, type, obj, HORN_KEY, str2, configOptions);
        }
    }

    private ConfigOptions getOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8dc7e64d51e38e0aa00e88fbcf9631a4", 4611686018427387904L)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8dc7e64d51e38e0aa00e88fbcf9631a4");
        }
        ConfigOptions defaultOptions = ConfigManager.getDefaultOptions();
        // Cleared unconditionally here, whereas the container config clears it only when
        // enableOptHorn is on.
        defaultOptions.validWhenRelaunch = false;
        return defaultOptions;
    }

    public List<String> getStandardComponents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c21152887c39ca99683c74f14eb4aff8", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c21152887c39ca99683c74f14eb4aff8");
        }
        // May return null, because of the null default, and the cast to List is unchecked.
        return (List) MRNFeatureConfigManager.INSTANCE.getValue("standardComponentWhitelist");
    }

    public List<String> getStandardApiModules() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e799b7e520d1ce5ea8c5c370cc38bcc6", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e799b7e520d1ce5ea8c5c370cc38bcc6");
        }
        return (List) MRNFeatureConfigManager.INSTANCE.getValue("standardModuleWhitelist");
    }

    public List<String> getStandardApiApis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4aaa5b29eba472821f4324a2f39ec47b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4aaa5b29eba472821f4324a2f39ec47b");
        }
        // Reads the bridge-method list stored under standardModuleBridgeWhitelist, the key held by
        // the constant KEY_API_API_WHITE_LIST.
        return (List) MRNFeatureConfigManager.INSTANCE.getValue("standardModuleBridgeWhitelist");
    }

    public boolean enableCheckStandardCall() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43fb1ffff0474e8c8208c7390e666b91", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43fb1ffff0474e8c8208c7390e666b91")).booleanValue();
        }
        // Unboxes the Boolean registered with default false. The literal must equal the one passed
        // to registerKey in the constructor.
        return ((Boolean) MRNFeatureConfigManager.INSTANCE.getValue("shouldCheckStandardCall")).booleanValue();
    }
}
