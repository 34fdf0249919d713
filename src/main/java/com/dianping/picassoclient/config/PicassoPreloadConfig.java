/*
 * Holds preload settings fed by two remote Horn keys, with hard-coded defaults until they arrive.
 * init opens local storage, creates the update subject and registers both callbacks. The first key
 * tunes bundle count, timing, degrade and the project list. The second replaces the cold, warm and
 * per-page preload lists, persists the raw text and announces it once on the subject.
 * applyTempConfig reapplies that persisted text and needs init first, since storage stays null
 * until then.
 */
package com.dianping.picassoclient.config;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.codelog.NovaCodeLog;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.t;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.subjects.PublishSubject;

public class PicassoPreloadConfig {
    private boolean enableOcspClear = true;
    /**
     * A non-positive remote value leaves the current value in place, while a missing key applies
     * the default again.
     */
    private int bundleNum = 10;
    /**
     * Minutes; getTimeIntervalMillis scales this to milliseconds.
     */
    private int timeInterval = 5;
    private boolean enableDegrade = false;
    /**
     * Reads a static array declared further down. Static fields are initialised when the class
     * loads, before any instance exists, so the value is already set here.
     */
    private String[] divaProjectList = PicassoPreloadConfig.getDebugBundleNames();
    private boolean preloadEnabled = true;
    private String[] coldLaunchList = PicassoPreloadConfig.defaultColdLaunchList;
    private String[] warmLaunchList = emptyList;
    private boolean enableWarmLaunch = false;
    private int warmLaunchIntervalMinutes = 60;

    // 页面标识 -> 该页面的预加载JS列表(JSArray)
    private JSONObject preloadJSLists = new JSONObject();;

    private CIPStorageCenter storage = null;
    private PublishSubject<String> updateSubject = null;

