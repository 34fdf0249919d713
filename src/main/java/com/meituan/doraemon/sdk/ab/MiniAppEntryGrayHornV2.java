/*
 * Keeps an in-memory table that maps mini-app entry URLs (without query) to gray configs, built
 * from a JSON config pushed through HornCallback, and answers URL lookups made by
 * GrayRouterFilter. In the main process each update is written to CIPStorageCenter, parsed, and
 * then announced with an in-package broadcast. In a mini-app process, that broadcast triggers a
 * re-read of the stored string. The table is rebuilt inside synchronized methods, and the lookup
 * methods are synchronized too, so readers never see it half-cleared from another thread.
 * register() must run before lookups return anything, since it starts both the cached read and the
 * live subscription.
 */
package com.meituan.doraemon.sdk.ab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.update.MRNBundleConfigManager;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.entry.GrayMiniAppConfig;
import com.meituan.doraemon.sdk.ab.entry.GrayRouterFilter;
import com.meituan.doraemon.sdk.ab.entry.IMiniAppEntryGray;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.multiprocess.process.ProcessManager;
import com.sankuai.meituan.router.UrlRegistrationChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 小程序入口灰度：解析Horn下发的灰度配置，拦截小程序入口Url。
 */
public class MiniAppEntryGrayHornV2 implements IMCTranslateUriToMiniAppUri , IMiniAppEntryGray {

    /**
     * Prefix of the remote config key; getGloablEntryGrayConfigKey appends the app category id to
     * it.
     */
    public static final String GLOBLE_ENTRY_GRAY_CONFIG_KEY = "doraemon_gray_app_config_";
    private static final String TAG = "MiniAppEntryGrayHornV2";
    /**
     * Store name and key for the cached config string, which is written as the enable flag text
     * directly followed by the raw JSON.
     */
    private static final String GREY_HORN_CONFIG_SP_NAME = "mc_grey_horn";
    private static final String GREY_HORN_CONFIG_SP_KEY = "enableAndResult";
    /**
     * MiniAppEntryGrayHornV2类的单例实例
     */
    private static volatile MiniAppEntryGrayHornV2 instance;
    /**
     * Turns true as soon as register() returns, which can be before the background parse of the
     * cached config has filled the table.
     */
    public boolean isInited() {
        return inited;
    }

    /**
     * 灰度配置是否已初始化
     */
    private boolean inited = false;


    /**
     * 入口url（不含参数）到对应灰度配置集合的映射
     */
    private Map<String, Set<MiniAppGrayEntryConfig>> entryConfigMap;

    /**
     * Receives this instance so it can call back into the lookup methods when it rewrites a URI.
     */
    private GrayRouterFilter grayRouterFilter;

    /**
     * 构造方法
     */
    public MiniAppEntryGrayHornV2() {
        // The map starts empty, so every lookup returns false or null until a config has been
        // parsed.
        entryConfigMap = new HashMap<>();
        grayRouterFilter = new GrayRouterFilter(this);
    }

    /**
     * 获取MiniAppEntryGrayHornV2单例实例
     * @return MiniAppEntryGrayHornV2实例
     */
    public static MiniAppEntryGrayHornV2 getInstance() {
        // Double-checked locking; the volatile field makes sure a thread outside the lock sees a
        // fully built instance.
        if (instance == null) {
            synchronized (MiniAppEntryGrayHornV2.class) {
                if (instance == null) {
                    instance = new MiniAppEntryGrayHornV2();
                }
            }
        }
        return instance;
    }

    /**
     * @param uri      入口页面uri
     * @param fromPush 是否来自于push点击跳转
     * @return 转换后的uri
     */
    @Override
    @UiThread
    public Uri translateUriToMiniAppUri(Uri uri, boolean fromPush) {
        // Delegates entirely to GrayRouterFilter, which uses getEntryGrayUrl on this object to
        // decide the target.
        return grayRouterFilter.translateUriToMiniAppUri(uri, fromPush);
    }

