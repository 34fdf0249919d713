/*
 * Keeps the remote configuration for dynamic dialogs. init registers a Horn callback that checks
 * each new payload is valid JSON and stores the raw text in MC shared storage. getConfigs,
 * getRemoteConfig and isDynamicDialogEnabled read through loadConfigFromCache, which parses the
 * stored text with Gson into the static configs field once. After a successful parse, configs is
 * never replaced here, so payloads that arrive later are stored but not read by this process.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogManagerHornSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile DialogManagerHornConfigs configs;

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f470ed093a7cc57020518c0956ff49b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f470ed093a7cc57020518c0956ff49b2");
            return;
        }
        Horn.debug(MHotelApplication.getInstance(), "mhotel_dynamic_alert_config", false);
        // The callback only writes to shared storage; it never touches configs directly.
        Horn.register("mhotel_dynamic_alert_config", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean enable,
                                  String content) {
                if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), content}, this, changeQuickRedirect, false, "acf614eaf77e910935109c7ec03e4eb8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), content}, this, changeQuickRedirect, false, "acf614eaf77e910935109c7ec03e4eb8");
                    return;
                }
                // When enable is false nothing is written, so the last stored payload stays in
                // effect.
                if (enable) {
                    try {
                        // only valid JSON is cached
                        new JSONObject(content);
                        // Reached only if the JSON parse above did not throw. An invalid payload
                        // goes to the empty catch and leaves the stored value unchanged.
                        MCShareCacheManager.instance().setShareStorage("mhotel_dynamic_alert_config", content);
                        DialogManagerLog.log("DialogManagerHornSwitcher", "动态化弹窗收到Horn数据", String.format("原始Horn数据: %s", content));
                    } catch (JSONException e) {

                    }
                }
            }
        });
    }

    public static DialogManagerHornConfigs getConfigs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5e7fbc23eed53749261da7184905705b", 4611686018427387904L)) {
            return (DialogManagerHornConfigs) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5e7fbc23eed53749261da7184905705b");
        }
        // Loads lazily on every call; after the first successful parse this returns at once.
        loadConfigFromCache();
        return configs;
    }

    public static DialogManagerRemoteConfig getRemoteConfig(String dialogName) {
        if (PatchProxy.isSupport(new Object[]{dialogName}, null, changeQuickRedirect, true, "2d577d2818ce21899524cac33e3073d6", 4611686018427387904L)) {
            return (DialogManagerRemoteConfig) PatchProxy.accessDispatch(new Object[]{dialogName}, null, changeQuickRedirect, true, "2d577d2818ce21899524cac33e3073d6");
        }
        DialogManagerHornConfigs configs = getConfigs();

        // Returns null when nothing is loaded, when the payload had no dialog map, or when
        // dialogName has no entry.
        if (configs != null && configs.map != null) {
            return configs.map.get(dialogName);
        }
        return null;
    }

    public static boolean isDynamicDialogEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cc24ce532d882f4b9f7d0556f5f70900", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cc24ce532d882f4b9f7d0556f5f70900");
        }
        DialogManagerHornConfigs configs = getConfigs();
        // Defaults to off until a configuration has been parsed.
        if (configs != null) {
            return configs.dynamicDialogSwitcher;
        }

        return false;
    }

    private static void loadConfigFromCache() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "146c494f4d90d0f50087ea74967f9299", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "146c494f4d90d0f50087ea74967f9299");
            return;
        }
        // Unlocked fast path. The second check inside the lock stops two threads from parsing at
        // once.
        if (configs != null) {
            return;
        }

        // The lock is a string literal, which Java interns, so it is shared with any other code
        // that locks the same literal.
        synchronized ("mhotel_dynamic_alert_config") {
            if (configs != null) {
                return;
            }

            // MC's shared storage is set up by MCSwitcher; before that there is no config to read
            if (com.meituan.doraemon.sdk.MCEnviroment.getAppContext() == null) {
                return;
            }
            String configString = MCShareCacheManager.instance().getShareStorage("mhotel_dynamic_alert_config");
            // With nothing stored, configs stays null and the next call checks again.
            if (TextUtils.isEmpty(configString)) {
                return;
            }
            try {
                // On a parse failure configs stays null and the failure is logged, so each later
                // call retries the same stored text.
                configs = com.sankuai.mhotel.egg.service.json.MHotelGsonProvider.getInstance().get().fromJson(configString, DialogManagerHornConfigs.class);
            } catch (Exception e) {
                DialogManagerLog.log("DialogManagerHornSwitcher", "动态化弹窗Horn数据解析错误", configString);
            }
        }
    }

    @Keep
    public static class DialogManagerHornConfigs {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Gson fills these from the JSON keys mhotel_dynamic_dialogs_config and
         * mhotel_dynamic_dialogs_switcher; interval is matched by its field name.
         */
        @SerializedName("mhotel_dynamic_dialogs_config")
        public Map<String, DialogManagerRemoteConfig> map;
        @SerializedName("mhotel_dynamic_dialogs_switcher")
        public boolean dynamicDialogSwitcher;
        public int interval;
    }

    @Keep
    public static class DialogManagerRemoteConfig {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * One entry per dialog name in the map above.
         */
        public int priority;
        public String url;
        public String[] androidHostPage;
    }


}
