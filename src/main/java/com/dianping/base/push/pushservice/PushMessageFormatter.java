package com.dianping.base.push.pushservice;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送统计消息的格式：事件类型、时间、设备上的推送 token 与事件内容。
 */
public final class PushMessageFormatter {

    private PushMessageFormatter() {
    }

    public static String format(Context context, int type, JSONObject content) {
        return formatWithUri(context, type, content, null);
    }

    /**
     * 同 format，另带上推送打开的 uri（为空时不带）。
     */
    public static String formatWithUri(Context context, int type, JSONObject content, String uri) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("msgtype", type);
            msg.put("time", System.currentTimeMillis());
            msg.put("pushtoken", PushRegistry.getToken(context));
            msg.put("content", content == null ? new JSONObject() : content);
            if (uri != null) {
                msg.put("uri", uri);
            }
        } catch (JSONException e) {
            PushLogger.error("PushMessageFormatter", e.toString());
        }
        return msg.toString();
    }
}
