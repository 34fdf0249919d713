package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * 推送统计上报。此处没有推送服务器，上报内容只记入日志。
 */
public class PushReporter {

    private static volatile PushReporter instance;

    private PushReporter() {
    }

    public static PushReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (PushReporter.class) {
                if (instance == null) {
                    instance = new PushReporter();
                }
            }
        }
        return instance;
    }

    public void report(String msg) {
        PushLogger.info("PushReporter", msg);
    }
}
