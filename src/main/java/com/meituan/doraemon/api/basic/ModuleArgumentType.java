package com.meituan.doraemon.api.basic;

/**
 * 模块方法参数的值类型
 */
public enum ModuleArgumentType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
