/*
 * Registers two feature-config keys under one remote config key: a component-rename switch that
 * defaults to on and an old-to-new component name map. It then reads them back to look up a
 * component's new name. The constructor does the registration, so the keys exist once any instance
 * is built.
 */
package com.meituan.android.mrn.config;

import com.facebook.react.common.MapBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class MRNStandardConfig {

    public static final String KEY_COMPONENT_RENAME_ENABLE = "MRNStandard.componentRenameEnable";
    // map，组件重命名配置（原组件名->新组件名），当enable为true的时候才有效
    public static final String KEY_COMPONENT_RENAME_MAP = "MRNStandard.componentRenameMap";
    private static final String HORN_KEY = "mrn_standard_config_android";
    /**
     * Built eagerly when the class loads, so key registration runs on first use of the class.
     */
    private static MRNStandardConfig sInstance = new MRNStandardConfig();

    public static MRNStandardConfig getInstance() {
        return sInstance;
    }

    public static void setInstance(MRNStandardConfig sInstance) {
        MRNStandardConfig.sInstance = sInstance;
    }

    private void registerKey(String key, Type type, Object def, String description) {
        MRNFeatureConfigManager.registerKey(key, type, def, HORN_KEY, description);
    }

    public MRNStandardConfig() {
        registerKey(KEY_COMPONENT_RENAME_ENABLE, boolean.class, true, "MRN组件重命名总开关");
        registerKey(KEY_COMPONENT_RENAME_MAP, new TypeToken<Map<String, String>>() {
        }.getType(), MapBuilder.of("RCTBottomSheetView", "MRNBottomSheetView",
                "MRNLottieAnimationView", "LottieAnimationView"), "MRN组件重命名配置（原组件名:新组件名）");
    }

    public boolean isComponentRenameEnable() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_COMPONENT_RENAME_ENABLE);
    }

    /**
     * Returns null when renaming is off, the map is null, or the name has no entry. Under the
     * defaults, "RCTBottomSheetView" yields "MRNBottomSheetView".
     */
    public String newComponentNameRenameFrom(String oldComponentName) {
        if (!isComponentRenameEnable()) {
            return null;
        }

        Map<String, String> componentRenameMap = (Map<String, String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_COMPONENT_RENAME_MAP);
        return componentRenameMap != null ? componentRenameMap.get(oldComponentName) : null;
    }
}
