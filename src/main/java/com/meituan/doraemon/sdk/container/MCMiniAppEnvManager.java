package com.meituan.doraemon.sdk.container;

import com.meituan.doraemon.api.basic.MiniAppEnviroment;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 各容器（页面 Activity 或 RN 的 ReactContext）当前承载的小程序环境，key 被回收后条目随之释放
 */
public class MCMiniAppEnvManager {
    private static final MCMiniAppEnvManager INSTANCE = new MCMiniAppEnvManager();

    private final Map<Object, MiniAppEnviroment> enviroments = new WeakHashMap<>();

    public static MCMiniAppEnvManager instance() {
        return INSTANCE;
    }

    public synchronized void put(Object key, MiniAppEnviroment enviroment) {
        if (key != null && enviroment != null) {
            enviroments.put(key, enviroment);
        }
    }

    public synchronized MiniAppEnviroment get(Object key) {
        return key == null ? null : enviroments.get(key);
    }

    public synchronized void remove(Object key) {
        if (key != null) {
            enviroments.remove(key);
        }
    }
}
