package com.meituan.doraemon.container;

/**
 * 宿主页面的默认返回处理（跳过容器自身的返回逻辑）
 */
public interface IDefaultBackHandler {
    void invokeDefaultOnBackPressed();
}
