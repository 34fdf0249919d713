package com.meituan.elsa.effect.resource;

/**
 * 特效资源加载结果监听
 */
public interface LoadListener {

    void onLoadSuccess();

    void onLoadFail();
}
