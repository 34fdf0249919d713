package com.dianping.codelog;

import android.content.Context;
import android.util.Log;

import com.dianping.codelog.Utils.LogConfig2;
import com.dianping.codelog.Utils.LoganLogWriter;

import org.json.JSONObject;

/**
 * Stand-in for the code-log SDK: entries go to the device log and Logan (local files); there is
 * no log-collection server to upload to.
 */
public final class NovaCodeLog {

    private static Context context;
    private static a_2 appInfo;

    private NovaCodeLog() {
    }

    public static void init(Context ctx, a_2 info) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appInfo = info;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static void uploadLog() {
    }

    public static void i(Class<?> clazz, String log) {
        write(LogConfig2.getNormalLevel(), clazz, null, log);
    }

    public static void i(Class<?> clazz, String tag, String log) {
        write(LogConfig2.getNormalLevel(), clazz, tag, log);
    }

    public static void e(Class<?> clazz, String log) {
        write(LogConfig2.getErrorLevel(), clazz, null, log);
    }

    public static void e(Class<?> clazz, String tag, String log) {
        write(LogConfig2.getErrorLevel(), clazz, tag, log);
    }

    private static void write(String level, Class<?> clazz, String tag, String log) {
        if (!LogConfig2.isEnabled() || log == null) {
            return;
        }
        String category = clazz == null ? "" : clazz.getSimpleName();
        if (tag != null) {
            category = category + "/" + tag;
        }
        if (LogConfig2.getErrorLevel().equals(level)) {
            Log.e(category, log);
        } else {
            Log.i(category, log);
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("log", log);
            obj.put("level", level);
            obj.put("time", String.valueOf(System.currentTimeMillis()));
            obj.put("category", category);
            LoganLogWriter.writeLog(obj);
        } catch (Exception ignored) {
        }
    }
}
