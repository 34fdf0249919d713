package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * 推送统计与埋点的发送。此处没有推送服务器，内容只记入日志。
 */
public class PushMessageSender {

    private static volatile PushMessageSender instance;

    private PushMessageSender() {
    }

    public static PushMessageSender getInstance(Context context) {
        if (instance == null) {
            synchronized (PushMessageSender.class) {
                if (instance == null) {
                    instance = new PushMessageSender();
                }
            }
        }
        return instance;
    }

    public void send(String data) {
        PushLogger.info("PushMessageSender", data);
    }

    public void trackEvent(String bid, String value) {
        PushLogger.info("PushMessageSender", bid + " " + value);
    }
}
