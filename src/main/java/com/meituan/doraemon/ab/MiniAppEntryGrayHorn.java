/*
 * Keeps an in-memory table of gray entry rules that maps page URLs to mini apps, filled from Horn
 * remote config and read by URL lookups. register() subscribes to a global key whose JSON list
 * names sub keys; each sub key gets its own callback that parses a map of configs, keeps those
 * whose appId equals MCEnviroment.getAppCatId(), and stores or removes their URLs. The shared
 * state is globalConfigs (current sub keys), keysMap (sub key to the base URLs it contributed) and
 * entryConfigMap (base URL to configs that differ by query parameters). After each store, the sub
 * key's base URLs are posted to GrayRouterFilter on the UI thread, while getEntryGrayUrl and
 * checkExistGrayEntryByUrl read the table. The methods that touch these maps are synchronized on
 * the instance.
 */
package com.meituan.doraemon.ab;

import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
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

public class MiniAppEntryGrayHorn implements IMiniAppEntryGray {
    /**
     * Checked at the top of every method: when PatchProxy.isSupport accepts it,
     * PatchProxy.accessDispatch handles the call and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * gray entry config on horn
     */
    @Keep
    private class GlobalsEntryGrayListConfigs {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Filled by Gson from the global key's JSON. Each non-empty string becomes a sub key, and
         * putEntryGrayUrl forms a miniAppId by cutting the length of "doraemon_gray_config_" off
         * its front.
         */
        @Keep
        public List<String> list;

        public GlobalsEntryGrayListConfigs() {
        }
    }

    /**
     * One rule for one URL. enable, global, entry and urls come from a sub key's JSON;
     * putEntryGrayUrl sets miniAppId, baseUrl and paramKeysValues on a separate clone for each
     * URL. Set identity is baseUrl plus query parameters, so rules for the same page with
     * different parameters sit side by side in one entryConfigMap set.
     */
    private class MiniAppGrayEntryConfig implements Cloneable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enable;
        public boolean global;
        public List<String> urls;
        public String entry;
        public String miniAppId;
        public String baseUrl;
        /**
         * Query parameters of the configured URL, empty when it had none. Lookups treat them as
         * parameters a request must carry with equal values.
         */
        @NonNull
        public Map<String, String> paramKeysValues;

