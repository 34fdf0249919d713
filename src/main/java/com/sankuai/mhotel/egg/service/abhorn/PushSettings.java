/*
 * Exposes three push-page display flags read from a Horn config. registerPushSetting registers a
 * Horn callback that checks incoming JSON and writes the raw string to HornCache. Each getter
 * first calls ensureLoaded, which parses the cached string once under a lock and then sets
 * settings so later calls skip loading. Until then the field initializers apply: abnormal and help
 * center shown, self check hidden.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSettings {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Nullable
    private static volatile JSONObject settings;

    private static boolean showAbnormal = true;
    private static boolean showHelpCenter = true;
    private static boolean showSelfCheck = false;

    public static void registerPushSetting(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7d8efe49257c76b6588010834f53b83b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7d8efe49257c76b6588010834f53b83b");
            return;
        }
        Horn.debug(MHotelApplication.getInstance(), "mhotel_android_push_setting", false);
        Horn.register("mhotel_android_push_setting", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onChanged(boolean b, String s) {
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "9984224e14ef0ae84c27e0124a1f1a77", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "9984224e14ef0ae84c27e0124a1f1a77");
                    return;
                }
                // Only the cache is written; the flags already loaded in this process stay as they
                // are because ensureLoaded returns early once settings is set.
                if (b) {
                    try {
                        // The parse result is discarded; it only keeps invalid JSON out of the
                        // cache.
                        new JSONObject(s);
                        HornCache.put("mhotel_android_push_setting", s);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    public static boolean getShowAbnormal() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "82e3311fbd97dbad33914b2b426a88af", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "82e3311fbd97dbad33914b2b426a88af");
        }
        ensureLoaded();
        return showAbnormal;
    }

    public static boolean getShowHelpCenter() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c1d387b5da3d781305bd795e8687c3d9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c1d387b5da3d781305bd795e8687c3d9");
        }
        ensureLoaded();
        return showHelpCenter;
    }

    public static boolean getShowSelfCheck() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "39bb5ec18222e7f2613c79cd7322f298", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "39bb5ec18222e7f2613c79cd7322f298");
        }
        ensureLoaded();
        return showSelfCheck;
    }

    private static void ensureLoaded() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "34f72e4de9cbfe54cb652124d8e70248", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "34f72e4de9cbfe54cb652124d8e70248");
            return;
        }
        // Double-checked load: unlocked read for the common case, and the check is repeated under
        // the lock so only one thread parses.
        if (null != settings) return;
        synchronized ("mhotel_android_push_setting") {
            if (null == settings) {
                String localResources = HornCache.get("mhotel_android_push_setting", null);
                // With nothing cached, settings stays null and the field defaults remain, so the
                // next getter call tries again.
                if (TextUtils.isEmpty(localResources)) return;
                try {
                    JSONObject parsed = new JSONObject(localResources);
                    // Fallbacks equal the field initializers, so a key missing from the config
                    // leaves that flag at its default.
                    showAbnormal = parsed.optBoolean("show_abnormal", true);
                    showHelpCenter = parsed.optBoolean("show_help_center", true);
                    showSelfCheck = parsed.optBoolean("show_self_check", false);
                    // A JSONException can only come from the constructor, so on failure no flag
                    // changes and settings stays null for a later retry.
                    settings = parsed;
                } catch (JSONException ignored) {
                }
            }
        }
    }
}