    public void init(Context context) {
        storage = CIPStorageCenter.instance(context, "dpplatform_picasso_preload_horn", 2);
        // Created only here, so getUpdateSubject returns null before init.
        updateSubject = PublishSubject.create();
        Horn.init(context);
        HornCallback callback =  new HornCallback() {
            @Override
            public void onChanged(boolean success, String result) {
                if (success) {
                    try {
                        if(TextUtils.isEmpty(result)){
                            NovaCodeLog.i(PicassoPreloadConfig.class, "register:picasso_client_horn_config result empty!");
                            return;
                        }
                        JSONObject object = new JSONObject(result);
                        synchronized (PicassoPreloadConfig.class) {
                            enableOcspClear = object.optBoolean("enableOcspClear", true);
                            int num = object.optInt("bundleNum", 10);
                            // A missing key yields 10, but zero or a negative number keeps
                            // whatever bundleNum held before.
                            if (num > 0) {
                                bundleNum = num;
                            }
                            int interval = object.optInt("timeInterval", 5);
                            if (interval > 0) {
                                timeInterval = interval;
                            }
                            enableDegrade = object.optBoolean("enableDegrade", false);
                            // An absent array restores the debug names and discards any earlier
                            // remote list.
                            divaProjectList = parseStringArray(object.optJSONArray("divaProjectList"),PicassoPreloadConfig.getDebugBundleNames());
                        }
                    } catch (JSONException e) {
                        NovaCodeLog.i(PicassoPreloadConfig.class, "register:picasso_client_horn_config error: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                // Runs on every callback, including failures and JSON errors; only the
                // empty-result path returns before it.
                NovaCodeLog.i(PicassoPreloadConfig.class, "register:picasso_client_horn_config result: " + result);
            }
        };
        Horn.register("picasso_client_horn_config", callback);
        Horn.accessCache("picasso_client_horn_config", callback);



        Horn.register("PicassoPreloadConfig", new HornCallback() {
            @Override
            public void onChanged(boolean success, String result) {
                if (success) {
                    if(TextUtils.isEmpty(result)){
                        NovaCodeLog.i(PicassoPreloadConfig.class, "register:PicassoPreloadConfig result empty!");
                        return;
                    }
                    try {
                        parseConfig(result);
                        // Stored only after parsing succeeds, so storage holds text that parsed at
                        // least once.
                        saveConfigString(result);
                        updateSubject.onNext(result);
                        // Completing the subject ends it: subscribers see only the first
                        // successful update, and later onNext calls on a completed PublishSubject
                        // deliver nothing.
                        updateSubject.onCompleted();
                    } catch (JSONException e) {
                        NovaCodeLog.i(PicassoPreloadConfig.class, "register:PicassoPreloadConfig error: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                NovaCodeLog.i(PicassoPreloadConfig.class, "register:PicassoPreloadConfig result: " + result);
            }
        });

        // Checked after registration, so the callbacks still parse and store config; only the
        // preloadEnabled flag changes.
        if (isPreloadDisabledApp(context)) {
            this.preloadEnabled = false;
        }
    }

    public int getBundleNum() {
        return bundleNum;
    }

    public int getTimeIntervalMillis() {
        // The default 5 minutes gives 5 * 60 * 1000 = 300000 ms; the int product stays in range
        // only up to 35791 minutes.
        return this.timeInterval * 60 * 1000;
    }

    public boolean isEnableDegrade() {
        return enableDegrade;
    }

    /**
     * 读取本地暂存的预加载配置并解析
     */
    public void applyTempConfig() {
            // Parse errors are swallowed and nothing is saved back. The JSONObject is built before
            // any field is assigned, so a bad stored string leaves the current values untouched.
            String config = loadTempConfig();
            if (!TextUtils.isEmpty(config)) {
                try {
                    this.parseConfig(config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     *  冷启预加载 列表
     */
    public String[] getColdLaunchList() {
        return this.coldLaunchList;
    }

    /**
     * 是否是允许预加载的App
     */
    public boolean isPreloadEnabled() {
        return this.preloadEnabled;
    }

    /**
     * 热启预加载列表
     */
    public String[] getWarmLaunchList() {
        return this.warmLaunchList;
    }

    /**
     * 是否在热启自动预加载
     */
    public boolean isEnableWarmLaunch() {
        return this.enableWarmLaunch;
    }

    /**
     * 热启预加载时间间隔，单位：毫秒
     */
    public int getWarmLaunchIntervalMillis() {
        return this.warmLaunchIntervalMinutes * 60 * 1000;
    }


    /**
     * divaProjectList 的默认列表
     */
    private static String[] getDebugBundleNames() {
        return PicassoPreloadConfig.debugBundleNames;
    }

    /**
     * 拿到某个页面的预加载JS列表
     */
    public String[] getPreloadJSList(String identity) {
        String[] ret = new String[0];

        try {
            // preloadJSLists becomes null when the remote config lacks that key, and the resulting
            // NullPointerException is caught. Either way the method returns an empty array, as it
            // does for an unknown identity.
            JSONArray jsonArray = this.preloadJSLists.optJSONArray(identity);
            ret = parseStringArray(jsonArray, new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public PublishSubject<String> getUpdateSubject() {
        return updateSubject;
    }

    private void saveConfigString(String s) {
        this.storage.setString("tempSPHornConfig", s, t.b);
    }

    private String loadTempConfig() {
        return this.storage.getString("tempSPHornConfig", "", t.b);
    }

    private void parseConfig(String config) throws JSONException {
            JSONObject object = new JSONObject(config);
            synchronized (PicassoPreloadConfig.class) {
                // Each list falls back to its default when its key is missing. A config without
                // coldLaunchPreloadJSList therefore restores the hard-coded cold list.
                this.coldLaunchList = parseStringArray(object.optJSONArray("coldLaunchPreloadJSList"), PicassoPreloadConfig.defaultColdLaunchList);
                this.warmLaunchList = parseStringArray(object.optJSONArray("warmLaunchPreloadJSList"), PicassoPreloadConfig.emptyList);
                this.enableWarmLaunch = object.optBoolean("enableWarmLaunchPreload", false);
                int interval = object.optInt("warmLauchPreloadTimeInterval", 60);
                if (interval > 0) {
                    this.warmLaunchIntervalMinutes = interval;
                }
                this.preloadJSLists = object.optJSONObject("preloadJSLists");
            }
    }

    /**
     * JSONArray 转为字符串数组，array 为空时返回 defaultList
     */
    private static String[] parseStringArray(JSONArray array, String[] defaultList) {
        if (array == null) {
            // Returns the default array itself, not a copy, so callers share defaultColdLaunchList
            // and debugBundleNames.
            return defaultList;
        }

        // An empty JSON array gives an empty result rather than the default.
        String[] result = new String[array.length()];

        for (int i = 0; i < result.length; i++) {
            result[i] = array.optString(i);
        }

        return result;
    }

    /**
     * 按包名判断当前App是否不开启预加载
     */
    private static boolean isPreloadDisabledApp(Context context) {
        // Exact match on one hard-coded package name; any other app keeps preload enabled.
        return "com.sankuai.meituan".equals(context.getPackageName());
    }

    private static final String[] emptyList = new String[0];

    // 默认冷启预加载HardCode列表
    public static final String[] defaultColdLaunchList = new String[] {
            "pexus-search-suggest/index-bundle.js",
            "Login/LoginCommon-bundle.js",
            "FoodChannelPicasso/Main-bundle.js",
            "SocialFeedDetail/FeedBrowseDetailVC-bundle.js",
            "Login/HalfOneClickLogin-bundle.js"
    };

    private static final String[] debugBundleNames = new String[] {
            "PicassoCourseDemo",
            "picassoframeworktest"
    };
}
