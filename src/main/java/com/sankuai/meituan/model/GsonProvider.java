package com.sankuai.meituan.model;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson 实例
 */
public class GsonProvider {
    private static final GsonProvider INSTANCE = new GsonProvider();

    private final Gson gson = new Gson();

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson get() {
        return gson;
    }
}
