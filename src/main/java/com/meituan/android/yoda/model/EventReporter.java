package com.meituan.android.yoda.model;

import android.util.Log;

import java.util.HashMap;

/**
 * 验证页的埋点（页面 cid + 事件 bid）
 */
public class EventReporter {

    private static final String TAG = "YodaEvent";

    private final HashMap<String, Object> params;

    private EventReporter(HashMap<String, Object> params) {
        this.params = params == null ? new HashMap<>() : params;
    }

    public static EventReporter create(HashMap<String, Object> params) {
        return new EventReporter(params);
    }

    public void report() {
        Log.d(TAG, String.valueOf(params));
    }
}
