package com.sankuai.titans.protocol.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * desc: 只读写带 @Expose 的字段的 Gson
 */
public class JsonUtils {

    private static final Gson EXCLUDE_GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static Gson getExcludeGson() {
        return EXCLUDE_GSON;
    }
}
