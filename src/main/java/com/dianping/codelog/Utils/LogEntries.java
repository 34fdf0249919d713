package com.dianping.codelog.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志条目的组装与写出。
 */
public final class LogEntries {

    private LogEntries() {
    }

    /**
     * 组装一条日志：level、time、category（tag）、log（正文）；出错时返回 null。
     */
    public static JSONObject buildEntry(String level, long time, String tag, String message) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("level", level);
            obj.put("time", time);
            obj.put("category", tag);
            obj.put("log", LogText.normalize(message));
            return obj;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 把一组日志（JSON 数组文本）逐条写入 Logan；写完回调 onSuccess，文本不合法时回调 onError。
     */
    public static void writeEntries(String logs, LogListener listener) {
        try {
            JSONArray array = new JSONArray(logs);
            for (int i = 0; i < array.length(); i++) {
                LoganLogWriter.writeLog(array.optJSONObject(i));
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
