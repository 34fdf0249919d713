/*
 * Sets up the code-log library and writes error entries through it; only the first init call does
 * any work. init gives the library a provider of id, device token and extra JSON fields, then
 * starts an upload. logError drops entries until init has run. logEntry builds one JSON entry and
 * writes it as a one-element array. When the writer calls back through a(), logEntry also records
 * the entry in NovaCodeLogCache.
 */
package com.sankuai.mhotel.egg.service.novacode;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.codelog.Utils.e;
import com.dianping.codelog.Utils.LogEntries;
import com.dianping.codelog.a;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppDeviceInfo;
import com.sankuai.mhotel.egg.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NovaCodeLogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set at the start of the first init call and never reset. logError reads it to decide whether
     * to log.
     */
    private static boolean initialized;

    public static void init(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NovaCodeLogHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e5bda9ba6253c4f564315e47485771af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e5bda9ba6253c4f564315e47485771af");
            return;
        }
        if (initialized) {
            return;
        }
        // The flag is set before the library is set up, so any later call returns at once.
        initialized = true;
        // The provider below reads the channel with the caller's context, which it captures, while
        // the library itself receives the application context.
        NovaCodeLog.init(context.getApplicationContext(), new a() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String a() {
                return "22";
            }

            @Override
            public String b() {
                // Read on each call, so a token assigned after init is still reported.
                return AppDeviceInfo.token;
            }

            @Override
            public JSONObject c() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect5, false, "3baf8bc136abc909dc7968dfffc0db1f", 4611686018427387904L)) {
                    return (JSONObject) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect5, false, "3baf8bc136abc909dc7968dfffc0db1f");
                }
                // Built anew on each call. mapId and appVersion are added only when non-empty,
                // while channel is always present and falls back to undefined.
                JSONObject extra = new JSONObject();
                try {
                    String mapId = WalleChannelReader.get(context, "mtmapid");
                    if (!TextUtils.isEmpty(mapId)) {
                        extra.put("mapId", mapId);
                    }
                    if (!TextUtils.isEmpty(AppDeviceInfo.appVersionName)) {
                        extra.put("appVersion", AppDeviceInfo.appVersionName);
                    }
                    extra.put("mcVersion", "3.0.155");
                    extra.put("channel", TextUtils.isEmpty(AppDeviceInfo.channel) ? "undefined" : AppDeviceInfo.channel);
                } catch (JSONException unused) {
                }
                return extra;
            }
        });
        // An upload is started once, right after setup.
        NovaCodeLog.uploadLog();
    }

    public static void logError(String func, String text) {
        Object[] objArr = {func, text};
        ChangeQuickRedirect changeQuickRedirect = NovaCodeLogHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "49ee650a5903452ab5481d7a0b033437", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "49ee650a5903452ab5481d7a0b033437");
        } else if (!initialized) {
        } else {
            logEntry("error", func, text);
        }
    }

    private static void logEntry(String type, String func, String text) {
        Object[] objArr = {type, func, text};
        ChangeQuickRedirect changeQuickRedirect = NovaCodeLogHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "eab430867d2711b3c8dbc231ab7c2ee6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "eab430867d2711b3c8dbc231ab7c2ee6");
            return;
        }
        // Exceptions from building or writing the entry are swallowed inside this block.
        try {
            JSONObject json = LogEntries.buildEntry(type, TimeUtils.getCurrentTimeMillis(), func, text);
            // A null entry from buildEntry ends the call with nothing written.
            if (json == null) {
                return;
            }
            // nvLog is the entry text followed by a comma, the form kept in the cache's text
            // record. The write itself takes a one-element JSON array.
            final String nvLog = json.toString() + ",";
            JSONArray array = new JSONArray();
            array.put(json);
            LogEntries.writeEntries(array.toString(), new e() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void a() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect4, false, "0a45d044fd4ebdb107f2de89b3ce461f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect4, false, "0a45d044fd4ebdb107f2de89b3ce461f");
                        return;
                    }
                    // Runs only when the writer calls a(). The same entry is then recorded both as
                    // a JSON object and as comma-suffixed text, while b() does nothing.
                    NovaCodeLogCache.getInstance().recordEntry(json);
                    NovaCodeLogCache.getInstance().recordText(nvLog);
                }

                @Override
                public void b() {
                }
            });
        } catch (Exception unused) {
        }
    }
}
