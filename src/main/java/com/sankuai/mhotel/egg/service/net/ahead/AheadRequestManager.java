/*
 * Keeps the early-request settings in a lazily opened CIPStorageCenter and rewrites a
 * RequestConfig before it is sent. resolveRequestConfig fills ${name} placeholders, first from the
 * delegate's params and then from user, device, POI and locale state. ensurePreRequestParams turns
 * a parameter map into an AheadJsExecutor and applies applyPreRequestParams, which replaces
 * $f{...} placeholders with script results. isSameRequest and copyExcept compare and filter a
 * configured map against the real one. Static timing fields are shared by startPageTiming and
 * reportPreRequestSave, and the debugEnabled flag set in the static block gates all logging.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.android.mrn.engine.MRNInstanceState;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.sankuai.mhotel.egg.service.net.ahead.cache.MemoryCacheManager;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.LanguageUtils;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.ahead.config.RequestConfig;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * 提前请求管理类
 */
public class AheadRequestManager {

    /**
     * 允许的host
     */
    public static final String[] ALLOWED_HOSTS = {"https://static.example"};

    /**
     * Gates reportPageLoad, startPageTiming and reportPreRequestSave; while false they return
     * without reading or changing the timing fields.
     */
    public static boolean monitorEnabled;//性能参数监测开关

    /**
     * Volatile so the double-checked lazy initialisation in getStorage publishes a fully built
     * instance to other threads.
     */
    private static volatile CIPStorageCenter storage;

    private static CIPStorageCenter getStorage() {
        if (storage == null) {
            synchronized (AheadRequestManager.class) {
                if (storage == null) {
                    // The lock plus the second null check ensure two racing first callers open the
                    // store only once.
                    storage = CIPStorageCenter.instance(MHotelApplication.getInstance(), "mhotel_ahead.config", 2);
                }
            }
        }
        return storage;
    }

    /**
     * 保存自定义数据（实时加载和变量取值部分）
     *
     * @param content
     */
    public static void setAheadConfig(String content) {
        getStorage().setString("ahead.config.key", content);
    }

    /**
     * 获取配置项
     *
     * @return
     */
    public static String getAheadConfig() {
        // Returns null when no config was ever saved.
        return getStorage().getString("ahead.config.key", null);
    }

    /**
     * 保存请求配置文件
     *
     * @param content
     */
    public static void setRequestConfig(String content) {
        getStorage().setString("req.conf.key", content);
    }

    /**
     * 获取请求配置文件
     *
     * @return
     */
    public static String getRequestConfig() {
        return getStorage().getString("req.conf.key", null);
    }

