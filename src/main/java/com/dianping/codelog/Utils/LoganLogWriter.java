/*
 * Builds a JSON line with log, level, timestamp and category fields and passes it to Logan, either
 * from a prepared object or from separate values.
 */
package com.dianping.codelog.Utils;

import com.dianping.networklog.Logan;

import org.json.JSONObject;

public class LoganLogWriter {

    public static void writeLog(JSONObject printObject) {
        if (printObject == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // A missing key makes get or getString throw, so the entry is dropped and only the stack
        // trace is printed.
        try {
            jsonObject.put("log", printObject.get("log"));
            jsonObject.put("level", printObject.getString("level"));
            // Reads the time key but writes it under timestamp, as a string.
            jsonObject.put("timestamp", printObject.getString("time"));
            jsonObject.put("category", printObject.getString("category"));
            Logan.w(jsonObject.toString(), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeLog(String level, String category, String[] tags, String log) {
        if (log == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("log", LogText.normalize(log));
            jsonObject.put("level", level);
            // Unlike the object overload, this uses the current time in milliseconds as a number.
            jsonObject.put("timestamp", System.currentTimeMillis());
            jsonObject.put("category", category);
            Logan.w(jsonObject.toString(), 3, tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
