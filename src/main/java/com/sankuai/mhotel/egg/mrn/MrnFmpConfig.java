/*
 * Decides whether an MRN page is sampled and which pages are blacklisted, from a JSON config
 * delivered by Horn. init first applies the copy cached in CIP storage, then registers a Horn
 * callback so each later push is re-parsed through applyConfig, which also overwrites the cached
 * copy. parseConfig writes the static fields that isPageSampled and getPageBlacklist read. The two
 * lists are cleared and refilled under their own monitors and read only through copies, while the
 * three booleans are plain static fields.
 */
package com.sankuai.mhotel.egg.mrn;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.util.CollectionUtils;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.monitor.MRNFsTimeLoggerImpl;
import com.meituan.android.mrn.monitor.MRNLogan;
import com.meituan.hotel.android.hplus.fmplog.FmpLogSwitch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MrnFmpConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "f";

    /**
     * Key under which the last config string received from Horn is stored in MRNCIPStorageCenter;
     * loadCachedConfig reads it back at startup.
     */
    private static String storageKey = "CIP_KEY_MRN_FMP_ANDROID_MHOTEL";

    /**
     * Gates isPageSampled: when false, no page is sampled unless the debug panel or forced
     * sampling overrides it.
     */
    private static boolean sdkEnabled;
    //outter：[page]
    private static final List<String> pageBlacklist = new ArrayList<>();
    /**
     * A boolean despite its name: the sampled answer for every page not found in
     * specifySamplingList.
     */
    private static boolean defaultSamplingRate;
    /**
     * The sampled answer for pages that appear in specifySamplingList.
     */
    private static boolean specifySamplingRateEnabled;
    //outter：[page]
    private static final List<String> specifySamplingList = new ArrayList<>();

    /**
     * Called from the Horn callback with isFromCached false, so each pushed config is also written
     * to the cache.
     */
    public static void applyConfig(boolean success, String config, Context context, boolean isFromCached) {
        parseConfig(success, config, context, isFromCached);
    }

    /**
     * 从horn获取配置文件
     *
     * @param context
     */
    public static void init(final Context context) {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "8d20a1fbc8b3e7bda0472f3bc4c6fa64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "8d20a1fbc8b3e7bda0472f3bc4c6fa64");
            return;
        }
        try {
            // The cache is applied before registering, so the flags hold the last stored values
            // before any Horn response arrives. An empty cache turns all three flags off.
            loadCachedConfig(context);
            Horn.register("hotelmerchant_mrn_android_fmp", new HornCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean success, String config) {
                    if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "451f79ec45a8819a0dc23ef3ca690b92", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "451f79ec45a8819a0dc23ef3ca690b92");
                        return;
                    }
                    applyConfig(success, config, context, false);
                }
            });
        } catch (Exception e) {
            // Failures from cache loading or registration are logged and not rethrown, so the
            // flags keep whatever values were last set.
            MRNLogan.babel("mrn.horn.error.hotelmerchant_mrn_android_fmp", e);
        }
    }

    private static void loadCachedConfig(Context context) {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "370f2bba0c31fa3aab1fe6e997dd50aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "370f2bba0c31fa3aab1fe6e997dd50aa");
            return;
        }
        // The default "" stands for no cached config; parseConfig treats it as empty and turns all
        // three flags off.
        String cachedConfigStr = MRNCIPStorageCenter.getString(context, storageKey, "");
        parseConfig(true, cachedConfigStr, context, true);

    }

    private static void parseConfig(boolean success, String config, Context context, boolean isFromCached) {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), config, context, new Byte(isFromCached ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d13d82e9e3df633c94c1124feb89d9b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), config, context, new Byte(isFromCached ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "d13d82e9e3df633c94c1124feb89d9b3");
            return;
        }
        try {
            // A failed fetch or an empty config turns all three flags off, but both lists keep
            // their previous contents.
            if (!success || TextUtils.isEmpty(config)) {
                sdkEnabled = false;
                defaultSamplingRate = false;
                specifySamplingRateEnabled = false;
                return;
            }
            //在非缓存状态下写CIP秒开缓存
            if (!isFromCached) {
                // Written before parsing, so the raw string is cached even if the JSON parse below
                // throws.
                MRNCIPStorageCenter.setString(context, storageKey, config);
            }
            JSONObject configJSON = new JSONObject(config);
            // optBoolean returns false for a missing key, so a config without sdkEnable disables
            // sampling.
            sdkEnabled = configJSON.optBoolean("sdkEnable");
            JSONArray pageBlacklistJSON = configJSON.optJSONArray("pageBlacklist");
            // The list is cleared and refilled under its own lock, so getPageBlacklist never
            // copies a half-built list. A missing array leaves it empty. A non-string element
            // throws ClassCastException, which is caught below; this list then stays partly filled
            // and the later fields are not updated.
            synchronized (pageBlacklist) {
                pageBlacklist.clear();
                if (pageBlacklistJSON != null) {
                    for (int i = 0; i < pageBlacklistJSON.length(); i++) {
                        pageBlacklist.add((String) pageBlacklistJSON.get(i));
                    }
                }
            }

            defaultSamplingRate = configJSON.optBoolean("defaultSamplingRate");

            specifySamplingRateEnabled = configJSON.optBoolean("specifySamplingRate");

            // Same rebuild as the blacklist: cleared under the lock, left empty when the key is
            // missing, and cut short by a non-string element.
            synchronized (specifySamplingList) {
                specifySamplingList.clear();
                JSONArray specifySamplingListJSON = configJSON.optJSONArray("specifySamplingList");
                if (specifySamplingListJSON != null) {
                    for (int i = 0; i < specifySamplingListJSON.length(); i++) {
                        specifySamplingList.add((String) specifySamplingListJSON.get(i));
                    }
                }
            }
        } catch (Exception e) {
            // On a parse error, fields set before the failing step keep their new values and the
            // fields after it keep their old ones.
            MRNLogan.babel("mrn.horn.error.hotelmerchant_mrn_android_fmp", e);
        }
    }

    /**
     * 某个页面是否会采样
     *
     * @param pageName
     * @return
     */
    public static boolean isPageSampled(String pageName) {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{pageName}, null, changeQuickRedirect, true, "2401de65a676a36da71d241b0d3c98d7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pageName}, null, changeQuickRedirect, true, "2401de65a676a36da71d241b0d3c98d7");
        }
        // Order of precedence: an open debug panel, then forced sampling, each returns true before
        // sdkEnabled is consulted.
        if (MRNFsTimeLoggerImpl.isDebugPanelOpen) {
            return true;
        }

        if (FmpLogSwitch.isForceSampling()) {
            return true;
        }
        if (!sdkEnabled) {
            return false;
        }
        // Works on a copy, so the contains check is unaffected by a concurrent parseConfig.
        // Example: list ["a"], specifySamplingRate true and defaultSamplingRate false give true
        // for "a" and false for "b". An empty list sends every page to the default flag.
        ArrayList<String> specifySamplingList = getSpecifySamplingList();
        return !CollectionUtils.isEmpty(specifySamplingList) && specifySamplingList.contains(pageName) ? getSpecifySamplingRate() : getDefaultSamplingRate();
    }

    public static List<String> getPageBlacklist() {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7fc24df8157c42588c12b9bc1ed5e38a", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7fc24df8157c42588c12b9bc1ed5e38a");
        }
        synchronized (pageBlacklist) {
            // Returns a copy taken under the lock, so callers may iterate over it or modify it
            // without touching the shared list.
            return new ArrayList<>(pageBlacklist);
        }
    }

    private static boolean getDefaultSamplingRate() {
        return defaultSamplingRate;
    }

    private static boolean getSpecifySamplingRate() {
        return specifySamplingRateEnabled;
    }

    private static ArrayList<String> getSpecifySamplingList() {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "304273fa970d6460208d69ddb963794a", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "304273fa970d6460208d69ddb963794a");
        }
        synchronized (specifySamplingList) {
            return new ArrayList<>(specifySamplingList);
        }
    }

}
