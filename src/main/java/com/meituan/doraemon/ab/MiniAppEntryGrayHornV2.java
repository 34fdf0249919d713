/*
 * Keeps an in-memory table that maps a URL, without its query, to the gray entry configs parsed
 * from a remote JSON config, and decides whether a URL with its query parameters should open a
 * mini app. register() attaches a callback to MCHorn under a key built from the app category id.
 * Each notification clears the table and rebuilds it app by app through
 * parseMiniAppEntryGrayConfig and putEntryGrayUrl, which then passes the touched base URLs to
 * GrayRouterFilter on the UI thread. The rebuild and every lookup hold this instance's monitor, so
 * a reader sees either the old table or the fully rebuilt one.
 */
package com.meituan.doraemon.ab;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.update.MRNBundleConfigManager;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.entry.GrayMiniAppConfig;
import com.meituan.doraemon.ab.entry.GrayRouterFilter;
import com.meituan.doraemon.ab.entry.IMiniAppEntryGray;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiniAppEntryGrayHornV2 implements IMiniAppEntryGray {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MiniAppEntryGrayHornV2";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile MiniAppEntryGrayHornV2 instance = null;
    /**
     * Keys are URLs cut at the first '?'. Each set holds one config per distinct query-parameter
     * combination, deduplicated by equals/hashCode on baseUrl plus parameters.
     */
    private Map<String, Set<MiniAppGrayEntryConfig>> entryConfigMap;
    private GrayRouterFilter grayRouterFilter;

    /**
     * One stored rule: a mini app, one base URL and the query parameters a URL must carry to
     * match. putEntryGrayUrl makes one clone of a parsed template for each URL.
     */
    public class MiniAppGrayEntryConfig implements Cloneable{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String baseUrl;
        public List<String> urls;
        @NonNull
        public Map<String, String> paramKeysValues;
        public String entry;
        public String miniAppId;
        public boolean enable;
        public boolean global;

        @Override
        public MiniAppGrayEntryConfig clone() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "486b3980711ffad7bb29e893e39fccbf", 4611686018427387904L)) {
                return (MiniAppGrayEntryConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "486b3980711ffad7bb29e893e39fccbf");
            }
            try {
                MiniAppGrayEntryConfig clone = (MiniAppGrayEntryConfig) super.clone();
                clone.urls = new ArrayList<>(this.urls);
                return clone;
            } catch (CloneNotSupportedException e) {
                // CloneNotSupportedException cannot occur here because the class implements
                // Cloneable.
                return null;
            }
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6f2caa50804da1e7631ce7d23a053c6", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6f2caa50804da1e7631ce7d23a053c6")).intValue();
            }
            // The per-entry key^value hashes are summed, so the result does not depend on map
            // iteration order: {a=1,b=2} and {b=2,a=1} give the same hash.
            int result = 17;
            result = 31 * result + baseUrl.hashCode();
            if (paramKeysValues != null && paramKeysValues.size() > 0) {
               for (String key: paramKeysValues.keySet()) {
                   String values = paramKeysValues.get(key);
                   result += (key == null ? 0 : key.hashCode()) ^ (values == null ? 0 : values.hashCode());
               }
            }
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "c6b3772070e0c9e33220c4713c24fc53", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "c6b3772070e0c9e33220c4713c24fc53")).booleanValue();
            }
            // Only baseUrl and the parameter map take part. miniAppId, entry, enable and global
            // are ignored, so a second app that lists the same URL and parameters counts as a
            // duplicate in the set.
            if (!(obj instanceof MiniAppGrayEntryConfig)) {
                return false;
            }
            MiniAppGrayEntryConfig obj2 = (MiniAppGrayEntryConfig) obj;
            if (!TextUtils.equals(this.baseUrl, obj2.baseUrl)) {
                return false;
            }
            // if the same , don't check.
            if (this.paramKeysValues == obj2.paramKeysValues) {
                return true;
            }
            // if not the same, check detail
            if (this.paramKeysValues.size() != obj2.paramKeysValues.size()) {
                return false;
            }
            // if : this.paramKeysValuses is empty , obj2.paramKeysValues also empty.
            if (this.paramKeysValues.isEmpty()) {
                return true;
            }

            for (String key: this.paramKeysValues.keySet()) {
                if (!TextUtils.equals(this.paramKeysValues.get(key), obj2.paramKeysValues.get(key))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9363758a57a28f4eb4ae80743cb79a2c", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9363758a57a28f4eb4ae80743cb79a2c");
            }
            // Shows up in the log through the map's toString called by printToLogan.
            StringBuilder stringBuilder = new StringBuilder("GrayEntryConfig[ ");
            stringBuilder.append("baseUrl:").append(baseUrl).append(" , ");
            stringBuilder.append("enable:").append(enable).append(" , ");
            stringBuilder.append("global:").append(global).append(" , ");
            stringBuilder.append("entry:").append(entry).append(" , ");
            stringBuilder.append("miniAppId:").append(miniAppId).append(" ****** ");
            if (urls != null && urls.size() > 0) {
                for (int i = 0; i < urls.size(); i++) {
                    stringBuilder.append("url" + i).append(": " + urls.get(i)).append(" ****** ");
                }
            }
            if (paramKeysValues != null) {
                stringBuilder.append(paramKeysValues.toString());
            }
            stringBuilder.append(" ]");
            return stringBuilder.toString();
        }
    }

    public static MiniAppEntryGrayHornV2 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6820a6d97527a1b51baeadfe7598c237", 4611686018427387904L)) {
            return (MiniAppEntryGrayHornV2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6820a6d97527a1b51baeadfe7598c237");
        }
        // Double-checked locking: the unsynchronized read skips the lock once the instance exists.
        if (instance == null) {
            synchronized (MiniAppEntryGrayHornV2.class) {
                if (instance == null) {
                    instance = new MiniAppEntryGrayHornV2();
                }
            }
        }
        return instance;
    }

    public MiniAppEntryGrayHornV2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e84cd9e1b8a75d8e6059b7900eb5ae7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e84cd9e1b8a75d8e6059b7900eb5ae7");
            return;
        }
        // A plain HashMap; the methods that read or change it run under this instance's monitor.
        this.entryConfigMap = new HashMap();
        this.grayRouterFilter = new GrayRouterFilter(this);
    }

    private void internalRegister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3723f77ebae2599abe706e4a9fb24939", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3723f77ebae2599abe706e4a9fb24939");
            return;
        }
        HornCallback hornCallback = new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.android.common.horn.HornCallback
            public void onChanged(boolean z, String str) {
                if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, "21c073ec40bf083cfd6802cc0991b574", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, "21c073ec40bf083cfd6802cc0991b574");
                    return;
                }
                MCLog.logan(MiniAppEntryGrayHornV2.TAG, "Globals HornCallback result:" + str);
                // The clear-and-rebuild runs under the same monitor as the synchronized lookups,
                // so a lookup never sees a half-built table.
                synchronized (MiniAppEntryGrayHornV2.this) {
                    if (z) {
                        if (!TextUtils.isEmpty(str)) {
                            try {
                                // Gson turns the top-level JSON object into a map. Nested objects
                                // become maps, arrays become lists and JSON booleans become
                                // Boolean values.
                                HashMap<String, Object> hashMap = (HashMap) new Gson().fromJson(str, HashMap.class);
                                // The table is cleared only after parsing succeeds, so malformed
                                // JSON throws first and the previous table stays in place.
                                MiniAppEntryGrayHornV2.this.removeAllEntryGrayUrls();
                                if (hashMap != null && hashMap.size() > 0) {
                                    Iterator<String> grayAppGroup = hashMap.keySet().iterator();
                                    while (grayAppGroup.hasNext()) {
                                        String miniappIdStr = grayAppGroup.next();
                                        if (!TextUtils.isEmpty(miniappIdStr)) {
                                            // Each top-level key names one mini app config, and
                                            // its value must be a JSON object. Any other value
                                            // throws ClassCastException, which is caught below,
                                            // and only the apps parsed before it remain.
                                            MiniAppEntryGrayHornV2.this.parseMiniAppEntryGrayConfig(miniappIdStr, (Map) hashMap.get(miniappIdStr));
                                        }
                                    }
                                }
                            } catch (Exception ee) {
                                // Logs the failure and keeps whatever part of the table was
                                // already rebuilt.
                                MCLog.codeLog(TAG, ee);
                            }
                        }
                    } else {
                        // When z is false the table is emptied and no new configs are added.
                        MiniAppEntryGrayHornV2.this.removeAllEntryGrayUrls();
                    }
                }
                MCLog.logan(MiniAppEntryGrayHornV2.TAG, "Globals HornCallback parse end");
            }
        };
        MCLog.logan(TAG, "Globals register init");
        // The key depends on the app category id, so each host app reads its own config.
        MCHorn.register(getGloablEntryGrayConfigKey(), hornCallback);
    }

    @UiThread
    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32cc0ff3df3e912516f0b67ccb6ddf06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32cc0ff3df3e912516f0b67ccb6ddf06");
        } else {
            internalRegister();
        }
    }

    private void parseMiniAppEntryGrayConfig(String miniappIdStr, Map map) {
        if (PatchProxy.isSupport(new Object[]{miniappIdStr, map}, this, changeQuickRedirect, false, "b4f1b7f45931184500ed4e54c1834316", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{miniappIdStr, map}, this, changeQuickRedirect, false, "b4f1b7f45931184500ed4e54c1834316");
        } else if (map != null && map.size() > 0) {
            MiniAppGrayEntryConfig miniAppGrayEntryConfig = new MiniAppGrayEntryConfig();
            // Boolean.TRUE.equals makes a missing, null or non-boolean value count as false.
            miniAppGrayEntryConfig.global = Boolean.TRUE.equals(map.get("global"));
            miniAppGrayEntryConfig.enable = Boolean.TRUE.equals(map.get("enable"));
            miniAppGrayEntryConfig.entry = (String) map.get("entry");
            // A value for urls that is not a JSON array throws ClassCastException, which the
            // callback catches.
            miniAppGrayEntryConfig.urls = (List) map.get("urls");
            // Disabled configs never reach the table, so lookups only ever see enabled entries.
            if (miniAppGrayEntryConfig.enable) {
                putEntryGrayUrl(miniappIdStr, miniAppGrayEntryConfig.urls, miniAppGrayEntryConfig);
            }
        }
    }

    private void removeAllEntryGrayUrls() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bd50ab01738f0625450511629282c13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bd50ab01738f0625450511629282c13");
        } else {
            this.entryConfigMap.clear();
        }
    }

    @Override
    public synchronized boolean checkExistGrayEntryByUrl(String grayURL) {
        if (PatchProxy.isSupport(new Object[]{grayURL}, this, changeQuickRedirect, false, "4dd2aae85276c6efa991d89e5e40897a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{grayURL}, this, changeQuickRedirect, false, "4dd2aae85276c6efa991d89e5e40897a")).booleanValue();
        } else if (TextUtils.isEmpty(grayURL)) {
            return false;
        } else {
            return this.entryConfigMap.containsKey(grayURL);
        }
    }

    @Override
    public synchronized GrayMiniAppConfig getEntryGrayUrl(String url, Map<String, String> urlParams) {
        if (PatchProxy.isSupport(new Object[]{url, urlParams}, this, changeQuickRedirect, false, "127f16f23dc8b66764fc3c72b571ff52", 4611686018427387904L)) {
            return (GrayMiniAppConfig) PatchProxy.accessDispatch(new Object[]{url, urlParams}, this, changeQuickRedirect, false, "127f16f23dc8b66764fc3c72b571ff52");
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            MiniAppGrayEntryConfig entryGrayUrl = null;
            // The lookup is an exact match on the base URL, so callers pass the URL without its
            // query and the parsed parameters separately.
            Set<MiniAppGrayEntryConfig> configs = this.entryConfigMap.get(url);
            if (configs != null && configs.size() > 0) {
                Iterator<MiniAppGrayEntryConfig> it = configs.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    MiniAppGrayEntryConfig next = it.next();
                    // The first config whose parameters all appear in urlParams is chosen. HashSet
                    // order is unspecified, so when both {} and {id=1} match a URL carrying id=1,
                    // either may be chosen.
                    if (urlParamKeysValuesContains(next.paramKeysValues, urlParams)) {
                        entryGrayUrl = next;
                        break;
                    }
                }
            }
            // Null is returned when no config matches, the match is disabled or its miniAppId is
            // empty.
            if (entryGrayUrl == null || !entryGrayUrl.enable || TextUtils.isEmpty(entryGrayUrl.miniAppId)) {
                return null;
            }
            // A matching rule is still ignored unless a bundle for the mini app is found locally
            // or in the bundle config.
            if (!checkBundleValideByName(entryGrayUrl.miniAppId)) {
                return null;
            }
            GrayMiniAppConfig grayMiniAppConfig = new GrayMiniAppConfig();
            grayMiniAppConfig.miniAppId = entryGrayUrl.miniAppId;
            // A global config never passes its entry on, so the caller gets only the miniAppId.
            if (!entryGrayUrl.global && !TextUtils.isEmpty(entryGrayUrl.entry)) {
                grayMiniAppConfig.entry = entryGrayUrl.entry;
            }
            return grayMiniAppConfig;
        }
    }

    private boolean checkBundleValideByName(String miniappId) {
        if (PatchProxy.isSupport(new Object[]{miniappId}, this, changeQuickRedirect, false, "ad56ae210c9257a8fbede7488f26e52d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{miniappId}, this, changeQuickRedirect, false, "ad56ae210c9257a8fbede7488f26e52d")).booleanValue();
        }
        // The id is mapped to a bundle name. Local storage is checked first, then the bundle
        // config manager, and either hit makes it valid.
        String pkgName = CommonUtils.convertToBundleName(miniappId);
        boolean valide = false;
        if (MRNStorageManager.sharedInstance().getBundle(pkgName) != null) {
            valide = true;
        } else if (MRNBundleConfigManager.getBundle(pkgName) != null) {
            valide = true;
        }
        MCLog.logan(TAG, "checkBundleValideByName: " + valide);
        if (!valide) {
            MCLog.codeLog(TAG, "bundle不可用：" + miniappId);
        }
        return valide;
    }

    private void putEntryGrayUrl(@NonNull String miniappIdStr, List<String> urlList, @NonNull MiniAppGrayEntryConfig miniAppGrayEntryConfig) {
        if (PatchProxy.isSupport(new Object[]{miniappIdStr, urlList, miniAppGrayEntryConfig}, this, changeQuickRedirect, false, "59edc0317f990e8171a00741c09ee877", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{miniappIdStr, urlList, miniAppGrayEntryConfig}, this, changeQuickRedirect, false, "59edc0317f990e8171a00741c09ee877");
        } else if (urlList != null && !urlList.isEmpty()) {
            // Collects the base URLs this app touches so that the route handlers are updated in
            // one batch.
            Set<String> routerHandlerSet = new HashSet<>();
            for (String url : urlList) {
                if (!TextUtils.isEmpty(url)) {
                    String[] baseUrlBody = url.split("\\?");
                    if (baseUrlBody.length != 0) {
                        String baseUrl = baseUrlBody[0];
                        Set<MiniAppGrayEntryConfig> oldSet = this.entryConfigMap.get(baseUrl);
                        // Configs from several apps share one set per base URL.
                        Set<MiniAppGrayEntryConfig> set = oldSet == null ? new HashSet() : oldSet;
                        MiniAppGrayEntryConfig newConfig = miniAppGrayEntryConfig.clone();
                        // The app id is the key minus the prefix, up to the next underscore:
                        // "gray_min_app_config_abc_v2" gives "abc". A key shorter than the prefix
                        // throws StringIndexOutOfBoundsException, which is caught in the callback.
                        newConfig.miniAppId = miniappIdStr.substring("gray_min_app_config_".length()).split("_")[0];
                        newConfig.baseUrl = baseUrl;
                        // A fresh map for each clone, so configs built from the same template
                        // never share parameters.
                        newConfig.paramKeysValues = new HashMap<>();
                        if (baseUrlBody.length > 1) {
                            // Uri.parse reads the full URL. getQueryParameter returns the decoded
                            // first value of a repeated key, so "?id=1&id=2" is stored as id=1.
                            Uri uri = Uri.parse(url);
                            if (uri != null) {
                                Set<String> querySet = uri.getQueryParameterNames();
                                if (querySet != null && !querySet.isEmpty()) {
                                    for (String key: querySet) {
                                        newConfig.paramKeysValues.put(key, uri.getQueryParameter(key));
                                    }
                                }
                            }
                        }
                        // HashSet.add keeps an equal element that is already present, so the first
                        // app to list the same URL and parameters keeps the entry.
                        set.add(newConfig);
                        // Re-putting an existing set changes nothing and covers the case where the
                        // set was just created.
                        this.entryConfigMap.put(baseUrl, set);
                        routerHandlerSet.add(baseUrl);
                    }
                }
            }
            updateRouteHandler(routerHandlerSet);
        } else {
            // A null or empty URL list adds nothing and triggers no route update.
            return;
        }
    }

    /**
     * Synchronized because it runs on the UI thread while the callback may be rebuilding the map
     * on another thread.
     */
    private synchronized void printToLogan(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6f7016922e9b8dbcc6fd1180a078ea0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6f7016922e9b8dbcc6fd1180a078ea0");
        } else {
            MCLog.logan(TAG, "registerRouteHandler,  entryConfigMap: " + this.entryConfigMap.toString());
        }
    }

    public synchronized String getHornConfig(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "96ee4d001766a3f9aeaba9b42ac6f4a2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "96ee4d001766a3f9aeaba9b42ac6f4a2");
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Collects every base URL whose set holds a config of the given app, and copies the whole
        // set, including other apps' configs under that URL. It returns "{}" when nothing matches
        // and "" for an empty id.
        HashMap<String, Set<MiniAppGrayEntryConfig>> hashMap = new HashMap<>();
        for (Map.Entry<String, Set<MiniAppGrayEntryConfig>> entry: this.entryConfigMap.entrySet()) {
            for (MiniAppGrayEntryConfig miniAppGrayEntryConfig: entry.getValue()) {
                if (TextUtils.equals(miniAppGrayEntryConfig.miniAppId, str)) {
                    hashMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Gson().toJson(hashMap);
    }

    private void updateRouteHandler(final Set<String> urls) {
        if (PatchProxy.isSupport(new Object[]{urls}, this, changeQuickRedirect, false, "09eb75773bbd27e3eee88f99420baa94", 4611686018427387904L)) {
            // The set comes from one putEntryGrayUrl call and is not changed after it is posted,
            // so reading it later on the UI thread is consistent.
            PatchProxy.accessDispatch(new Object[]{urls}, this, changeQuickRedirect, false, "09eb75773bbd27e3eee88f99420baa94");
        } else if (urls.size() > 0) {
            // GrayRouterFilter is updated on the UI thread, after the callback's synchronized
            // block has been entered; this is why lookups may briefly run before handlers exist.
            MCThreadUtil.executeOnUiThread(new Runnable(){
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97291f554e7ca043ceb242c840984a64", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97291f554e7ca043ceb242c840984a64");
                        return;
                    }
                    MiniAppEntryGrayHornV2.this.grayRouterFilter.registerRouteHandler(urls);
                    // A logging failure is caught so that it cannot disturb the route registration
                    // that has already run.
                    try {
                        printToLogan();
                    } catch (Exception ee) {
                        MCLog.codeLog(TAG, ee);
                    }
                }
            });
        }
    }

    private String getGloablEntryGrayConfigKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3b4447836529767009e48cf70963b07", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3b4447836529767009e48cf70963b07");
        }
        // For app category id 7 the key is "doraemon_gray_app_config_7".
        return "doraemon_gray_app_config_" + MCEnviroment.getAppCatId();
    }

    public boolean urlParamKeysValuesContains(Map<String, String> subSet, Map<String, String> superSet) {
        if (PatchProxy.isSupport(new Object[]{subSet, superSet}, this, changeQuickRedirect, false, "da2713b554f446d88154e91ef2259f81", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{subSet, superSet}, this, changeQuickRedirect, false, "da2713b554f446d88154e91ef2259f81")).booleanValue();
        }
        // A config with no query parameters matches any URL, including one with no parameters at
        // all.
        if (subSet == null || subSet.isEmpty()) {
            return true;
        }
        if (superSet == null) {
            return false;
        }
        // The same map object trivially contains itself.
        if (subSet == superSet) {
            return true;
        }
        // A larger subSet cannot fit inside superSet, so it is rejected without iterating.
        if (subSet.size() > superSet.size()) {
            return false;
        }

        boolean isContains = true;
        // Every required key must appear in superSet with an equal value: {id=1} is contained in
        // {id=1, from=home} but not in {id=2}. Extra keys in superSet are ignored.
        for (String key: subSet.keySet()) {
            if (!TextUtils.equals(subSet.get(key), superSet.get(key))) {
                isContains = false;
                break;
            }
        }
        return isContains;
    }
}
