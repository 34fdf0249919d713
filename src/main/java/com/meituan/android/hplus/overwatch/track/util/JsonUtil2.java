/*
 * Static JSON helpers that reuse one shared Gson instance instead of building one per call.
 */
package com.meituan.android.hplus.overwatch.track.util;

import com.google.gson.Gson;

public final class JsonUtil2 {
    private static Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
