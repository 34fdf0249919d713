/*
 * Declares the switches, lists and number that govern the standard container, and gives typed
 * reads of them. Building the class registers every key with MRNFeatureConfigManager under the
 * HORN_KEY group, each with a type, a default value, a description and options from getOptions.
 * The build happens once, when the static INSTANCE is initialized. Each getter then asks
 * MRNFeatureConfigManager.INSTANCE for the value by the same key string, so the string in the
 * constructor and in the getter must match. Every method first checks PatchProxy, which can take
 * the call in place of the body.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class MRNStandardContainerHornConfig {
    /**
     * Read by every PatchProxy.isSupport check below. When that check passes, the method returns
     * what PatchProxy.accessDispatch returns and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String HORN_KEY = "mrn_standard_container_android";
    /**
     * Created during static initialization, so loading the class runs the constructor and
     * registers all keys. The KEY_ constants are declared after this line but still hold their
     * values, because they are compile-time constants.
     */
    public static MRNStandardContainerHornConfig INSTANCE = new MRNStandardContainerHornConfig();

    private static final String KEY_ENABLE_STANDARD_CONTAINER = "enableStandardContainer";
    private static final String KEY_ENABLE_ALL_PAGES_OPEN = "standardContainerAllPagesOpen";
    private static final String KEY_STANDARD_CONTAINER_URI_LIST = "standardContainerUriList";
    private static final String KEY_STANDARD_CONTAINER_PAGE_LIST = "standardContainerPageList";
    private static final String KEY_DEFAULT_STANDARD_PAGE_LIST = "MRNStandardContainer.defaultStandardPageList";
    public static final String KEY_ENABLE_APP_CUSTOM_ERROR_VIEW = "enableCustomErrorView";
    public static final String KEY_ENABLE_APP_CUSTOM_SCREEN_ORIENTATION = "enableCustomScreenOrientation";
    private static final String KEY_ENABLE_CUSTOM_BG_COLOR = "enableCustomBgColor";
    private static final String KEY_ENABLE_ADAPT_LOADING_COLOR = "enableAdaptLoadingColor";
    private static final String KEY_ENABLE_STANDARD_CONTAINER_CHECK_LOGIN = "enableCheckLoginWhenJumpToMRNSTContainer";

    private static final String KEY_ENABLE_KEY_PARAMETER_FAULT_TOLERANCE = "enableKeyParameterFaultTolerance";
    private static final String KEY_KEY_PARAMETER_FAULT_TOLERANCE_DISTANCE = "keyParameterFaultToleranceDistance";
    private static final String KEY_KEY_PARAMETER_FAULT_TOLERANCE_BIZ_WHITE_LIST = "keyParameterFaultToleranceBizWhiteList";

    public MRNStandardContainerHornConfig() {
        // When PatchProxy takes the call, none of the registrations below run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d37d9c0ddd01b3f1021550ce9343d57c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d37d9c0ddd01b3f1021550ce9343d57c");
            return;
        }
        // The default is false, so the standard container stays off unless a configured value sets
        // it to true.
        registerKey("enableStandardContainer", Boolean.TYPE, false, "标准容器切换总开关");

        registerKey("standardContainerAllPagesOpen", Boolean.TYPE, false, "是否拦截uri对应的所有容器页面均默认切换标准容器，忽略pageList判断");
        // List keys use a Gson TypeToken so the value can be read as List<String>. The anonymous
        // subclass keeps the generic argument available at runtime. The empty-list default makes
        // the membership checks below return false until entries exist.
        registerKey("standardContainerUriList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "需要拦截的页面uri列表");
        registerKey("standardContainerPageList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "当前开启标准容器的页面列表,配置格式为${bundleName}#${componentName}");
        registerKey("MRNStandardContainer.defaultStandardPageList", new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "当前默认进入标准容器的页面列表,配置格式为${bundleName}#${componentName}");
        // These two default to true, unlike the other switches here, so these abilities are on
        // unless configured off.
        registerKey("enableCustomErrorView", Boolean.TYPE, true, "是否允许App自定义errorView");
        registerKey("enableCustomScreenOrientation", Boolean.TYPE, true, "允许设置屏幕方向");
        registerKey("enableCustomBgColor", Boolean.TYPE, false, "允许自定义设置容器背景色");
        registerKey(KEY_ENABLE_ADAPT_LOADING_COLOR, Boolean.TYPE, false, "允许自适应loading背景色");
        // The login check defaults to true.
        registerKey(KEY_ENABLE_STANDARD_CONTAINER_CHECK_LOGIN, Boolean.TYPE, true, "是否允许跳转到MRN标准容器页面前进行登录检测");
        registerKey(KEY_ENABLE_KEY_PARAMETER_FAULT_TOLERANCE, Boolean.TYPE, true, "是否允许对跳链关键参数进行纠错处理");
        // Registered as an int with default 3. getFaultToleranceDistance casts the value to
        // Integer, so the registered type must stay Integer.TYPE.
        registerKey(KEY_KEY_PARAMETER_FAULT_TOLERANCE_DISTANCE, Integer.TYPE, 3, "参数纠错算法的Distance值");
        registerKey(KEY_KEY_PARAMETER_FAULT_TOLERANCE_BIZ_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "参数纠错能力生效biz列表");
    }

    /**
     * Attaches the shared HORN_KEY group and a fresh getOptions result to one key. getOptions runs
     * once per registration, so MRNCommonConfig's enableOptHorn flag is read for each key.
     */
    private void registerKey(String str, Type type, Object obj, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, type, obj, str2}, this, changeQuickRedirect, false, "a3fa87e5952f03415d8d8a354de8b0fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, type, obj, str2}, this, changeQuickRedirect, false, "a3fa87e5952f03415d8d8a354de8b0fd");
        } else {
            MRNFeatureConfigManager.registerKey(str, type, obj, HORN_KEY, str2, getOptions());
        }
    }

    public boolean enableSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "115433de53260d88dec152383ce8b602", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "115433de53260d88dec152383ce8b602")).booleanValue();
        }
        // The Boolean cast relies on this key being registered as Boolean.TYPE, and the literal
        // must equal the one in the constructor.
        return ((Boolean) MRNFeatureConfigManager.INSTANCE.getValue("enableStandardContainer")).booleanValue();
    }

    public boolean enableAllPageOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a591c68ae3a27b61c6ddc436b1a37fc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a591c68ae3a27b61c6ddc436b1a37fc")).booleanValue();
        }
        return ((Boolean) MRNFeatureConfigManager.INSTANCE.getValue("standardContainerAllPagesOpen")).booleanValue();
    }

    public boolean isUriInWhiteList(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "7c85b2360c610257b4f81b685b14b07c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "7c85b2360c610257b4f81b685b14b07c")).booleanValue();
        }
        List<String> list = (List) MRNFeatureConfigManager.INSTANCE.getValue("standardContainerUriList");
        // True only for an exact, case-sensitive match. With the list ["a", "b"], "a" gives true,
        // while "A", "", null or a null list give false.
        return list != null && !TextUtils.isEmpty(str) && list.contains(str);
    }

    public boolean isPageInWhiteList(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "37b55ece34fd1f9224f2f6073d7afdfe", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "37b55ece34fd1f9224f2f6073d7afdfe")).booleanValue();
        }
        List<String> list = (List) MRNFeatureConfigManager.INSTANCE.getValue("standardContainerPageList");
        // Same test as isUriInWhiteList, against the page list, whose entries the registered
        // description gives as bundleName#componentName. For ["biz#Main"], "biz#Main" matches and
        // "biz#main" does not.
        return list != null && !TextUtils.isEmpty(str) && list.contains(str);
    }

    public boolean isPageInDefaultStandardList(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "24a73b8a80af175281a5192356cd23aa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "24a73b8a80af175281a5192356cd23aa")).booleanValue();
        }
        // Reads a separate key from isPageInWhiteList, with the same null, empty and exact-match
        // rules. A page may be in either list, both or neither.
        List<String> list = (List) MRNFeatureConfigManager.INSTANCE.getValue("MRNStandardContainer.defaultStandardPageList");
        return list != null && !TextUtils.isEmpty(str) && list.contains(str);
    }

    public boolean isEnableAppCustomErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e31776c2b399d58d175ce07863b9baf6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e31776c2b399d58d175ce07863b9baf6")).booleanValue();
        }
        return ((Boolean) MRNFeatureConfigManager.INSTANCE.getValue("enableCustomErrorView")).booleanValue();
    }

    public boolean isEnableCustomScreenOrientation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d4a0ac479d4b352285d68da892be7f1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d4a0ac479d4b352285d68da892be7f1")).booleanValue();
        }
        return ((Boolean) MRNFeatureConfigManager.INSTANCE.getValue("enableCustomScreenOrientation")).booleanValue();
    }

    public boolean enableCustomBgColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63dd5d74cd285e628b36f591afbb85c7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63dd5d74cd285e628b36f591afbb85c7")).booleanValue();
        }
        return ((Boolean) MRNFeatureConfigManager.INSTANCE.getValue("enableCustomBgColor")).booleanValue();
    }

    public boolean enableAdaptLoadingColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80459042f2c3e3baf0de33ef1a440b3c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80459042f2c3e3baf0de33ef1a440b3c")).booleanValue();
        }
        // Uses the constant rather than a literal, so renaming KEY_ENABLE_ADAPT_LOADING_COLOR
        // changes the registration and this lookup together.
        return ((Boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_ADAPT_LOADING_COLOR)).booleanValue();
    }

    public boolean enableCheckLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89d684f6d4656ab6d82fdfef74af2615", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89d684f6d4656ab6d82fdfef74af2615")).booleanValue();
        }
        return ((Boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_STANDARD_CONTAINER_CHECK_LOGIN)).booleanValue();
    }

    public boolean enableKeyParameterFaultTolerance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b4811fad93ca03cebe9be94dc66b6a3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b4811fad93ca03cebe9be94dc66b6a3")).booleanValue();
        }
        return ((Boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_KEY_PARAMETER_FAULT_TOLERANCE)).booleanValue();
    }

    public int getFaultToleranceDistance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5fe970c47c5a29861b1f97910f03331c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5fe970c47c5a29861b1f97910f03331c")).intValue();
        }
        // Unboxes the value registered with default 3, so a stored value that is not an Integer
        // fails this cast.
        return ((Integer) MRNFeatureConfigManager.INSTANCE.getValue(KEY_KEY_PARAMETER_FAULT_TOLERANCE_DISTANCE)).intValue();
    }

    public boolean isBizInParameterFaultToleranceWhiteList(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "7cc8f306b88ac99df0684bdef6af0aed", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "7cc8f306b88ac99df0684bdef6af0aed")).booleanValue();
        }
        List<String> list = (List) MRNFeatureConfigManager.INSTANCE.getValue("keyParameterFaultToleranceBizWhiteList");
        // A null or empty whitelist means that no biz qualifies, not every biz.
        if (list == null || list.isEmpty()) {
            return false;
        }
        // Unlike the uri and page checks, str is not tested for emptiness first, so an empty
        // string matches only if the list holds one.
        return list.contains(str);
    }

    private ConfigOptions getOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd2da135e4aa2e27de7451c1ddce8bee", 4611686018427387904L)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd2da135e4aa2e27de7451c1ddce8bee");
        }
        // Starts from ConfigManager.getDefaultOptions() and changes only validWhenRelaunch. When
        // enableOptHorn is off, the default options are returned unchanged.
        ConfigOptions defaultOptions = ConfigManager.getDefaultOptions();
        // The flag is read at registration time, inside the constructor.
        if (MRNCommonConfig.getInstance().enableOptHorn()) {
            defaultOptions.validWhenRelaunch = false;
        }
        return defaultOptions;
    }
}
