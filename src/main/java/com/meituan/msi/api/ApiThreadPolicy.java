package com.meituan.msi.api;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 API（scope + name）决定执行线程：主线程、串行线程，其余走线程池
 */
public class ApiThreadPolicy {

    private static final Set<String> mainThreadApis = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Set<String> serializedApis = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * 登记 API 的执行线程（来自 MsiApiMethod.onUiThread / onSerializedThread）
     */
    public static void register(String key, boolean onUiThread, boolean onSerializedThread) {
        if (onUiThread) {
            mainThreadApis.add(key);
        }
        if (onSerializedThread) {
            serializedApis.add(key);
        }
    }

    public static boolean shouldPostToMain(String key, String source, String channel) {
        return mainThreadApis.contains(key);
    }

    public static boolean shouldPostToPoster(String key, String source, String channel) {
        return serializedApis.contains(key);
    }
}
