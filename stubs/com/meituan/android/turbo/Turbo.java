// Stand-in for com.meituan.android.turbo (outside JSON library not served here): reads and writes JSON through Gson.
package com.meituan.android.turbo;

import java.lang.reflect.Type;

public class Turbo {

    public static Object fromJson(Type type, String json) {
        return TurboJson.fromJson(type, json);
    }

    public static String toJson(Object value) {
        return TurboJson.toJson(value);
    }
}
