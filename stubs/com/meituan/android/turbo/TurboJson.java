// Stand-in for com.meituan.android.turbo (outside JSON library not served here): reads and writes JSON through Gson.
package com.meituan.android.turbo;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class TurboJson {
    static final Gson GSON = new Gson();

    public static Object fromJson(Type type, String json) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