    /**
     * Group 1 takes everything up to the first closing brace, so "a=${token}&b=${poiId}" yields
     * two matches, "token" and "poiId". FUNCTION_PATTERN is greedy, so "$f{a}-$f{b}" gives one
     * match whose group is "a}-$f{b".
     */
    public static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\s*\\{([^\\}]*)\\}");//全局变量占位符
    public static final Pattern FUNCTION_PATTERN = Pattern.compile("\\$\\s*f\\s*\\{(.*)\\}");//自定义函数占位符

    /**
     * 处理变量
     */
    public static void resolveRequestConfig(RequestConfig requestConfig, AheadRequestDelegate delegate) throws Exception {
        // The url has every placeholder replaced. Keys listed in RequestConfig.PARAM_WHITE_LIST
        // are dropped from the resolved params, while bodies and headers keep every key.
        requestConfig.url = resolveString(requestConfig.url, delegate);
        requestConfig.params = resolveMap(requestConfig.params, RequestConfig.PARAM_WHITE_LIST, delegate);
        requestConfig.bodys = resolveMap(requestConfig.bodys, null, delegate);
        requestConfig.headers = resolveMap(requestConfig.headers, null, delegate);
    }

    /**
     * 处理Map变量
     */
    public static Map<String, String> resolveMap(Map<String, String> paramMap, String[] excepts, AheadRequestDelegate delegate) throws Exception {
        // Works on a copy, so the caller's map is never changed and a null map gives an empty
        // result.
        Map<String, String> valueMap;
        if (paramMap == null) {
            valueMap = new HashMap<>();
        } else {
            valueMap = new HashMap<>(paramMap);
        }
        if (excepts != null && excepts.length > 0) {
            for (String except : excepts) {
                valueMap.remove(except);
            }
        }

        Map<String, String> resultMap = new HashMap<>();
        for (Map.Entry<String, String> entry : valueMap.entrySet()) {
            String value = entry.getValue();
            Matcher matcher = VARIABLE_PATTERN.matcher(value);
            // Only the first placeholder in each value is resolved, so "${poiId}_${partnerId}"
            // keeps its second placeholder as literal text. The name is lowercased for lookup, but
            // the original spelling is replaced.
            if (matcher.find()) {
                String var = matcher.group(1);
                String replacement = resolveVariable(var.toLowerCase(), delegate);
                // An unknown name throws from resolveVariable, which aborts the whole map and the
                // resolveRequestConfig call.
                value = value.replace("${" + var + "}", replacement);
            }

            if (value != null) {
                resultMap.put(entry.getKey(), value);
            }
        }
        return resultMap;
    }

    /**
     * 处理String变量
     */
    public static String resolveString(String paramStr, AheadRequestDelegate delegate) {
        Matcher matcher = VARIABLE_PATTERN.matcher(paramStr);
        StringBuffer sb = new StringBuffer();
        // Unlike resolveMap, this loop replaces every placeholder in the string.
        while (matcher.find()) {
            String replacement = resolveVariable(matcher.group(1).toLowerCase(), delegate);
            // quoteReplacement keeps '$' or '\' inside a value such as a token from being read as
            // group references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 处理变量替换
     */
    public static String resolveVariable(String var, AheadRequestDelegate delegate) throws IllegalArgumentException {

        //提前请求,参数优先
        if (!TextUtils.isEmpty(var)) {
            // A non-empty value from the delegate wins and returns early, so it is not passed back
            // through putParam.
            String replacement = delegate.getParam(var);
            if (!TextUtils.isEmpty(replacement)) {
                return replacement;
            }
        }

        //系统默认参数，包括token,ebooking
        String replacement;
        // An empty name skips the delegate lookup and falls through to the default branch, which
        // throws.
        switch (var) {
            case "userid":
                replacement = String.valueOf(UserCenter2.getInstance().getUserId());
                break;
            case "token":
                replacement = UserCenter2.getInstance().getToken();
                break;
            case "fingerprint":
                replacement = AppInfo2.getDeviceFingerprint();
                break;
            case "poiid":
                // Without a selected POI the value becomes an empty string, and that empty string
                // is still handed to putParam.
                PoiInfo selectedPoi = HomePrefs.getSelectedPoi();
                if (selectedPoi != null) {
                    replacement = String.valueOf(selectedPoi.getPoiId());
                } else {
                    replacement = "";
                }
                break;
            case "partnerid":
                selectedPoi = HomePrefs.getSelectedPoi();
                if (selectedPoi != null) {
                    replacement = String.valueOf(selectedPoi.getPartnerId());
                } else {
                    replacement = "";
                }
                break;
            case "pushtoken":
                replacement = AppInfo2.getPushToken();
                break;
            case "locale":
                replacement = LanguageUtils.getLanguage(MHotelApplication.getInstance());
                break;
            case "logintype-app":
                replacement = "ebooking".equals("ebooking") ? "Epassport" : "SSO";
                break;
            default:
                throw new IllegalArgumentException("Not supported params: " + var);
        }
        // Only built-in values reach this line, so the delegate receives each one it did not
        // already supply.
        delegate.putParam(var, replacement);
        return replacement;
    }

    /**
     * 应用预加载参数
     */
    public static void applyPreRequestParams(RequestConfig requestConfig, AheadJsExecutor preRequestParams) throws Exception {
        // With no executor the config is left untouched, including any $f{...} placeholders.
        if (preRequestParams == null) {
            return;
        }
        // The three maps are changed in place; the returned map is ignored.
        applyPreRequestToMap(requestConfig.params, preRequestParams);
        applyPreRequestToMap(requestConfig.headers, preRequestParams);
        applyPreRequestToMap(requestConfig.bodys, preRequestParams);

        //处理url中自定义变量
        Matcher matcher = FUNCTION_PATTERN.matcher(requestConfig.url);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String var = matcher.group(1);
            // The label passed to exec differs between the url and the maps.
            String replacement = preRequestParams.exec(var, "preRequest_url");
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        requestConfig.url = sb.toString();
    }

    private static Map<String, String> applyPreRequestToMap(Map<String, String> valueMap, AheadJsExecutor preRequestParams) throws Exception {
        // Replacing the value of an existing key is not a structural change, so this loop does not
        // hit ConcurrentModificationException.
        for (Map.Entry<String, String> entry : valueMap.entrySet()) {
            String value = entry.getValue();
            Matcher matcher = FUNCTION_PATTERN.matcher(value);
            if (matcher.find()) {
                String replacement = preRequestParams.exec(matcher.group(1), "preRequest_params");
                // The whole value is replaced, not just the placeholder, so "id_$f{x}" becomes
                // only the result of running x.
                valueMap.put(entry.getKey(), replacement);
            }
        }

        return valueMap;
    }

    /**
     * 判断请求是否一致
     */
    public static boolean isSameRequest(Map<String, String> map1, Map<String, String> map2, String[] excepts) {
        // Both maps are copied so that removing the excepted keys does not change the caller's
        // maps.
        if (map1 == null) {
            map1 = new HashMap<>();
        } else {
            map1 = new HashMap<>(map1);
        }

        if (map2 == null) {
            map2 = new HashMap<>();
        } else {
            map2 = new HashMap<>(map2);
        }

        // Keys in excepts are ignored on both sides, so {a=1} and {a=1, t=9} count as the same
        // when excepts holds "t".
        if (excepts != null && excepts.length > 0) {
            for (String except : excepts) {
                map1.remove(except);
                map2.remove(except);
            }
        }

        if (isDebugEnabled()) {
            logDebug("请求配置:" + map1 + "  " + "真实请求:" + map2);
        }

        if (map1.size() != map2.size()) {
            return false;
        }

        for (Map.Entry<String, String> entry : map1.entrySet()) {
            String key = entry.getKey();
            if (!map2.containsKey(key)) {
                return false;
            } else {
                // TextUtils.equals treats two null values as equal.
                if (!TextUtils.equals(map2.get(key), entry.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 复制map,排除字段
     */
    public static Map<String, String> copyExcept(Map<String, String> source, String[] excepts) {
        // Applies the same key filtering as resolveMap but does no placeholder resolution.
        if (source == null) {
            return new HashMap<>();
        }

        Map<String, String> valueMap = new HashMap<>(source);

        if (excepts != null && excepts.length > 0) {
            for (String except : excepts) {
                valueMap.remove(except);
            }
        }
        return valueMap;
    }

    /**
     * Epoch-millisecond timestamps. launchTime and homeAppearTime are only read here, and while
     * they are still 0 the reported gap equals the current epoch time.
     */
    public static long launchTime = 0;
    public static long homeAppearTime = 0;
    public static long pageStartTime = 0;
    public static long preRequestSaveTime = 0;

    /**
     * HTM启动到到达页面
     * @param pageType
     */
    public static void reportPageLoad(String pageType) {

        if (!monitorEnabled) {
            return;
        }

        long now = System.currentTimeMillis();//本次埋点时间
        // For example, now=10000 and launchTime=4000 report 6000 ms since launch.
        long value1 = now - launchTime;
        long value2 = now - homeAppearTime;

        com.dianping.monitor.impl.m monitor = new com.dianping.monitor.impl.m(22, MHotelApplication.getInstance());
        // Both gaps are cast to float and wrapped in single-element lists.
        monitor.a("appId", String.valueOf(22))
                .a("platform", "Android")
                .a("pageType", pageType)
                .a("HTMAwayFromLaunchTime", Arrays.asList(new Float[]{(float) value1}))
                .a("HTMAwayFromHomeAppearTime", Arrays.asList(new Float[]{(float) value2}))
                .a();
    }

    public static String currentPageType = null;

    /**
     * 开始新的一页的计时
     * @param pageType
     */
    public static void startPageTiming(String pageType) {

        if (!monitorEnabled) {
            return;
        }

        AheadRequestManager.currentPageType = pageType;
        AheadRequestManager.pageStartTime = System.currentTimeMillis();
        // Resetting the save time stops a save from the previous page from being reported for this
        // one.
        AheadRequestManager.preRequestSaveTime = 0L;
    }

    /**
     * 界面进入缓存时间
     */
    public static void reportPreRequestSave() {

        if (!monitorEnabled) {
            return;
        }

        // Reports only after startPageTiming has set a page and a save time above 0 has been set
        // since then; start=1000 and save=1350 report 350 ms.
        if (currentPageType != null && preRequestSaveTime > 0) {
            com.dianping.monitor.impl.m monitor = new com.dianping.monitor.impl.m(22, MHotelApplication.getInstance());
            monitor.a("appId", String.valueOf(22))
                    .a("platform", "Android")
                    .a("pageType", currentPageType)
                    .a("HTMPreRequestPageSaveTime", Arrays.asList((float) (AheadRequestManager.preRequestSaveTime - AheadRequestManager.pageStartTime)))
                    .a();
        }

        // Cleared on every call, so a second report without a new startPageTiming sends nothing.
        currentPageType = null;
    }

    /**
     * Set once by the static block below and read by every logging helper.
     */
    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean isEnabled) {
        debugEnabled = isEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    static {
        // The devmode preference is read only when the channel is "undefined"; any failure,
        // including a failed cast, is printed and debug stays off.
        if ("undefined".equals(AppInfo2.channel)) {
            try {
                setDebugEnabled(((SharedPreferences) DataModuleManager.getInstance().getByName("devmode")).getBoolean("enable_advance_request_debug", false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            // Debug text goes out at error level under a fixed tag, and only while debug is
            // enabled.
            Log.e("** Advance Request **", msg);
        }
    }

    public static void logDebugFormat(String format, Object... args) {
        if (debugEnabled) {
            Log.e("** Advance Request **", String.format(format, args));
        }
    }

    public static void logError(Throwable e) {
        // Goes through logDebug, so nothing is logged while debug is disabled.
        logDebug(stackTraceToString(e));
    }

    public static <T> T convertObject(T source, Class<T> clz) {
        Gson gson = new Gson();
        // Copies the object through a JSON round trip with a fresh Gson, so fields Gson skips,
        // such as transient ones, come back at their defaults.
        return gson.fromJson(gson.toJson(source), clz);
    }

    public static String stackTraceToString(Throwable throwable) {
        if (throwable != null) {
            final StringWriter writer = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(writer, true);
            throwable.printStackTrace(printWriter);
            return writer.getBuffer().toString();
        }

        // A null throwable yields the text "null", so callers can always log the result.
        return "null";
    }

    public static void resetCaches() {
        // Clears the four shared singletons together so no cached state survives a reset.
        H5ProxyHandler.resetInstance();
        MrnAheadRequest.clearInstance();
        McAheadRequest.clearInstance();
        MemoryCacheManager.clearInstance();
    }

    public static MRNInstance findRunningInstance(String routeName) {
        try {
            for (MRNInstance instance : MRNInstancePool.getPool().getQueue()) {
                // Returns the first pooled instance on this bundle that has a ReactInstanceManager
                // and is READY, DIRTY or USED; any exception during the scan yields null.
                if (instance != null && TextUtils.equals(instance.currentBundleName, routeName) && instance.getReactInstanceManager() != null && (instance.instanceState == MRNInstanceState.READY || instance.instanceState == MRNInstanceState.DIRTY || instance.instanceState == MRNInstanceState.USED)) {
                    return instance;
                }
            }
        } catch (Exception e) {
            if (isDebugEnabled()) {
                logError(e);
            }
        }

        return null;
    }

    public static Map<String, Object> toParamMap(@Nullable ReadableMap writableMap) {
        if (writableMap == null) {
            return null;
        }

        ReadableMapKeySetIterator keySetIterator = writableMap.keySetIterator();
        // An empty map returns at once, with the same result the loop would give.
        if (!keySetIterator.hasNextKey()) {
            return new HashMap<>();
        }

        Map<String, Object> paramMap = new HashMap<>();
        while (keySetIterator.hasNextKey()) {
            final String key = keySetIterator.nextKey();
            // Keys are prefixed and lowercased, so "poiId" becomes "parampoiid".
            paramMap.put("param" + key.toLowerCase(), ConversionUtil.toObject(writableMap, key));
        }

        return paramMap;
    }

    public static boolean requiresPreRequest(RequestConfig requestConfig) {
        if (requestConfig == null) {
            return false;
        }

        // A config that depends on another request never qualifies, even when it contains $f{
        // placeholders.
        if (requestConfig.dependOtherRequest()) {
            return false;
        }

        if (hasFunctionParam(requestConfig.bodys)) {
            return true;
        }

        if (hasFunctionParam(requestConfig.headers)) {
            return true;
        }

        if (hasFunctionParam(requestConfig.params)) {
            return true;
        }

        return false;
    }

    private static boolean hasFunctionParam(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            // Searches the printed form of the whole map, so a "$f{" found in a key also counts.
            return String.valueOf(map).contains("$f{");
        }
        return false;
    }

    public static AheadJsExecutor buildPreRequestParams(Map<String, Object> paramMap) {
        try {
            AheadJsExecutor preRequestParams = new AheadJsExecutor();

            // A null paramMap, or a value that is neither JSONObject nor String (null included),
            // ends in the catch, and the method returns null.
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof JSONObject) {
                    preRequestParams.injectJson(entry.getKey(), (JSONObject) value);
                } else if (value instanceof String) {
                    preRequestParams.injectString(entry.getKey(), (String) value);
                } else {
                    throw new IllegalArgumentException(value.getClass().getName() + " is not supported");
                }
            }

            return preRequestParams;
        } catch (Exception e) {
            if (isDebugEnabled()) {
                logDebug(stackTraceToString(e));
            }
        }

        return null;
    }

    public static AheadJsExecutor ensurePreRequestParams(AheadJsExecutor preRequestParams, RequestConfig requestConfig, Map<String, Object> paramMap) {
        try {
            // An existing executor is reused, and one is built only when the config needs it; the
            // executor is returned so later requests can share it.
            if (requiresPreRequest(requestConfig)) {
                if (preRequestParams == null) {
                    preRequestParams = buildPreRequestParams(paramMap);
                }

                // If building failed, the executor is null and applyPreRequestParams returns
                // without changing the config.
                applyPreRequestParams(requestConfig, preRequestParams);
            }
        } catch (Exception e) {
            if (isDebugEnabled()) {
                logDebug(stackTraceToString(e));
            }
        }

        return preRequestParams;
    }

    public static void reportHitRate(boolean isHit, String taskName, String urlName, String errType) {

        // Sends 1 for a hit and 0 for a miss, tagged with page, url and error type; the app
        // version tag is a fixed literal.
        MCMetricsData.obtain()
                .addValue("aheadRequestHitRate", isHit ? 1 : 0)
                .addTag("page", taskName)
                .addTag("url", urlName)
                .addTag("appversion", "6.1.10")
                .addTag("errtype", errType)
                .send();
    }
}
