/*
 * Sets up NovaCodeLog once, giving it the app's uuid and a JSON object of build and channel
 * details, then forwards error messages into it. init must run first, because logError drops
 * messages until then. Each message becomes one JSON entry that is passed to
 * LogEntries.writeEntries. Only when that succeeds is the same entry sent through LogFileWriter to
 * Logan and appended as a line to the rotating log files.
 */
package com.sankuai.mhotel.egg.service.novacode;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.codelog.a_2;
import com.dianping.codelog.Utils.LogListener;
import com.dianping.codelog.Utils.LogEntries;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CodeLogHelper {

   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Set on the first init call and never cleared; it both blocks repeated initialization and
    * gates logError.
    */
   private static boolean initialized;

   public static void init(Context context) {
      Object[] objArr = {context};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e5bda9ba6253c4f564315e47485771af", 4611686018427387904L)) {
         PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e5bda9ba6253c4f564315e47485771af");
      } else if (!initialized) {
         // The flag is set before NovaCodeLog.init runs, so if that call throws, later init calls
         // do not try again.
         initialized = true;
         NovaCodeLog.init(context.getApplicationContext(), new a_2() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String b() {
               // Returns the field as it is at each call, not a value captured during init.
               return AppInfo2.uuid;
            }

            @Override
            public String a() {
               return "22";
            }

            @Override
            public JSONObject c() {
               Object[] objArr = new Object[0];
               ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
               if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3baf8bc136abc909dc7968dfffc0db1f", 4611686018427387904L)) {
                  return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3baf8bc136abc909dc7968dfffc0db1f");
               } else {
                  // A fresh object is built on every call, and optional values are added only when
                  // they are non-empty.
                  JSONObject extInfo = new JSONObject();

                  // A JSONException stops the filling, and the partly filled object is still
                  // returned.
                  try {
                     // Uses the context passed to init, captured by this anonymous class, to read
                     // the mtmapid value from the APK channel data through Walle.
                     String mapId = WalleChannelReader.get(context, "mtmapid");
                     if (!TextUtils.isEmpty(mapId)) {
                        extInfo.put("mapId", mapId);
                     }

                     if (!TextUtils.isEmpty(AppInfo2.versionName)) {
                        extInfo.put("appVersion", AppInfo2.versionName);
                     }

                     extInfo.put("mcVersion", "3.0.155");
                     // A missing channel is reported as "undefined". For example, with no mapId,
                     // an empty versionName and a null channel, the result is
                     // {"mcVersion":"3.0.155","channel":"undefined"}.
                     extInfo.put("channel", TextUtils.isEmpty(AppInfo2.channel) ? "undefined" : AppInfo2.channel);
                  } catch (JSONException e) {
                  }

                  return extInfo;
               }
            }
         });
         NovaCodeLog.uploadLog();
      }
   }

   /**
    * Logs at level "error" and does nothing before init has run.
    */
   public static void logError(String tag, String errorMsg) {
      Object[] objArr = {tag, errorMsg};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "49ee650a5903452ab5481d7a0b033437", 4611686018427387904L)) {
         PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "49ee650a5903452ab5481d7a0b033437");
      } else if (initialized) {
         writeLog("error", tag, errorMsg);
      }
   }

   /**
    * Builds one entry stamped with TimeUtils.currentTime() and passes it to LogEntries.
    */
   private static void writeLog(String level, String tag, String message) {
      Object[] objArr = {level, tag, message};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "eab430867d2711b3c8dbc231ab7c2ee6", 4611686018427387904L)) {
         PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "eab430867d2711b3c8dbc231ab7c2ee6");
      } else {
         // Any exception while building or writing the entry is swallowed here, so it does not
         // propagate to the logError caller.
         try {
            // A null entry from buildEntry means nothing is written anywhere.
            JSONObject obj = LogEntries.buildEntry(level, TimeUtils.currentTime(), tag, message);
            if (obj != null) {
               // The file line is the JSON text with a trailing comma. It and the Logan entry are
               // written only from the callback's onSuccess(). onError() writes nothing.
               String content = obj.toString() + ",";
               // writeEntries takes JSON array text, so the single entry is wrapped as a
               // one-element array, [entry].
               JSONArray array = new JSONArray();
               array.put(obj);
               LogEntries.writeEntries(array.toString(), new LogListener() {
                  public ChangeQuickRedirect changeQuickRedirect;

                  @Override
                  public void onSuccess() {
                     Object[] objArr = new Object[0];
                     ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                     if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a45d044fd4ebdb107f2de89b3ce461f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a45d044fd4ebdb107f2de89b3ce461f");
                     } else {
                        // Both calls go through the LogFileWriter singleton, and its first use
                        // creates the log directory and opens the current file.
                        LogFileWriter.getInstance().log(obj);
                        LogFileWriter.getInstance().writeLine(content);
                     }
                  }

                  @Override
                  public void onError() {
                  }
               });
            }

         } catch (Exception e) {
         }
      }
   }
}
