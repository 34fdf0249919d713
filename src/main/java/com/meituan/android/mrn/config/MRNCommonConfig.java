/*
 * Holds a set of on/off switches, one int setting and several bundle-name lists, and answers
 * per-bundle yes/no questions from them. The constructor registers each key with
 * MRNFeatureConfigManager, giving its type, default value and description under one shared group
 * key. The public getters read the current value back from MRNFeatureConfigManager.INSTANCE on
 * every call and turn it into a boolean or int, or a white-list or black-list decision for a
 * bundle name. A shared instance is built when the class is initialised, so the keys are
 * registered before getInstance returns it, and setInstance can swap it. Every method first asks
 * PatchProxy.isSupport and, when that is true, returns the accessDispatch result instead of
 * running its own body.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no values of its own: each getter asks the manager afresh, so a value that changes inside
 * MRNFeatureConfigManager shows up on the next call without any cache here.
 */
public class MRNCommonConfig {

    /**
     * Static hook handed to every PatchProxy.isSupport and accessDispatch call in this class. When
     * isSupport returns true, the method returns what accessDispatch yields, cast to its own
     * return type, and skips its body. So the code below each check runs only when isSupport
     * returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Group name passed to every MRNFeatureConfigManager.registerKey call made here, so all keys
     * of this class are registered under the same group.
     */
    private static final String HORN_KEY = "mrn_common_config_android";

    /**
     * Registered first in the constructor and read by enableOptHorn. Its value decides which
     * manager overload the four-argument registerKey uses for every later key.
     */
    public static final String KEY_ENABLE_HORN_OPT = "MRNCommon.enableOptimizeHorn";

    /**
     * Each key string carries the MRNCommon. prefix. The same constant is used to register the key
     * in the constructor and to read it in its getter, so both sides always agree on the name.
     */
    public static final String KEY_ENABLE_SET_ANIM_STYLE = "MRNCommon.enablePresetAnimatedTransition";

    public static final String KEY_DISABLE_VIEW_OPERATION = "MRNCommon.disableViewOperationsOnCatalystDestroy";

    public static final String KEY_ENABLE_VIEW_OPERATIONS_CALLBACK = "MRNCommon.enableViewOperationsCallback";

    /**
     * List of bundle names checked by shouldBundleReportMRNLMRT. The boolean under
     * KEY_MRNLIST_MRN_ENABLE is read separately by mrnListMRTEnable, and nothing here combines the
     * two.
     */
    public static final String KEY_MRNLIST_MRT_BUNDLES = "MRNCommon.mrnListMRTBundles";

    public static final String KEY_MRNLIST_FSP_BUNDLES = "MRNCommon.mrnListFSPBundles";

    public static final String KEY_MRNLIST_MRN_ENABLE = "MRNCommon.mrnListMRTEnable";

    public static final String KEY_MRNLIST_FSP_ENABLE = "MRNCommon.mrnListFSPEnable";

    public static final String KEY_MRN_WEBVIEW_LINK_ENABLE = "MRNCommon.mrnWebViewLinkEnable";

    public static final String KEY_MRN_LOADING_BACK_ENABLE = "MRNCommon.mrnLoadingBackEnable";

    public static final String KEY_MRN_OUTLINK_BACK_TO_OTHER_PAGE_ENABLE = "MRNCommon.mrnOutLinkBackToOtherPageEnable";

    public static final String KEY_FATAL_ERROR_UPDATE_PRE_RENDER_ENGINE_ENABLE = "MRNCommon.fatalErrorUpdatePreRenderEngineEnable";

    public static final String KEY_MSI_SEND_EVENT_IN_JS_THREAD_ENABLE = "MRNCommon.msiSendEventInJsThreadEnable";

    public static final String KEY_MSI_EVENT_BLACK_LIST = "MRNCommon.msiEventBlackList";

    public static final String KEY_REACT_INSTANCE_CONDITION_PAUSE_WHITE_LIST = "MRNCommon.reactInstanceConditionPauseWhiteList";

    public static final String KEY_HIGH_SPEED_REUSE_ENGINE_BLACK_LIST = "MRNCommon.highSpeedReuseEngineBlackList";

    public static final String KEY_LOCAL_SERVER_REUSE_ENGINE_WHITE_LIST = "MRNCommon.localServerReuseEngineWhiteList";

    public static final String KEY_REACT_RUN_APPLICATION_CHECK_BLACK_LIST = "MRNCommon.reactRunApplicationCheckBlackList";

    public static final String KEY_SHORT_VIDEO_LOADING_WHITE_LIST = "MRNCommon.shortVideoLoadingWhiteList";

    public static final String KEY_EXCEPTION_DISPATCH_WHITE_LIST = "MRNCommon.exceptionDispatchWhiteList";

    public static final String KEY_MRN_SUPPORT_MANUAL_STOP_LOADING = "MRNCommon.supportManualStopLoading";

    public static final String KEY_ON_FOREGROUND_RUN_IN_MAIN_THREAD = "MRNCommon.onForegroundRunInMainThread";

    public static final String KEY_SWIPEREFRESH_ONDETACH_TRYCATCH = "MRNCommon.swipeRefreshOnDetachTryCatch";

    public static final String KEY_REACTEDITTEXT_ONTOUCH_TRYCATCH = "MRNCommon.reactEditTextOnTouchTryCatch";

    public static final String KEY_SHOULD_REPORT_ERROR_LIMIT_ALL = "MRNCommon.shouldReportErrorLimitALL";

    public static final String KEY_SHOULD_REPORT_ERROR_LIMIT_WHITE_LIST = "MRNCommon.shouldReportErrorLimitWhitelist";