    private void internalRegister() {
        // Runs on each remote update: it caches the raw value first, so the broadcast sent last is
        // only received after the new value is readable by other processes.
        HornCallback hornCallback = new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                MCLog.logan(TAG, "Globals HornCallback result:" + result);
                writeGreyHornToCIP(enable, result);
                parseHornCallback(enable, result);
                sendGrayChangedBroadcast();
            }
        };
        //在后台线程读取本地缓存的灰度配置并解析
        MCThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Fills the table from the last cached value so gray rules apply before the first
                // remote update arrives.
                getGreyHornFromCIPAndParse();
            }
        });
        // Only the main process subscribes to remote updates and writes the cache; a mini-app
        // process instead waits for the broadcast and re-reads that cache.
        if (ProcessUtils.isMainProcess(MCEnviroment.getAppContext())) {
            MCHorn.register(getGloablEntryGrayConfigKey(), hornCallback);
            MCLog.logan(TAG, "Globals register init");
        } else if (ProcessManager.isMiniAppProcess(MCEnviroment.getAppContext())) {
            registerGrayChangedReceiver();
        }
    }

    /**
     * Synchronized so a remote update and a cached re-read cannot interleave their
     * clear-and-refill of the map. A disabled config clears all rules, while an enabled config
     * with an empty result leaves the current rules untouched.
     */
    private synchronized void parseHornCallback(boolean enable, String result) {
        if (enable) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    // Gson turns JSON objects into nested maps and JSON booleans into Boolean,
                    // which is why fields are later read with casts and Boolean.TRUE.equals.
                    Map<String, Map> data = new Gson().fromJson(result, HashMap.class);
                    //清除所有的灰度规则，重新执行灰度解析
                    removeAllEntryGrayUrls();

                    if (data != null && data.size() > 0) {
                        //检测下发的灰度配置是否符合协议要求
                        checkGrayConfigItemFormat(data);

                        Set<String> appIds = data.keySet();
                        for (String appId : appIds) {
                            if (!TextUtils.isEmpty(appId)) {
                                parseMiniAppEntryGrayConfig(appId, data.get(appId));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reports malformed JSON in debug builds only; other exceptions are just
                    // logged.
                    checkJSONFormat(e, result);
                    MCLog.codeLog(TAG, e);
                }
            }
        } else {
            //清除所有的灰度规则
            removeAllEntryGrayUrls();
        }
        MCLog.logan(TAG, "Globals HornCallback parse end");
    }

    /**
     * Only the main process writes, so mini-app processes never overwrite the shared value.
     * Example: enable true with result {"k":{}} is stored as true{"k":{}}; a null result is stored
     * as just true or false.
     */
    private void writeGreyHornToCIP(boolean enable, String result) {
        if (!ProcessManager.isMainProcess(MCEnviroment.getAppContext())) {
            return;
        }
        CIPStorageCenter.instance(MCEnviroment.appContext, GREY_HORN_CONFIG_SP_NAME, 2)
                .setString(GREY_HORN_CONFIG_SP_KEY, enable + (result == null ? "" : result));
    }

    /**
     * Reverses the stored format by prefix; an empty or unrecognised value matches neither branch
     * and changes nothing.
     */
    private synchronized void getGreyHornFromCIPAndParse() {
        String hornCallbackStr = CIPStorageCenter.instance(MCEnviroment.appContext, GREY_HORN_CONFIG_SP_NAME, 2)
                .getString(GREY_HORN_CONFIG_SP_KEY, "");
        MCLog.logan(TAG, "CIP HornCallback result:" + hornCallbackStr);
        // Example: "true{...}" yields enable true and result "{...}"; "false" yields enable false
        // with an empty result, which clears the table.
        if (hornCallbackStr.startsWith("true")) {
            parseHornCallback(true, hornCallbackStr.substring("true".length()));
        } else if (hornCallbackStr.startsWith("false")) {
            parseHornCallback(false, hornCallbackStr.substring("false".length()));
        }
    }

    /**
     * 注册灰度配置
     */
    @UiThread
    public void register() {
        internalRegister();
        // Set after internalRegister returns, while the cached read may still be running on its
        // worker thread.
        inited = true;
    }

    /**
     * 发送入口灰度策略信号广播
     */
    private void sendGrayChangedBroadcast() {
        // 发送策略变更信号广播
        if (ProcessManager.isMainProcess(MCEnviroment.getAppContext())) {
            // 只在主进程发送入口灰度策略变更信号广播消息
            MCThreadUtil.executeOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The action string must match the one used by registerGrayChangedReceiver's
                    // filter and check.
                    Intent intent = new Intent("app:entry_gray_changed");
                    // Limiting the intent to this app's package keeps the signal from reaching
                    // other apps.
                    intent.setPackage(MCEnviroment.getAppContext().getPackageName());
                    try {
                        MCEnviroment.getAppContext().sendBroadcast(intent);
                    } catch (Throwable throwable) {
                        MCLog.codeLog(TAG, throwable);
                    }
                }
            });
        }
    }

    /**
     * 注册入口灰度策略变更信号接收广播
     */

    private void registerGrayChangedReceiver() {
        // The receiver is registered from the UI thread and is never unregistered, so it lives as
        // long as the application context.
        MCThreadUtil.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // 接收入口灰度策略变更信号
                        if (intent != null && "app:entry_gray_changed".equals(intent.getAction())) {
                            // The signal itself carries no data; the new config is read back from
                            // the cache the main process wrote before sending it.
                            getGreyHornFromCIPAndParse();
                        }
                    }
                };
                IntentFilter intentFilter = new IntentFilter("app:entry_gray_changed");
                try {
                    MCEnviroment.getAppContext().registerReceiver(broadcastReceiver, intentFilter);
                } catch (Exception e) {
                    MCLog.codeLog(TAG, e);
                }
            }
        });
    }

    /**
     * 解析Horn灰度配置对象
     * @param key 灰度配置的key值
     * @param grayConfig 灰度配置
     */
    private void parseMiniAppEntryGrayConfig(String key, Map grayConfig) {
        // Null or empty per-app objects are skipped, and configs with enable not true are parsed
        // but never stored.
        if (grayConfig != null && grayConfig.size() > 0) {
            MiniAppGrayEntryConfig config = new MiniAppGrayEntryConfig();
            config.global = Boolean.TRUE.equals(grayConfig.get("global"));
            config.enable = Boolean.TRUE.equals(grayConfig.get("enable"));
            config.entry = (String) grayConfig.get("entry");
            // The unchecked cast relies on Gson having produced a list of strings for the urls
            // field.
            config.urls = (List<String>) grayConfig.get("urls");
            if (config.enable) {
                putEntryGrayUrl(key, config.urls, config);
            }
        }
    }

    /**
     * 置空所有小程序灰度信息
     */
    private void removeAllEntryGrayUrls() {
        // Only clears the lookup table; route handlers already registered by GrayRouterFilter are
        // not removed here.
        entryConfigMap.clear();
    }


    /**
     * 检查灰度配置中是否包含当前url
     * @param url {@code String}
     *            完整path的入口url
     * @return {@code true} 如果配置中有该url的灰度信息
     * <br>
     * {@code false} 否则
     */
    @Override
    public synchronized boolean checkExistGrayEntryByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Matches only the exact URL without query, as keys are stored with everything after the
        // first question mark removed.
        return entryConfigMap.containsKey(url);
    }


    /**
     * 获取指定url的灰度信息
     * @param url {@code String}
     *            完整path的入口url
     * @param checkBundle 是否需要校验对应的bundle是否ready
     * @return 包含miniAppId和entry的灰度配置，无匹配时为null
     */
    @Override
    public synchronized GrayMiniAppConfig getEntryGrayUrl(String scheme, String url, Map<String, String> queryMap,
                                                          boolean checkBundle) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Several configs can share one base URL when their query parameters differ.
        Set<MiniAppGrayEntryConfig> configSet = entryConfigMap.get(url);
        MiniAppGrayEntryConfig grayConfig = null;
        if (configSet != null && configSet.size() > 0) {

            MiniAppGrayEntryConfig tempConfig;
            // Takes the first config in set iteration order whose required parameters all appear
            // with equal values in queryMap.
            for (Iterator<MiniAppGrayEntryConfig> iterator = configSet.iterator(); iterator.hasNext();) {
                tempConfig = iterator.next();
                if (urlParamKeysValuesContains(tempConfig.paramKeysValues, queryMap)) {
                    grayConfig = tempConfig;
                    break;
                }
            }
        }

        // No match, a disabled config or a missing mini-app id all mean the URL is not redirected.
        if (grayConfig == null || !grayConfig.enable || TextUtils.isEmpty(grayConfig.miniAppId)) {
            return null;
        } else {
            // When asked, the redirect is dropped unless the target bundle is found locally or in
            // the bundle config.
            if (checkBundle && !checkBundleValideByName(scheme, grayConfig.miniAppId)) {
                return null;
            }
        }

        GrayMiniAppConfig returnConfig = new GrayMiniAppConfig();
        returnConfig.miniAppId =  grayConfig.miniAppId;
        // A global config returns only the mini-app id, so the entry is left unset; otherwise the
        // configured entry is passed through when non-empty.
        if (!grayConfig.global && !TextUtils.isEmpty(grayConfig.entry)) {
            returnConfig.entry = grayConfig.entry;
        }
        return returnConfig;
    }


    private boolean checkBundleValideByName(String scheme, String miniAppId) {
        boolean valid = false;
        // The bundle name is derived from the scheme plus mini-app id, and either storage lookup
        // finding it counts as valid.
        String bundleName = CommonUtils.convertToBundleName(scheme, miniAppId);
        if (MRNStorageManager.sharedInstance().getBundle(bundleName) != null
                || MRNBundleConfigManager.getBundle(bundleName) != null) {
            valid =  true;
        }
        MCLog.logan(TAG, "checkBundleValideByName: " + valid);
        if (!valid) {
            MCLog.codeLog(TAG, "bundle不可用：" + scheme + ", " + miniAppId);
        }
        return valid;
    }

    /**
     * 更新指定小程序的入口灰度信息
     * @param key 灰度配置的key值
     * @param urls     该小程序的需要灰度的入口页面的url
     * @param grayConfig 灰度配置信息
     */
    private void putEntryGrayUrl(@NonNull String key, List<String> urls, @NonNull MiniAppGrayEntryConfig grayConfig) {
        // An app with no urls contributes nothing and does not touch route handlers.
        if (urls == null || urls.isEmpty()) {
            return;
        }

        //配置url的集合，用于统一更新这些url的路由处理
        Set<String> ableUrls = new HashSet<>();
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            //按?切割出完整url与其参数
            String[] section = url.split("\\?");
            // A URL made only of "?" splits into zero sections and is skipped.
            if (section.length == 0) {
                continue;
            }
            //提取url
            String newUrl = section[0];
            // Reuses the set already stored for this base URL, so configs from several apps can
            // sit under one key.
            Set<MiniAppGrayEntryConfig> urlConfigSet = entryConfigMap.get(newUrl);
            if (urlConfigSet == null) {
                urlConfigSet = new HashSet<>();
            }
            // Each URL gets its own copy, because the id, baseUrl and parameters set below differ
            // per URL.
            MiniAppGrayEntryConfig clone = grayConfig.clone();
            //从配置key中提取小程序id
            clone.miniAppId = key.substring(20).split("_")[0];
            clone.baseUrl = newUrl;
            //提取出来url中各个参数的key的value值并保存起来
            clone.paramKeysValues = new HashMap<>();
            if (section.length > 1) {
                Uri fullUri = Uri.parse(url);
                if (fullUri != null) {
                    Set<String> querySet = fullUri.getQueryParameterNames();
                    if (querySet != null && !querySet.isEmpty()) {
                        for (String subKey : querySet) {
                            String subValue = fullUri.getQueryParameter(subKey);
                            clone.paramKeysValues.put(subKey, subValue);
                        }
                    }
                }
            }
            // The set uses equals on base URL and parameters, so a later config with the same URL
            // and query is not added and the earlier one stays.
            urlConfigSet.add(clone);
            entryConfigMap.put(newUrl, urlConfigSet);
            ableUrls.add(newUrl);
        }
        // Route handlers are refreshed once per app with all its base URLs, not once per URL.
        updateRouteHandler(ableUrls);
    }

    /**
     * 获取指定appid转化后的Horn下发规则
     * @param miniAppId 小程序id
     * @return String json串
     */
    public synchronized String getHornConfig(String miniAppId) {
        if (TextUtils.isEmpty(miniAppId)) {
            return "";
        }

        // Groups by base URL; a URL is included whole, with every config under it, when at least
        // one of them belongs to the given mini-app.
        Map<String,Set<MiniAppGrayEntryConfig>> tempMap = new HashMap<>();
        for (Map.Entry<String, Set<MiniAppGrayEntryConfig>> entry : entryConfigMap.entrySet()) {
            for (MiniAppGrayEntryConfig value : entry.getValue()) {
                if (TextUtils.equals(value.miniAppId, miniAppId)) {
                    tempMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Returns "{}" when the app has no entries and "" only for an empty id.
        return new Gson().toJson(tempMap);
    }

    /**
     * 获取Map灰度配置
     */
    public synchronized Map<String, Set<MiniAppGrayEntryConfig>> getGrayConfigMap() {
        // Hands out a new map so callers cannot change the live table, though the config objects
        // inside are shared.
        if (entryConfigMap.isEmpty()) {
            return new HashMap<>();
        }

        //浅拷贝一份返回
        Map<String, Set<MiniAppGrayEntryConfig>> configMap = new HashMap<>(entryConfigMap.size());
        for (String key : entryConfigMap.keySet()) {
            // Each set is copied as well, so adding or removing in the returned sets leaves the
            // table unchanged.
            configMap.put(key, new HashSet<>(entryConfigMap.get(key)));
        }
        return configMap;
    }

    /**
     * 更新路由处理器
     * @param urls 需要更新的url
     */
    private void updateRouteHandler(final Set<String> urls) {
        // An empty set skips both the UI-thread registration and the process intent check.
        if (urls.size() > 0) {
            MCThreadUtil.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Registration runs on the UI thread, so it happens after this method returns
                    // while checkProcessIntent below runs at once on the calling thread.
                    grayRouterFilter.registerRouteHandler(urls);
                    checkGrayRegisterUrlToPageRouter(urls);
                }
            });
            grayRouterFilter.checkProcessIntent();
        }
    }

    /**
     * 灰度入口配置key值
     */
    private String getGloablEntryGrayConfigKey() {
        // Example: with app category id 7 the key is the prefix followed by 7.
        return GLOBLE_ENTRY_GRAY_CONFIG_KEY + MCEnviroment.getAppCatId();
    }


    /**
     * One parsed rule for one entry URL. Identity for sets is the base URL plus the query
     * parameters; enable, global, entry and miniAppId do not take part in equals or hashCode.
     */
    public class MiniAppGrayEntryConfig implements Cloneable {

        /**
         * 入口url，不含参数
         */
        public String baseUrl;

        /**
         * 是否全局匹配，全局匹配时不使用entry
         */
        public boolean global;

        /**
         * url的本地灰度开关
         */
        public boolean enable;

        /**
         * 非全局匹配时使用的入口
         */
        public String entry;

        /**
         * 小程序ID
         */
        public String miniAppId;

        /**
         * url的原始配置
         */
        public List<String> urls;

        /**
         * url的参数key和对应value值的键值对
         */
        @NonNull
        public Map<String, String> paramKeysValues;



        /**
         * Shallow copy except for urls, which gets its own list so the copies do not share one
         * list object.
         */
        @Override
        public MiniAppGrayEntryConfig clone() {
            try {
                MiniAppGrayEntryConfig clone = (MiniAppGrayEntryConfig) super.clone();
                clone.urls = new ArrayList<>(this.urls);
                return clone;
            } catch(CloneNotSupportedException e) {
                return null;
            }
        }

        /**
         * Each parameter pair adds key hash XOR value hash, so the sum does not depend on map
         * iteration order, matching equals which ignores order.
         */
        @Override
        public int hashCode() {
            int resultCode = 17;
            if (baseUrl != null) {
                resultCode = 31 * resultCode + baseUrl.hashCode();
            }
            if (paramKeysValues != null && paramKeysValues.size() > 0) {
                for (String key : paramKeysValues.keySet()) {
                    String value = paramKeysValues.get(key);
                    resultCode += (key == null ? 0 : key.hashCode()) ^ ((value == null ? 0 : value.hashCode()));
                }
            }
            return resultCode;
        }

        /**
         * Two configs are equal when base URLs match and both parameter maps hold the same keys
         * with equal values.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MiniAppGrayEntryConfig)) {
                return false;
            }
            MiniAppGrayEntryConfig other = (MiniAppGrayEntryConfig) o;
            if (!TextUtils.equals(this.baseUrl, other.baseUrl)) {
                return false;
            }
            // Same map object, or two empty maps of equal size, count as equal without comparing
            // entries.
            if (this.paramKeysValues == other.paramKeysValues) {
                return true;
            } else if (this.paramKeysValues.size() != other.paramKeysValues.size()) {
                return false;
            } else if (this.paramKeysValues.isEmpty()) {
                return true;
            }
            for (String key : this.paramKeysValues.keySet()) {
                if (!TextUtils.equals(this.paramKeysValues.get(key), other.paramKeysValues.get(key))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder("GrayEntryConfig[ ");
            s.append("baseUrl:").append(baseUrl).append(" , ");
            s.append("enable:").append(enable).append(" , ");
            s.append("global:").append(global).append(" , ");
            s.append("entry:").append(entry).append(" , ");
            s.append("miniAppId:").append(miniAppId).append(" ****** ");
            if (urls != null && urls.size() > 0) {
                for (int i = 0; i < urls.size(); i++) {
                    s.append("url" + i).append(": " + urls.get(i)).append(" ****** ");
                }
            }
            if (paramKeysValues != null) {
                s.append(paramKeysValues.toString());
            }
            s.append(" ]");
            return s.toString();
        }
    }


    /**
     * 根据url中原始参数，判定另一批参数是否匹配（判定是否全部包含两个map参数）
     * @param httpParam    原始配置中的参数键值对
     * @param tempParaMap  另一批参数的键值对
     * @return {@code true}httpParam为空、httpParam与tempParaMap指向同一个地址，或者httpParam的参数全部包含在tempParaMap中
     *         <br>
     *         {@code false}httpParam不为空，且tempParaMap为空、变量个数大于tempParaMap中的变量个数，或者有部分变量不包含在tempParaMap中
     */
    public boolean urlParamKeysValuesContains(Map<String, String> httpParam, Map<String, String> tempParaMap) {
        // Answers whether every configured parameter appears in the incoming query with the same
        // value. Example: configured {a=1} against query {a=1, b=2} is true, against {a=2} is
        // false, and configured {} matches any query, even null.
        if (httpParam == null || httpParam.isEmpty()) {
            //原始配置url无参数
            return true;
        } else if (tempParaMap == null) {
            //目标配置没有参数，肯定不包含已有参数
            return false;
        } else if (httpParam == tempParaMap) {
            return true;
        } else if (httpParam.size() > tempParaMap.size()) {
            // Having more configured parameters than the query has means at least one is missing,
            // so the loop is skipped.
            return false;
        }
        for (String key : httpParam.keySet()) {
            if (!TextUtils.equals(httpParam.get(key), tempParaMap.get(key))) {
                //httpParam的value与tempParaMap不相同
                return false;
            }
        }
        return true;
    }

    /**
     * Debug-only check; only a JSON syntax error is reported, with the raw string attached.
     */
    private void checkJSONFormat(Exception e, String jsonStr) {
        if (!MCDebug.isDebug()) {
            return;
        }
        if (e instanceof JsonSyntaxException) {
            MCLog.report("入口灰度", "Horn下发的配置不是JSON字符串", jsonStr);
        }
    }

    /**
     * Debug-only validation that reports whole app configs missing the global, enable or urls
     * fields, or having a URL that is an H5 page, a mini-app page itself, lacks scheme or
     * authority, or is an MRN native page without mrn_biz, mrn_entry and mrn_component. It does
     * not stop parsing; it only builds a report.
     */
    private void checkGrayConfigItemFormat(@NonNull Map<String, Map> data) {
        if (!MCDebug.isDebug()) {
            return;
        }
        Set<String> appKeys = data.keySet();
        Set<MiniAppGrayEntryConfig> wrongConfig = new HashSet<>(1);
        MiniAppGrayEntryConfig config;
        for (String key : appKeys) {
            Map grayConfig = data.get(key);
            if (grayConfig != null && grayConfig.size() > 0) {
                config = new MiniAppGrayEntryConfig();
                config.global = Boolean.TRUE.equals(grayConfig.get("global"));
                config.enable = Boolean.TRUE.equals(grayConfig.get("enable"));
                config.entry = (String) grayConfig.get("entry");
                config.urls = (List<String>) grayConfig.get("urls");
                //从配置key中提取小程序id
                config.miniAppId = key.substring(20).split("_")[0];
                // baseUrl is set only for the report: the first configured URL, or the mini-app id
                // when there are no urls.
                config.baseUrl = config.urls != null && !config.urls.isEmpty() ? config.urls.get(0) : config.miniAppId;

                config.paramKeysValues = new HashMap<>();

                // Presence of the key is checked, so a field present with a false value passes.
                if (!grayConfig.containsKey("global")) {
                    //无global标签
                    wrongConfig.add(config);
                    continue;
                }
                if (!grayConfig.containsKey("enable")) {
                    //无enable标签
                    wrongConfig.add(config);
                    continue;
                }
                if (!grayConfig.containsKey("urls")) {
                    //无urls标签
                    wrongConfig.add(config);
                    continue;
                }
                List<String> urls = (List<String>) grayConfig.get("urls");
                if (urls == null || urls.isEmpty()) {
                    wrongConfig.add(config);
                    continue;
                }
                //检测url的map中值的合法性
                for (String url : urls) {
                    // Each invalid URL adds the same config object, and the set keeps it once.
                    if (url.startsWith(MCEnviroment.getAppH5Url())) {
                        //h5 url不符合配置要求
                        wrongConfig.add(config);
                        continue;
                    }
                    if (url.startsWith(CommonUtils.getDefaultMiniAppPageUrl())) {
                        //小程序自身页面url不符合配置要求
                        wrongConfig.add(config);
                        continue;
                    }
                    Uri u = Uri.parse(url);
                    if (TextUtils.isEmpty(u.getScheme()) || TextUtils.isEmpty(u.getAuthority())) {
                        wrongConfig.add(config);
                        continue;
                    }

                    // The MRN parameter rule applies only to native-prefixed URLs whose text
                    // contains /mrn.
                    if (url.startsWith(MCEnviroment.getNativePrefix())) {
                        if (url.contains("/mrn")) {
                            //mrn页面
                            Set<String> rawParamKeys = u.getQueryParameterNames();
                            if (!(rawParamKeys.contains("mrn_biz")
                                    && rawParamKeys.contains("mrn_entry")
                                    && rawParamKeys.contains("mrn_component"))) {
                                wrongConfig.add(config);
                                continue;
                            }
                        }
                    }
                }
            }
        }

        // All findings for one parse are sent together in a single report.
        if (!wrongConfig.isEmpty()) {
            MCLog.report("入口灰度", "灰度下发的配置存在问题", wrongConfig.toString());
        }
    }

    /**
     * In debug builds, checks that the gray URLs are also registered with the page router.
     */
    private void checkGrayRegisterUrlToPageRouter(Set<String> urls) {
        if (!MCDebug.isDebug()) {
            return;
        }
        UrlRegistrationChecker.verifyRegisteredUrls(urls);
    }
}
