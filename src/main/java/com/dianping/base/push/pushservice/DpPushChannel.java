// Stand-in for the push SDK's own long-connection channel and its push server (not here): registering gives this device a token, made once and kept; no message comes down it.
package com.dianping.base.push.pushservice;

import android.content.Context;

import java.util.UUID;

/**
 * 自有推送通道的注册：设备第一次注册时领一个 token，之后沿用存下的那个；交给 PushRegistry.updateToken。
 */
public final class DpPushChannel {
    /** 自有通道的编号（厂商通道各有自己的） */
    public static final int CHANNEL = 0;

    private DpPushChannel() {
    }

    public static void register(Context context) {
        if (context == null) {
            return;
        }
        String token = PushRegistry.getToken(context);
        if (token.isEmpty()) {
            token = "dp" + UUID.randomUUID().toString().replace("-", "");
        }
        PushRegistry.updateToken(context, CHANNEL, token);
    }
}