    public static final String KEY_SET_SOFT_INPUT_MODE_WHITE_LIST = "MRNCommon.setSoftInputModeWhitelist";

    public static final String KEY_FIX_PAGE_MONITOR_STORAGE = "MRNCommon.fixPageMonitorStorage";

    public static final String KEY_FIX_LAUNCHER_OPTION_EXCEPTION_RESOLVE = "MRNCommon.fixLauncherOptionExceptionResolve";

    public static final String KEY_MAIN_THREAD_SET_PRIORITY = "MRNCommon.mainThreadSetPriority";

    public static final String KEY_MSI_CONTEXT_BUNDLE_NAME = "MRNCommon.fixMsiContextBundleName";

    public static final String KEY_ENABLE_FADE_ANIM_FROM_TRANSLUCENT = "MRNCommon.enableFadeAnimFromTranslucent";

    public static final String KEY_SOFTINPUTMODE_UNSPECIFIED_FIX = "MRNCommon.softInputModeUnSpecifiedFix";

    /**
     * Registered with the raw ArrayList.class type rather than a List<String> TypeToken.
     * fixSoftInputModeUnspecified reads it back with an ArrayList cast.
     */
    public static final String KEY_SOFTINPUTMODE_UNSPECIFIED_FIX_WHITELIST = "MRNCommon.softInputModeUnSpecifiedFixWhiteList";

    public static final String KEY_ENABLE_FIX_ACTIVITY_LIFECYCLE_LISTENER = "MRNCommon.enableFixActivityLifecycleListener";

    public static final String KEY_OVERFLOW_VIEW_RESPONSE_TOUCH = "MRNCommon.enableOverflowViewResponseOnTouch";

    /**
     * Same raw ArrayList.class registration as the soft-input white list.
     * enableOverflowViewResponseOnTouch reads it only when the all-bundles switch is false.
     */
    public static final String KEY_OVERFLOW_VIEW_RESPONSE_TOUCH_WHITELIST = "MRNCommon.enableOverflowViewResponseOnTouchWhiteList";

    public static final String KEY_SYNC_CHANGE_PAGES_FALLBACK = "MRNCommon.syncChangePagesFallback";

    public static final String KEY_CATCH_COLORS_LENGTH_EXCEPTION = "MRNCommon.catchColorsLenException";

    public static final String KEY_DISABLE_SET_MSI_BRIDGE_THREAD = "MRNCommon.disableSetMsiThread";

    public static final String KEY_ENABLE_CHECK_UPDATE_WITH_BUNDLE_IDS = "MRNCommon.enableCheckUpdateWithBundleIDs";

    public static final String KEY_ENABLE_FIX_OVER_SCROLL = "MRNCommon.enableFixOverScroll";

    public static final String KEY_ENABLE_REPORT_GLOBAL_PACKAGES = "MRNCommon.enableReportGlobalPackages";

    /**
     * The only key registered as int. getCustomFontRegisterSampleRate unboxes it with an int cast.
     */
    public static final String KEY_CUSTOM_FONT_REGISTER_SAMPLE_RATE = "MRNCommon.customFontRegisterSampleRate";

    public static final String KEY_FIX_FONT_REGISTER_FAIL = "MRNCommon.fixFontRegisterFail";

    public static final String KEY_ENABLE_MAPI_BIN_REPORT = "MRNCommon.enableMapiBinReport";

    public static final String KEY_ENABLE_FIX_MSI_FILE = "MRNCommon.enableFixMsiFile";

    public static final String KEY_ENABLE_FIX_RPT_TO_PIXEL = "MRNCommon.enableFixRPT2Pixel";

    public static final String KEY_FIX_PAGEVIEW_ID_SWITCH = "MRNCommon.fixPageViewIdSwitch";

    public static final String KEY_DISABLE_NESTED_SCROLL = "MRNCommon.disableNestedScroll";

    public static final String KEY_FIX_ANDROID_15_HEIGHT_SWITCH = "MRNCommon.fixAndroid15HeightSwitch";


    /**
     * Built eagerly during class initialisation, so the constructor's registrations run before any
     * caller can reach a getter through getInstance.
     */
    private static MRNCommonConfig sInstance = new MRNCommonConfig();

    /**
     * Returns the last instance stored, which starts as the eagerly built one.
     */
    public static MRNCommonConfig getInstance() {
        return sInstance;
    }

    /**
     * Replaces the shared instance with no null check, so passing null makes later getInstance
     * calls return null. An instance built with this class's constructor has already registered
     * every key again before it is passed in.
     */
    public static void setInstance(MRNCommonConfig instance) {
        sInstance = instance;
    }

