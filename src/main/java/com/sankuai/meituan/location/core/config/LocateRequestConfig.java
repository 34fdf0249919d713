/*
 * Supplies locate-request timings: a global cache validity, auto-locate cache age, timeout, GPS
 * wait and auto-locate timeout, plus per-business overrides of cache validity, GPS wait, timeout
 * and scene. The singleton constructor reads the JSON text stored under "locateOption" in the
 * "location_horn_config" preferences and parses it once; nothing here parses or writes it again
 * afterwards. Entries from the bizConfig field become BizOption objects kept in a concurrent map
 * keyed by business key. The per-business getters return the business's value when an entry exists
 * and otherwise the global value.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LocateRequestConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = LocateRequestConfig.class.getSimpleName() + " ";
    //定位参数配置名称
    public static final String LOCATE_REQUEST_CONFIG = "locateOption";
    private static final String CACHE_VALID_TIME = "cvt";//公共缓存有效期 ms
    private static final String AUTO_CACHE_TIME = "act";//公共单次轮询定位后，最大可获取缓存年龄 ms
    private static final String TIME_OUT = "to";//公共超时等待时间 ms
    private static final String GPS_WAIT_TIME = "gwt";//公共gps等待时间
    private static final String AUTO_TIME_OUT = "ato";//轮询定位超时等待时间 ms
    private static final String BUSINESS_CONFIG = "bizConfig";//业务自身定制的定位策略
    public static final int TIME_OUT_DEFAULT = 60000;
    /**
     * Scene returned for a business with no override; unlike the other values, it is not read from
     * the global JSON.
     */
    public static final int LOCATE_SCENE_DEFAULT = -1;

    private static final int CACHE_VALID_TIME_DEFAULT = 30000;
    private static final int AUTO_CACHE_TIME_DEFAULT = 1000;
    private static final int GPS_WAIT_TIME_DEFAULT = -1;
    private static final int AUTO_TIME_OUT_DEFAULT = 6000;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile LocateRequestConfig instance;
    private int cacheValidTime = CACHE_VALID_TIME_DEFAULT;
    private int autoCacheTime = AUTO_CACHE_TIME_DEFAULT;
    private int timeout = TIME_OUT_DEFAULT;
    private int gpsWaitTime = GPS_WAIT_TIME_DEFAULT;
    private int autoTimeout = AUTO_TIME_OUT_DEFAULT;
    //业务线自身的配置参数
    private ConcurrentHashMap<String, BizOption> bizOptionMap = new ConcurrentHashMap<>();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static LocateRequestConfig getInstance() {
        if (instance == null) {
            synchronized (LocateRequestConfig.class) {
                if (instance == null) {
                    instance = new LocateRequestConfig();
                }
            }
        }
        return instance;
    }

    /**
     * If LocationStorage returns null preferences, every global value keeps its default and the
     * business map stays empty.
     */
    public LocateRequestConfig() {
        SharedPreferences preferences = LocationStorage.getSharedPreferences("location_horn_config");
        if (preferences != null) {
            initConfig(preferences);
        }
    }


    /**
     * 解析定位配置参数
     */
    private void parseConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The global values are read first, so they are set even when bizConfig is missing or
        // broken. Each opt call falls back to the default when a key is absent or not numeric.
        cacheValidTime = jsonObject.optInt(CACHE_VALID_TIME, CACHE_VALID_TIME_DEFAULT);
        autoCacheTime = jsonObject.optInt(AUTO_CACHE_TIME, AUTO_CACHE_TIME_DEFAULT);
        timeout = jsonObject.optInt(TIME_OUT, TIME_OUT_DEFAULT);
        gpsWaitTime = jsonObject.optInt(GPS_WAIT_TIME, GPS_WAIT_TIME_DEFAULT);
        autoTimeout = jsonObject.optInt(AUTO_TIME_OUT, AUTO_TIME_OUT_DEFAULT);

        // optString turns a nested JSON object into its text, so bizConfig may be either an object
        // or a string holding JSON; both are parsed again below.
        String bizConfigStr = jsonObject.optString(BUSINESS_CONFIG, "");
        if (TextUtils.isEmpty(bizConfigStr)) {
            return;
        }

        try {
            JSONObject jsonBiz = new JSONObject(bizConfigStr);
            Iterator<String> bizKeys = jsonBiz.keys();

            // A key may list several business keys separated by commas, and the same BizOption
            // object is stored under each. Example: key "a,b" with value {"to":3000} maps both "a"
            // and "b" to one option whose timeout is 3000. The parts are not trimmed, so "a, b"
            // stores the key " b".
            while (bizKeys.hasNext()) {
                String key = bizKeys.next();

                // The inner try stops one bad entry from blocking the remaining keys; the outer
                // try catches bizConfig text that is not valid JSON.
                try {
                    String bizStr = jsonBiz.optString(key, "");
                    BizOption option = parseBizOption(bizStr);

                    if (option != null) {
                        String[] strKeys = key.split(",");

                        for (String strKey : strKeys) {
                            bizOptionMap.put(strKey, option);
                        }
                    }

                } catch (Throwable e) {
                    LocateLog.d("LocateRequestConfig::parseBizConfig key=" + key + ", e=" + e.getLocalizedMessage());
                    LocateLog.reportException(getClass().getName(), e);
                }
            }
        } catch (Throwable e) {
            LocateLog.d("LocateRequestConfig::parseBizConfig e=" + e.getLocalizedMessage());
            LocateLog.reportException(getClass().getName(), e);
        }

    }

    private void initConfig(SharedPreferences preferences) {
        // 从文件中读取
        String mStrJson = preferences.getString(LOCATE_REQUEST_CONFIG, "");

        // With no stored text, all defaults stay and no business overrides exist.
        if (TextUtils.isEmpty(mStrJson)) {
            return;
        }

        JSONObject jsonObject =null;

        try {
            // Stored text that is not valid JSON is logged and reported, and the defaults stay in
            // place.
            jsonObject = new JSONObject(mStrJson);
        } catch (Throwable e) {
            LocateLog.d(TAG + "locateOption new json exception");
            LocateLog.reportException(getClass().getName(), e);
            return;
        }
        parseConfig(jsonObject);
    }

    /**
     * 如果有该业务自身设置的配置参数，则获取自定义的缓存有效期，否则获取默认的有效期
     */
    public int getCacheValidTime(String bizKey) {
        // bizKey must not be null, since ConcurrentHashMap rejects null keys in containsKey.
        // Example: with a global cvt of 50000 and a business entry {"to":3000}, this returns 30000
        // for that business, not 50000.
        if (bizOptionMap.containsKey(bizKey)) {
            BizOption option = bizOptionMap.get(bizKey);

            if (option != null) {
                return option.cacheValidTime;
            }
        }
        return cacheValidTime;
    }

    public int getAutoCacheTime() {
        return autoCacheTime;
    }

    /**
     * 如果有该业务自身设置的配置参数，则获取自定义的超时等待时间，否则获取默认的定位超时等待时间
     */
    public int getTimeout(String bizKey) {
        // Same lookup as getCacheValidTime: the business's option wins whenever one is stored,
        // even if its timeout was never set in the JSON.
        if (bizOptionMap.containsKey(bizKey)) {
            BizOption option = bizOptionMap.get(bizKey);

            if (option != null) {
                return option.timeout;
            }
        }
        return timeout;
    }

    /**
     * 如果有该业务自身设置的配置参数，则获取自定义的gps寻星等待时间，否则获取默认的gps寻星等待时间
     */
    public int getGpsWaitTime(String bizKey) {
        // Same lookup; an option without "gwt" returns -1 here instead of the global GPS wait
        // time.
        if (bizOptionMap.containsKey(bizKey)) {
            BizOption option = bizOptionMap.get(bizKey);

            if (option != null) {
                return option.gpsWaitTime;
            }
        }
        return gpsWaitTime;
    }

    /**
     * 如果有该业务自身设置的配置参数，则获取自定义的定位场景，否则获取默认的定位场景
     */
    public int getLocateScene(String bizKey) {
        // Businesses without an entry get LOCATE_SCENE_DEFAULT, since there is no global scene
        // value.
        if (bizOptionMap.containsKey(bizKey)) {
            BizOption option = bizOptionMap.get(bizKey);

            if (option != null) {
                return option.scene;
            }
        }
        return LOCATE_SCENE_DEFAULT;
    }

    public int getAutoTimeout() {
        return autoTimeout;
    }

    /**
     * Returns null only for empty text, in which case the caller stores nothing. Text that is not
     * valid JSON is logged and still yields an option holding only the class defaults, so that
     * business gets defaults for all four values.
     */
    private BizOption parseBizOption(String bizOptionStr) {
        if (TextUtils.isEmpty(bizOptionStr)) {
            return null;
        }

        BizOption option = new BizOption();

        try {
            JSONObject jsonObject = new JSONObject(bizOptionStr);

            // has is checked, but optInt already falls back to the same default the field starts
            // with. A key that is present but not numeric also gives that default.
            if (jsonObject.has(BizOption.CACHE_VALID_TIME)) {
                option.cacheValidTime = jsonObject.optInt(BizOption.CACHE_VALID_TIME, CACHE_VALID_TIME_DEFAULT);
            }

            if (jsonObject.has(BizOption.GPS_WAIT_TIME)) {
                option.gpsWaitTime = jsonObject.optInt(BizOption.GPS_WAIT_TIME, GPS_WAIT_TIME_DEFAULT);
            }

            if (jsonObject.has(BizOption.TIME_OUT)) {
                option.timeout = jsonObject.optInt(BizOption.TIME_OUT, TIME_OUT_DEFAULT);
            }

            if (jsonObject.has(BizOption.LOCATE_SCENE)) {
                option.scene = jsonObject.optInt(BizOption.LOCATE_SCENE, LOCATE_SCENE_DEFAULT);
            }
        } catch (Throwable e) {
            LocateLog.d("LocateRequestConfig::parseBizOption exception=" + e.getLocalizedMessage());
            LocateLog.reportException(getClass().getName(), e);
        }

        return option;
    }

    /**
     * 设置业务自身配置定位参数的内部类
     */
    public static class BizOption {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String CACHE_VALID_TIME = "cvt";//缓存有效期
        private static final String GPS_WAIT_TIME = "gwt";//GPS等待时间
        private static final String TIME_OUT = "to";//超时等待时间
        private static final String LOCATE_SCENE = "sc";//定位场景

        /**
         * These start from the class defaults, not from the global values parsed from the same
         * config.
         */
        private int cacheValidTime = CACHE_VALID_TIME_DEFAULT;
        private int gpsWaitTime = GPS_WAIT_TIME_DEFAULT;
        private int timeout = TIME_OUT_DEFAULT;
        private int scene = LOCATE_SCENE_DEFAULT;

        /**
         * Private, so only the enclosing class creates options; the enclosing class also reads
         * these private fields directly.
         */
        private BizOption() {
        }
    }

}
