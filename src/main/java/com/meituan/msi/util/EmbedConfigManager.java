/*
 * Keeps a settings map fed by the Horn key "msi_embed_config_android". init registers a callback,
 * and whenever Horn reports a change with a true flag, the delivered string is parsed as a JSON
 * object into a String-to-Object map. If that yields a map, it is stored through setConfig in the
 * shared volatile field. Until then, or while every delivery is empty or unparsable, the field
 * stays null.
 */
package com.meituan.msi.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class EmbedConfigManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that a map published by setConfig is seen by other threads without locking.
     */
    private static volatile Map<String, Object> config;

    public static void init() {

        // When PatchProxy reports support, the call is handed to accessDispatch and the
        // registration below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1a187ea3732913fbd60278727bcd2121", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1a187ea3732913fbd60278727bcd2121");
            return;
        }

        Horn.register("msi_embed_config_android", new HornCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean b, String s) {
                if (PatchProxy.isSupport(new Object[]{Byte.valueOf(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "44d7a87fcc45405d0019d5d77125acd6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Byte.valueOf(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "44d7a87fcc45405d0019d5d77125acd6");
                    return;
                }
                Log.d("msi_embed_config", "horn onChanged result=" + s);
                // A false flag or a null parse result leaves the previous map in place, so a bad
                // delivery never clears a good config.
                if (b) {
                    Map<String, Object> map = parseConfig(s);
                    if (map != null) {
                        setConfig(map);
                    }
                }
            }
        });
    }

    public static Map<String, Object> parseConfig(String s) {
        return parseJsonMap(s);
    }

    public static Map<String, Object> setConfig(Map<String, Object> c) {
        EmbedConfigManager.config = c;
        return c;
    }

    private static Map<String, Object> parseJsonMap(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, "e0574d79adada201cc7af7d45fa9bbb3", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, "e0574d79adada201cc7af7d45fa9bbb3");
        }
        // Empty input and any Throwable from parsing both yield null, which onChanged treats as
        // keeping the old map.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            return (Map) GsonHelper.fromJson(s, new TypeToken<Map<String, Object>>() {

                public static ChangeQuickRedirect changeQuickRedirect;
            }.getType());
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
