package com.meituan.android.yoda.network.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 验证模块共用的 Gson
 */
public class GsonProvider {
    private static final GsonProvider INSTANCE = new GsonProvider();

    private final Gson gson = new GsonBuilder().setLenient().create();

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
