/*
 * Declares the remote feature switches that decide whether a bundle runs with TurboModules, and
 * answers that question per bundle. Creating the shared INSTANCE registers four keys with
 * MRNFeatureConfigManager under one config group, each with a type and a default. useTurboModules
 * later reads their current values back from MRNFeatureConfigManager.INSTANCE. With only the
 * defaults in place, both lists are empty and both switches are false, so every bundle gets false.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class MRNTurboModuleConfig {
    private static final String HORN_KEY = "mrn_turbomodule_android";
    /**
     * 是否支持TurboModule，总开关
     */
    public static final String KEY_ENABLE = "enable";
    /**
     * 是否使用白名单控制
     */
    public static final String KEY_ENABLE_WHITELIST = "enableWhiteList";
    /**
     * 使用turbomodule的bundle白名单
     */
    public static final String KEY_TURBOMODULE_WHITELIST = "turboModuleWhitelist";
    /**
     * 使用turbomodule的bundle黑名单
     */
    public static final String KEY_TURBOMODULE_BLACKLIST = "turboModuleBlacklist";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built during class initialization, so the keys are registered the first time this class is
     * used, before useTurboModules can read them through it.
     */
    public static final MRNTurboModuleConfig INSTANCE = new MRNTurboModuleConfig();

    public MRNTurboModuleConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, PatchProxy.accessDispatch
        // runs instead and the registrations below are skipped. The same guard opens most methods
        // in these files.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38334b381aeefc2ab2957757c13f977f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38334b381aeefc2ab2957757c13f977f");
            return;
        }
        registerKey(KEY_ENABLE, Boolean.TYPE, false, "是否支持TurboModule，总开关");
        registerKey(KEY_ENABLE_WHITELIST, Boolean.TYPE, false, "白名单开关控制");
        // The list keys use a TypeToken so the registered type keeps its String element type
        // instead of a raw List. Their default is an immutable empty list.
        registerKey(KEY_TURBOMODULE_WHITELIST, new TypeToken<List<String>>() { // from class: com.meituan.android.mrn.config.horn.MRNTurboModuleConfig.1
            public static ChangeQuickRedirect changeQuickRedirect;
        }.getType(), Collections.emptyList(), "使用turbomodule的bundle白名单");
        registerKey(KEY_TURBOMODULE_BLACKLIST, new TypeToken<List<String>>() { // from class: com.meituan.android.mrn.config.horn.MRNTurboModuleConfig.2
            public static ChangeQuickRedirect changeQuickRedirect;
        }.getType(), Collections.emptyList(), "使用turbomodule的bundle黑名单");
    }

    private void registerKey(String str, Type type, Object obj, String str2) {
        Object[] objArr = {str, type, obj, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16b79622c25d3384643d08fc8c12c775", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16b79622c25d3384643d08fc8c12c775");
        } else {
            // The group name passed here is the same string as HORN_KEY, so all four keys land in
            // one remote config group.
            MRNFeatureConfigManager.registerKey(str, type, obj, "mrn_turbomodule_android", str2);
        }
    }

    /**
     * Blacklisted bundles never use TurboModules; whitelisted bundles follow the whitelist switch;
     * all others follow the global switch.
     */
    public boolean useTurboModules(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dcefd23c0ea85d3c16a152e1698e9467", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dcefd23c0ea85d3c16a152e1698e9467")).booleanValue();
        }
        // The blacklist is checked first, so a bundle named in both lists, e.g. "a" in each,
        // returns false without consulting either switch. A null list is treated as empty.
        List blacklist = (List) MRNFeatureConfigManager.INSTANCE.getValue(KEY_TURBOMODULE_BLACKLIST);
        if (blacklist != null && blacklist.contains(str)) {
            return false;
        }
        List whitelist = (List) MRNFeatureConfigManager.INSTANCE.getValue(KEY_TURBOMODULE_WHITELIST);
        if (whitelist != null && whitelist.contains(str)) {
            // For a whitelisted bundle only enableWhiteList matters: with enableWhiteList true and
            // enable false, that bundle still returns true.
            return ((Boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_WHITELIST)).booleanValue();
        }
        return ((Boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE)).booleanValue();
    }
}