        private MiniAppGrayEntryConfig() {
            // The outer instance goes into the argument array because this is an inner class whose
            // constructor receives it.
            Object[] objArr = {MiniAppEntryGrayHorn.this};
            ChangeQuickRedirect changeQuickRedirect = MiniAppGrayEntryConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3ca00f6a135d14421fc6a0b2d8e112e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3ca00f6a135d14421fc6a0b2d8e112e");
            }
        }

        @Override
        public MiniAppGrayEntryConfig clone() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = MiniAppGrayEntryConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1fcf142300bb61f1fdd0a9ff89cba5d4", 4611686018427387904L)) {
                return (MiniAppGrayEntryConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1fcf142300bb61f1fdd0a9ff89cba5d4");
            }
            try {
                // The copy is shallow, so urls gets a new list and clones do not share it.
                // paramKeysValues stays shared until putEntryGrayUrl gives the clone a fresh map.
                // putEntryGrayUrl clones only after it has checked that urls is non-empty, so the
                // copy source is never null there.
                MiniAppGrayEntryConfig clone = (MiniAppGrayEntryConfig) super.clone();
                clone.urls = new ArrayList(this.urls);
                return clone;
            } catch (CloneNotSupportedException unused) {
                // The class implements Cloneable, so super.clone() does not throw here.
                return null;
            }
        }

        @Override
        public int hashCode() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = MiniAppGrayEntryConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1ad9b6c3cee7b19cbd591db93532cc1b", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1ad9b6c3cee7b19cbd591db93532cc1b")).intValue();
            }
            // The hash covers baseUrl and the parameter pairs only, matching equals(). baseUrl
            // must be non-null here. Example: baseUrl "a" with no parameters gives 97 + 527 = 624.
            // One pair then adds (keyHash ^ valueHash), so the order of the keys does not matter.
            int hashCode = this.baseUrl.hashCode() + 527;
            if (this.paramKeysValues.size() > 0) {
                for (String str : this.paramKeysValues.keySet()) {
                    String str2 = this.paramKeysValues.get(str);
                    hashCode += (str == null ? 0 : str.hashCode()) ^ (str2 == null ? 0 : str2.hashCode());
                }
            }
            return hashCode;
        }

        @Override
        public boolean equals(Object obj) {
            Object[] objArr = {obj};
            ChangeQuickRedirect changeQuickRedirect = MiniAppGrayEntryConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "69d3d680972d968a4806120352f990ef", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "69d3d680972d968a4806120352f990ef")).booleanValue();
            }
            // Only baseUrl and the parameter pairs decide equality; enable, global, entry,
            // miniAppId and urls are ignored, which keeps this consistent with hashCode.
            if (!(obj instanceof MiniAppGrayEntryConfig)) {
                return false;
            }
            MiniAppGrayEntryConfig miniAppGrayEntryConfig = (MiniAppGrayEntryConfig) obj;
            if (!TextUtils.equals(this.baseUrl, miniAppGrayEntryConfig.baseUrl)) {
                return false;
            }
            // The same map object, or two empty maps after the size check, means equal.
            if (this.paramKeysValues == miniAppGrayEntryConfig.paramKeysValues) {
                return true;
            }
            if (this.paramKeysValues.size() != miniAppGrayEntryConfig.paramKeysValues.size()) {
                return false;
            }
            if (this.paramKeysValues.isEmpty()) {
                return true;
            }
            // Sizes already match, so checking each key of this map in the other is enough.
            // Example: {a=1} against {a=1} is equal. {a=1} against {b=1} is not, because get("a")
            // on the other map gives null.
            for (String str : this.paramKeysValues.keySet()) {
                if (!TextUtils.equals(this.paramKeysValues.get(str), miniAppGrayEntryConfig.paramKeysValues.get(str))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = MiniAppGrayEntryConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4185552a7b7a67a0f8cb2faf8530f6a", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a4185552a7b7a67a0f8cb2faf8530f6a");
            }
            // Printed through entryConfigMap.toString() in printToLogan, producing text such as
            // "GrayEntryConfig[ baseUrl:x , enable:true , ...", followed by one "urlN: ..." line
            // per URL and the parameter map.
            StringBuilder sb = new StringBuilder();
            sb.append("GrayEntryConfig[ ");
            sb.append("baseUrl:");
            sb.append(this.baseUrl);
            sb.append(" , ");
            sb.append("enable:");
            sb.append(this.enable);
            sb.append(" , ");
            sb.append("global:");
            sb.append(this.global);
            sb.append(" , ");
            sb.append("entry:");
            sb.append(this.entry);
            sb.append(" , ");
            sb.append("miniAppId:");
            sb.append(this.miniAppId);
            sb.append(" , ");
            sb.append("miniAppId:");
            sb.append(this.miniAppId);
            sb.append("\n");
            if (this.urls != null && this.urls.size() > 0) {
                int i = 0;
                while (true) {
                    int i2 = i;
                    if (i2 >= this.urls.size()) {
                        break;
                    }
                    sb.append("url" + i2);
                    sb.append(": " + this.urls.get(i2));
                    sb.append("\n");
                    i = i2 + 1;
                }
            }
            if (this.paramKeysValues != null) {
                sb.append(this.paramKeysValues.toString());
            }
            sb.append(" ]");
            return sb.toString();
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile MiniAppEntryGrayHorn instance = null;
    /**
     * Receives the set of base URLs to route whenever a sub key stores new URLs.
     */
    private GrayRouterFilter grayRouterFilter;
    /**
     * Registered for sub keys that drop out of the global list; its onChanged does nothing.
     */
    private HornCallback emptyCallback;
    /**
     * Sub keys from the last accepted global list. putEntryGrayUrl stores data only for keys found
     * here.
     */
    private List<String> globalConfigs;
    /**
     * Base URL (the text before the first "?") to every config targeting that page, across all sub
     * keys.
     */
    private Map<String, Set<MiniAppGrayEntryConfig>> entryConfigMap;
    /**
     * Sub key to the base URLs it has added, used to remove exactly that key's pages later.
     */
    private Map<String, Set<String>> keysMap;

    public static MiniAppEntryGrayHorn getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d40643141a8b0c43b3bd46c2f581a112", 4611686018427387904L)) {
            return (MiniAppEntryGrayHorn) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d40643141a8b0c43b3bd46c2f581a112");
        }
        // The first check skips locking once the instance exists; the second one, under the class
        // lock, stops two threads from each creating one.
        if (instance == null) {
            synchronized (MiniAppEntryGrayHorn.class) {
                if (instance == null) {
                    instance = new MiniAppEntryGrayHorn();
                }
            }
        }
        return instance;
    }

    public MiniAppEntryGrayHorn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "58e89aac0fb6968ea1c0873f8f4aabcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "58e89aac0fb6968ea1c0873f8f4aabcf");
            return;
        }
        // No-op callback, used when a dropped sub key is registered again.
        this.emptyCallback = new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean z, String str) {
            }
        };
        this.globalConfigs = new ArrayList();
        this.entryConfigMap = new HashMap();
        this.keysMap = new HashMap();
        // The filter is given this instance at construction time.
        this.grayRouterFilter = new GrayRouterFilter(this);
    }

    @UiThread
    public void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09cebd96928c538fa73b0ab0e963752e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09cebd96928c538fa73b0ab0e963752e");
        } else {
            // Only subscribes to the global key; the sub keys are registered later from its
            // callback.
            internalRegister();
        }
    }

    private void internalRegister() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "971f0c890ac7ced1971c930dcea48ce0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "971f0c890ac7ced1971c930dcea48ce0");
            return;
        }
        // Every outcome except a successful, non-empty list (Horn failure, empty text, null or
        // empty list, or a parse exception) clears all sub keys and their URLs through
        // unregisterMiniAppEntryGrayKeys.
        HornCallback callback = new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onChanged(boolean z, String str) {
                Object[] objArr = {new Byte(z ? (byte) 1 : 0), str};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "823e118fe041dd0d20bc9a38bf853852", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "823e118fe041dd0d20bc9a38bf853852");
                    return;
                }
                MCLog.logan("MiniAppEntryGrayHorn", "Globals HornCallback result:" + str);
                if (z) {
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            GlobalsEntryGrayListConfigs globalsEntryGrayListConfigs = (GlobalsEntryGrayListConfigs) new Gson().fromJson(str, GlobalsEntryGrayListConfigs.class);
                            if (globalsEntryGrayListConfigs == null || globalsEntryGrayListConfigs.list == null || globalsEntryGrayListConfigs.list.isEmpty()) {
                                MiniAppEntryGrayHorn.this.unregisterMiniAppEntryGrayKeys();
                            } else {
                                // Sub keys are registered before globalConfigs is updated.
                                // putEntryGrayUrl ignores keys missing from globalConfigs, so data
                                // for a new key is stored only after putGlobalEntryUrl has added
                                // it.
                                for (String str2 : globalsEntryGrayListConfigs.list) {
                                    if (!TextUtils.isEmpty(str2)) {
                                        MiniAppEntryGrayHorn.this.registerMiniAppEntryGrayKey(str2);
                                    }
                                }
                                MiniAppEntryGrayHorn.this.putGlobalEntryUrl(globalsEntryGrayListConfigs.list);
                            }
                        } catch (Exception e) {
                            MiniAppEntryGrayHorn.this.unregisterMiniAppEntryGrayKeys();
                            MCLog.codeLog("MiniAppEntryGrayHorn", e);
                        }
                    } else {
                        MiniAppEntryGrayHorn.this.unregisterMiniAppEntryGrayKeys();
                    }
                } else {
                    MiniAppEntryGrayHorn.this.unregisterMiniAppEntryGrayKeys();
                }
            }
        };
        MCLog.logan("MiniAppEntryGrayHorn", "Globals register init");
        // Example: with app category id 5 the key is "doraemon_graylist_5".
        MCHorn.register(getGloablEntryGrayConfigKey(), callback);
    }

    private void unregisterMiniAppEntryGrayKeys() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a765d969f49c336fe6e328670a5138b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a765d969f49c336fe6e328670a5138b9");
            return;
        }
        // Drops every sub key in globalConfigs and its stored URLs; the log line records the
        // clear.
        removeAllEntryGrayUrls();
        MCLog.logan("MiniAppEntryGrayHorn", "Clear all Globals");
    }

    private synchronized void putGlobalEntryUrl(List<String> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8570ff4b93560244a853b3171567857", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8570ff4b93560244a853b3171567857");
            return;
        }
        // Removes the new keys from the old list, so only stale keys remain; each of these is
        // registered again with emptyCallback and its URLs are dropped. Example: old [A, B] and
        // new [B, C] leave [A], so only A is cleared. The global callback passes only non-null,
        // non-empty lists here.
        if (list != null && list.size() > 0) {
            for (String str : list) {
                if (!TextUtils.isEmpty(str)) {
                    this.globalConfigs.remove(str);
                }
            }
            for (String str2 : this.globalConfigs) {
                Horn.register(str2, this.emptyCallback);
                removeAllEntryGrayUrls(str2);
            }
        }
        // The old list is replaced with the new one, duplicates included.
        this.globalConfigs.clear();
        this.globalConfigs.addAll(list);
    }

    private void registerMiniAppEntryGrayKey(@NonNull final String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "553618e3dc5ec1c8f8e34cd24f364f7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "553618e3dc5ec1c8f8e34cd24f364f7b");
            return;
        }
        MCLog.logan("MiniAppEntryGrayHorn", "Sub HornCallback 注册：" + str);
        // Each sub key has its own callback; the key is captured as str and used for every store
        // and removal.
        MCHorn.register(str, new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onChanged(boolean z, String result) {
                Object[] objArr = {new Byte(z ? (byte) 1 : 0), result};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "d43b64ee20655d299277843b95258b92", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "d43b64ee20655d299277843b95258b92");
                    return;
                }
                MCLog.logan("MiniAppEntryGrayHorn", "Sub HornCallback 回调来了：" + result);
                if (z) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // Gson parses untyped JSON into maps, so each value is a nested map
                            // and JSON numbers arrive as Double.
                            Map map = (Map) new Gson().fromJson(result, HashMap.class);
                            if (map == null || map.size() <= 0) {
                                // An empty or null map means the key has no rules left, so
                                // everything it stored is dropped.
                                MiniAppEntryGrayHorn.this.removeAllEntryGrayUrls(str);
                                return;
                            }
                            // Each top-level entry is one config. The entry's own name is not
                            // used; only its fields are read.
                            for (String key : (Set<String>) map.keySet()) {
                                Map map2 = (Map) map.get(key);
                                MiniAppGrayEntryConfig miniAppGrayEntryConfig = new MiniAppGrayEntryConfig();
                                int i = 0;
                                Object obj = map2.get("appId");
                                // appId may come as a Double from Gson or as an Integer; any other
                                // type leaves 0.
                                if (obj instanceof Double) {
                                    i = ((Double) map2.get("appId")).intValue();
                                } else if (obj instanceof Integer) {
                                    i = ((Integer) map2.get("appId")).intValue();
                                }
                                // A missing or non-boolean global or enable field throws here. The
                                // catch below logs it, so entries handled before that stay applied
                                // and the rest are skipped.
                                miniAppGrayEntryConfig.global = ((Boolean) map2.get("global")).booleanValue();
                                miniAppGrayEntryConfig.enable = ((Boolean) map2.get("enable")).booleanValue();
                                miniAppGrayEntryConfig.entry = (String) map2.get("entry");
                                miniAppGrayEntryConfig.urls = (List) map2.get("urls");
                                // Only configs for this app's category id change state; all others
                                // are ignored.
                                if (i == MCEnviroment.getAppCatId()) {
                                    if (miniAppGrayEntryConfig.enable) {
                                        MiniAppEntryGrayHorn.this.putEntryGrayUrl(str, miniAppGrayEntryConfig.urls, miniAppGrayEntryConfig);
                                    } else {
                                        // A disabled config removes its URLs for this key instead
                                        // of storing them.
                                        MiniAppEntryGrayHorn.this.removeEntryGrayUrls(str, miniAppGrayEntryConfig.urls);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            MCLog.codeLog("MiniAppEntryGrayHorn", e);
                        }
                    } else {
                        // Empty text or a failed Horn result clears this key's data.
                        MiniAppEntryGrayHorn.this.removeAllEntryGrayUrls(str);
                    }
                } else {
                    MiniAppEntryGrayHorn.this.removeAllEntryGrayUrls(str);
                }
            }
        });
    }

    private synchronized void putEntryGrayUrl(@NonNull String str, List<String> list, @NonNull MiniAppGrayEntryConfig miniAppGrayEntryConfig) {
        Object[] objArr = {str, list, miniAppGrayEntryConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eef34cc8f690957518e01236a8413bc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eef34cc8f690957518e01236a8413bc0");
            return;
        }
        // A null or empty list falls through to clearing the key.
        if (list != null) {
            if (!list.isEmpty()) {
                // Data from a key that is no longer in the global list is discarded along with
                // anything it stored.
                if (!this.globalConfigs.contains(str)) {
                    removeAllEntryGrayUrls(str);
                    return;
                }
                HashSet hashSet = new HashSet();
                for (String next : list) {
                    if (!TextUtils.isEmpty(next)) {
                        String[] split = next.split("\\?");
                        if (split.length != 0) {
                            String str2 = split[0];
                            // Rules for the same page from earlier pushes or other keys are kept
                            // in the same set.
                            Set set = this.entryConfigMap.get(str2);
                            if (set == null) {
                                set = new HashSet();
                            }
                            MiniAppGrayEntryConfig clone = miniAppGrayEntryConfig.clone();
                            // Example: key "doraemon_gray_config_foo" gives miniAppId "foo".
                            clone.miniAppId = str.substring("doraemon_gray_config_".length());
                            clone.baseUrl = str2;
                            clone.paramKeysValues = new HashMap();
                            if (split.length > 1) {
                                // Android Uri decodes the names and values; getQueryParameter
                                // returns the first value of a repeated name.
                                Uri parse = Uri.parse(next);
                                if (parse != null) {
                                    Set queryParameterNames = parse.getQueryParameterNames();
                                    if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                                        Iterator it = queryParameterNames.iterator();
                                        while (true) {
                                            if (!it.hasNext()) {
                                                break;
                                            }
                                            String str3 = (String) it.next();
                                            clone.paramKeysValues.put(str3, parse.getQueryParameter(str3));
                                        }
                                    }
                                }
                            }
                            // HashSet.add keeps the element already present when an equal one
                            // exists. Equality is baseUrl plus parameters only, so the earlier
                            // config is removed first and the new one, with its enable, entry and
                            // miniAppId, takes its place.
                            set.remove(clone);
                            set.add(clone);
                            // Needed when the set was newly created above; for an existing set it
                            // is a plain overwrite.
                            this.entryConfigMap.put(str2, set);
                            // Collects the base URLs touched by this push so they can be credited
                            // to this key.
                            hashSet.add(str2);
                        }
                    }
                }
                // Merges with the base URLs the key added before, so pages missing from this push
                // stay listed under it.
                Set set2 = this.keysMap.get(str);
                if (set2 != null) {
                    set2.addAll(hashSet);
                } else {
                    set2 = hashSet;
                }
                this.keysMap.put(str, set2);
                // Passes a copy because the runnable reads it later on the UI thread, outside this
                // lock, while set2 can still change.
                updateRouteHandler(new HashSet(set2));
                return;
            }
        }
        removeAllEntryGrayUrls(str);
    }

    private synchronized void printToLogan(Set<String> urls) {
        Object[] objArr = {urls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab6e933bc54a551662b5bed6c8bcb859", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab6e933bc54a551662b5bed6c8bcb859");
            return;
        }
        // Logs the size, or an empty string when urls is null, then the three tables as strings.
        MCLog.logan("GrayRouterFilter", "registerRouteHandler,  urls.size: " + (urls != null ? Integer.valueOf(urls.size()) : ""));
        MCLog.logan("GrayRouterFilter", "registerRouteHandler,  globalConfigs: " + this.globalConfigs.toString());
        MCLog.logan("GrayRouterFilter", "registerRouteHandler,  keysMap: " + this.keysMap.toString());
        MCLog.logan("GrayRouterFilter", "registerRouteHandler,  entryConfigMap: " + this.entryConfigMap.toString());
    }

    /**
     * 更新路由规则
     */
    private void updateRouteHandler(final Set<String> urls) {
        Object[] objArr = {urls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e41e1983ae7fd786f5ac6daad36ff599", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e41e1983ae7fd786f5ac6daad36ff599");
        } else {
            // Route registration runs on the UI thread. An exception from logging is caught and
            // logged so it does not escape the runnable after registration has already run.
            MCThreadUtil.executeOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "1d720720b9b4f663c2ccb699a08d63bd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "1d720720b9b4f663c2ccb699a08d63bd");
                        return;
                    }
                    MiniAppEntryGrayHorn.this.grayRouterFilter.registerRouteHandler(urls);
                    try {
                        MiniAppEntryGrayHorn.this.printToLogan(urls);
                    } catch (Exception e) {
                        MCLog.codeLog("GrayRouterFilter", e);
                    }
                }
            });
        }
    }

    private synchronized void removeAllEntryGrayUrls(@NonNull String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ade216e1718db3441c14979725ad0c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ade216e1718db3441c14979725ad0c0e");
            return;
        }
        // Every base URL the key added loses its whole config set, whichever keys added the
        // configs in it. The route filter is not notified here.
        Set<String> remove = this.keysMap.remove(str);
        if (remove != null && remove.size() > 0) {
            for (String next : remove) {
                if (next != null) {
                    this.entryConfigMap.remove(next);
                }
            }
        }
    }

    private synchronized void removeEntryGrayUrls(@NonNull String str, List<String> list) {
        Object[] objArr = {str, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df0a2fe995d9b6091fc9393baa1a83a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df0a2fe995d9b6091fc9393baa1a83a0");
            return;
        }
        // A null or empty list clears the key entirely. Beyond that, only emptiness is checked,
        // and the URLs examined come from keysMap.
        if (list == null || list.isEmpty()) {
            removeAllEntryGrayUrls(str);
            return;
        }
        Set<String> set = this.keysMap.get(str);
        if (set == null || set.size() <= 0) {
            return;
        }
        // A copy is edited so the set being iterated is not modified during the loop.
        HashSet<String> hashSet = new HashSet<>(set);
        for (String next : set) {
            if (next == null) {
                continue;
            }
            // keysMap holds base URLs, which were cut at "?". Parsing one usually finds no query,
            // which leaves map null, and then only configs without parameters match below.
            String[] split = next.split("\\?");
            if (split.length == 0) {
                continue;
            }
            String str2 = split[0];
            Set<MiniAppGrayEntryConfig> set2 = this.entryConfigMap.get(str2);
            Uri parse = Uri.parse(next);
            if (parse != null && set2 != null) {
                Set<String> queryParameterNames = parse.getQueryParameterNames();
                Map<String, String> map = null;
                if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                    map = new HashMap<>();
                    for (String str3 : queryParameterNames) {
                        map.put(str3, parse.getQueryParameter(str3));
                    }
                }
                // remove the first config whose params match the url's params
                MiniAppGrayEntryConfig matched = null;
                for (MiniAppGrayEntryConfig miniAppGrayEntryConfig : set2) {
                    // With a null or empty request map, only a config with no parameters counts as
                    // contained; at most one config is removed per base URL.
                    if (urlParamKeysValuesContains(miniAppGrayEntryConfig.paramKeysValues, map)) {
                        matched = miniAppGrayEntryConfig;
                        break;
                    }
                }
                if (matched != null) {
                    set2.remove(matched);
                }
            }
            // A base URL is dropped from the key once it has no configs. An emptied set stays in
            // entryConfigMap.
            if (set2 == null || set2.isEmpty()) {
                hashSet.remove(str2);
            }
        }
        if (hashSet.isEmpty()) {
            this.keysMap.remove(str);
        } else {
            this.keysMap.put(str, hashSet);
        }
    }

    private synchronized void removeAllEntryGrayUrls() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5a7d7be7ff45d23958c758b636186f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5a7d7be7ff45d23958c758b636186f8");
            return;
        }
        // Each current sub key is registered again with emptyCallback and its URLs are dropped;
        // the list is emptied afterwards.
        if (this.globalConfigs.size() > 0) {
            for (String next : this.globalConfigs) {
                Horn.register(next, this.emptyCallback);
                removeAllEntryGrayUrls(next);
            }
            this.globalConfigs.clear();
        }
    }

    public synchronized boolean checkExistGrayEntryByUrl(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f933abd22871f67d88ee82adccdf904", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f933abd22871f67d88ee82adccdf904")).booleanValue();
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Matches only an exact base URL without a query. The entry counts as present even if its
        // config set has become empty.
        return this.entryConfigMap.containsKey(str);
    }

    public synchronized GrayMiniAppConfig getEntryGrayUrl(String str, Map<String, String> map) {
        Object[] objArr = {str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2664fb09ba29166da6bf5f30b5b1171a", 4611686018427387904L)) {
            return (GrayMiniAppConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2664fb09ba29166da6bf5f30b5b1171a");
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            // str is the base URL and map holds the request's query parameters. The first config
            // whose required parameters all appear in map with equal values wins. Iteration
            // follows HashSet order, so when several configs match, insertion order does not
            // decide which one is picked.
            Set set = this.entryConfigMap.get(str);
            MiniAppGrayEntryConfig miniAppGrayEntryConfig = null;
            if (set != null && set.size() > 0) {
                Iterator it = set.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    MiniAppGrayEntryConfig miniAppGrayEntryConfig2 = (MiniAppGrayEntryConfig) it.next();
                    if (urlParamKeysValuesContains(miniAppGrayEntryConfig2.paramKeysValues, map)) {
                        miniAppGrayEntryConfig = miniAppGrayEntryConfig2;
                        break;
                    }
                }
            }
            // Returns null unless the chosen config is enabled, has a miniAppId, and its bundle is
            // found locally or in the bundle config.
            if (miniAppGrayEntryConfig == null || !miniAppGrayEntryConfig.enable || TextUtils.isEmpty(miniAppGrayEntryConfig.miniAppId) || !checkBundleValideByName(miniAppGrayEntryConfig.miniAppId)) {
                return null;
            }
            GrayMiniAppConfig grayMiniAppConfig = new GrayMiniAppConfig();
            grayMiniAppConfig.miniAppId = miniAppGrayEntryConfig.miniAppId;
            // entry is copied only for non-global configs with a non-empty entry; otherwise it
            // keeps GrayMiniAppConfig's default.
            if (!miniAppGrayEntryConfig.global && !TextUtils.isEmpty(miniAppGrayEntryConfig.entry)) {
                grayMiniAppConfig.entry = miniAppGrayEntryConfig.entry;
            }
            return grayMiniAppConfig;
        }
    }

    private String getGloablEntryGrayConfigKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4095500187fc84abde180772ccfd8a16", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4095500187fc84abde180772ccfd8a16");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("doraemon_graylist_");
        sb.append(MCEnviroment.getAppCatId());
        return sb.toString();
    }

    public boolean urlParamKeysValuesContains(Map<String, String> map, Map<String, String> map2) {
        Object[] objArr = {map, map2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f961901f1d888e0e4dcbea761570020b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f961901f1d888e0e4dcbea761570020b")).booleanValue();
        } else if (map == null || map.isEmpty()) {
            return true;
        } else {
            if (map2 == null) {
                return false;
            }
            if (map == map2) {
                return true;
            }
            // A required map larger than the request cannot fit inside it, so this exits early.
            if (map.size() > map2.size()) {
                return false;
            }
            for (String str : map.keySet()) {
                if (!TextUtils.equals((String) map.get(str), (String) map2.get(str))) {
                    return false;
                }
            }
            return true;
        }
    }

    private boolean checkBundleValideByName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = true;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "37f79d5decad6a7c2d95d2af94e92875", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "37f79d5decad6a7c2d95d2af94e92875")).booleanValue();
        }
        // The miniAppId is converted to a bundle name; the bundle counts as usable if
        // MRNStorageManager or MRNBundleConfigManager returns one for that name.
        String convertToBundleName = CommonUtils.convertToBundleName(str);
        if (MRNStorageManager.sharedInstance().getBundle(convertToBundleName) == null) {
            if (MRNBundleConfigManager.getBundle(convertToBundleName) == null) {
                z = false;
            }
        }
        MCLog.logan("MiniAppEntryGrayHorn", "checkBundleValideByName: " + z);
        if (!z) {
            // A missing bundle is also written to the code log with the miniAppId.
            MCLog.codeLog("MiniAppEntryGrayHorn", "bundle不可用：" + str);
        }
        return z;
    }
}
