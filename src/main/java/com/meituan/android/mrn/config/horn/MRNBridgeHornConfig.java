/*
 * Declares a set of bridge-report settings, each with a type, a default and a description, under
 * one shared horn key, and reads them back as typed values. The constructor registers every key
 * through MRNFeatureConfigManager with one options object built by getOptions. Each getter later
 * reads from MRNFeatureConfigManager.INSTANCE by the same key constant. Two getters merge a
 * default sample base with a per-API override map. The two filter methods treat their lists as
 * exclusion lists.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class MRNBridgeHornConfig {
    private static final String KEY_ENABLE_REPORT = "enableReport";// MRN桥路由表上报总开关
    private static final String KEY_ENABLE_REPORT_FOR_BUNDLE = "enableBridgeReportOnce"; // 是否开启首次调用必上报指标开关 key 名称
    private static final String KEY_ENABLE_REPORT_FOR_CONTAINER = "enableReportForContainer"; // MRNContainerExtendReport指标上报开关
    private static final String KEY_ENABLE_REPORT_MSI_API = "enableReportMsiApi"; //MSI桥注册拦截器，进行埋点上报开关
    private static final String KEY_ENABLE_POST_STATISTICS_TO_OTHER_THREAD = "MRNBridgeHornConfig.enablePostOtherThread"; // 是否将统计上报逻辑放到子线程执行开关，默认关闭

    /**
     * Passed with every registration so that all keys of this class are grouped under this one
     * horn key.
     */
    private static final String HORN_KEY = "mrn_bridge_report_config_android";

    //单个API采样率配置
    private static final String KEY_BRIDGE_SINGLE_RATE = "singleBridgeRate";
    //所有API采样率配置
    private static final String KEY_BRIDGE_COMMON_RATE = "commonBridgeRate";

    //默认采样率基数
    private static final String KEY_BRIDGE_SAMPLE_RATE_BASE = "bridgeSampleRateBase";
    //对采样率特定设置
    private static final String KEY_SAMPLE_RATE_FOR_SPECIAL_API = "sampleRateForSpecialAPI";
    //不需要上报的API列表
    private static final String KEY_API_FILTER_LIST = "apiFilterList";
    //不需要上报的模块列表
    private static final String KEY_MODULE_FILTER_LIST = "moduleFilterList";
    //需要上报调用参数的API列表
    private static final String KEY_REPORT_API_PARAMS_LIST = "reportParamsAPIList";

    //获取bundle路由数据采样率
    private static final String KEY_BRIDGE_SAMPLE_RATE_BASE_FOR_BUNDLE = "sampleRateForBundle";
    //获取各个API采样率配置
    private static final String KEY_BRIDGE_SAMPLE_RATE_BASE_FOR_API = "sampleRateForAPI";

    //以下为mrn altas event&storage key侧指标上报相关Horn配置的key
    // 事件&存储key上报采样率配置
    private static final String KEY_KNB_EVENT_STORAGE_SAMPLE = "eventSample";
    // 事件&存储key上报开关
    private static final String KEY_KNB_EVENT_STORAGE_SWITCH = "eventSwitch";
    // 事件&存储key缓存上报数量上限
    private static final String KEY_KNB_EVENT_STORAGE_STORE_SIZE = "eventStoreSize";

    /**
     * Built when the class is first used, so the registrations run then. The constructor is
     * public, so any further instance runs every registerKey call again with the same keys.
     */
    public static MRNBridgeHornConfig INSTANCE = new MRNBridgeHornConfig();

    public MRNBridgeHornConfig() {
        // Computed once and shared by all registrations, so the key-suffix and relaunch settings
        // apply to every key alike.
        ConfigOptions options = getOptions();
        // Registered with a null default and an empty description, unlike the other keys.
        registerKey(KEY_BRIDGE_SINGLE_RATE, new TypeToken<JsonObject>(){}.getType(), null,  "", options);
        registerKey(KEY_BRIDGE_COMMON_RATE, float.class, 0f, "公共桥采样率", options);
        registerKey(KEY_ENABLE_REPORT, boolean.class, false, "桥调用客户端上报开关", options);
        // Shared fallback base for getApiSampleRateBase, used for any API that has no positive
        // override.
        registerKey(KEY_BRIDGE_SAMPLE_RATE_BASE, int.class, 100000, "桥调用客户端上报采样率", options);
        registerKey(KEY_SAMPLE_RATE_FOR_SPECIAL_API, new TypeToken<Map<String, Integer>>(){}.getType(), null, "采样上报时特殊API的采样率设置", options);
        registerKey(KEY_API_FILTER_LIST, new TypeToken<List<String>>(){}.getType(), null, "不上报的api列表", options);
        registerKey(KEY_MODULE_FILTER_LIST, new TypeToken<List<String>>(){}.getType(), null, "不上报的Module列表", options);
        registerKey(KEY_REPORT_API_PARAMS_LIST, new TypeToken<List<String>>(){}.getType(), null, "需要上报api调用参数的api列表", options);
        // Fallback base for getApiSampleRateBaseForBundle; it is much smaller than the general
        // base of 100000.
        registerKey(KEY_BRIDGE_SAMPLE_RATE_BASE_FOR_BUNDLE, int.class, 1, "forBundle上报采样率", options);
        registerKey(KEY_BRIDGE_SAMPLE_RATE_BASE_FOR_API, new TypeToken<Map<String, Integer>>(){}.getType(), null, "forAPI上报采样率", options);
        registerKey(KEY_ENABLE_REPORT_FOR_BUNDLE, boolean.class, false, "首次调用必上报指标开关", options);
        registerKey(KEY_ENABLE_REPORT_FOR_CONTAINER, boolean.class, false, "MRNContainerExtendReport指标上报开关", options);
        registerKey(KEY_KNB_EVENT_STORAGE_SAMPLE, int.class, 100000, "事件&存储key上报采样率", options);
        registerKey(KEY_KNB_EVENT_STORAGE_SWITCH, boolean.class, true, "事件&存储key上报开关", options);
        registerKey(KEY_KNB_EVENT_STORAGE_STORE_SIZE, int.class, 300, "事件&存储key缓存容量", options);
        registerKey(KEY_ENABLE_REPORT_MSI_API, boolean.class, true, "MSI桥注册拦截器，进行埋点开关", options);
        registerKey(KEY_ENABLE_POST_STATISTICS_TO_OTHER_THREAD, boolean.class, false, "是否将上报前采样判断等逻辑放到统计异步线程中执行", options);
    }

    private void registerKey(String key, Type type, Object defaultValue, String desc, ConfigOptions options){
        // Forwards the arguments unchanged and inserts HORN_KEY between the default value and the
        // description.
        MRNFeatureConfigManager.registerKey(key, type, defaultValue, HORN_KEY, desc, options);
    }

    /*
     * 单个API采样率
     * */
    public JsonObject singleBridgeRate() {
        return (JsonObject) MRNFeatureConfigManager.INSTANCE.getValue(KEY_BRIDGE_SINGLE_RATE);
    }

    public float commonBridgeRate() {
        // Casting Object to float unboxes through Float, so the stored value must be a Float; a
        // Double would throw ClassCastException.
        return (float) MRNFeatureConfigManager.INSTANCE.getValue(KEY_BRIDGE_COMMON_RATE);
    }

    /*
     * MRN桥路由表上报总开关
     * */
    public boolean enableReport() {
        return  (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_REPORT);
    }

    /*
     * 获取是否开启首次调用必上报指标开关
     * */
    public boolean enableReportForBundle() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_REPORT_FOR_BUNDLE);
    }


    /*
     * 获取MRNContainerExtendReport指标上报开关
     * */
    public boolean enableReportForContainer() {
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_REPORT_FOR_CONTAINER);
    }

    /*
     * 获取采样上报基数
     * */
    public int getApiSampleRateBase(String api) {
        // Starts from the general base and replaces it only with a positive override. With base
        // 100000 and overrides {"a":500}, api "a" gives 500; an override of 0, a negative or null
        // entry, an unknown api or an empty api all give 100000.
        int defaultRate = (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_BRIDGE_SAMPLE_RATE_BASE);
        Map<String, Integer> specialRate = (Map<String, Integer>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_SAMPLE_RATE_FOR_SPECIAL_API);
        if (!TextUtils.isEmpty(api) && specialRate != null && specialRate.containsKey(api)) {
            Integer rate = specialRate.get(api);
            if (rate != null && rate > 0) {
                defaultRate = rate;
            }
        }
        return defaultRate;
    }

    /**
     * 获取forBundle上报采样率
     * @param api api名称
     * @return 采样率
     */
    public int getApiSampleRateBaseForBundle(String api) {
        // Same merge as getApiSampleRateBase, but with the bundle default (registered as 1) and
        // the sampleRateForAPI map. With no entry for the api the result is 1; with an entry of 20
        // it is 20.
        int defaultRate = (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_BRIDGE_SAMPLE_RATE_BASE_FOR_BUNDLE);
        Map<String, Integer> specialRate = (Map<String, Integer>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_BRIDGE_SAMPLE_RATE_BASE_FOR_API);
        if (!TextUtils.isEmpty(api) && specialRate != null && specialRate.containsKey(api)) {
            Integer rate = specialRate.get(api);
            if (rate != null && rate > 0) {
                defaultRate = rate;
            }
        }
        return defaultRate;
    }

    /*
     * 获取需要上报调用参数的接口列表
     * */
    public List<String> getReportParamsApiList() {
        return (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_REPORT_API_PARAMS_LIST);
    }

    /*
     *  根据Module进行过滤，是否需要上报module下的API数据
     * */
    public boolean canModuleReport(String module) {
        List<String> filterList = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_MODULE_FILTER_LIST);
        // A null list lets every module report. Unlike canApiReport, an empty or null module name
        // is not rejected here; it is only looked up in the list.
        if (filterList == null || !filterList.contains(module)) { // 在黑名单，则不上报统计数据
            return true;
        }
        return false;
    }

    /*
     *  根据API进行过滤，是否需要上报该API数据
     * */
    public boolean canApiReport(String api) {
        List<String> filterList = (List<String>) MRNFeatureConfigManager.INSTANCE.getValue(KEY_API_FILTER_LIST);
        // The order of checks matters: with no list, even an empty api may report, and the
        // empty-name check only applies once a list exists.
        if (filterList == null) {
            return true;
        }

        // With a filter list present, a null or empty api is always refused before any lookup.
        if (TextUtils.isEmpty(api)) {
            return false;
        }

        if (!filterList.contains(api)) { // 在黑名单，则不上报统计数据
            return true;
        }

        return false;
    }

    private ConfigOptions getOptions() {
        // Starts from the shared defaults and changes fields on the object that getDefaultOptions
        // returns.
        ConfigOptions options = ConfigManager.getDefaultOptions();
        // 美团App不使用key后缀
        String appName = AppProvider.instance().getAppName();
        // Calling equals on the constant keeps a null app name from throwing; only this app drops
        // the key suffix.
        if (HornConstants.KEY_APP_MEITUAN.equals(appName)) {
            options.keySuffix = "";
        }
        // validWhenRelaunch is changed only when enableOptHorn is on; otherwise the default value
        // stays.
        if (MRNCommonConfig.getInstance().enableOptHorn()) {
            options.validWhenRelaunch = false;
        }
        return options;
    }

    /**
     * 获取是否开启mrn altas事件&存储key上报的开关
     * */
    public boolean enableEventAndStorageReport() {
        // Registered with default true, so this report is on unless the config turns it off.
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_KNB_EVENT_STORAGE_SWITCH);
    }

    /**
     * 获取mrn altas事件&存储key上报的采样率
     * */
    public int getEventAndStorageSampleRate() {
        // Registered with default 100000, the same default as the general bridge sample base.
        return (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_KNB_EVENT_STORAGE_SAMPLE);
    }

    /**
     * 获取mrn altas事件&存储key缓存上报数量上限
     * */
    public int getEventStoreSize() {
        // Registered with default 300 as the cache limit.
        return (int) MRNFeatureConfigManager.INSTANCE.getValue(KEY_KNB_EVENT_STORAGE_STORE_SIZE);
    }

    /**
     * 获取MSI桥注册拦截器上报开关
     * */
    public boolean enableReportMsiApi() {
        // Registered with default true, unlike the other report switches, which default to false.
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_REPORT_MSI_API);
    }

    /**
     * 是否将上报前采样判断等逻辑放到统计异步线程中执行
     * */
    public boolean enablePostOtherThread() {
        // Registered with default false, so sampling checks stay on the calling thread unless the
        // config enables this.
        return (boolean) MRNFeatureConfigManager.INSTANCE.getValue(KEY_ENABLE_POST_STATISTICS_TO_OTHER_THREAD);
    }
}
