/*
 * Reads a code-cache switch and a bundle white list from the Horn key mhotel_android_code_cache.
 * init registers a callback that passes each JSON update to HornCache. isEnabled and getWhiteList
 * call loadConfig, which parses the stored string once and then returns the static fields it
 * fills. Until a non-empty, parsable value is stored, they return false and an empty list.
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

/*
horn key: mhotel_android_code_cache
 */

public class CodeCacheConfig {

    /**
     * Non-null only after a full successful parse, so it serves as the loaded flag for the
     * double-checked lock in loadConfig. Once it is set, values that onChanged stores later are
     * not parsed again in this process.
     */
    @Nullable private static volatile JSONObject config;

    private static boolean enabled;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list is replaced as a whole after the loop ends, so an exception while reading an
     * element leaves the earlier or empty list in place.
     */
    private static ArrayList<String> whiteList = new ArrayList<>();

    public static void init() {
        // When PatchProxy reports a replacement for this method, the call goes there and the body
        // below is skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d25808d2f5e76db0a93ab37dbe0abe7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d25808d2f5e76db0a93ab37dbe0abe7a");
            return;
        }
        Horn.debug(MHotelApplication.getInstance(), "mhotel_android_code_cache", false);
        Horn.register("mhotel_android_code_cache", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(final boolean b, final String s) {
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "472f451349d45e20a0bd6a2b0c84e51b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "472f451349d45e20a0bd6a2b0c84e51b");
                    return;
                }
                // Updates are handled only when b is true. s is stored only if it parses as a JSON
                // object, so this path never hands loadConfig a malformed string.
                if (!b) return;
                try {
                    new JSONObject(s); // 校验下s是否是JSON字符串
                    HornCache.put("mhotel_android_code_cache", s);
                } catch (JSONException ex) {
                }
            }
        });
    }

    public static boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "28760c681e273a2019bd1c961917ddd4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "28760c681e273a2019bd1c961917ddd4");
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
            return;
        }
        // Fast path without the lock. The check is repeated inside the lock so that two first
        // callers parse the string at most once.
        if (config != null) return;
        synchronized (CodeCacheConfig.class) {
            if (config != null) return;
            String cache = HornCache.get("mhotel_android_code_cache", null);
            // With nothing stored, config stays null and the next call tries again.
            if (TextUtils.isEmpty(cache)) return;
            try {
                JSONObject parsed = new JSONObject(cache);
                // A missing key gives false. For example, {"enable_code_cache":true} with no list
                // yields enabled true and an empty white list.
                enabled = parsed.optBoolean("enable_code_cache", false);
                ArrayList<String> list = new ArrayList<>();
                JSONArray wl = parsed.optJSONArray("codecache_bundle_white_list");
                if (wl != null) {
                    for (int i = 0; i < wl.length(); i++) {
                        list.add(wl.getString(i));
                    }
                }
                whiteList = list;
                config = parsed;
            } catch (JSONException ignored) {
            }
        }
    }

}
