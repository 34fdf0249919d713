package com.meituan.android.mrn.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * JS 用 openUrlWithResult 打开页面时登记的 Promise：发起页面收到 onActivityResult 时用结果 resolve。
 */
public class MRNBaseDelegate {
    private static final Map<Activity, Promise> sPromises = new WeakHashMap<>();

    public static synchronized void addPromise(Activity activity, Promise promise) {
        if (activity == null || promise == null) {
            return;
        }
        sPromises.put(activity, promise);
    }

    /**
     * 以 {resultCode, data: {extras}} resolve 该页面登记的 Promise（只用一次）；没有登记时返回 false。
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Promise promise;
        synchronized (MRNBaseDelegate.class) {
            promise = sPromises.remove(activity);
        }
        if (promise == null) {
            return false;
        }
        WritableMap result = new JavaOnlyMap();
        result.putInt("requestCode", requestCode);
        result.putInt("resultCode", resultCode);
        WritableMap extras = new JavaOnlyMap();
        Bundle bundle = data == null ? null : data.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof Boolean) {
                    extras.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    extras.putInt(key, (Integer) value);
                } else if (value instanceof Number) {
                    extras.putDouble(key, ((Number) value).doubleValue());
                } else if (value != null) {
                    extras.putString(key, String.valueOf(value));
                }
            }
        }
        result.putMap("data", extras);
        promise.resolve(result);
        return true;
    }
}
