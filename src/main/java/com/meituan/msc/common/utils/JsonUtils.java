/*
 * Shares one lenient Gson instance and offers a fromJson that refuses null results.
 */
package com.meituan.msc.common.utils;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * 此类使用方法都要确保使用类型和实际类型相同，否则类型转换出错，影响到其他使用JsonUtils的地方
 */
public class JsonUtils {
    public static final Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Lenient mode accepts relaxed JSON such as unquoted names or single-quoted strings.
        builder.setLenient();
        gson = builder.create();
    }

    @NonNull
    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        T t = gson.fromJson(json, classOfT);
        //此处check为null
        if (t == null) {
            throw new JsonSyntaxException("result should not be null");
        } else {
            return t;
        }
    }
}
