/*
 * Exposes page-duration tracking switches and a controller-to-cid map read from a Horn config.
 * registerPageDuration registers a Horn callback that only validates incoming JSON and writes the
 * raw string to HornCache. Each getter calls ensureLoaded first, which parses the cached string
 * once into the static fields and then marks itself done by setting settings. Until a cached value
 * parses, every switch reads false and getPageCid returns null. Once settings is set, later cache
 * updates are not read again by this class.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PageDurationSettings {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null only after a successful parse and acts as the loaded flag; volatile so the unlocked
     * check in ensureLoaded sees the fields written before it was set.
     */
    @Nullable
    private static volatile JSONObject settings;

    private static boolean allSwitch; // 总开关
    private static boolean nativeSwitch; // Native 页埋点总开关
    private static boolean mrnSwitch; // MRN 页埋点总开关
    private static boolean mcSwitch; // 小程序 页埋点总开关
    private static boolean h5Switch; // H5 页埋点总开关

    /**
     * Controller name to cid, refilled only by ensureLoaded when the config has a page_cid_map
     * object.
     */
    private static Map<String, String> pageCidMap = new HashMap<>();

    public static void registerPageDuration() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "29c98dd9fc732f094e87b688c39ab1b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "29c98dd9fc732f094e87b688c39ab1b1");
            return;
        }
        Horn.debug(MHotelApplication.getInstance(), "mhotel_android_page_duration", false);
        Horn.register("mhotel_android_page_duration", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(boolean b, String s) {
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "367ee4c5800444744d385244707119dc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "367ee4c5800444744d385244707119dc");
                    return;
                }
                // Only the cache is updated here; the static switches are not, and ensureLoaded
                // skips reloading once settings is non-null.
                if (b) {
                    try {
                        // Parsed only to reject invalid JSON before caching; the parsed object is
                        // discarded.
                        new JSONObject(s);
                        HornCache.put("mhotel_android_page_duration", s);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    public static boolean getAllSwitch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3c9e204a55383fb264816f100e50428f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3c9e204a55383fb264816f100e50428f");
        }
        ensureLoaded();
        return allSwitch;
    }

    public static boolean isNativeEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1fcf4dca5c7b25fd5a62dd6244612e6c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1fcf4dca5c7b25fd5a62dd6244612e6c");
        }
        ensureLoaded();
        // Each type-specific check also requires the master switch: all_switch=true with
        // native_switch=false gives false, and native_switch=true with all_switch=false also gives
        // false.
        return allSwitch && nativeSwitch;
    }

    public static boolean isMrnEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cfa1d8b97f523ba4ff097cc83756c34d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cfa1d8b97f523ba4ff097cc83756c34d");
        }
        ensureLoaded();
        return allSwitch && mrnSwitch;
    }

    public static boolean isMcEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "12feadfb9dfdcbe2dfa6037d247f9498", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "12feadfb9dfdcbe2dfa6037d247f9498");
        }
        ensureLoaded();
        return allSwitch && mcSwitch;
    }

    public static boolean isH5Enabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2437bbb7d3089ed8058d8adc472ffb4c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2437bbb7d3089ed8058d8adc472ffb4c");
        }
        ensureLoaded();
        return allSwitch && h5Switch;
    }

    public static String getPageCid(String controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, null, changeQuickRedirect, true, "a0995d11ef5a8bccd39c56febf720552", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{controller}, null, changeQuickRedirect, true, "a0995d11ef5a8bccd39c56febf720552");
        }
        // Null or empty controller returns null without triggering a load.
        if (TextUtils.isEmpty(controller)) return null;
        ensureLoaded();
        return pageCidMap.get(controller);
    }

    private static void ensureLoaded() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "474099a1b4be6a78e0ebd0ecb429ec79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "474099a1b4be6a78e0ebd0ecb429ec79");
            return;
        }
        // Fast path without locking once loaded; the second null check inside the lock keeps a
        // thread that waited from parsing again.
        if (null != settings) return;
        synchronized ("mhotel_android_page_duration") {
            if (null == settings) {
                String localResources = HornCache.get("mhotel_android_page_duration", null);
                // An empty or missing cache returns with settings still null, so the next getter
                // call retries the load.
                if (TextUtils.isEmpty(localResources)) return;
                try {
                    JSONObject parsed = new JSONObject(localResources);
                    // optBoolean cannot throw, so a JSONException can only come from the
                    // constructor above, before any field changes; absent keys default to false.
                    allSwitch = parsed.optBoolean("all_switch", false);
                    nativeSwitch = parsed.optBoolean("native_switch", false);
                    mcSwitch = parsed.optBoolean("mc_switch", false);
                    h5Switch = parsed.optBoolean("h5_switch", false);
                    mrnSwitch = parsed.optBoolean("mrn_switch", false);
                    // parse map
                    JSONObject cids = parsed.optJSONObject("page_cid_map");
                    // When page_cid_map is absent, the previous map is kept; when present, it is
                    // cleared first so removed controllers disappear.
                    if (null != cids) {
                        pageCidMap.clear();
                        for (Iterator<String> iterator = cids.keys(); iterator.hasNext(); ) {
                            String key = iterator.next();
                            pageCidMap.put(key, cids.optString(key, null));
                        }
                    }
                    // Assigned last so other threads only see a non-null settings after every
                    // field is set.
                    settings = parsed;
                } catch (JSONException e) {
                }
            }
        }
    }
}
