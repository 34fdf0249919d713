package com.meituan.doraemon.api.basic;

/**
 * 按容器类型创建模块方法的参数对象
 */
public interface IModuleMethodArgumentFactory {
    IModuleMethodArgumentMap createMethodArgumentMapInstance();

    IModuleMethodArgumentArray createMethodArgumentArrayInstance();
}
