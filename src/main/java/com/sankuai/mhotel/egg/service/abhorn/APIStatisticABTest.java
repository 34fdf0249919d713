/*
 * Reads the API statistics switches and per-URL statistics rules from the Horn config registered
 * under KEY_HORN. registerHornCallback stores the first valid JSON delivery in HornCache.
 * loadConfig later turns that cached text into a HornConfig, or into defaultConfig when the cache
 * is empty or cannot be parsed. The result is kept in the static hornConfig and reused, so
 * isAllSwitchOn, isSwitchLoginVerifyOn and findConfigByUrl all read the config as it was when it
 * first loaded. Each method first asks PatchProxy whether a patch applies; if so, the call goes to
 * accessDispatch and the body is skipped.
 */
package com.sankuai.mhotel.egg.service.abhorn;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class APIStatisticABTest {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Serves as the Horn registration key and the HornCache key, and loadConfig also locks on this
     * constant string.
     */
    private static final String KEY_HORN = "mhotel_merchant_stage_stat_and";

    /**
     * Stays null until the first loadConfig and is never null after it, because loadConfig falls
     * back to defaultConfig. It is volatile so the unlocked null check in loadConfig sees a config
     * set by another thread.
     */
    @Nullable
    private static volatile HornConfig hornConfig = null;

    public static void registerHornCallback() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "249b142b5181421fcf6f3b81a353d88e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "249b142b5181421fcf6f3b81a353d88e");
            return;
        }
            Horn.debug(MHotelApplication.getInstance(), KEY_HORN, false);
            Horn.register(KEY_HORN, new HornCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean isFirst, String json) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(isFirst ? (byte) 1 : (byte) 0), json}, this, changeQuickRedirect, false, "a15adb431c78c1af89b577c3e12a13e9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(isFirst ? (byte) 1 : (byte) 0), json}, this, changeQuickRedirect, false, "a15adb431c78c1af89b577c3e12a13e9");
                        return;
                    }
                    // Only the delivery flagged isFirst is kept, and later ones return here. An
                    // update stored in the cache would not reach an already loaded hornConfig
                    // anyway, since loadConfig fills it only while it is null.
                    if (!isFirst) {
                        return;
                    }

                    try {
                        // The parse result is discarded because this is only a syntax check. Text
                        // that is not a JSON object throws JSONException and is never cached.
                        new JSONObject(json);

                        // update hotel use cache
                        HornCache.putConfig(KEY_HORN, json);
                    } catch (JSONException ignore) {
                    }
                }
            });
    }

    public static boolean isAllSwitchOn() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "727e7c069caf2e60f0c14973496dfd3c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "727e7c069caf2e60f0c14973496dfd3c");
        }
        // Makes hornConfig non-null before its field is read. With nothing cached, both switches
        // come back false from defaultConfig.
        loadConfig();
        return hornConfig.all_switch;
    }

    public static boolean isSwitchLoginVerifyOn() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c00f8897774827b94d00aa35ebad1315", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c00f8897774827b94d00aa35ebad1315");
        }
        loadConfig();
        return hornConfig.switch_login_verify;
    }

    @Nullable
    public static RequestStatConfig findConfigByUrl(@Nullable String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "51cf17e7c99dc6dda0548af78fb3641d", 4611686018427387904L)) {
            return (RequestStatConfig) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "51cf17e7c99dc6dda0548af78fb3641d");
        }
            loadConfig();
            List<RequestStatConfig> configs = hornConfig.api_config;
            if (configs == null || configs.isEmpty() || url == null || url.isEmpty()) {
                return null;
            }
            for (int i = 0; i < configs.size(); i++) {
                RequestStatConfig config = configs.get(i);
                // Null entries, which Gson produces for JSON null items in the array, are skipped.
                if (config != null && url.matches(config.url)) {
                    return config;
                }
            }
        return null;
    }

    private static void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e5dc7789e39b1a40b2edeedf1932bda0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e5dc7789e39b1a40b2edeedf1932bda0");
            return;
        }
        // This is the fast path without the lock. The check is repeated inside the lock because
        // another thread may have finished loading while this one waited.
        if (hornConfig != null) {
            return;
        }

        synchronized (KEY_HORN) {
            if (hornConfig != null) {
                return;
            }

            String json = HornCache.getConfig(KEY_HORN, null);
            if (TextUtils.isEmpty(json)) {

                hornConfig = HornConfig.defaultConfig();
                return;
            }
            try {
                // Gson builds HornConfig through its no-arg constructor, so keys missing from the
                // JSON leave both switches false and api_config null. A parse exception leaves
                // hornConfig null, and the check below then catches it.
                hornConfig = MHotelGsonProvider.getInstance().get().fromJson(json, HornConfig.class);
            } catch (Exception ignore) {
            }
            if (hornConfig == null) {
                hornConfig = HornConfig.defaultConfig();
            }
        }
    }

    /**
     * Gson binds the JSON keys to these field names as written, since no SerializedName is given.
     */
    @NoProguard
    public static class HornConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean all_switch;
        public boolean switch_login_verify;
        public List<RequestStatConfig> api_config;

        /**
         * This fallback has both switches off and an empty, non-null api_config, so
         * findConfigByUrl returns null for every url.
         */
        public static HornConfig defaultConfig() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3a3de43c4b40dfdd1b535a2a2a37f598", 4611686018427387904L)) {
                return (HornConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3a3de43c4b40dfdd1b535a2a2a37f598");
            }
            HornConfig config = new HornConfig();
            config.all_switch = false;
            config.api_config = new ArrayList<>();
            config.switch_login_verify = false;
            return config;
        }

        @Override
        @NonNull
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63ea8ca70c7d413ed9b5371851337e14", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63ea8ca70c7d413ed9b5371851337e14");
            }
            return super.toString();
        }

    }

    /**
     * One api_config rule. Its url field holds a regular expression, not a literal address.
     */
    @NoProguard
    public static class RequestStatConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public String parser;
        public String bid;
        public String cid;
        public String type;
        public String name;

        public String getBid() {
            return bid;
        }

        public String getCid() {
            return cid;
        }

        public String getParser() {
            return parser;
        }

        public String getType() {
            return type;
        }

        public Pattern getPattern() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d25a41ebf8c745b10de8f6085d719d5e", 4611686018427387904L)) {
                return (Pattern) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d25a41ebf8c745b10de8f6085d719d5e");
            }
            return Pattern.compile(url);
        }

        public String getName() {
            return name;
        }

        @Override
        @NonNull
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9721ff3b6b5d87d1429d41e32559132", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9721ff3b6b5d87d1429d41e32559132");
            }
            return super.toString() + ": " + "\nurl=" + url + ", "
                    + "\nparser=" + parser + ", "
                    + "\nbid=" + bid + ", "
                    + "\ncid=" + cid + ", "
                    + "\ntype=" + type + ", "
                    + "\nname=" + name;
        }
    }
}
