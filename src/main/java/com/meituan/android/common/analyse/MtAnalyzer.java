package com.meituan.android.common.analyse;

import android.util.Log;

import java.util.Map;

public class MtAnalyzer {

    private static final String TAG = "MtAnalyzer";

    private static volatile MtAnalyzer instance;

    public static MtAnalyzer getInstance() {
        if (instance == null) {
            synchronized (MtAnalyzer.class) {
                if (instance == null) {
                    instance = new MtAnalyzer();
                }
            }
        }
        return instance;
    }

    /**
     * 上报一条统计事件（本地只打日志，没有上报服务）
     */
    public void logEvent(String event, Map<String, Object> attributes) {
        Log.d(TAG, event + " " + attributes);
    }
}