    /**
     * Supplies the options for keys registered with explicit options. It takes ConfigManager's
     * default options and sets validWhenRelaunch to false before returning them. It is called once
     * per such registration: from the constructor's first entry, and from the four-argument
     * registerKey whenever enableOptHorn is true.
     */
    private ConfigOptions getOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "decb59ad5ed74a70853de4100a5e2a1a", 4611686018427387904L)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "decb59ad5ed74a70853de4100a5e2a1a");
        }
        ConfigOptions options = ConfigManager.getDefaultOptions();
        // relaunch 不生效
        options.validWhenRelaunch = false;
        return options;
    }

    /**
     * Registers every key once, in source order. The order matters for the first entry only,
     * because each later four-argument registerKey call reads KEY_ENABLE_HORN_OPT through
     * enableOptHorn.
     */
    public MRNCommonConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e420acea8fc6b8b01f4cead3e9a9af43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e420acea8fc6b8b01f4cead3e9a9af43");
            return;
        }
        // Uses the five-argument overload with explicit options, so it never calls enableOptHorn,
        // whose key is not yet registered at this point. With default true, later keys get
        // getOptions() unless the manager returns false or null for this key.
        registerKey(KEY_ENABLE_HORN_OPT, boolean.class, true, "是否允许horn治理", getOptions());
        // From here on, every key goes through the four-argument overload, which checks
        // enableOptHorn again on each call.
        registerKey(KEY_DISABLE_VIEW_OPERATION, boolean.class, false, "引擎销毁时，是否禁止 UI 队列操作(createView 等)继续执行");
        // The anonymous TypeToken subclass keeps the generic List<String> type, which a class
        // literal cannot carry. With Collections.emptyList() as the default,
        // shouldBundleReportMRNLMRT returns false for every bundle until a non-empty list arrives.
        registerKey(KEY_MRNLIST_MRT_BUNDLES, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(),
                "MRNListView 采集 MRNLMRT 指标的 bundle 白名单");
        // Boolean read by mrnListMRTEnable. It is separate from the bundle list above; any
        // combining of the two happens in callers.
        registerKey(KEY_MRNLIST_MRN_ENABLE, boolean.class, false,
                "MRNListView 是否采集 MRNLMRT 指标");

        // Same pattern as the MRT pair: this list feeds shouldBundleReportMRNLFSP, and the boolean
        // registered next feeds mrnListFSPEnable.
        registerKey(KEY_MRNLIST_FSP_BUNDLES, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(),
                "MRNListView 采集 MRNLFSP 指标的 bundle 白名单");
        registerKey(KEY_MRNLIST_FSP_ENABLE, boolean.class, false,
                "MRNListView 是否采集 MRNLFSP 指标");

        registerKey(KEY_MRN_WEBVIEW_LINK_ENABLE, boolean.class, false, "MRNWebview 是否采集 跳转链接 埋点");

        registerKey(KEY_MRN_LOADING_BACK_ENABLE, boolean.class, true, "Loading时是否可以返回的需求开关");

        registerKey(KEY_MRN_OUTLINK_BACK_TO_OTHER_PAGE_ENABLE, boolean.class, true, "MRN外链容器返回是否需要跳转到其他页面");

        registerKey(KEY_FATAL_ERROR_UPDATE_PRE_RENDER_ENGINE_ENABLE, boolean.class, false, "JS Fatal错误才更新预热引擎状态的逻辑开关");

        registerKey(KEY_ENABLE_VIEW_OPERATIONS_CALLBACK, boolean.class, true, "是否开启UI Operation的callback");

        registerKey(KEY_MSI_SEND_EVENT_IN_JS_THREAD_ENABLE, boolean.class, false, "MSI发送事件是否在js线程(尝试修复jni crash)");

        // The empty default means inMsiEventBlackList returns false for every bundle until the
        // manager supplies a non-empty list.
        registerKey(KEY_MSI_EVENT_BLACK_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "MSI事件黑名单");

        registerKey(KEY_SHORT_VIDEO_LOADING_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(), "短视频自定义Loading包名白名单");

        // Unlike the empty defaults, this white list starts with one bundle name. So
        // enableMRNExceptionDispatch is true for that name even before any other value arrives,
        // and the condition-pause list below starts with the same single name.
        registerKey(KEY_EXCEPTION_DISPATCH_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(), Arrays.asList("rn_group_mrn-gamevideo-native"), "MRN重建引擎通知其他页面刷新的bundle白名单");

        registerKey(KEY_REACT_INSTANCE_CONDITION_PAUSE_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(), Arrays.asList("rn_group_mrn-gamevideo-native"), "MRN 条件暂停白名单(兼容内嵌场景)");

        // Empty black list by default, which makes canHighSpeedReuseEngine return true for every
        // bundle.
        registerKey(KEY_HIGH_SPEED_REUSE_ENGINE_BLACK_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(),
                "高速复用引擎bundle黑名单");

        // Defaults to six bundle names. localServerReuseEngineEnable is true only for names in
        // whichever list the manager returns, this one included.
        registerKey(KEY_LOCAL_SERVER_REUSE_ENGINE_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(), Arrays.asList("rn_group_mrn-gamevideo-native",
                "rn_group_mrn-gamevideo",
                "rn_group_mrn-gamevideo-tag",
                "rn_group_mrn-gamevideo-series",
                "rn_group_mrn-gamevideo-author",
                "rn_mrn_mrn-shortvideo-demo"), "LocalServer复用引擎bundle白名单");

        // Empty black list by default, so reactRunApplicationCheckEnable starts out true for every
        // bundle.
        registerKey(KEY_REACT_RUN_APPLICATION_CHECK_BLACK_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(),
                "ReactRoot runApplication bundle黑名单");

        registerKey(KEY_ON_FOREGROUND_RUN_IN_MAIN_THREAD, boolean.class, false, "是否将app进入前台后的逻辑切到子线程处理");

        registerKey(KEY_SWIPEREFRESH_ONDETACH_TRYCATCH, boolean.class, false, "SwipeRefresh组件在onDetachFromWindow时是否进行try catch（bugfix变更开关）");

        registerKey(KEY_REACTEDITTEXT_ONTOUCH_TRYCATCH, boolean.class, false, "ReactEditText组件在onTouchEvent时是否进行try catch（bugfix变更开关）");

        // Global boolean read by shouldReportErrorLimitALL. The white list registered next is read
        // independently by shouldReportErrorLimitWhitelist; neither getter looks at the other key.
        registerKey(KEY_SHOULD_REPORT_ERROR_LIMIT_ALL, boolean.class, false, "是否所有包开启重复异常上报限制");

        registerKey(KEY_SHOULD_REPORT_ERROR_LIMIT_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(), Collections.emptyList(),
                "开启重复异常上报限制白名单，总开关关闭时生效");

        // Starts with one bundle name, so shouldBundleSetSoftInputModeResize is true for that name
        // by default.
        registerKey(KEY_SET_SOFT_INPUT_MODE_WHITE_LIST, new TypeToken<List<String>>() {
        }.getType(),
                Arrays.asList("rn_supermarket_medicine-imlight-inquiry"), "设置resize键盘模式白名单");

        registerKey(KEY_FIX_PAGE_MONITOR_STORAGE, boolean.class, false, "开启MRNPageMonitor退出指标上报兜底逻辑修复");

        registerKey(KEY_FIX_LAUNCHER_OPTION_EXCEPTION_RESOLVE, boolean.class, true, "MRNBaseActivity启动参数异常是否捕获处理开关");

        registerKey(KEY_MAIN_THREAD_SET_PRIORITY, boolean.class, false, "主线程优先级设置");

        registerKey(KEY_MSI_CONTEXT_BUNDLE_NAME, boolean.class, true, "MSI上下文bundleName修复");

        registerKey(KEY_ENABLE_SET_ANIM_STYLE, boolean.class, false, "设置转场动画");

        registerKey(KEY_MRN_SUPPORT_MANUAL_STOP_LOADING, boolean.class, false, "MRN支持人工停止Loading开关");

        registerKey(KEY_ENABLE_FADE_ANIM_FROM_TRANSLUCENT, boolean.class, true, "fade进场动画执行完成后将页面设置的透明度恢复");

        // Master switch for fixSoftInputModeUnspecified, default true. When the manager returns
        // false, that method returns false before it looks at the page flag or the list.
        registerKey(KEY_SOFTINPUTMODE_UNSPECIFIED_FIX, boolean.class, true, "修复软键盘模式自动检测错误回滚总开关");

        // Registered with raw ArrayList.class and a new empty ArrayList as default. The matching
        // getter casts the value to ArrayList, so the manager has to deliver an ArrayList or null
        // for this key; another List type would fail that cast.
        registerKey(KEY_SOFTINPUTMODE_UNSPECIFIED_FIX_WHITELIST, ArrayList.class, new ArrayList<>(), "修复软键盘模式自动检测错误白名单——非标准壳bundle白名单");

        registerKey(KEY_ENABLE_FIX_ACTIVITY_LIFECYCLE_LISTENER, boolean.class, true, "是否允许应用前后台监听方案的问题修复");

        // All-bundles switch for enableOverflowViewResponseOnTouch. When it is true, the white
        // list registered next is never consulted.
        registerKey(KEY_OVERFLOW_VIEW_RESPONSE_TOUCH, boolean.class, false, "修复绝对定位元素超出父View无法正常响应点击事件，全bundle放量开关");

        registerKey(KEY_OVERFLOW_VIEW_RESPONSE_TOUCH_WHITELIST, ArrayList.class, new ArrayList<>(), "修复绝对定位元素超出父View无法正常响应点击事件bundle白名单");

        registerKey(KEY_SYNC_CHANGE_PAGES_FALLBACK, boolean.class, false, "是否回滚引擎实例中页面信息变更增加同步锁逻辑");

        registerKey(KEY_CATCH_COLORS_LENGTH_EXCEPTION, boolean.class, false, "是否针对colors属性长度异常进行兜底");

        registerKey(KEY_DISABLE_SET_MSI_BRIDGE_THREAD, boolean.class, false, "是否删除初始化MSI时设置线程逻辑");

        registerKey(KEY_ENABLE_CHECK_UPDATE_WITH_BUNDLE_IDS, boolean.class, false, "允许指定包名检查更新新增本地包ID");

        registerKey(KEY_ENABLE_FIX_OVER_SCROLL, boolean.class, false, "允许修复横向滚动问题");

        registerKey(KEY_ENABLE_REPORT_GLOBAL_PACKAGES, boolean.class, true, "允许上报provider提供的全局packages信息");

        // The only int-typed key, default 100, returned unchanged by
        // getCustomFontRegisterSampleRate; nothing in this class bounds its range.
        registerKey(KEY_CUSTOM_FONT_REGISTER_SAMPLE_RATE, int.class, 100, "自定义字体注册上报采样率");

        registerKey(KEY_FIX_FONT_REGISTER_FAIL, boolean.class, true, "自定义字体注册失败时增加重试");

        registerKey(KEY_ENABLE_MAPI_BIN_REPORT, boolean.class, false, "允许mapi bin类型请求埋点上报");

        registerKey(KEY_ENABLE_FIX_MSI_FILE, boolean.class, true, "允许适配msi File协议");

        registerKey(KEY_ENABLE_FIX_RPT_TO_PIXEL, boolean.class, true, "允许修复RPT转pixel在低分辨率设备下的问题");

        registerKey(KEY_FIX_PAGEVIEW_ID_SWITCH, boolean.class, false, "MRNPageView组件id重复问题修复总开关");

        registerKey(KEY_DISABLE_NESTED_SCROLL, boolean.class, false, "回滚嵌套滚动联动能力");

        // Last registration. A new key needs a constant above and a registration here before a
        // getter reads it.
        registerKey(KEY_FIX_ANDROID_15_HEIGHT_SWITCH, boolean.class, false, "Android 15 修正屏幕窗口高度开关");
    }

    /**
     * Four-argument form used for every key but the first. It asks enableOptHorn on each call:
     * when that is true it forwards getOptions() to the manager, and when false it calls the
     * overload without options, leaving option handling to MRNFeatureConfigManager.
     */
    private void registerKey(String key, Type type, Object defaultValue, String desc) {
        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, desc}, this, changeQuickRedirect, false, "a8771ce783d9cab1a0bcc1e07a5bd3ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, desc}, this, changeQuickRedirect, false, "a8771ce783d9cab1a0bcc1e07a5bd3ac");
            return;
        }
        // Read per key. If the manager's value for KEY_ENABLE_HORN_OPT changed partway through
        // construction, keys registered before and after the change would go through different
        // overloads.
        if (enableOptHorn()) {
            MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, desc, getOptions());
        } else {
            MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, desc);
        }
    }

    /**
     * Passes the caller's options straight through. The constructor uses it only for
     * KEY_ENABLE_HORN_OPT, where calling enableOptHorn would read a key that is not registered
     * yet.
     */
    private void registerKey(String key, Type type, Object defaultValue, String desc, ConfigOptions options) {
        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, desc, options}, this, changeQuickRedirect, false, "6f63d40e0692bfa71644b0461987f1e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, desc, options}, this, changeQuickRedirect, false, "6f63d40e0692bfa71644b0461987f1e2");
            return;
        }
        MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, desc, options);
    }

    /**
     * The one boolean getter with a null guard. It returns false when the manager holds no value
     * for the key, for instance before the constructor's first registration, and otherwise unboxes
     * the stored Boolean. Default true once registered.
     */
    public boolean enableOptHorn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9122a296840729f30389036aeee93e6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9122a296840729f30389036aeee93e6");
        }
        Object value = MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_HORN_OPT);
        if (value == null) {
            return false;
        }
        return (boolean) value;
    }

    /**
     * Default false. Like every boolean getter below, it unboxes the manager's value directly, so
     * it relies on a non-null Boolean being stored for a registered key.
     */
    public boolean enableSetAnimStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8ff1bbf3ef8fa28805bed732bfb9df5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8ff1bbf3ef8fa28805bed732bfb9df5");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_SET_ANIM_STYLE);
    }

    /**
     * Default false; true only when the manager returns true for KEY_DISABLE_VIEW_OPERATION.
     */
    public boolean disableViewOperationsOnCatalystDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2332e85fa28542c5f1eb1c6349322493", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2332e85fa28542c5f1eb1c6349322493");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_DISABLE_VIEW_OPERATION);
    }

    /**
     * Default true, so the gated behaviour stays on unless the manager returns false.
     */
    public boolean enableViewOperationsCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1b3b14f9ee6c072e9de489dc95c9b72", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1b3b14f9ee6c072e9de489dc95c9b72");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_VIEW_OPERATIONS_CALLBACK);
    }

    /**
     * Reads the boolean registered under KEY_MRNLIST_MRN_ENABLE, default false. It does not
     * consult the bundle list behind shouldBundleReportMRNLMRT.
     */
    public boolean mrnListMRTEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e7175dd15a0d1eede4f72cd0773c8bc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e7175dd15a0d1eede4f72cd0773c8bc");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MRNLIST_MRN_ENABLE);
    }

    /**
     * Default false; independent of the list checked by shouldBundleReportMRNLFSP.
     */
    public boolean mrnListFSPEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ffc297b53cbb6bdd477ad90d344a3ba", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ffc297b53cbb6bdd477ad90d344a3ba");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MRNLIST_FSP_ENABLE);
    }

    /**
     * Default true; unboxed with no null check, like the other plain switches.
     */
    public boolean mrnLoadingBackEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f55a7e0e7e3aed704123a18d6950fa5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f55a7e0e7e3aed704123a18d6950fa5");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MRN_LOADING_BACK_ENABLE);
    }

    /**
     * White-list check. A null or empty list gives false before contains runs, so an empty list
     * excludes every bundle. Example: list ["a","b"] gives true for "b" and false for "c". Unlike
     * some checks further down, bundleName itself is not tested for emptiness.
     */
    public boolean shouldBundleReportMRNLMRT(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "8615fcc437c07a4b7d93c7d522c78e28", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "8615fcc437c07a4b7d93c7d522c78e28");
        }
        List<String> bundleNames = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MRNLIST_MRT_BUNDLES);
        if (bundleNames == null || bundleNames.isEmpty()) {
            return false;
        }
        return bundleNames.contains(bundleName);
    }

    /**
     * Same rule as shouldBundleReportMRNLMRT, applied to the FSP bundle list. Example: list ["a"]
     * gives true for "a" and false for anything else.
     */
    public boolean shouldBundleReportMRNLFSP(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "f6e4a1c032f6cccf6576b159f11ddd5d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "f6e4a1c032f6cccf6576b159f11ddd5d");
        }
        List<String> bundleNames = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MRNLIST_FSP_BUNDLES);
        if (bundleNames == null || bundleNames.isEmpty()) {
            return false;
        }
        return bundleNames.contains(bundleName);
    }

    /**
     * Default true, so the gated behaviour stays on unless the manager returns false.
     */
    public boolean mrnOutLinkBackToOtherPageEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e35b6a7deee761d43c7eed2d56356fb9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e35b6a7deee761d43c7eed2d56356fb9");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MRN_OUTLINK_BACK_TO_OTHER_PAGE_ENABLE);
    }

    /**
     * Default false; true only when the manager returns true for this key.
     */
    public boolean fatalErrorUpdatePreRenderEngineEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5182084a00406a97ffe54cc6f00b160", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5182084a00406a97ffe54cc6f00b160");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_FATAL_ERROR_UPDATE_PRE_RENDER_ENGINE_ENABLE);
    }

    /**
     * Default false; true only when the manager returns true for this key.
     */
    public boolean msiSendEventInJsThreadEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ceabfed0a862adb8b90f339a302fd890", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ceabfed0a862adb8b90f339a302fd890");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MSI_SEND_EVENT_IN_JS_THREAD_ENABLE);
    }

    /**
     * True when the bundle is listed. A null or empty list gives false, so no bundle is
     * black-listed under the default.
     */
    public boolean inMsiEventBlackList(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "91d473e7653801a9044c39f954a5bd69", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "91d473e7653801a9044c39f954a5bd69");
        }
        List<String> bundleNames = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MSI_EVENT_BLACK_LIST);
        if (bundleNames == null || bundleNames.isEmpty()) {
            return false;
        }
        return bundleNames.contains(bundleName);
    }

    /**
     * White-list membership with the same null and empty handling. bundleName goes to contains
     * without an emptiness test.
     */
    public boolean inInShortVideoLoadingWhiteList(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "5c5389da3db6fa654f62c8f93dc53046", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "5c5389da3db6fa654f62c8f93dc53046");
        }
        List<String> bundleNames = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SHORT_VIDEO_LOADING_WHITE_LIST);
        if (bundleNames == null || bundleNames.isEmpty()) {
            return false;
        }
        return bundleNames.contains(bundleName);
    }

    /**
     * Adds a TextUtils.isEmpty test on bundleName, so a null or "" name gives false even if the
     * list holds an empty string. With the default list, only the single built-in name gives true.
     */
    public boolean enableMRNExceptionDispatch(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "8a8d8b8c2aad6a8a40238a7a3dc43e50", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "8a8d8b8c2aad6a8a40238a7a3dc43e50");
        }
        List<String> bundleNames = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_EXCEPTION_DISPATCH_WHITE_LIST);
        if (TextUtils.isEmpty(bundleName) || bundleNames == null || bundleNames.isEmpty()) {
            return false;
        }
        return bundleNames.contains(bundleName);
    }

    /**
     * 引擎条件暂停生效bundle列表
     */
    public boolean enableReactInstanceConditionPause(String bundleName) {
        // Same white-list rule as enableMRNExceptionDispatch: an empty name, a null list or an
        // empty list all give false, and otherwise list membership decides.
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "d16ba84b2ace96574dc67c0a39214f9c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "d16ba84b2ace96574dc67c0a39214f9c");
        }
        List<String> bundleNames = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_REACT_INSTANCE_CONDITION_PAUSE_WHITE_LIST);
        if (TextUtils.isEmpty(bundleName) || bundleNames == null || bundleNames.isEmpty()) {
            return false;
        }
        return bundleNames.contains(bundleName);
    }

    /**
     * 高速复用引擎
     */
    public boolean canHighSpeedReuseEngine(String bundleName) {
        // Black-list check with an inverted result. An empty name, a null list or an empty list
        // gives true; otherwise the bundle passes only if it is absent. Example: list ["x"] gives
        // false for "x" and true for "y", and an empty bundleName gives true whatever the list
        // holds.
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "b568aa4305aa8c0b48308ff163d589fd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "b568aa4305aa8c0b48308ff163d589fd");
        }
        List<String> bundleNames = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_HIGH_SPEED_REUSE_ENGINE_BLACK_LIST);
        if (TextUtils.isEmpty(bundleName) || bundleNames == null || bundleNames.isEmpty()) {
            return true;
        }
        return !bundleNames.contains(bundleName);
    }

    /**
     * LocalServer复用引擎bundle白名单
     */
    public boolean localServerReuseEngineEnable(String bundleName) {
        // White list: false for an empty name or a missing or empty list. With the default six
        // names, one of those names gives true and any other gives false.
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "000cdd809a95f807cf51eed92c9ceb59", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "000cdd809a95f807cf51eed92c9ceb59");
        }
        List<String> bundleNames = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_LOCAL_SERVER_REUSE_ENGINE_WHITE_LIST);
        if (TextUtils.isEmpty(bundleName) || bundleNames == null || bundleNames.isEmpty()) {
            return false;
        }
        return bundleNames.contains(bundleName);
    }

    /**
     * ReactRoot runApplication bundle黑名单
     */
    public boolean reactRunApplicationCheckEnable(String bundleName) {
        // Inverted like canHighSpeedReuseEngine: true by default, and false only for a non-empty
        // bundleName found in the black list.
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "c5b7534244e7228f824f1e3665660341", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "c5b7534244e7228f824f1e3665660341");
        }
        List<String> bundleNames = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_REACT_RUN_APPLICATION_CHECK_BLACK_LIST);
        if (TextUtils.isEmpty(bundleName) || bundleNames == null || bundleNames.isEmpty()) {
            return true;
        }
        return !bundleNames.contains(bundleName);
    }

    /**
     * 是否将app进入前台后的逻辑切到子线程处理
     */
    public boolean isOnForegroundRunInMainThread() {
        // Default false. The result is the stored boolean itself; no bundle is involved.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19f9373b22af8008f01c5546a164cda9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19f9373b22af8008f01c5546a164cda9");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ON_FOREGROUND_RUN_IN_MAIN_THREAD);
    }

    /**
     * SwipeRefresh组件在onDetachFromWindow时是否进行try catch
     */
    public boolean isSwipeRefreshOnDetachTryCatchEnable() {
        // Default false, so the guarded path stays off unless the manager returns true.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc8d0ddd11b5a522db66c587800d6307", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc8d0ddd11b5a522db66c587800d6307");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SWIPEREFRESH_ONDETACH_TRYCATCH);
    }

    /**
     * ReactEditText组件在onTouchEvent时是否进行try catch
     */
    public boolean isReactEditTextOnTouchTryCatchEnable() {
        // Default false; true only when the manager returns true for this key.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0fd14de70c2090130070e2201f25cc7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0fd14de70c2090130070e2201f25cc7");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_REACTEDITTEXT_ONTOUCH_TRYCATCH);
    }

    /**
     * 所有包是否开启重复异常上报限制
     */
    public boolean shouldReportErrorLimitALL() {
        // Default false. This global value and shouldReportErrorLimitWhitelist are separate reads,
        // so callers decide how the two combine.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abb7d44abcd3fe24f93da626faf2c704", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abb7d44abcd3fe24f93da626faf2c704");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SHOULD_REPORT_ERROR_LIMIT_ALL);
    }

    /**
     * 当前包是否开启重复异常上报限制
     */
    public boolean shouldReportErrorLimitWhitelist(String bundleName) {
        // False for an empty bundleName or an empty list, otherwise list membership. It never
        // consults the global value read by shouldReportErrorLimitALL.
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "2913a97321e62324a0d202d102179075", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "2913a97321e62324a0d202d102179075");
        }
        List<String> bundleNames = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SHOULD_REPORT_ERROR_LIMIT_WHITE_LIST);
        if (TextUtils.isEmpty(bundleName) || bundleNames == null || bundleNames.isEmpty()) {
            return false;
        }
        return bundleNames.contains(bundleName);
    }

    /**
     * 修改键盘模式
     */
    public boolean shouldBundleSetSoftInputModeResize(String bundleName) {
        // No emptiness test on bundleName here. With the default list, only the built-in name
        // gives true.
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "1bfe7236cc07c32474d586e75a6dfd66", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "1bfe7236cc07c32474d586e75a6dfd66");
        }
        List<String> bundleNames = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SET_SOFT_INPUT_MODE_WHITE_LIST);
        if (bundleNames == null || bundleNames.isEmpty()) {
            return false;
        }
        return bundleNames.contains(bundleName);
    }

    /**
     * 开启MRNPageMonitor退出指标上报兜底逻辑修复
     */
    public boolean openFixPageMonitorStorage() {
        // Default false; true only when the manager returns true for this key.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25f1e398e0133fcd7c43a5290cd9a072", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25f1e398e0133fcd7c43a5290cd9a072");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_FIX_PAGE_MONITOR_STORAGE);
    }

    /**
     * MRNBaseActivity启动参数异常是否捕获处理开关
     */
    public boolean enableResolveLauncherOptionException() {
        // Default true, so the guarded handling stays on unless the manager returns false.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1576f3402302e38db0dbec868071cd3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1576f3402302e38db0dbec868071cd3");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_FIX_LAUNCHER_OPTION_EXCEPTION_RESOLVE);
    }

    /**
     * 主线程优先级设置
     */
    public boolean enableMainThreadSetPriority() {
        // Default false; true only when the manager returns true for this key.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3576b0b3c8f985db5e6c051d52bd28c2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3576b0b3c8f985db5e6c051d52bd28c2");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MAIN_THREAD_SET_PRIORITY);
    }

    /**
     * MSI上下文bundleName修复
     */
    public boolean enableFixMsiContextBundleName() {
        // Default true, so the gated behaviour stays on unless the manager returns false.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb07ff42c5c93fa89e55e398a378b260", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb07ff42c5c93fa89e55e398a378b260");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MSI_CONTEXT_BUNDLE_NAME);
    }

    /**
     * MRN支持人工停止Loading开关
     */
    public boolean supportManualStopLoading() {
        // Default false; true only when the manager returns true for this key.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60ea561543af31634d84c05cff3d5fcc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60ea561543af31634d84c05cff3d5fcc");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MRN_SUPPORT_MANUAL_STOP_LOADING);
    }

    /**
     * fade进场动画执行完成后将页面设置的透明度恢复
     */
    public boolean enableFadeAnimFromTranslucent() {
        // Default true, so the gated behaviour stays on unless the manager returns false.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b3723ca788ed8c5b7bc6a0f96de6ab83", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b3723ca788ed8c5b7bc6a0f96de6ab83");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_FADE_ANIM_FROM_TRANSLUCENT);
    }

    /**
     * 修复软键盘Unspecified模式自动回滚
     */
    public boolean fixSoftInputModeUnspecified(String bundleName, boolean isStandardHomePage) {
        // The primitive boolean goes into the PatchProxy argument array boxed as a Byte: 1 for
        // true, 0 for false.
        if (PatchProxy.isSupport(new Object[]{bundleName, new Byte(isStandardHomePage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "67d69cd7bf81f4083f824fa65523f6a9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName, new Byte(isStandardHomePage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "67d69cd7bf81f4083f824fa65523f6a9");
        }
        // Master switch is checked first. It is unboxed directly, so it relies on the manager
        // storing a non-null Boolean for this key.
        boolean fixOpenFlag = (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SOFTINPUTMODE_UNSPECIFIED_FIX);
        if (!fixOpenFlag) {
            return false;
        }
        // 标准壳全量放开
        if (isStandardHomePage) {
            return true;
        }
        // 非标准壳bundle白名单
        List<String> bundleNames = (ArrayList<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SOFTINPUTMODE_UNSPECIFIED_FIX_WHITELIST);
        return bundleNames != null && bundleNames.contains(bundleName);
    }

    /**
     * 是否允许应用前后台监听方案的问题修复
     */
    public boolean enableFixActivityLifecycleListener() {
        // Default true, so the gated behaviour stays on unless the manager returns false.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36e35d5c4b61f638300e0e1d42f7cbf3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36e35d5c4b61f638300e0e1d42f7cbf3");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_FIX_ACTIVITY_LIFECYCLE_LISTENER);
    }

    /**
     * 是否允许绝对定位元素超出父View也可以响应点击事件
     */
    public boolean enableOverflowViewResponseOnTouch(String bundleName){
        // Two-level rule: the global switch wins when true, and otherwise only listed bundles get
        // true.
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, false, "61d385686e4d965ceb58bb5bb53b5ad6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, false, "61d385686e4d965ceb58bb5bb53b5ad6");
        }
        // Default false, so by default the result rests on the white list alone.
        boolean allOpen = (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_OVERFLOW_VIEW_RESPONSE_TOUCH);
        if (allOpen) {
            return true;
        }
        // Example: with the global switch false and list ["a"], "a" gives true and "b" gives
        // false; a null list gives false. Because of the ArrayList cast, the manager has to return
        // an ArrayList or null here.
        List<String> bundleNames = (ArrayList<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_OVERFLOW_VIEW_RESPONSE_TOUCH_WHITELIST);
        return bundleNames != null && bundleNames.contains(bundleName);

    }

    /**
     * 是否回滚引擎实例中页面信息变更增加同步锁逻辑
     */
    public boolean syncChangePagesFallback(){
        // Default false; true only when the manager returns true for
        // KEY_SYNC_CHANGE_PAGES_FALLBACK.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "135c392df48dc21c8344d0a53316fba7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "135c392df48dc21c8344d0a53316fba7");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SYNC_CHANGE_PAGES_FALLBACK);
    }

    /**
     * 是否针对colors属性长度异常进行兜底
     */
    public boolean enableCatchColorLenException(){
        // Default false; true only when the manager returns true for this key.
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"00ec007ef60e63f9d9327ec20738e8e4",4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"00ec007ef60e63f9d9327ec20738e8e4");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_CATCH_COLORS_LENGTH_EXCEPTION);
    }

    /**
     * 是否删除初始化MSI时设置线程逻辑
     */
    public boolean disableSetMsiThread(){
        // Default false; true only when the manager returns true for
        // KEY_DISABLE_SET_MSI_BRIDGE_THREAD.
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"2448cc5032f5ac7c4c0e40abc37183c6",4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"2448cc5032f5ac7c4c0e40abc37183c6");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_DISABLE_SET_MSI_BRIDGE_THREAD);
    }

    public boolean enableCheckUpdateWithBundleIDs(){
        // Default false; reads KEY_ENABLE_CHECK_UPDATE_WITH_BUNDLE_IDS with no bundle filter.
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"693160ed3384ac1098584c286841e73f",4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"693160ed3384ac1098584c286841e73f");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_CHECK_UPDATE_WITH_BUNDLE_IDS);
    }

    public boolean enableFixHorizontalScrollViewOverScroll(){
        // Reads KEY_ENABLE_FIX_OVER_SCROLL, default false; the method name differs from the key
        // wording but both refer to this one key.
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"2c8851d2da161876dc35fa37816ce1c2",4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"2c8851d2da161876dc35fa37816ce1c2");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_FIX_OVER_SCROLL);
    }

    public boolean enableReportGlobalPackages(){
        // Default true, so the gated reporting stays on unless the manager returns false.
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"aa62c33e760edec0b48c9ef17dde1d81",4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"aa62c33e760edec0b48c9ef17dde1d81");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_REPORT_GLOBAL_PACKAGES);
    }

    public int getCustomFontRegisterSampleRate() {
        // Returns the stored int without clamping, default 100. The int cast from Object requires
        // the manager to hold an Integer for this key.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a28b379ab01c19cffdaf0c9376932b46", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a28b379ab01c19cffdaf0c9376932b46");
        }
        return (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_CUSTOM_FONT_REGISTER_SAMPLE_RATE);
    }

    public boolean fixFontRegisterFail(){
        // Default true; true unless the manager returns false for KEY_FIX_FONT_REGISTER_FAIL.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3c56e2efa67a2b3836e546e5e701a206", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3c56e2efa67a2b3836e546e5e701a206");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_FIX_FONT_REGISTER_FAIL);
    }

    public boolean getEnableMapiBinReport(){
        // Default false; true only when the manager returns true for KEY_ENABLE_MAPI_BIN_REPORT.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d54438d9c0d587c7a64df36359a6fd37", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d54438d9c0d587c7a64df36359a6fd37");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_MAPI_BIN_REPORT);
    }

    public boolean enableFixMsiFile() {
        // Default true; true unless the manager returns false for KEY_ENABLE_FIX_MSI_FILE.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "67c539f958189c2d042bd12d0f5ae009", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "67c539f958189c2d042bd12d0f5ae009");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_FIX_MSI_FILE);
    }

    public boolean enableFixRPT2Pixel() {
        // Default true; true unless the manager returns false for KEY_ENABLE_FIX_RPT_TO_PIXEL.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "939836dc9cb1427546f8106359eb326d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "939836dc9cb1427546f8106359eb326d");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_FIX_RPT_TO_PIXEL);
    }

    public boolean getFixPageViewIdSwitch() {
        // Default false; true only when the manager returns true for KEY_FIX_PAGEVIEW_ID_SWITCH.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a595cea78f9dabeaf1cb10720ec0b504", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a595cea78f9dabeaf1cb10720ec0b504");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_FIX_PAGEVIEW_ID_SWITCH);
    }

    public boolean disableNestedScroll() {
        // Default false; true only when the manager returns true for KEY_DISABLE_NESTED_SCROLL.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d0da557691fdcd09aa431e6eabd172a2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d0da557691fdcd09aa431e6eabd172a2");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_DISABLE_NESTED_SCROLL);
    }

    public boolean getFixAndroid15HeightSwitch() {
        // Default false; true only when the manager returns true for
        // KEY_FIX_ANDROID_15_HEIGHT_SWITCH, the last key the constructor registers.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bbe8faa456b6b4b940639dd886b99143", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bbe8faa456b6b4b940639dd886b99143");
        }
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_FIX_ANDROID_15_HEIGHT_SWITCH);
    }

}
