package com.meituan.doraemonpluginframework.sdk.contract;

/**
 * 各契约接口的基础标记接口
 */
public interface BaseContract {
}
