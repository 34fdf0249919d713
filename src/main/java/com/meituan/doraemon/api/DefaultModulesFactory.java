package com.meituan.doraemon.api;

/**
 * 默认的模块工厂，注册 DefaultBaseModulesFactory 中的全部基础模块
 */
public class DefaultModulesFactory extends DefaultBaseModulesFactory {
}
