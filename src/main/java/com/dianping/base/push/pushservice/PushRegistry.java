package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * 推送注册入口：启动推送，读取当前的推送 token（通道下发前为空串）。
 */
public class PushRegistry {
    private static final String KEY_TOKEN = "pushToken";

    public static void init(Context context) {
        PushConfig.startPush(context);
    }

    /**
     * 丢弃当前的推送 token，下次 init 时重新注册。
     */
    public static void refresh(Context context) {
        PushPreferences.getInstance(context).remove(KEY_TOKEN);
    }

    public static String getToken(Context context) {
        return PushPreferences.getInstance(context).getString(KEY_TOKEN, "");
    }
}
