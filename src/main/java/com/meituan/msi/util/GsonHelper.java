package com.meituan.msi.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * MSI 统一的 Gson
 */
public class GsonHelper {

    private static final Gson gson = new GsonBuilder().serializeNulls().create();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * 请求参数转换结果：value 为转换后的入参，valid 为是否通过 MsiParamChecker 校验
     */
    public static class ParsedBody<T> {
        public final T value;
        private final boolean valid;
        public final String message;

        public ParsedBody(T value, boolean valid, String message) {
            this.value = value;
            this.valid = valid;
            this.message = message;
        }

        public boolean isValid() {
            return valid;
        }
    }
}
