package com.meituan.elsa.effect.render;

/**
 * 渲染耗时日志回调。
 */
public interface ILogCallback {
    void onLogCallback(String event, float timeCost, String key);
}
