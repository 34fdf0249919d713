package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 推送注册入口：启动推送，读取当前的推送 token（通道下发前为空串）。
 */
public class PushRegistry {
    private static final String KEY_TOKEN = "pushToken";
    public static final String ACTION_RECEIVE_TOKEN = "com.dianping.dpmtpush.RECEIVE_TOKEN";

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

    /**
     * 推送通道（channel）下发了 token：存下，再广播 RECEIVE_TOKEN 给本应用；空 token 不处理。
     */
    public static void updateToken(Context context, int channel, String token) {
        if (context == null || TextUtils.isEmpty(token)) {
            return;
        }
        PushPreferences.getInstance(context).putString(KEY_TOKEN, token);
        context.sendBroadcast(new Intent(ACTION_RECEIVE_TOKEN).setPackage(context.getPackageName()));
    }
}
