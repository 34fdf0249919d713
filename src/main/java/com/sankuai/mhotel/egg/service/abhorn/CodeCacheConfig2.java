/*
 * Reads the code-cache switch and bundle whitelist from the Horn key. The Horn callback only
 * checks that each successful arrival is valid JSON and stores the raw text in HornCache; it never
 * touches the parsed fields. The getters parse the cached text lazily, once per process, under
 * double-checked locking. Text cached after the first successful load is therefore read only on a
 * later process start. Until a load succeeds, the getters return false and an empty list.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeCacheConfig2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    private static volatile JSONObject config;
    private static boolean enabled;
    /**
     * Replaced by a fresh list on each load; callers receive this list itself.
     */
    private static ArrayList<String> whiteList = new ArrayList<>();

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d25808d2f5e76db0a93ab37dbe0abe7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d25808d2f5e76db0a93ab37dbe0abe7a");
        } else {
            Horn.debug(MHotelApplication.getInstance(), "mhotel_android_code_cache", false);
            Horn.register("mhotel_android_code_cache", new HornCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean b, String s) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "472f451349d45e20a0bd6a2b0c84e51b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "472f451349d45e20a0bd6a2b0c84e51b");
                    } else if (b) {
                        try {
                            // Built only to validate the text; malformed text throws, is not
                            // cached, and the previously cached copy stays.
                            new JSONObject(s);
                            HornCache.putConfig("mhotel_android_code_cache", s);
                        } catch (JSONException e) {
                        }
                    }
                }
            });
        }
    }

    public static boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "28760c681e273a2019bd1c961917ddd4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "28760c681e273a2019bd1c961917ddd4")).booleanValue();
        }
        loadConfig();
        return enabled;
    }

    public static ArrayList<String> getWhiteList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2b9d7786cf21bf06aa9758a86ab98ece", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2b9d7786cf21bf06aa9758a86ab98ece");
        }
        loadConfig();
        return whiteList;
    }

    private static void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d0970c3038b2b371496ad7be9badc79c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d0970c3038b2b371496ad7be9badc79c");
        } else if (config != null) {
        } else {
            synchronized (CodeCacheConfig2.class) {
                // Checked again under the lock so concurrent first callers parse only once.
                if (config == null) {
                    String configString = HornCache.getConfig("mhotel_android_code_cache", null);
                    // A missing or empty cache leaves config null, so the next getter call tries
                    // again.
                    if (!TextUtils.isEmpty(configString)) {
                        try {
                            JSONObject parsed = new JSONObject(configString);
                            // An absent key reads as false.
                            enabled = parsed.optBoolean("enable_code_cache", false);
                            whiteList = new ArrayList<>();
                            // optJSONArray yields null when the key is missing or not an array,
                            // which leaves the list empty.
                            JSONArray bundleWhiteList = parsed.optJSONArray("codecache_bundle_white_list");
                            try {
                                if (bundleWhiteList != null) {
                                    for (int i = 0; i < bundleWhiteList.length(); i++) {
                                        whiteList.add(bundleWhiteList.getString(i));
                                    }
                                }
                            } finally {
                                // In finally so that if reading an element throws, config is still
                                // set and the list keeps the elements read before it; the outer
                                // catch swallows the exception and no retry happens.
                                config = parsed;
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }
    }
}
